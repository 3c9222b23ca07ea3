/*
 * Stand-in for the cluster framework's database configuration exception.
 */
package oracle.ops.mgmt.database;

/**
 * Raised for configuration text that cannot be read, such as a malformed version.
 */
public class ConfigurationException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param msg what went wrong
   */
  public ConfigurationException(String msg)
  {
    super(msg);
  }
}
