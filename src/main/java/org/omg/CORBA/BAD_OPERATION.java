/*
 * Raised by Delegate when a local servant has no such operation.
 */
package org.omg.CORBA;

public final class BAD_OPERATION
  extends SystemException
{
  public BAD_OPERATION() {}

  public BAD_OPERATION(int minor, CompletionStatus completed)
  {
    super(minor, completed);
  }
}
