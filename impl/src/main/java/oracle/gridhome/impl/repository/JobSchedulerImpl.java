package oracle.gridhome.impl.repository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TimeZone;

import javax.persistence.Basic;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.JobScheduler;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobStatusException;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.Role;

/**
 * JPA entity stored in JOBSCHEDULER and keyed by m_jobId. Attributes, periodic results, ACEs and
 * roles live in separate collection tables; ACEs are held as strings and converted on each set and
 * get.
 */
@Entity
@Table(name="JOBSCHEDULER")
public class JobSchedulerImpl extends StoreImpl implements JobScheduler {
  
  /********************************** Job Details ***********************************************/
  /**  Job id */
  @Id
  @OrderColumn
  @Column(name="JOB_IDENTIFIER")
  private int m_jobId;
  
  /**  Method/Code that needs to be executed */
  @Basic
  @Column(name="METHOD_NAME")
  private String m_methodName;

  /** current status */
  @Basic
  @Column(name="CURRENT_STATUS")
  private String m_currentStatus;

  /** Location where the results will be stored - if any */
  @Basic
  @Column(name="RESULT_LOCATION")
  private String m_resultLocation = null;

  /** Command provided for this job */
  @Basic
  @Column(name="COMMAND_PROVIDED", length=3990)
  private String m_command;

  /** Client from which this job was initiated */
  @Basic
  @Column(name="CLIENT_NAME")
  private String m_client;
  
  /** User from which this job was initiated */
  @Basic
  @Column(name="USER_NAME")
  private String m_user;
  
  /** REST User from which this job has been initiated */
  @Basic
  @Column(name="REST_USER_NAME")
  private String m_restUser = null;

  /** Timestamp when the job is scheduled */
  @Basic
  @Column(name="SCHEDULED_TIME")
  @Temporal(TemporalType.TIMESTAMP)
  private Date m_scheduledTime;

  /** Timestamp when job is getting executed */
  @Basic
  @Column(name="START_TIME")
  @Temporal(TemporalType.TIMESTAMP)
  private Date m_startTime;
  
  /** Timestamp when job is ending */
  @Basic
  @Column(name="END_TIME")
  @Temporal(TemporalType.TIMESTAMP)
  private Date m_endTime;

  /** Amount of time taken for executing the job */
  @Basic
  @Column(name="EXECUTION_TIME")
  private String m_executionTime;

  /** Arguments sent by the client for executing the job */
  @Basic
  @Column(name="ARGUMENTS", length=3990)
  private String m_args;
  
  /** Parameters sent by the client for executing the job */
  @Basic
  @Column(name="PARAMETERS", length=3990)
  private String m_params;
  
  /** The container type of the job */
  @Basic
  @Column(name="CONTAINER_TYPE")
  private String m_containerType;
  
  /** Parent job identifier */
  @Basic
  @Column(name="PARENT_JOB_ID")
  private int m_parentJobId = 0;

  /**  Disable Job Execution */
  @Basic
  @Column(name="DISABLE_JOB_EXECUTION")
  private boolean m_disableJobExecution = false;
  
  /** Key value pair collection in format of key=value */
  @CollectionTable(name="ATTRIBUTES")
  private ArrayList<String> m_attributesList = new ArrayList<String>();

  /** Thread ID of the background job */
  @Basic
  @Column(name="JOB_THREAD_ID")
  private long m_threadId = 0;

  /** Periodic job results */
  @CollectionTable(name="PERIODIC_JOB_RESULTS")
  private ArrayList<String> m_periodicJobResults = new ArrayList<String>();

  /** Access control list*/
  @ElementCollection
  @CollectionTable(name="JOB_SCHEDULER_ACE")
  private List<String> m_aceList = new ArrayList<String>();

  /**
   * Roles are held as RoleImpl; setRoles casts every Role to it.
   */
  @ElementCollection
  @CollectionTable(name="JOB_ROLE_LIST")
  private List<RoleImpl> m_roleList = new ArrayList<RoleImpl>();

  @Basic
  @Column(name="SITE")
  private String m_siteName;
  
  /** Spare columns in repository */
  @Basic
  @Column(name="SPARE1")
  private String m_spare1 = null;

  @Basic
  @Column(name="SPARE2")
  private String m_spare2 = null;

  @Basic
  @Column(name="SPARE3")
  private String m_spare3 = null;

  
  /**
   *  Default constructor 
   */
  public JobSchedulerImpl()
  {
  }
  
  /**
   * Constructor
   */
  public JobSchedulerImpl(int jobId)
  {
    // Unlike setJobId, this constructor accepts zero and negative ids.
    m_jobId = jobId;
  }
  
