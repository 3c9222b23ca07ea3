/*
 * Stand-in for the cluster framework's result of a native command. It also runs the commands of
 * the other stand-ins on this machine.
 */
package oracle.ops.mgmt.nativesystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Exit status, failure and output lines of one command.
 */
public class NativeResult
{
  private final int m_osErrCode;
  private final Exception m_exception;
  private final String[] m_resultString;

  /**
   * @param osErrCode the exit status
   * @param exception the failure, or null
   * @param resultString the output lines, or null when there are none
   */
  public NativeResult(int osErrCode, Exception exception, String[] resultString)
  {
    m_osErrCode = osErrCode;
    m_exception = exception;
    m_resultString = resultString;
  }

  /**
   * Runs a command on this machine with its standard error joined to its output.
   *
   * @param command the program and its arguments
   * @param env NAME=value entries added to this process's environment, or null
   * @param lineListener receives each output line as it comes, or null
   * @return the exit status, an exception with the output as message when the status is not 0,
   *         and the output lines (null when there are none)
   */
  public static NativeResult execute(List<String> command, String[] env,
                                     Consumer<String> lineListener)
    throws IOException, InterruptedException
  {
    ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
    if (env != null)
    {
      for (String var : env)
      {
        int eq = var.indexOf('=');
        pb.environment().put(var.substring(0, eq), var.substring(eq + 1));
      }
    }
    Process proc = pb.start();
    List<String> lines = new ArrayList<String>();
    try (BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream())))
    {
      for (String line = in.readLine(); line != null; line = in.readLine())
      {
        lines.add(line);
        if (lineListener != null)
        {
          lineListener.accept(line);
        }
      }
    }
    int status = proc.waitFor();
    String output = String.join("\n", lines);
    return new NativeResult(status,
                            (status == 0) ? null : new Exception(output),
                            lines.isEmpty() ? null : lines.toArray(new String[0]));
  }

  /**
   * @return the exit status
   */
  public int getOSErrCode()
  {
    return m_osErrCode;
  }

  /**
   * @return the failure, or null
   */
  public Exception getException()
  {
    return m_exception;
  }

  /**
   * @return the output lines, or null when there are none
   */
  public String[] getResultString()
  {
    return m_resultString;
  }
}
