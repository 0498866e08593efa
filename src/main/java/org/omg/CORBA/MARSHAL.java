/*
 * System exception for data the streams and helpers can't encode or decode.
 */
package org.omg.CORBA;

public final class MARSHAL
  extends SystemException
{
  public MARSHAL() {}

  public MARSHAL(int minor, CompletionStatus completed)
  {
    super(minor, completed);
  }
}
