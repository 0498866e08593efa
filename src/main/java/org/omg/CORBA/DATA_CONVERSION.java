/*
 * A system exception built from a minor code and a completion status.
 */
package org.omg.CORBA;

public final class DATA_CONVERSION
  extends SystemException
{
  public DATA_CONVERSION() {}

  public DATA_CONVERSION(int minor, CompletionStatus completed)
  {
    super(minor, completed);
  }
}
