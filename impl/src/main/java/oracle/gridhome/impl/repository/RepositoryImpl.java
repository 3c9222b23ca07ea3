/*
 * Stores, fetches, updates, deletes and lists JPA entities by primary key, each write in its own
 * transaction. Existence is checked with find before store and delete so those cases raise the
 * repository's own exceptions. commit rolls back and clears the manager on failure, so one failed
 * write leaves no pending changes behind.
 */
package oracle.gridhome.impl.repository;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.metamodel.EntityType;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.EntityAlreadyExistsException;
import oracle.gridhome.repository.EntityNotExistsException;
import oracle.gridhome.repository.Repository;
import oracle.gridhome.repository.RepositoryException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Repository over the JPA persistence unit "gridhome" on an embedded H2 database. The JDBC URL
 * is the system property gridhome.repository.url, by default a database in memory that lives as
 * long as the JVM. One entity manager serves every call, so fetched entities stay managed.
 */
public class RepositoryImpl implements Repository
{
  public static final String URL_PROPERTY = "gridhome.repository.url";
  public static final String DEFAULT_URL = "jdbc:h2:mem:gridhome;DB_CLOSE_DELAY=-1";

  private EntityManager m_em;

  public RepositoryImpl()
  {
    String url = System.getProperty(URL_PROPERTY, DEFAULT_URL);
    Trace.out("Opening repository at %s", url);
    // The map overrides the unit's JDBC URL, so the system property chooses the database.
    m_em = Persistence.createEntityManagerFactory("gridhome",
             Map.of("javax.persistence.jdbc.url", url)).createEntityManager();
  }

  @Override
  public void store(Object entity) throws RepositoryException, EntityAlreadyExistsException
  {
    Object key = getKey(entity);
    // find returns an instance already managed or loads the row, so a duplicate key is caught here
    // rather than failing at commit.
    if (m_em.find(entity.getClass(), key) != null)
    {
      throw new EntityAlreadyExistsException(null, PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                             "GHRepos-store-" + key);
    }
    m_em.getTransaction().begin();
    m_em.persist(entity);
    commit();
  }

  @Override
  public Object fetch(Class<?> entityClass, String key)
    throws RepositoryException, EntityNotExistsException
  {
    // The key must match the class's @Id type; for ImageTypeImpl it is the image type name.
    Object entity = m_em.find(entityClass, key);
    if (entity == null)
    {
      throw new EntityNotExistsException(null, PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                         "GHRepos-fetch-" + key);
    }
    return entity;
  }

  @Override
  public Object update(Object entity) throws RepositoryException
  {
    m_em.getTransaction().begin();
    // merge returns the managed copy, and a detached argument stays unmanaged, so callers should
    // go on with the returned object.
    Object stored = m_em.merge(entity);
    commit();
    return stored;
  }

  @Override
  public void delete(Object entity) throws RepositoryException, EntityNotExistsException
  {
    Object key = getKey(entity);
    // remove needs a managed instance, so the one found by key is removed rather than the
    // argument.
    Object stored = m_em.find(entity.getClass(), key);
    if (stored == null)
    {
      throw new EntityNotExistsException(null, PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                         "GHRepos-delete-" + key);
    }
    m_em.getTransaction().begin();
    m_em.remove(stored);
    commit();
  }

  @Override
  public List<Object> fetchAll(String entityName) throws RepositoryException
  {
    // The name is matched against the unit's entities; it never becomes query text.
    for (EntityType<?> type : m_em.getMetamodel().getEntities())
    {
      // Entity names default to the simple class name, so ImageTypeImpl is listed with
      // "ImageTypeImpl"; an unknown name falls through to the exception below.
      if (type.getName().equals(entityName))
      {
        CriteriaQuery<Object> query = m_em.getCriteriaBuilder().createQuery(Object.class);
        query.select(query.from(type.getJavaType()));
        return m_em.createQuery(query).getResultList();
      }
    }
    throw new RepositoryException(null, PrCgMsgID.UNEXPECTED_INTERNAL_ERROR,
                                  "GHRepos-fetchAll-" + entityName);
  }

  private Object getKey(Object entity)
  {
    // Reads the @Id value through JPA, for ImageTypeImpl its m_name.
    return m_em.getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
  }

  /**
   * Commits the open transaction; a failure rolls it back and forgets the changes.
   */
  private void commit() throws RepositoryException
  {
    EntityTransaction tx = m_em.getTransaction();
    try
    {
      tx.commit();
    }
    catch (PersistenceException pe)
    {
      if (tx.isActive())
      {
        tx.rollback();
      }
      // clear detaches every managed entity, including ones fetched earlier, so later changes to
      // them are written only when passed to update.
      m_em.clear();
      throw new RepositoryException(pe);
    }
  }
}
