/*
 * Stand-in for the cluster server API's remote-execution exception.
 */
package oracle.cluster.remote;

/**
 * Raised when a command or a copy cannot be carried out on a node.
 */
public class ExecException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param msg what went wrong
   * @param cause the failure behind this one
   */
  public ExecException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
