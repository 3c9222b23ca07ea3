/*
 * Stand-in for the server's answer about one working copy: reads it from <name>.properties in the
 * folder that the system property gridhome.workingcopy.dir names (default: the current folder).
 * The keys are the JSON names of the REST resource; lists are comma-separated.
 */
package oracle.cluster.impl.gridhome.apis.actions.workingcopy;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import oracle.cluster.gridhome.apis.actions.workingcopy.WorkingCopy;
import oracle.cluster.gridhome.apis.actions.workingcopy.WorkingCopyException;
import oracle.cluster.resources.PrCgMsgID;
import oracle.ops.mgmt.trace.Trace;

/**
 * The details of one working copy. A key that is not set reads as null.
 */
public class WorkingCopyImpl implements WorkingCopy
{
  private final String m_name;
  private final Properties m_props = new Properties();

  /**
   * Reads the working copy of that name.
   *
   * @param name name of the working copy
   * @throws WorkingCopyException if no such working copy can be read
   */
  public WorkingCopyImpl(String name) throws WorkingCopyException
  {
    m_name = name;
    File file = new File(System.getProperty("gridhome.workingcopy.dir", "."), name + ".properties");
    Trace.out("Reading working copy from %s", file);
    try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
    {
      m_props.load(reader);
    }
    catch (IOException e)
    {
      Trace.out("Cannot read %s : %s", file, e);
      throw new WorkingCopyException(PrCgMsgID.NO_SUCH_WORKING_COPY, name);
    }
  }

  private List<String> getList(String key)
  {
    String value = m_props.getProperty(key);
    return (value == null) ? null : Arrays.asList(value.trim().split("\\s*,\\s*"));
  }

  private Boolean getBoolean(String key)
  {
    String value = m_props.getProperty(key);
    return (value == null) ? null : Boolean.valueOf(value.trim());
  }

  @Override
  public String getWorkingCopyId()
  {
    return m_name;
  }

  public List<String> getAccessControl()
  {
    return getList("accessControl");
  }

  public String getAdditionalBugFixesNotInImage()
  {
    return m_props.getProperty("additionalBugFixesNotInImage");
  }

  public String getAdditionalPatchesComparedToImage()
  {
    return m_props.getProperty("additionalPatchesComparedToImage");
  }

  public String getAllPatchesAvailableInHome()
  {
    return m_props.getProperty("allPatchesAvailableInHome");
  }

  public String getClientName()
  {
    return m_props.getProperty("clusterClient");
  }

  public String getClusterClass()
  {
    return m_props.getProperty("clusterClass");
  }

  public String getClusterName()
  {
    return m_props.getProperty("clusterName");
  }

  public List<String> getClusterNodes()
  {
    return getList("clusterNodes");
  }

  public String getClusterType()
  {
    return m_props.getProperty("clusterType");
  }

  public Boolean getComplete()
  {
    return getBoolean("complete");
  }

  public List<String> getConfiguredDatabases()
  {
    return getList("configuredDatabases");
  }

  public String getGoldImagePath()
  {
    return m_props.getProperty("goldImagePath");
  }

  public List<String> getGroupsConfiguredInWorkingCopy()
  {
    return getList("groupsConfiguredInWorkingCopy");
  }

  public String getImageName()
  {
    return m_props.getProperty("imageName");
  }

  public String getImageTypeName()
  {
    return m_props.getProperty("imageTypeName");
  }

  public String getOracleBase()
  {
    return m_props.getProperty("oracleBase");
  }

  public String getOwner()
  {
    return m_props.getProperty("owner");
  }

  public String getSoftwareHomePath()
  {
    return m_props.getProperty("softwareHomePath");
  }

  public String getStorageType()
  {
    return m_props.getProperty("storageType");
  }

  public String getWorkPath()
  {
    return m_props.getProperty("workPath");
  }

  public Boolean getSoftwareOnly()
  {
    return getBoolean("softwareOnly");
  }

  public String getClusterMode()
  {
    return m_props.getProperty("clusterMode");
  }
}
