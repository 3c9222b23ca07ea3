/*
 * Stand-in for the server API's working copy: a software home provisioned from a gold image.
 */
package oracle.cluster.gridhome.apis.actions.workingcopy;

/**
 * One working copy known to the server.
 */
public interface WorkingCopy
{
  /**
   * @return the name of the working copy
   */
  String getWorkingCopyId();
}
