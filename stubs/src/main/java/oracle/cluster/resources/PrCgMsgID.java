/*
 * Stand-in for the cluster framework's PrCg message keys; the texts are in PrCgMsg.properties.
 */
package oracle.cluster.resources;

import oracle.ops.mgmt.nls.MessageKey;

public interface PrCgMsgID
{
  String facility = "PrCg";

  MessageKey UNEXPECTED_INTERNAL_ERROR = new MessageKey("oracle.cluster.resources", facility, 1000);
  MessageKey INVALID_JOB_ID = new MessageKey("oracle.cluster.resources", facility, 1001);
  MessageKey NO_SUCH_WORKING_COPY = new MessageKey("oracle.cluster.resources", facility, 1002);
}
