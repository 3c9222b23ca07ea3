/*
 * Tests the job scheduler record. A fully populated job is stored through one repository and read
 * back through another over the same in-memory H2 database. The other tests cover refused job ids
 * and roles, unknown status strings that are ignored, times in two text forms, and key-value
 * merging.
 */
package oracle.gridhome.impl.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.Test;

import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.JobSchedulerException;
import oracle.gridhome.repository.JobStatusType;
import oracle.gridhome.repository.Role;

public class JobSchedulerImplTest
{
  private static List<String> aceText(List<ACE> aces)
  {
    List<String> text = new ArrayList<String>();
    for (ACE ace : aces)
    {
      text.add(((ACEImpl)ace).ACE2String());
    }
    return text;
  }

  private static List<String> roleNames(List<Role> roles)
  {
    List<String> names = new ArrayList<String>();
    for (Role role : roles)
    {
      names.add(((RoleImpl)role).getRoleName());
    }
    return names;
  }

  @Test
  public void jobIsStoredAndReadBackByAFreshRepository() throws Exception
  {
    System.setProperty(RepositoryImpl.URL_PROPERTY,
                       "jdbc:h2:mem:" + UUID.randomUUID() + ";DB_CLOSE_DELAY=-1");
    // The factory is built with a null repository and used only for its default ACE list, which
    // this call shows to work without a repository.
    List<ACE> aces = new ImageTypeFactoryImpl(null).getDefaultAceList();
    JobSchedulerImpl job = new JobSchedulerImpl();
    job.setJobId(7);
    job.setJobStatusType(JobStatusType.SCHEDULED);
    job.setKeyValueListFromString("a=1,b=2");
    // Periodic results are appended in order and read back joined by a newline.
    job.addPeriodicJobResults("first");
    job.addPeriodicJobResults("second");
    job.setACEList(aces);
    job.setRoles(Arrays.<Role>asList(new RoleImpl("r1"), new RoleImpl("r2")));
    // A separate RepositoryImpl does the fetch, so the assertions cover what the first one stored.
    new RepositoryImpl().store(job);

    // fetchAll is keyed by the simple class name.
    List<Object> jobs = new RepositoryImpl().fetchAll("JobSchedulerImpl");
    assertEquals(1, jobs.size());
    JobSchedulerImpl read = (JobSchedulerImpl)jobs.get(0);
    assertEquals(7, read.getJobId());
    // The status reads back as the enum constant's name.
    assertEquals("SCHEDULED", read.getJobStatusType());
    assertEquals(job.getKeyValueListAsMap(), read.getKeyValueListAsMap());
    assertEquals("first\nsecond", read.getPeriodicJobResults());
    assertEquals(aceText(aces), aceText(read.getACEList()));
    assertEquals(Arrays.asList("r1", "r2"), roleNames(read.getRoles()));
  }

  @Test
  public void badIdsAndRolesAreRefused() throws Exception
  {
    JobSchedulerImpl job = new JobSchedulerImpl();
    try
    {
      // An id of 0 is refused with PRCG-1001. The check uses startsWith because more text may
      // follow the id.
      job.setJobId(0);
      fail();
    }
    catch (JobSchedulerException e)
    {
      assertTrue(e.getMessage(), e.getMessage().startsWith("PRCG-1001 : Invalid job identifier 0"));
    }
    try
    {
      job.setRoles(null);
      fail();
    }
    catch (JobSchedulerException expected)
    {
    }
  }

  @Test
  public void unknownStatusKeepsThePreviousOne() throws Exception
  {
    JobSchedulerImpl job = new JobSchedulerImpl();
    job.setJobStatusType(JobStatusType.EXECUTING);
    // An unknown status string is neither thrown nor stored, so EXECUTING stays.
    job.setJobStatusType("NOSUCH");
    assertEquals("EXECUTING", job.getJobStatusType());
  }

  @Test
  public void timesReadBackAndGarbageIsRefused() throws Exception
  {
    JobSchedulerImpl job = new JobSchedulerImpl();
    // An ISO instant ending in Z is accepted. The string form must carry an offset that the X
    // pattern parses back to the same instant.
    job.setScheduledTime("2026-12-16T10:00:00Z");
    assertEquals(Instant.parse("2026-12-16T10:00:00Z"),
                 new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX")
                   .parse(job.getScheduledTimeAsString()).toInstant());
    TimeZone zone = TimeZone.getDefault();
    // Parsing the string form again under a +05:30 default zone must give the same instant, so the
    // parse follows the offset in the string and not the default zone. The finally block restores
    // the zone for later tests.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    try
    {
      job.setScheduledTime(job.getScheduledTimeAsString());
    }
    finally
    {
      TimeZone.setDefault(zone);
    }
    assertEquals(Instant.parse("2026-12-16T10:00:00Z"), job.getScheduledTime().toInstant());
    // Start and end times take a space-separated form without a zone and read back unchanged.
    job.setStartTime("2026-12-16 10:00:00");
    job.setEndTime("2026-12-16 11:30:00");
    assertEquals("2026-12-16 10:00:00", job.getStartTimeAsString());
    assertEquals("2026-12-16 11:30:00", job.getEndTimeAsString());
    try
    {
      job.setScheduledTime("garbage");
      fail();
    }
    catch (JobSchedulerException expected)
    {
    }
  }

  @Test
  public void addedKeyValuesReplaceEqualKeys()
  {
    JobSchedulerImpl job = new JobSchedulerImpl();
    job.setKeyValueListFromString("a=1,b=2");
    // A value containing '=' and '?' is kept whole by addKeyValue.
    job.addKeyValue("url", "http://h/?q=1");
    // a=3 replaces the earlier a=1, while b keeps its value.
    job.addKeyValueList(new ArrayList<String>(Arrays.asList("a=3")));
    assertEquals("3", job.getKeyValue("a"));
    assertEquals("2", job.getKeyValue("b"));
    assertEquals("http://h/?q=1", job.getKeyValue("url"));
  }
}
