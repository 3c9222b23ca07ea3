/*
 * Stand-in for the cluster server API's composite-operation exception.
 */
package oracle.cluster.util;

import java.util.Map;

import oracle.ops.mgmt.nativesystem.NativeResult;

/**
 * Raised when an operation run on several nodes fails on some of them; holds each failed node's
 * result.
 */
public class CompositeOperationException extends Exception
{
  private static final long serialVersionUID = 1L;

  private final Map<Object, NativeResult> m_resultMap;

  /**
   * @param msg what went wrong
   * @param resultMap the result of each failed node, keyed by node name
   */
  public CompositeOperationException(String msg, Map<Object, NativeResult> resultMap)
  {
    super(msg);
    m_resultMap = resultMap;
  }

  /**
   * @return the result of each failed node, keyed by node name
   */
  public Map<Object, NativeResult> getResultMap()
  {
    return m_resultMap;
  }
}
