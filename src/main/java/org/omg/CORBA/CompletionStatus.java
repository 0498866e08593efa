/*
 * Fixed instances indexed by value, so from_int returns the same object; a value of 3 or more
 * throws ArrayIndexOutOfBoundsException.
 */
package org.omg.CORBA;

/**
 * Enumeration class for CompletionStatus.
 */
public final class CompletionStatus
{
  /**
   * Declared before the constants, so the array exists when their constructors fill it.
   */
  private static CompletionStatus[] values_ = new CompletionStatus[3];

  private int value_;

  public final static CompletionStatus COMPLETED_YES = new CompletionStatus(0);
  public final static CompletionStatus COMPLETED_NO = new CompletionStatus(1);
  public final static CompletionStatus COMPLETED_MAYBE = new CompletionStatus(2);

  private CompletionStatus(int value)
  {
    values_[value] = this;
    value_ = value;
  }

  public int value()
  {
    return value_;
  }

  public static CompletionStatus from_int(int value)
  {
    return values_[value];
  }
}
