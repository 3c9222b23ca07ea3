/*
 * Stand-in for the cluster server API's listener of remote commands.
 */
package oracle.cluster.remote;

/**
 * Receives the output of a command run on nodes, one line at a time.
 */
public interface NodeProgressListener
{
  /**
   * @param node the node that the line comes from
   * @param message one output line
   */
  void update(String node, String message);
}
