package oracle.gridhome.impl.repository;

/**
 * Superclass of the entities that the repository stores.
 */
public abstract class StoreImpl
{
}
