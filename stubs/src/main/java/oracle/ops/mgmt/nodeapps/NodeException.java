/*
 * Stand-in for the cluster framework's node exception.
 */
package oracle.ops.mgmt.nodeapps;

/**
 * Raised when a node of the cluster cannot be resolved.
 */
public class NodeException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param msg what went wrong
   */
  public NodeException(String msg)
  {
    super(msg);
  }
}
