/*
 * An embeddable user action, compared by name.
 */
package oracle.gridhome.repository;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * A named action that users can run on the images of an image type.
 */
@Embeddable
public class UserAction
{
  @Column(name="USER_ACTION_NAME")
  private String m_name;

  protected UserAction()
  {
  }

  /**
   * @param name the action's name
   */
  public UserAction(String name)
  {
    m_name = name;
  }

  @Override
  public boolean equals(Object other)
  {
    // Two actions with the same name, or both with null names, are equal, so list lookups and
    // removals in ImageTypeImpl go by name.
    return (other instanceof UserAction) && Objects.equals(m_name, ((UserAction)other).m_name);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(m_name);
  }
}
