/*
 * Stand-in for the cluster framework's software version.
 */
package oracle.ops.mgmt.cluster;

import oracle.ops.mgmt.database.ConfigurationException;

/**
 * A dotted version such as 19.0.0.0.0.
 */
public class Version
{
  private final String m_version;

  private Version(String version)
  {
    m_version = version;
  }

  /**
   * @param version dotted numbers, such as 19.0.0.0.0
   * @return the version
   * @throws ConfigurationException when the text is not dotted numbers
   */
  public static Version getVersion(String version) throws ConfigurationException
  {
    if (version == null || !version.matches("\\d+(\\.\\d+)*"))
    {
      throw new ConfigurationException("Invalid version " + version);
    }
    return new Version(version);
  }

  @Override
  public String toString()
  {
    return m_version;
  }
}