  /**
   * @param jobId to be set
   * @throws JobSchedulerException if jobId is not positive
   */
  @Override
  public void setJobId(int jobId) throws JobSchedulerException
  {
    // Zero and negative ids are rejected.
    if(jobId > 0)
      m_jobId = jobId;
    else
      throw new JobSchedulerException(PrCgMsgID.INVALID_JOB_ID, jobId);
  }

  /**
   * @return job id
   */
  @Override
  public int getJobId()
  {
    return m_jobId;
  }

  /**
   * @return method name
   */
  @Override
  public String getMethodName()
  {
    return m_methodName;
  }

  /**
   * @param methodName to be set 
   */
  @Override
  public void setMethodName(String methodName)
  {
    m_methodName = methodName;
  }

  /**
   * @param currentStatus current job status
   */
  @Override
  public void setJobStatusType(String currentStatus) throws JobStatusException
  {
    // Stored only when getEnumMember finds a member for the text. Otherwise the previous status
    // stays and nothing is thrown here.
    if(JobStatusType.getEnumMember(currentStatus) != null)
      m_currentStatus = currentStatus;
  }

  /**
   * @param currentStatus current job status
   */
  @Override
  public void setJobStatusType(JobStatusType currentStatus) throws JobStatusException
  {
    // Stores the enum name, so both setters keep the same text form; a null argument throws
    // NullPointerException.
    if(JobStatusType.getEnumMember(currentStatus.name()) != null)
      m_currentStatus = currentStatus.name();
  }

  /**
   * @return job current status
   */
  @Override
  public String getJobStatusType()
  {
    return m_currentStatus;
  }

  /**
   * @param acfsLocation
   */
  @Override
  public void setResultLocation(String acfsLocation)
  {
    m_resultLocation = acfsLocation;
  }

  /**
   * @return acfsLocation
   */
  @Override
  public String getResultLocation()
  {
    return m_resultLocation;
  }
  
  /**
   * @param commandToBeExecuted
   */
  @Override
  public void setCommand(String commandToBeExecuted)
  {
    m_command = commandToBeExecuted;
  }

  /**
   * @return command which needs to be executed to perform this job
   */
  @Override
  public String getCommand()
  {
    return m_command;
  }

  /**
   * @param clientStr
   */
  @Override
  public void setClient(String clientStr)
  {
    m_client = clientStr;
  }

  /**
   * @return clientStr
   */
  @Override
  public String getClient()
  {
    return m_client;
  }  

  /**
   * @param userStr
   */
  @Override
  public void setUser(String userStr)
  {
    m_user = userStr;
  }

  /**
   * @return userStr
   */
  @Override
  public String getUser()
  {
    return m_user;
  }  

  /**
   * @param restUser
   */
  @Override
  public void setRESTUser(String restUser)
  {
    m_restUser = restUser;
  }

  /**
   * @return restUser
   */
  @Override
  public String getRESTUser()
  {
    return m_restUser;
  }  

  /**
   * @param dateValue
   */
  @Override
  public void setScheduledTime(Date dateValue)
  {
    m_scheduledTime = dateValue;
  }
  
  /**
   * @param dateValueInString
   * @throws JobSchedulerException
   */
  @Override
  public void setScheduledTime(String dateValueInString) throws JobSchedulerException
  {
    // A new formatter per call, since SimpleDateFormat is not thread-safe. The X suffix is an ISO
    // 8601 offset such as Z or +05. Parsing is lenient, so out-of-range fields roll over: month 13
    // becomes January of the next year. Text after a valid prefix is ignored.
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ssX");
    try
    {
      m_scheduledTime = dateFormat.parse(dateValueInString);
    }
    catch(ParseException e)
    {
      // Only the parse message is carried; the ParseException is not attached as cause.
      throw new JobSchedulerException(e.getMessage());
    }
  }

  /**
   * @return scheduledTime
   */
  @Override
  public Date getScheduledTime()
  {
      return m_scheduledTime;
  }
  
  /**
   * @return scheduledTime in string format 'yyyy-MM-dd'T'HH:mm:ssX'
   */
  @Override
  public String getScheduledTimeAsString()
  {
    // Formats in UTC, written as Z: a single X writes only the hours of an offset, so a +05:30
    // default zone would name an instant 30 minutes off.
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ssX");
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    if(m_scheduledTime != null)
      return dateFormat.format(m_scheduledTime);
    else
      return null;
  }

  /**
   * @param startTime
   */
  @Override
  public void setStartTime(Date startTime)
  {
    m_startTime = startTime;
  }
  
