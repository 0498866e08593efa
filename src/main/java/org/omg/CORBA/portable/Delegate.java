package org.omg.CORBA.portable;

/**
 * What an ObjectImpl hands its calls to.
 */
public abstract class Delegate
{
  /**
   * Starts a request for operation and returns the stream for its
   * arguments.
   */
  public abstract OutputStream request(org.omg.CORBA.Object self,
                                       String operation,
                                       boolean responseExpected);

  /**
   * Sends the request; returns a stream at the results, or null for a
   * oneway call.
   */
  public abstract InputStream invoke(org.omg.CORBA.Object self,
                                     OutputStream out)
    throws ApplicationException, RemarshalException;
}
