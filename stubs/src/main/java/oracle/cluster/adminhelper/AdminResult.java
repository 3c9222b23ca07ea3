/*
 * Stand-in for the cluster server API's result of an admin-helper operation on one node.
 */
package oracle.cluster.adminhelper;

import java.util.List;

public class AdminResult
{
  /** How the operation ended: exit status 0, 6, or any other. */
  public enum Status
  {
    SUCCESS, WARNING, FAILURE
  }

  private final Status m_status;
  private final List<String> m_output;

  /**
   * @param status how the operation ended
   * @param output its output lines
   */
  public AdminResult(Status status, List<String> output)
  {
    m_status = status;
    m_output = output;
  }

  public Status getStatus()
  {
    return m_status;
  }

  /**
   * @return the output lines of the operation
   */
  public List<String> getOutput()
  {
    return m_output;
  }
}
