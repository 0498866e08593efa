/*
 * Fixed instances indexed by value, so from_int returns the same object and identity comparison
 * works; a value of 7 or more throws ArrayIndexOutOfBoundsException.
 */
package org.omg.CORBA.GIOP;

/**
 * Enumeration class for the GIOP message types.
 */
public final class MsgType
{
  /**
   * Seven slots for values 0 to 6, declared before the constants whose constructors fill them.
   */
  private static MsgType[] values_ = new MsgType[7];

  private int value_;

  public final static MsgType Request = new MsgType(0);
  public final static MsgType Reply = new MsgType(1);
  public final static MsgType CancelRequest = new MsgType(2);
  public final static MsgType LocateRequest = new MsgType(3);
  public final static MsgType LocateReply = new MsgType(4);
  public final static MsgType CloseConnection = new MsgType(5);
  public final static MsgType MessageError = new MsgType(6);

  private MsgType(int value)
  {
    values_[value] = this;
    value_ = value;
  }

  public int value()
  {
    return value_;
  }

  public static MsgType from_int(int value)
  {
    return values_[value];
  }
}
