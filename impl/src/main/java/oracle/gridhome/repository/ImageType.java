/*
 * Declares what callers may read and change on an image type, which ImageTypeImpl implements.
 */
package oracle.gridhome.repository;

import java.util.List;

/**
 * A named kind of software image, based on one of the built-in types.
 */
public interface ImageType
{
  public String getImageTypeName();

  /**
   * Replaces the whole list; ImageTypeImpl keeps each entry as text.
   */
  public void setACEList(List<ACE> aceList);

  public void setBaseImageType(BaseImageType baseType);

  public BaseImageType getBaseImageType();

  /**
   * @return the live list of user actions; changes are kept by updateImageType
   */
  public List<UserAction> getUserActionList();
}
