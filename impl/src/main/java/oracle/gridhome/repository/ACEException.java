/*
 * Carries a localized message, built when the exception is made.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Raised for an access control entry that cannot be read.
 */
public class ACEException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param key message of this exception
   * @param args values for the message
   */
  public ACEException(MessageKey key, Object... args)
  {
    // The bundle is picked by the key's facility, and args fill in the message text.
    super(MessageBundle.getMessageBundle(key.getFacility()).getMessage(key, true, args));
  }
}
