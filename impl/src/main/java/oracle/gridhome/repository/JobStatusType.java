/*
 * Lists the job states and maps text to them.
 */
package oracle.gridhome.repository;

/**
 * The states of a job.
 */
public enum JobStatusType
{
  SCHEDULED,
  EXECUTING,
  SUCCEEDED,
  FAILED,
  TERMINATED;

  /**
   * @param status the name of a member
   * @return the member of that name, or null if there is none
   */
  public static JobStatusType getEnumMember(String status)
  {
    // The match is exact and case-sensitive; unknown or null text gives null rather than an
    // exception, so callers must check the result.
    for (JobStatusType type : values())
    {
      if (type.name().equals(status))
      {
        return type;
      }
    }
    return null;
  }
}
