/*
 * Lists the privileges, whose names are the text in ACE strings.
 */
package oracle.gridhome.repository;

/**
 * What an access control entry allows.
 */
public enum Privilege
{
  READ,
  EXECUTE
}
