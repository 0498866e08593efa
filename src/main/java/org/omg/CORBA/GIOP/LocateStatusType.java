/*
 * Fixed instances indexed by value, so from_int returns the same object; a value of 3 or more
 * throws ArrayIndexOutOfBoundsException.
 */
package org.omg.CORBA.GIOP;

/**
 * Enumeration class for LocateStatusType.
 */
public final class LocateStatusType
{
  /**
   * Declared before the constants, so the array exists when their constructors fill it.
   */
  private static LocateStatusType[] values_ = new LocateStatusType[3];

  private int value_;

  public final static LocateStatusType UNKNOWN_OBJECT = new LocateStatusType(0);
  public final static LocateStatusType OBJECT_HERE = new LocateStatusType(1);
  public final static LocateStatusType OBJECT_FORWARD = new LocateStatusType(2);

  private LocateStatusType(int value)
  {
    values_[value] = this;
    value_ = value;
  }

  public int value()
  {
    return value_;
  }

  public static LocateStatusType from_int(int value)
  {
    return values_[value];
  }
}
