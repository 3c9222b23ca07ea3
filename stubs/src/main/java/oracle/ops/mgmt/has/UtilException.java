/*
 * Stand-in for the cluster framework's utility exception.
 */
package oracle.ops.mgmt.has;

/**
 * Raised when a setting or a fact of this machine cannot be had.
 */
public class UtilException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param msg what went wrong
   */
  public UtilException(String msg)
  {
    super(msg);
  }
}
