/*
 * Defines the repository's message keys.
 */
package oracle.gridhome.resources;

import oracle.ops.mgmt.nls.MessageKey;

/**
 * Message keys of the repository; the texts are in PrGrMsg.properties.
 */
public interface PrGrMsgID
{
  String facility = "PrGr";

  /**
   * The numbers repeat those of PrGh; the facility keeps the keys apart.
   */
  MessageKey IMAGETYPE_ALREADY_EXISTS = new MessageKey("oracle.gridhome.resources", facility, 1001);
  MessageKey NO_SUCH_IMAGETYPE = new MessageKey("oracle.gridhome.resources", facility, 1002);
}
