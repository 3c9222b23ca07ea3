/*
 * Stand-in for the cluster server API's admin-helper warning.
 */
package oracle.cluster.adminhelper;

/**
 * Raised when an admin-helper operation ends with a warning (exit status 6).
 */
public class AdminHelperWarningException extends AdminHelperException
{
  private static final long serialVersionUID = 1L;

  /**
   * @param nodeOutputError the output of the operation that warned
   */
  public AdminHelperWarningException(String nodeOutputError)
  {
    super(nodeOutputError);
  }

  /**
   * @return the output of the operation that warned
   */
  public String getNodeOutputError()
  {
    return getMessage();
  }
}
