/*
 * Stand-in for the cluster server API's software-module exception.
 */
package oracle.cluster.common;

/**
 * Raised when a software module, such as a database, cannot be read.
 */
public class SoftwareModuleException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param msg what went wrong
   */
  public SoftwareModuleException(String msg)
  {
    super(msg);
  }
}
