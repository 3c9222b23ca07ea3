/*
 * Stand-in for the cluster server API's invalid-arguments exception.
 */
package oracle.cluster.common;

/**
 * Raised for arguments that an operation does not accept.
 */
public class InvalidArgsException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param msg what went wrong
   */
  public InvalidArgsException(String msg)
  {
    super(msg);
  }
}
