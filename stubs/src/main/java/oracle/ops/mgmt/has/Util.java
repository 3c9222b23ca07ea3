/*
 * Stand-in for the cluster framework's utilities: facts of this machine and the CRS home, which
 * the system property gridhome.crshome names.
 */
package oracle.ops.mgmt.has;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Util
{
  /** System property naming the CRS home. */
  public static final String CRS_HOME_PROPERTY = "gridhome.crshome";

  /**
   * @return the name of this machine
   * @throws UtilException when the name cannot be had
   */
  public String getLocalHostName() throws UtilException
  {
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (UnknownHostException e)
    {
      throw new UtilException("Cannot get the local host name: " + e.getMessage());
    }
  }

  /**
   * @return the CRS home, from the system property gridhome.crshome
   * @throws UtilException when the property is not set
   */
  public String getCRSHome() throws UtilException
  {
    String crsHome = System.getProperty(CRS_HOME_PROPERTY);
    if (crsHome == null)
    {
      throw new UtilException("The CRS home is not set: set system property " + CRS_HOME_PROPERTY);
    }
    return crsHome;
  }
}
