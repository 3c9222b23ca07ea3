/*
 * Stand-in for the cluster server API's not-exists exception.
 */
package oracle.cluster.util;

/**
 * Raised when an entity of the cluster does not exist.
 */
public class NotExistsException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param msg what went wrong
   */
  public NotExistsException(String msg)
  {
    super(msg);
  }
}
