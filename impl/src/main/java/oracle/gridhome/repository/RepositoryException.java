/*
 * Wraps repository failures, either around a persistence error or with a localized message.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageBundle;
import oracle.ops.mgmt.nls.MessageKey;

/**
 * Failure of a repository operation.
 */
public class RepositoryException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param cause the failure, whose message this exception keeps
   */
  public RepositoryException(Throwable cause)
  {
    // The cause must not be null, since its message is read first; RepositoryImpl.commit passes
    // the PersistenceException here.
    super(cause.getMessage(), cause);
  }

  /**
   * @param cause the failure behind this one
   * @param key message of this exception
   * @param args values for the message
   */
  public RepositoryException(Throwable cause, MessageKey key, Object... args)
  {
    // The cause may be null here, and the message comes from the bundle of the key's facility.
    super(MessageBundle.getMessageBundle(key.getFacility()).getMessage(key, true, args), cause);
  }
}