  /**
   * @param startTime
   */
  @Override
  public void setStartTime(String startTime) throws JobSchedulerException
  {
    // This pattern has no zone, so the text is read as JVM default local time; lenient parsing
    // rolls out-of-range fields over as in setScheduledTime.
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

    try
    {
      m_startTime = dateFormat.parse(startTime);
    }
    catch(ParseException e)
    {
      throw new JobSchedulerException(e.getMessage());
    }
  }
  
  /**
   * @return startTime
   */
  @Override
  public Date getStartTime()
  {
    return m_startTime;
  }

  /**
   * @return startTime in string format 'yyyy-MM-dd HH:mm:ss'
   */
  @Override
  public String getStartTimeAsString()
  {
    // Written in the JVM default zone without an offset, the same form setStartTime(String) reads.
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    if(m_startTime != null)
      return dateFormat.format(m_startTime);
    else
      return null;
  }
  
  /**
   * @param endTime
   */
  @Override
  public void setEndTime(Date endTime)
  {
    m_endTime = endTime;
  }

  /**
   * @param endTime
   */
  @Override
  public void setEndTime(String endTime) throws JobSchedulerException
  {
    // Same pattern and leniency as setStartTime(String).
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    try
    {
      m_endTime = dateFormat.parse(endTime);
    }
    catch(ParseException e)
    {
      throw new JobSchedulerException(e.getMessage());
    }
  }

  /**
   * @return endTime
   */
  @Override
  public Date getEndTime()
  {
    return m_endTime;
  }
  
