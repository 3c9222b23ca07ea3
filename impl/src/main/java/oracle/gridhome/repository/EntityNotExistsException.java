/*
 * Signals a missing key to callers of fetch and delete.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageKey;

/**
 * Raised when no entity is stored under the key.
 */
public class EntityNotExistsException extends RepositoryException
{
  private static final long serialVersionUID = 1L;

  /**
   * @param cause the failure behind this one
   * @param key message of this exception
   * @param args values for the message
   */
  public EntityNotExistsException(Throwable cause, MessageKey key, Object... args)
  {
    // Passes everything to RepositoryException, which accepts a null cause.
    super(cause, key, args);
  }
}
