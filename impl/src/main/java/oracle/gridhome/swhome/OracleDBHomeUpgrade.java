package oracle.gridhome.swhome;

import oracle.cluster.remote.RemoteArgs;
import oracle.ops.mgmt.cluster.Version;

/**
 * Upgrade of a database from its home to a newer home with dbua.
 */
public interface OracleDBHomeUpgrade
{
  /**
   * Runs dbua on the node through the remote executor, as the database owner.
   */
  public void upgradeDatabase(String srcHome, String dstHome, String userName, String dbName,
                              String node, RemoteArgs rmtArgs)
    throws SoftwareHomeException;

  /**
   * Runs dbua through the admin helper on the node of a standalone server.
   */
  public void upgradeDatabase(String srcHome, String dstHome, String userName, String dbName,
                              Version dbVersion)
    throws SoftwareHomeException;

  /**
   * @param args dbua arguments passed after the defaults; %DB_UNIQUE_NAME% stands for the
   *        database name
   */
  public void setUserSpecifiedArgs(String args);
}
