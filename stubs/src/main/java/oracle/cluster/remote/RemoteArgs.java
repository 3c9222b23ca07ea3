/*
 * Stand-in for the cluster server API's remote arguments: the user and listener of remote
 * commands.
 */
package oracle.cluster.remote;

public class RemoteArgs
{
  private final RemoteUserInfo m_userInfo;
  private NodeProgressListener m_listener = null;
  private String m_asUser = null;

  /**
   * @param userInfo the user that the commands run for
   */
  public RemoteArgs(RemoteUserInfo userInfo)
  {
    m_userInfo = userInfo;
  }

  public void setListener(NodeProgressListener listener)
  {
    m_listener = listener;
  }

  public NodeProgressListener getListener()
  {
    return m_listener;
  }

  public void setAsUser(String user)
  {
    m_asUser = user;
  }

  public String getAsUser()
  {
    return m_asUser;
  }
}
