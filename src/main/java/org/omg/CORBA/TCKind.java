/*
 * Lists the TypeCode kinds this ORB builds. The constructor is private, so these shared instances
 * are the only ones, and TypeCode.equal can compare kinds by identity. value() returns each kind's
 * code.
 */
package org.omg.CORBA;

/**
 * Enumeration class for the kinds of TypeCode in use here.
 */
public final class TCKind
{
  private int value_;

  public final static TCKind tk_ulong = new TCKind(5);
  public final static TCKind tk_boolean = new TCKind(8);
  public final static TCKind tk_octet = new TCKind(10);
  public final static TCKind tk_Principal = new TCKind(13);
  public final static TCKind tk_struct = new TCKind(15);
  public final static TCKind tk_enum = new TCKind(17);
  public final static TCKind tk_string = new TCKind(18);
  public final static TCKind tk_sequence = new TCKind(19);
  public final static TCKind tk_array = new TCKind(20);

  private TCKind(int value)
  {
    value_ = value;
  }

  public int value()
  {
    return value_;
  }
}
