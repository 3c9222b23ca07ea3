/*
 * Carries a failure of a software home operation. Its message is either the cause's own message,
 * or a message looked up in the bundle of the key's facility and filled with the arguments. The
 * key forms can chain a cause or stand alone.
 */
package oracle.gridhome.swhome;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Failure of an operation on a software home.
 */
public class SoftwareHomeException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param cause the failure, whose message this exception keeps
   */
  public SoftwareHomeException(Throwable cause)
  {
    // The cause's message is kept as is, so a cause without a message leaves this exception
    // without one too. A null cause throws NullPointerException here, before the superclass runs.
    super(cause.getMessage(), cause);
  }

  /**
   * @param cause the failure behind this one
   * @param key message of this exception
   * @param args values for the message
   */
  public SoftwareHomeException(Throwable cause, MessageKey key, Object... args)
  {
    // The bundle is chosen by the key's own facility, so one exception class serves keys from any
    // facility.
    super(MessageBundle.getMessageBundle(key.getFacility()).getMessage(key, true, args), cause);
  }

  /**
   * @param key message of this exception
   * @param args values for the message
   */
  public SoftwareHomeException(MessageKey key, Object... args)
  {
    super(MessageBundle.getMessageBundle(key.getFacility()).getMessage(key, true, args));
  }
}
