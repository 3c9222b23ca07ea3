/*
 * Creates ACEImpl entries behind the ACE interface.
 */
package oracle.gridhome.repository;

import oracle.gridhome.impl.repository.ACEImpl;

/**
 * Builds access control entries.
 */
public class ACEFactory
{
  private ACEFactory()
  {
  }

  /**
   * @param rep the repository the entries are kept in
   * @return a factory of access control entries
   */
  public static ACEFactory getInstance(Repository rep)
  {
    // Each call returns a new factory, which keeps no state.
    return new ACEFactory();
  }

  /**
   * @param name the name that the entry grants to
   * @return a new entry for that name, with no type and no privileges
   */
  public ACE buildACE(String name)
  {
    // The entry starts with no type and an empty privilege list.
    return new ACEImpl(name);
  }
}
