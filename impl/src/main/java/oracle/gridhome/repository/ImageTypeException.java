/*
 * Carries a localized message for image type errors, such as the unknown name from
 * BaseImageType.getEnumMember.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Raised for an image type that cannot be built or named.
 */
public class ImageTypeException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param key message of this exception
   * @param args values for the message
   */
  public ImageTypeException(MessageKey key, Object... args)
  {
    // The message is resolved right away from the bundle of the key's facility.
    super(MessageBundle.getMessageBundle(key.getFacility()).getMessage(key, true, args));
  }
}
