/*
 * Raised with no message or cause of its own.
 */
package oracle.gridhome.repository;

/**
 * Raised for a role that cannot be used.
 */
public class RoleException extends Exception
{
  private static final long serialVersionUID = 1L;
}
