/*
 * Stand-in for the cluster server API's remote user: the user that remote operations run for.
 */
package oracle.cluster.remote;

public class RemoteUserInfo
{
  private final String m_userName;

  /**
   * @param userName name of the user
   */
  public RemoteUserInfo(String userName)
  {
    m_userName = userName;
  }

  /**
   * @return name of the user
   */
  public String getUserName()
  {
    return m_userName;
  }
}
