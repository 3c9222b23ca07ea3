/*
 * Raised with either a localized or a literal message.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Raised for a job attribute that cannot be set.
 */
public class JobSchedulerException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param key message of this exception
   * @param args values for the message
   */
  public JobSchedulerException(MessageKey key, Object... args)
  {
    // Looks up key in the bundle of its facility and fills in args.
    super(MessageBundle.getMessageBundle(key.getFacility()).getMessage(key, true, args));
  }

  /**
   * @param msg message of this exception
   */
  public JobSchedulerException(String msg)
  {
    // Uses msg as given, with no bundle lookup.
    super(msg);
  }
}
