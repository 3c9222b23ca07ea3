/*
 * Stand-in for the cluster framework's message bundle: reads message texts from the .properties
 * bundle <package>/<facility>Msg of each facility and fills in {0}, {1}.. with MessageFormat.
 */
package oracle.ops.mgmt.nls;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Message texts of one facility.
 */
public class MessageBundle
{
  private final String m_facility;
  private String m_package = null;

  private MessageBundle(String facility)
  {
    m_facility = facility;
  }

  /**
   * @param facility facility name, such as PrGh
   * @return a bundle for the facility
   */
  public static MessageBundle getMessageBundle(String facility)
  {
    return new MessageBundle(facility);
  }

  /**
   * Sets the package that holds the texts; until set, each key's own package is used.
   */
  public void setPackage(String pkg)
  {
    m_package = pkg;
  }

  /**
   * @param key the message
   * @param withId true to put FACILITY-NNNN : before the text
   * @param args values for {0}, {1}..
   * @return the message text
   */
  public String getMessage(MessageKey key, boolean withId, Object... args)
  {
    String pkg = (m_package == null) ? key.getPackage() : m_package;
    ResourceBundle bundle = ResourceBundle.getBundle(pkg + "." + key.getFacility() + "Msg",
                                                     Locale.ROOT);
    String text = MessageFormat.format(bundle.getString(String.valueOf(key.getID())), args);
    if (withId)
    {
      text = String.format("%s-%04d : %s", key.getFacility().toUpperCase(), key.getID(), text);
    }
    return text;
  }
}
