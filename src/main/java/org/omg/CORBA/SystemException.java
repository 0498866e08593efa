/*
 * Unchecked base for system exceptions with a minor code and a completion status, which stays
 * COMPLETED_NO unless the two-argument constructor sets it.
 */
package org.omg.CORBA;

/**
 * The base of the standard system exceptions.
 */
public class SystemException
  extends RuntimeException
{
  public int minor;
  public CompletionStatus completed = CompletionStatus.COMPLETED_NO;

  public SystemException() {}

  public SystemException(String reason)
  {
    super(reason);
  }

  public SystemException(int minor, CompletionStatus completed)
  {
    this.minor = minor;
    this.completed = completed;
  }
}
