/*
 * Base of references and servants. It forwards _request and _invoke to its Delegate and passes
 * itself as the target, so a delegate must be set before either call.
 */
package org.omg.CORBA.portable;

/**
 * The base of references and servants.
 */
public abstract class ObjectImpl
  implements org.omg.CORBA.Object
{
  private Delegate delegate_;

  public Delegate _get_delegate()
  {
    return delegate_;
  }

  public void _set_delegate(Delegate delegate)
  {
    delegate_ = delegate;
  }

  public OutputStream _request(String operation, boolean responseExpected)
  {
    return delegate_.request(this, operation, responseExpected);
  }

  public InputStream _invoke(OutputStream out)
    throws ApplicationException, RemarshalException
  {
    return delegate_.invoke(this, out);
  }
}
