/*
 * Stand-in for the cluster server API's admin-helper exception.
 */
package oracle.cluster.adminhelper;

/**
 * Raised when an admin-helper operation fails; the message is the helper's output.
 */
public class AdminHelperException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param msg what went wrong
   */
  public AdminHelperException(String msg)
  {
    super(msg);
  }
}
