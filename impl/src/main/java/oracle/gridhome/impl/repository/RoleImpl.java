/*
 * Wraps a single role name as a JPA embeddable value.
 */
package oracle.gridhome.impl.repository;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import oracle.gridhome.repository.Role;

/**
 * A role, kept by name in the collection tables of the entities that hold it.
 */
@Embeddable
public class RoleImpl implements Role
{
  @Column(name="ROLE_NAME")
  private String m_roleName;

  /**
   * The no-argument constructor lets JPA build a role when it loads a row.
   */
  protected RoleImpl()
  {
  }

  /**
   * @param roleName name of the role
   */
  public RoleImpl(String roleName)
  {
    m_roleName = roleName;
  }

  /**
   * @return name of the role
   */
  public String getRoleName()
  {
    return m_roleName;
  }
}
