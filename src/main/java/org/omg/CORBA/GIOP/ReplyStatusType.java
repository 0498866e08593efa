package org.omg.CORBA.GIOP;

/**
 * Enumeration class for ReplyStatusType.
 *
 * The values are assigned in order of declaration.
 */
public final class ReplyStatusType {

  /**
   * The array with all enumeration values.
   */
  private static ReplyStatusType[] values_ = new ReplyStatusType[4];

  /**
   * The actual enumeration value.
   */
  private int value_;

  /**
   * The field value for NO_EXCEPTION.
   */
  public final static int _NO_EXCEPTION = 0;

  /**
   * The instance of the enum value NO_EXCEPTION.
   */
  public final static ReplyStatusType NO_EXCEPTION =
    new ReplyStatusType(_NO_EXCEPTION);
  /**
   * The field value for USER_EXCEPTION.
   */
  public final static int _USER_EXCEPTION = 1;

  /**
   * The instance of the enum value USER_EXCEPTION.
   */
  public final static ReplyStatusType USER_EXCEPTION =
    new ReplyStatusType(_USER_EXCEPTION);
  /**
   * The field value for SYSTEM_EXCEPTION.
   */
  public final static int _SYSTEM_EXCEPTION = 2;

  /**
   * The instance of the enum value SYSTEM_EXCEPTION.
   */
  public final static ReplyStatusType SYSTEM_EXCEPTION =
    new ReplyStatusType(_SYSTEM_EXCEPTION);
  /**
   * The field value for LOCATION_FORWARD.
   */
  public final static int _LOCATION_FORWARD = 3;

  /**
   * The instance of the enum value LOCATION_FORWARD.
   */
  public final static ReplyStatusType LOCATION_FORWARD =
    new ReplyStatusType(_LOCATION_FORWARD);

  /**
   * The private constructor.
   */
  private ReplyStatusType(int value)
  {
    // Each constructor call registers the instance under its own number. So values_ must be
    // initialised before the constants above and hold at least four slots, one for each number up
    // to 3.
    values_[value] = this;
    value_ = value;
  }

  /**
   * Returns the current value.
   */
  public int value()
  {
    return value_;
  }

  /**
   * Returns an instance of the enumeration value
   * of the specified value.
   */
  public static ReplyStatusType from_int(int value)
  {
    // Only 0 to 3 are valid. Any other number throws ArrayIndexOutOfBoundsException rather than
    // returning null.
    return values_[value];
  }
}
