/*
 * Lists the kinds of grantee; only roles exist.
 */
package oracle.gridhome.repository;

/**
 * Kind of the name that an access control entry grants to.
 */
public enum ACEType
{
  ROLE
}
