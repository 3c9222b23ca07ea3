/*
 * Holds one access control entry in fields and converts it to and from colon-separated text.
 * ImageTypeImpl stores entries by calling ACE2String, and string2ACE reads such text back into an
 * entry.
 */
package oracle.gridhome.impl.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import oracle.cluster.resources.PrCgMsgID;
import oracle.gridhome.repository.ACE;
import oracle.gridhome.repository.ACEException;
import oracle.gridhome.repository.ACEType;
import oracle.gridhome.repository.Privilege;

/**
 * Access control entry, kept as text of the form name:type:privilege,privilege.
 */
public class ACEImpl implements ACE
{
  private String m_name;
  private ACEType m_type;
  /**
   * Starts empty, so an entry whose privileges were never set writes nothing after the last colon.
   */
  private List<Privilege> m_privileges = new ArrayList<Privilege>();

  public ACEImpl()
  {
  }

  /**
   * @param name the name that the entry grants to
   */
  public ACEImpl(String name)
  {
    m_name = name;
  }

  @Override
  public void setACEType(ACEType type)
  {
    m_type = type;
  }

  @Override
  public void setPrivileges(List<Privilege> privileges)
  {
    // Keeps the caller's list itself, so later changes to that list change this entry.
    m_privileges = privileges;
  }

  /**
   * @return the entry as text, such as GH_IMGTYPE_OPER:ROLE:READ,EXECUTE
   */
  public String ACE2String()
  {
    StringJoiner privs = new StringJoiner(",");
    for (Privilege p : m_privileges)
    {
      privs.add(p.name());
    }
    return m_name + ":" + m_type + ":" + privs;
  }

  /**
   * Reads the text that ACE2String writes into this entry.
   *
   * @param aceStr the entry as text
   * @throws ACEException if the text is not an entry
   */
  public void string2ACE(String aceStr) throws ACEException
  {
    // The limit -1 keeps trailing empty parts, so "X:ROLE:" still gives three parts, the last one
    // empty; a name holding a colon gives more than three parts and is rejected.
    String[] parts = aceStr.split(":", -1);
    if (parts.length != 3)
    {
      throw new ACEException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, aceStr);
    }
    try
    {
      List<Privilege> privs = new ArrayList<Privilege>();
      // Splitting an empty part yields one empty string, which the isEmpty test skips, so the
      // entry gets no privileges.
      for (String p : parts[2].split(","))
      {
        if (!p.isEmpty())
        {
          privs.add(Privilege.valueOf(p));
        }
      }
      // The fields are assigned only after every name has parsed, so a rejected string leaves this
      // entry as it was.
      m_type = ACEType.valueOf(parts[1]);
      m_privileges = privs;
      m_name = parts[0];
    }
    catch (IllegalArgumentException iae)
    {
      // valueOf throws IllegalArgumentException for an unknown type or privilege name, with case
      // counting.
      throw new ACEException(PrCgMsgID.UNEXPECTED_INTERNAL_ERROR, aceStr);
    }
  }
}
