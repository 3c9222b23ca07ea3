/*
 * Fixed role names, written as the grantee in ACE text such as GH_IMGTYPE_OPER:ROLE:READ.
 */
package oracle.gridhome.repository;

/**
 * Roles that the default access control entries of an image type name.
 */
public enum BuiltInRoles
{
  GH_IMGTYPE_ADMIN,
  GH_IMGTYPE_ALLOW,
  GH_IMGTYPE_OPER
}
