/*
 * Persists an image type: its name as primary key, its base type, its access control entries as
 * text rows in IMAGETYPE_ACE and its user actions as embedded rows in IMAGETYPE_USER_ACTION.
 * RepositoryImpl reads the key through JPA, so the name is what store, fetch and delete look up.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.BaseImageType;
import oracle.gridhome.repository.ImageType;
import oracle.gridhome.repository.UserAction;

/**
 * JPA entity stored in IMAGETYPE and keyed by its name. ACEs are held as ACE2String text, as in
 * JobSchedulerImpl.
 */
@Entity
@Table(name="IMAGETYPE")
public class ImageTypeImpl extends StoreImpl implements ImageType
{
  /**
   * The primary key; only the constructor sets it, so a different name needs a new entity.
   */
  @Id
  @Column(name="IMAGETYPE_NAME")
  private String m_name;

  /** Every type is based on BASESOFTWARE until set otherwise */
  @Enumerated(EnumType.STRING)
  @Column(name="BASE_IMAGETYPE")
  private BaseImageType m_baseImageType = BaseImageType.BASESOFTWARE;

  @ElementCollection
  @CollectionTable(name="IMAGETYPE_ACE")
  private List<String> m_aceList = new ArrayList<String>();

  @ElementCollection
  @CollectionTable(name="IMAGETYPE_USER_ACTION")
  private List<UserAction> m_userActionList = new ArrayList<UserAction>();

  /**
   * The no-argument constructor that JPA needs to load rows.
   */
  protected ImageTypeImpl()
  {
  }

  /**
   * @param name name of the image type
   */
  public ImageTypeImpl(String name)
  {
    m_name = name;
  }

  @Override
  public String getImageTypeName()
  {
    return m_name;
  }

  @Override
  public void setACEList(List<ACE> aceList)
  {
    // Replaces the list rather than appending to it; each ACE must be an ACEImpl, or the cast
    // throws ClassCastException.
    m_aceList.clear();
    for (ACE ace : aceList)
    {
      m_aceList.add(((ACEImpl)ace).ACE2String());
    }
  }

  @Override
  public void setBaseImageType(BaseImageType baseType)
  {
    m_baseImageType = baseType;
  }

  @Override
  public BaseImageType getBaseImageType()
  {
    return m_baseImageType;
  }

  @Override
  public List<UserAction> getUserActionList()
  {
    // Returns the field itself, so callers add or remove actions in place; UserAction equality
    // goes by name.
    return m_userActionList;
  }
}
