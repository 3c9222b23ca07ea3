/*
 * Stand-in for the server API's working copy failure.
 */
package oracle.cluster.gridhome.apis.actions.workingcopy;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Raised when a working copy cannot be had or read.
 */
public class WorkingCopyException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param cause the failure behind this one, whose message this one keeps
   */
  public WorkingCopyException(Throwable cause)
  {
    super(cause.getMessage(), cause);
  }

  /**
   * @param key message of this exception
   * @param args values for the message
   */
  public WorkingCopyException(MessageKey key, Object... args)
  {
    super(MessageBundle.getMessageBundle(key.getFacility()).getMessage(key, true, args));
  }
}
