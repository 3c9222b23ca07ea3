/*
 * Raised with no message or cause of its own.
 */
package oracle.gridhome.repository;

/**
 * Raised for a job status that cannot be set.
 */
public class JobStatusException extends Exception
{
  private static final long serialVersionUID = 1L;
}
