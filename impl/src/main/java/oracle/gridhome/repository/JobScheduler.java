/*
 * Declares the full set of accessors of a job record. Times come in Date and text forms, and
 * key=value attributes can be set from a comma-separated string, a map or a list. Access control
 * entries go in as ACE objects but come back through getACEList, which may fail with ACEException
 * while reading them.
 */
package oracle.gridhome.repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * A scheduled job: what it runs, when and for whom, its status, its key=value attributes, its
 * periodic results, its access control entries and its roles.
 */
public interface JobScheduler
{
  /**
   * Besides setJobId, only the text time setters and setRoles declare JobSchedulerException.
   */
  public void setJobId(int jobId) throws JobSchedulerException;

  public int getJobId();

  public String getMethodName();

  public void setMethodName(String methodName);

  /**
   * Both status setters may throw JobStatusException, yet getJobStatusType returns text;
   * JobStatusType.getEnumMember gives null for text that names no state.
   */
  public void setJobStatusType(String currentStatus) throws JobStatusException;

  public void setJobStatusType(JobStatusType currentStatus) throws JobStatusException;

  public String getJobStatusType();

  public void setResultLocation(String acfsLocation);

  public String getResultLocation();

  public void setCommand(String commandToBeExecuted);

  public String getCommand();

  public void setClient(String clientStr);

  public String getClient();

  public void setUser(String userStr);

  public String getUser();

  public void setRESTUser(String restUser);

  public String getRESTUser();

  public void setScheduledTime(Date dateValue);

  /**
   * Only the text forms of the time setters declare an exception; the Date forms declare none.
   */
  public void setScheduledTime(String dateValueInString) throws JobSchedulerException;

  public Date getScheduledTime();

  public String getScheduledTimeAsString();

  public void setStartTime(Date startTime);

  public void setStartTime(String startTime) throws JobSchedulerException;

  public Date getStartTime();

  public String getStartTimeAsString();

  public void setEndTime(Date endTime);

  public void setEndTime(String endTime) throws JobSchedulerException;

  public Date getEndTime();

  public String getEndTimeAsString();

  public void setExecutionTime(String executionTime);

  public String getExecutionTime();

  public String getArgs();

  public void setArgs(String args);

  public String getParams();

  public void setParams(String params);

  public void setContainerType(String containerType);

  public String getContainerType();

  public void setParentJobId(int parentJobId);

  public int getParentJobId();

  public void disableExecution();

  public void enableExecution();

  public boolean isExecutionDisabled();

  public void setKeyValueListFromString(String commaSeparatedKeyValues);

  public void setKeyValueListFromMap(HashMap<String, String> attributesMap);

  public void addKeyValueListFromMap(HashMap<String, String> attributesMap);

  /**
   * Overloads taking an append flag sit beside separate set and add forms, for both map and list
   * input.
   */
  public void setKeyValueListFromMap(HashMap<String, String> attributesMap, boolean append);

  public void addKeyValue(String key, String value);

  public void addKeyValueList(ArrayList<String> attributesList);

  public void setKeyValueList(ArrayList<String> attributesList);

  public void setKeyValueList(ArrayList<String> attributesList, boolean append);

  public ArrayList<String> getKeyValueList();

  public HashMap<String, String> getKeyValueListAsMap();

  public String getKeyValue(String key);

  public void setJobThreadId(long threadId);

  public long getJobThreadId();

  public void addPeriodicJobResults(String jobResult);

  public String getPeriodicJobResults();

  public void setACEList(List<ACE> aceList);

  /**
   * ACEException is what ACEImpl.string2ACE throws for entry text it cannot read.
   */
  public List<ACE> getACEList() throws ACEException;

  public void setSiteName(String siteName);

  public String getSiteName();

  /**
   * Roles go in as a list of Role, which RoleImpl implements as an embeddable name.
   */
  public void setRoles(List<Role> roles) throws JobSchedulerException;

  public List<Role> getRoles();
}
