/*
 * Stand-in for the cluster framework's trace facility: writes trace lines to standard error when
 * the system property gridhome.trace is true.
 */
package oracle.ops.mgmt.trace;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static trace calls used throughout the project.
 */
public class Trace
{
  private static final boolean s_enabled = Boolean.getBoolean("gridhome.trace");

  /**
   * Writes one trace line.
   *
   * @param msg the text to trace
   */
  public static void out(String msg)
  {
    if (s_enabled)
    {
      System.err.println("[trace] " + msg);
    }
  }

  /**
   * Writes one trace line built by String.format.
   *
   * @param format the format string
   * @param args the values for the format
   */
  public static void out(String format, Object... args)
  {
    if (s_enabled)
    {
      out(String.format(format, args));
    }
  }

  /**
   * @return the stack trace of the throwable as text
   */
  public static String getStackTrace(Throwable t)
  {
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }

  /**
   * @return a number unique to this process, its process id
   */
  public static int getUID()
  {
    return (int)ProcessHandle.current().pid();
  }
}
