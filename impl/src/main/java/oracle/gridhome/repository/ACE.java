/*
 * Declares the setters through which callers fill in an entry built by ACEFactory.
 */
package oracle.gridhome.repository;

import java.util.List;

/**
 * Access control entry: a name, the kind of that name and the privileges it has.
 */
public interface ACE
{
  public void setACEType(ACEType type);

  public void setPrivileges(List<Privilege> privileges);
}
