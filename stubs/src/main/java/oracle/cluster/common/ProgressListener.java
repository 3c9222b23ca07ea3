/*
 * Stand-in for the cluster server API's progress listener.
 */
package oracle.cluster.common;

/**
 * Receives the progress messages of an operation.
 */
public interface ProgressListener
{
  /**
   * @param message one progress message
   */
  void update(String message);
}
