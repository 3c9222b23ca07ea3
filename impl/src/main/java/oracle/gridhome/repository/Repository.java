package oracle.gridhome.repository;

import java.util.List;

/**
 * Keeps entities by their key.
 */
public interface Repository
{
  /**
   * @throws EntityAlreadyExistsException if an entity with the same key is stored
   */
  public void store(Object entity) throws RepositoryException, EntityAlreadyExistsException;

  /**
   * @throws EntityNotExistsException if no entity of that class has the key
   */
  public Object fetch(Class<?> entityClass, String key)
    throws RepositoryException, EntityNotExistsException;

  /**
   * @return the stored entity
   */
  public Object update(Object entity) throws RepositoryException;

  /**
   * @throws EntityNotExistsException if the entity is not stored
   */
  public void delete(Object entity) throws RepositoryException, EntityNotExistsException;

  /**
   * @param entityName the entity name of a stored class
   * @return every stored entity of that name
   */
  public List<Object> fetchAll(String entityName) throws RepositoryException;
}
