/*
 * Stand-in for the cluster server API's remote executor that needs no user equivalence. Every
 * node is this machine: the command line runs here through /bin/sh, once per node, as the
 * current user; the timeout is not enforced.
 */
package oracle.cluster.remote;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import oracle.cluster.common.InvalidArgsException;
import oracle.cluster.util.CompositeOperationException;
import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs one command line on a list of nodes.
 */
public class ExecCommandNoUserEq
{
  private final RemoteArgs m_rmtArgs;

  ExecCommandNoUserEq(RemoteArgs rmtArgs)
  {
    m_rmtArgs = rmtArgs;
  }

  /**
   * Joins the command and its arguments into one command line, as a remote shell does, and runs
   * it on each node, handing each output line to the listener of the RemoteArgs.
   *
   * @param cmd path of the program
   * @param args its arguments; one may hold several words
   * @param env NAME=value entries set for the command
   * @param nodes the nodes to run on
   * @param timeout in seconds; not enforced here
   * @throws ExecException when the command cannot be started
   * @throws CompositeOperationException when it exits with a status other than 0 on some node;
   *         the result of each such node is in its result map
   */
  public void runCmd(String cmd, String[] args, String[] env, String[] nodes, int timeout)
    throws ExecException, InvalidArgsException, CompositeOperationException
  {
    String cmdLine = cmd + " " + String.join(" ", args);
    NodeProgressListener listener = m_rmtArgs.getListener();
    Map<Object, NativeResult> failed = new HashMap<Object, NativeResult>();
    for (String node : nodes)
    {
      Trace.out("running [%s] as %s on node %s", cmdLine, m_rmtArgs.getAsUser(), node);
      NativeResult result;
      try
      {
        result = NativeResult.execute(Arrays.asList("/bin/sh", "-c", cmdLine), env,
                                      line -> {
                                        if (listener != null)
                                        {
                                          listener.update(node, line);
                                        }
                                      });
      }
      catch (IOException | InterruptedException e)
      {
        throw new ExecException("Cannot run " + cmd + " on node " + node, e);
      }
      if (result.getOSErrCode() != 0)
      {
        failed.put(node, result);
      }
    }
    if (!failed.isEmpty())
    {
      throw new CompositeOperationException(cmd + " failed on nodes " + failed.keySet(), failed);
    }
  }
}
