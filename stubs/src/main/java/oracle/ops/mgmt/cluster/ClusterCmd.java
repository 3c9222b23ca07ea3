/*
 * Stand-in for the cluster framework's cluster command: runs a program on each node, every node
 * being this machine.
 */
package oracle.ops.mgmt.cluster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs a program with its arguments on a list of nodes.
 */
public class ClusterCmd
{
  /**
   * @param cmd path of the program
   * @param args its arguments, one word each
   * @param envs NAME=value entries added to the environment, or null
   * @param nodes the nodes to run on
   * @throws ClusterException when the program cannot be run or exits with a status other than 0
   */
  public void runCmd(String cmd, String[] args, String[] envs, String[] nodes)
    throws ClusterException
  {
    List<String> command = new ArrayList<String>();
    command.add(cmd);
    command.addAll(Arrays.asList(args));
    for (String node : nodes)
    {
      Trace.out("running %s on node %s", command, node);
      NativeResult result;
      try
      {
        result = NativeResult.execute(command, envs, Trace::out);
      }
      catch (IOException | InterruptedException e)
      {
        throw new ClusterException("Cannot run " + cmd + " on node " + node + ": " + e.getMessage());
      }
      if (result.getOSErrCode() != 0)
      {
        throw new ClusterException(cmd + " failed on node " + node + " with exit status "
                                   + result.getOSErrCode() + ": "
                                   + result.getException().getMessage());
      }
    }
  }
}
