/*
 * Defines the message keys for database upgrade and pre-upgrade progress, warnings and failures.
 */
package oracle.gridhome.resources;

import oracle.ops.mgmt.nls.MessageKey;

/**
 * Message keys of the software homes; the texts are in PrGhMsg.properties.
 */
public interface PrGhMsgID
{
  /**
   * Also names the bundle that OracleDBHomeImpl loads for its messages.
   */
  String facility = "PrGh";

  /**
   * Each key pairs the resource package and facility with a number; numbers must stay unique
   * within PrGh, running 1001 to 1007 here.
   */
  MessageKey STARTING_DB_UPGRADE = new MessageKey("oracle.gridhome.resources", facility, 1001);
  MessageKey DBUA_ARGS_SPECIFIED = new MessageKey("oracle.gridhome.resources", facility, 1002);
  MessageKey DBUA_WARNING = new MessageKey("oracle.gridhome.resources", facility, 1003);
  MessageKey UPGRADE_DB_FAILED = new MessageKey("oracle.gridhome.resources", facility, 1004);
  MessageKey STARTING_DB_PREUPGRADE_CHECK = new MessageKey("oracle.gridhome.resources", facility, 1005);
  MessageKey DB_PRECHECK_WARNING = new MessageKey("oracle.gridhome.resources", facility, 1006);
  MessageKey UPGRADE_DB_PRECHECK_FAILED = new MessageKey("oracle.gridhome.resources", facility, 1007);
}
