/*
 * System exception that string_to_object raises for a reference string it can't parse.
 */
package org.omg.CORBA;

public final class INV_OBJREF
  extends SystemException
{
  public INV_OBJREF() {}

  public INV_OBJREF(int minor, CompletionStatus completed)
  {
    super(minor, completed);
  }
}
