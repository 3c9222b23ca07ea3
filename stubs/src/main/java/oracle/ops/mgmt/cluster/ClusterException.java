/*
 * Stand-in for the cluster framework's cluster-command exception.
 */
package oracle.ops.mgmt.cluster;

/**
 * Raised when a cluster command cannot be run or fails.
 */
public class ClusterException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param msg what went wrong
   */
  public ClusterException(String msg)
  {
    super(msg);
  }
}
