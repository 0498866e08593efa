/*
 * System exception for a call whose object key names no object.
 */
package org.omg.CORBA;

public final class OBJECT_NOT_EXIST
  extends SystemException
{
  public OBJECT_NOT_EXIST() {}

  public OBJECT_NOT_EXIST(int minor, CompletionStatus completed)
  {
    super(minor, completed);
  }
}
