/*
 * Names the built-in base types and maps text to them.
 */
package oracle.gridhome.repository;

import oracle.gridhome.resources.PrGrMsgID;

/**
 * The built-in image types that every other image type is based on.
 */
public enum BaseImageType
{
  BASESOFTWARE,
  ODAPATCHSOFTWARE,
  EXAPATCHSOFTWARE,
  SOFTWARE,
  ORACLEDBSOFTWARE,
  ORACLEGISOFTWARE,
  ORACLEGGSOFTWARE,
  LINUXOS;

  /**
   * @param name the name of a member
   * @return the member of that name
   * @throws ImageTypeException if no member has that name
   */
  public static BaseImageType getEnumMember(String name) throws ImageTypeException
  {
    for (BaseImageType type : values())
    {
      // Matching is exact and case-sensitive, and a null name matches nothing and throws.
      if (type.name().equals(name))
      {
        return type;
      }
    }
    // Unlike valueOf, the failure is the checked ImageTypeException, carrying NO_SUCH_IMAGETYPE
    // and the name given.
    throw new ImageTypeException(PrGrMsgID.NO_SUCH_IMAGETYPE, name);
  }
}
