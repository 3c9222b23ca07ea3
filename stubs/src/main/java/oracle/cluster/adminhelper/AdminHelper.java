/*
 * Stand-in for the cluster server API's admin helper, which runs privileged operations on nodes.
 * Operation OP is the program OP in the folder that the system property gridhome.adminhelper.dir
 * names (stubs/adminhelper); every node is this machine and the program runs as the current user.
 */
package oracle.cluster.adminhelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.ops.mgmt.nativesystem.NativeResult;
import oracle.ops.mgmt.trace.Trace;

/**
 * Runs an admin-helper operation on nodes.
 */
public class AdminHelper
{
  /** System property naming the folder of the admin-helper programs. */
  public static final String DIR_PROPERTY = "gridhome.adminhelper.dir";

  /** Exit status of an operation that ends with a warning. */
  public static final int WARNING_STATUS = 6;

  /**
   * Runs the operation once per node and collects its output lines. Exit status 0 is a success,
   * 6 a warning, any other a failure, and so is a program that cannot be run.
   *
   * @param user the user that the operation is run for
   * @param nodes the nodes to run on
   * @param op the operation
   * @param args its arguments
   * @return the result of each node, keyed by node name
   */
  public Map<String, AdminResult> run(String user, List<String> nodes, String op, String[] args)
  {
    List<String> command = new ArrayList<String>();
    command.add(new File(System.getProperty(DIR_PROPERTY), op).getPath());
    command.addAll(Arrays.asList(args));
    Map<String, AdminResult> results = new LinkedHashMap<String, AdminResult>();
    for (String node : nodes)
    {
      Trace.out("admin helper runs %s for %s on node %s", command, user, node);
      AdminResult result;
      try
      {
        NativeResult nr = NativeResult.execute(command, null, null);
        String[] lines = nr.getResultString();
        List<String> output = (lines == null) ? new ArrayList<String>() : Arrays.asList(lines);
        int status = nr.getOSErrCode();
        result = new AdminResult((status == 0) ? AdminResult.Status.SUCCESS
                                 : (status == WARNING_STATUS) ? AdminResult.Status.WARNING
                                 : AdminResult.Status.FAILURE,
                                 output);
      }
      catch (IOException | InterruptedException e)
      {
        result = new AdminResult(AdminResult.Status.FAILURE,
                                 Collections.singletonList(e.getMessage()));
      }
      results.put(node, result);
    }
    return results;
  }
}
