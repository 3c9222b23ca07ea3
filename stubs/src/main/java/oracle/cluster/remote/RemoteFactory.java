/*
 * Stand-in for the cluster server API's remote factory. Every node is this machine: the CRS home
 * of a remote cluster is the local one and a copy to the nodes is a local copy.
 */
package oracle.cluster.remote;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.util.CompositeOperationException;
import oracle.ops.mgmt.has.Util;
import oracle.ops.mgmt.has.UtilException;
import oracle.ops.mgmt.trace.Trace;

public class RemoteFactory
{
  private static final RemoteFactory s_instance = new RemoteFactory();

  private RemoteFactory()
  {
  }

  public static RemoteFactory getInstance()
  {
    return s_instance;
  }

  /**
   * @param rmtArgs the user and listener of the commands
   * @return an executor of commands on nodes
   */
  public ExecCommandNoUserEq getExecCommandNoUserEq(RemoteArgs rmtArgs)
  {
    return new ExecCommandNoUserEq(rmtArgs);
  }

  /**
   * @param node a node of the cluster
   * @param userInfo the user asking
   * @param flag not used here
   * @return the CRS home of the node's cluster, from the same setting as Util.getCRSHome
   * @throws UtilException when the setting is not set
   */
  public String getCRSHomeOfRemoteCluster(String node, RemoteUserInfo userInfo, boolean flag)
    throws UtilException
  {
    return new Util().getCRSHome();
  }

  /**
   * Copies a file to the same path on each node.
   *
   * @param src the local file
   * @param nodes the nodes to copy to
   * @param dest the path on the nodes
   * @param flag not used here
   * @param userInfo the user that the copy is made for
   * @param timeout in seconds; not enforced here
   * @throws ExecException when the file cannot be copied
   */
  public void copyFileToNodes(String src, String[] nodes, String dest, boolean flag,
                              RemoteUserInfo userInfo, int timeout)
    throws InvalidArgsException, ExecException, CompositeOperationException
  {
    for (String node : nodes)
    {
      Trace.out("copying %s to %s on node %s for %s", src, dest, node, userInfo.getUserName());
      try
      {
        Files.copy(Paths.get(src), Paths.get(dest), StandardCopyOption.REPLACE_EXISTING);
      }
      catch (IOException e)
      {
        throw new ExecException("Cannot copy " + src + " to " + dest + " on node " + node, e);
      }
    }
  }
}
