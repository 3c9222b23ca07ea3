/*
 * Signals a duplicate key to callers of store.
 */
package oracle.gridhome.repository;

import oracle.ops.mgmt.nls.MessageKey;

/**
 * Raised when an entity with the same key is already stored.
 */
public class EntityAlreadyExistsException extends RepositoryException
{
  private static final long serialVersionUID = 1L;

  /**
   * @param cause the failure behind this one
   * @param key message of this exception
   * @param args values for the message
   */
  public EntityAlreadyExistsException(Throwable cause, MessageKey key, Object... args)
  {
    // All arguments go to RepositoryException, which resolves the message; RepositoryImpl passes a
    // null cause.
    super(cause, key, args);
  }
}