  /**
   * @return endTime in string format 'yyyy-MM-dd HH:mm:ss'
   */
  @Override
  public String getEndTimeAsString()
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    if(m_endTime != null)
      return dateFormat.format(m_endTime);
    else
      return null;
  }
  
  /**
   * @param executionTime
   */
  @Override
  public void setExecutionTime(String executionTime)
  {
    m_executionTime = executionTime;
  }

  /**
   * @return executionTime
   */
  @Override
  public String getExecutionTime()
  {
    return m_executionTime;
  }

  /**
   * @return arguments
   */
  @Override
  public String getArgs()
  {
    return m_args;
  }

  /**
   * @param args
   */
  @Override
  public void setArgs(String args)
  {
    m_args = args;
  }
  
  /**
   * @return parameters
   */
  @Override
  public String getParams()
  {
    return m_params;
  }

  /**
   * @param params
   */
  @Override
  public void setParams(String params)
  {
    m_params = params;
  }

  /**
   * @param containerType
   */
  @Override
  public void setContainerType(String containerType) 
  {
    m_containerType = containerType;
  }

  /**
   * @return containerType
   */
  @Override
  public String getContainerType()
  {
    return m_containerType;
  }

  /**
   * @param parentJobId
   */
  @Override
  public void setParentJobId(int parentJobId)
  {
    m_parentJobId = parentJobId;
  }

  /**
   * @return parentJobId
   */
  @Override
  public int getParentJobId()
  {
    return m_parentJobId;
  }

  /**
   * Disable the job execution.
   */
  @Override
  public void disableExecution()
  {
    m_disableJobExecution = true;
  }
  
  /**
   * Enable the job execution. 
   */
  @Override
  public void enableExecution()
  {
    m_disableJobExecution = false;
  }
  
  /**
   * @return true if execution is disabled
   */
  @Override
  public boolean isExecutionDisabled()
  {
    return m_disableJobExecution;
  }
  
  /**
   * Set key=value attributes with comma separated values
   * 
   * @param commaSeparatedKeyValues
   */
  @Override
  public void setKeyValueListFromString(String commaSeparatedKeyValues)
  {
    // Null or empty input leaves the current attributes unchanged. Splitting on commas means a
    // value cannot contain a comma: "a=1,b=2" gives entries "a=1" and "b=2".
    if(commaSeparatedKeyValues == null || commaSeparatedKeyValues.isEmpty())
      return;

    String[] keyValues = commaSeparatedKeyValues.split(",");

    // Input made only of commas, such as ",,", splits to an empty array because trailing empty
    // strings are dropped, so nothing is replaced.
    if(keyValues.length > 0)
    {
      ArrayList<String> attributes = new ArrayList<String>();
      Collections.addAll(attributes, keyValues);

      // Replaces rather than appends; see setKeyValueList.
      setKeyValueList(attributes);
    }
  }

  /**
   * Set key=value attributes from hashmap 
   * 
   * @param attributesMap
   */
  @Override
  public void setKeyValueListFromMap(HashMap<String, String> attributesMap)
  {
    // A null or empty map returns before the three-argument form can clear the list, so existing
    // attributes remain.
    if(attributesMap == null || attributesMap.isEmpty())
      return;

    setKeyValueListFromMap(attributesMap, false);
  }
  
  /**
   * Add key=value attributes from hashmap 
   * 
   * @param attributesMap
   */
  @Override
  public void addKeyValueListFromMap(HashMap<String, String> attributesMap)
  {
    if(attributesMap == null || attributesMap.isEmpty())
      return;

    setKeyValueListFromMap(attributesMap, true);
  }
  
  /**
   * Set key=value attributes from hashmap. Supports appending too
   * 
   * @param attributesMap
   */
  @Override
  public void setKeyValueListFromMap(HashMap<String, String> attributesMap, boolean append)
  {
    // The clear runs before the null check, so a null or empty map with append false empties the
    // list.
    if(!append)
      m_attributesList.clear();
    
    if(attributesMap == null || attributesMap.isEmpty())
      return;
    
    Iterator<Map.Entry<String, String>> keyValueIterator = attributesMap.entrySet().iterator();
    
    while(keyValueIterator.hasNext())
    {
      Map.Entry<String, String> keyValue = keyValueIterator.next();
      
      String key = keyValue.getKey();
      String value = keyValue.getValue();
      
      // Entries with a null or empty key or value are dropped silently.
      if(key == null || key.isEmpty())
        continue;
      
      if(value == null || value.isEmpty())
        continue;
      
      // No check for an existing key. With append true a key can appear twice, and
      // getKeyValueListAsMap keeps the later one.
      m_attributesList.add(key+"="+value);
    }
  }

  /**
   * Add single key value pair
   * 
   * @param key
   * @param value
   */
  @Override
  public void addKeyValue(String key, String value)
  {
    if(key == null || key.isEmpty())
      return;

    if(value == null || value.isEmpty())
      return;

    // Repeated keys are appended, and getKeyValue then returns the value added last.
    m_attributesList.add(key+"="+value);
  }
  
  /**
   *  Add key=value attributes to existing list 
   *  
   * @param attributesList
   */
  @Override
  public void addKeyValueList(ArrayList<String> attributesList)
  {
    if(attributesList == null || attributesList.isEmpty())
      return;

    setKeyValueList(attributesList, true);
  }
  
  /**
   *  Set key=value attributes as new list 
   *  The existing list will get over-written
   *  
   * @param attributesList
   */
  @Override
  public void setKeyValueList(ArrayList<String> attributesList)
  {
    // Null or empty input leaves the existing attributes in place instead of clearing them.
    if(attributesList == null || attributesList.isEmpty())
      return;

    setKeyValueList(attributesList, false);
  }

  /**
   * Set key=value attributes
   * 
   * @param attributesList
   */
  @Override
  public void setKeyValueList(ArrayList<String> attributesList, boolean append)
  {
    // With append false the list is emptied first, so the map below holds only the new pairs. With
    // append true, old pairs are merged in and a new value wins for the same key.
    if(!append)
      m_attributesList.clear();
    
    HashMap<String, String> attributesMap = getKeyValueListAsMap();
    
    for(String keyValuePair : attributesList)
    {
      if(keyValuePair == null || keyValuePair.isEmpty())
        continue;

      // Only pairs that split into exactly two parts are kept. "k=v" is taken, "k=v=w" and "k="
      // are dropped, and "=v" yields an empty key that setKeyValueListFromMap later drops.
      String[] keyValue = keyValuePair.split("=");

      if (keyValue.length == 2)
        attributesMap.put(keyValue[0], keyValue[1]);
    }
    
    // Rewrites the whole list from the map, so duplicates collapse to one entry per key and order
    // follows HashMap iteration, not input order.
    setKeyValueListFromMap(attributesMap);
  }

  /**
   * Get key=value attributes
   */
  @Override
  public ArrayList<String> getKeyValueList()
  {
    // Returns the internal list itself; changes to it change this job's attributes.
    return m_attributesList;
  }

  /**
   * Get key=value attributes as hashmap
   */
  @Override
  public HashMap<String, String> getKeyValueListAsMap()
  {
    HashMap<String, String> attributesMap = new HashMap<String, String>();

    if(m_attributesList == null || m_attributesList.isEmpty())
      return attributesMap;

    Iterator<String> attributesIterator = m_attributesList.iterator();

    while(attributesIterator.hasNext())
    {
      String keyValuePair = attributesIterator.next();

      // Split at the first '=' only, so a stored value that contains '=', as addKeyValue takes it,
      // stays in the map and is not lost when the list is rewritten from it.
      String[] splitKeyValue = keyValuePair.split("=", 2);

      if(splitKeyValue != null && splitKeyValue.length == 2)
        attributesMap.put(splitKeyValue[0], splitKeyValue[1]);
    }

    return attributesMap;
  }
  
  /**
   * return value for corresponding key
   */
  @Override
  public String getKeyValue(String key)
  {
    if(key == null || key.isEmpty())
      return null;
    
    HashMap<String, String> attributesMap = getKeyValueListAsMap();
    
    if (attributesMap.containsKey(key))
      return attributesMap.get(key);
    
    return null;
  }  

  /**
   * Set jobThreadId
   * 
   * @param threadId
   */
  @Override
  public void setJobThreadId(long threadId)
  {
    m_threadId = threadId;
  }
  
  /**
   * Get the thread ID of background thread 
   */
  @Override
  public long getJobThreadId()
  {
    return m_threadId;
  }

  /**
   * Add to the periodic job results.
   * 
   * @param jobResult
   */
  @Override
  public void addPeriodicJobResults(String jobResult)
  {
    if(jobResult == null || jobResult.isEmpty())
      return;
    else
      m_periodicJobResults.add(jobResult);
  }

  /**
   * @return all the periodic job results, one per line
   */
  @Override
  public String getPeriodicJobResults()
  {
    // An empty result list gives an empty string.
    StringJoiner jobResults = new StringJoiner("\n");
    
    for(String jobResult : m_periodicJobResults)
      jobResults.add(jobResult);
    
    return jobResults.toString();
  }

  @Override
  public void setACEList(List<ACE> aceList)
  {
    m_aceList.clear();
    // A null list throws NullPointerException. Every element must be an ACEImpl, or a
    // ClassCastException follows; each is stored as its ACE2String text.
    if(aceList.size() > 0)
    {
      for (ACE ace: aceList)
      {
        m_aceList.add(((ACEImpl)ace).ACE2String());
      }
    }
  }
  
  @Override
  public List<ACE> getACEList()throws ACEException
  {
    List<ACE> aceList= new ArrayList<ACE>();
    // Builds new ACEImpl objects from the stored text on every call, so changes to returned ACEs
    // are not kept until setACEList is called again.
    for(String aceString:m_aceList)
    {
      ACEImpl ace = new ACEImpl();
      ace.string2ACE(aceString);
      aceList.add(ace);
    }
    return aceList;
  }

  @Override
  public void setSiteName(String siteName)
  {
    m_siteName = siteName;
  }
  
  @Override
  public String getSiteName()
  {
    return m_siteName;
  }

  @Override
  public void setRoles(List<Role> roles) throws JobSchedulerException
  {
    // Null is rejected. Each element is cast to RoleImpl, so other Role implementations throw
    // ClassCastException.
    if(null == roles)
    { 
      throw new JobSchedulerException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, 
                              "GHRepos-JobSchedulerImpl-setRoles-error_1");
    }
    m_roleList.clear(); 
    for(Role rl: roles)
    {
      m_roleList.add((RoleImpl)rl);
    }
  }

  public void setRolesInternal(List<RoleImpl> roles)
  {
    // Keeps the caller's list as is, with no null check and no copy, so later changes to that list
    // show up here.
    m_roleList = roles; 
  }

  @Override
  public List<Role> getRoles()
  { 
    // A new list, but its RoleImpl elements are the same objects held by this job.
    List<Role> rlist= new ArrayList<Role>();
    for(RoleImpl ri:m_roleList)
    {
      rlist.add(ri);
    }
    return rlist;
  }

  @Override
  public String toString()
  {
    // Covers only some fields; times, client, site and periodic results are left out.
    StringJoiner jobDetails = new StringJoiner("\n");
    jobDetails.add("{ID:"+m_jobId+"}");
    jobDetails.add("{Command:"+m_command+"}");
    jobDetails.add("{Scheduled Time:"+m_scheduledTime+"}");
    jobDetails.add("{User:"+m_user+"}");
    jobDetails.add("{REST User:"+m_restUser+"}");
    jobDetails.add("{Parent Job ID:"+m_parentJobId+"}");
    for(String keyvalue: getKeyValueList())
      jobDetails.add("{Key-Value Attribute:"+keyvalue+"}");
    jobDetails.add("{Status:"+m_currentStatus+"}");
    jobDetails.add("{Result Location:"+m_resultLocation+"}");
    // Prints the inverse of the disable flag.
    jobDetails.add("{Execution Enabled?:"+!m_disableJobExecution+"}");
    return jobDetails.toString();
  }
}
