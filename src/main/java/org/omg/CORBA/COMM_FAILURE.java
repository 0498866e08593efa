/*
 * Raised on socket failures; the String constructor carries the IOException's message.
 */
package org.omg.CORBA;

public final class COMM_FAILURE
  extends SystemException
{
  public COMM_FAILURE() {}

  public COMM_FAILURE(String reason)
  {
    super(reason);
  }

  public COMM_FAILURE(int minor, CompletionStatus completed)
  {
    super(minor, completed);
  }
}
