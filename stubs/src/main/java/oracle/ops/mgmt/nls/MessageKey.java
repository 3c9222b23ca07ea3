/*
 * Stand-in for the cluster framework's message key: a facility, a message number and the package
 * that holds the facility's message texts.
 */
package oracle.ops.mgmt.nls;

/**
 * Names one message of one facility.
 */
public class MessageKey
{
  private final String m_package;
  private final String m_facility;
  private final int m_id;

  /**
   * @param pkg package of the facility's bundle, <pkg>/<facility>Msg.properties
   * @param facility facility name, such as PrGh
   * @param id message number within the facility
   */
  public MessageKey(String pkg, String facility, int id)
  {
    m_package = pkg;
    m_facility = facility;
    m_id = id;
  }

  public String getPackage()
  {
    return m_package;
  }

  public String getFacility()
  {
    return m_facility;
  }

  public int getID()
  {
    return m_id;
  }
}
