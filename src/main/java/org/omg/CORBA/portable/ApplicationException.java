/*
 * Checked exception for a user exception. It keeps the repository id, also used as the message,
 * and the reply stream from which the caller decodes the body.
 */
package org.omg.CORBA.portable;

/**
 * Thrown by _invoke for a user exception: its id, and a stream at its
 * start, where the id is read first.
 */
public class ApplicationException
  extends Exception
{
  private String id_;
  private InputStream in_;

  public ApplicationException(String id, InputStream in)
  {
    super(id);
    id_ = id;
    in_ = in;
  }

  public String getId()
  {
    return id_;
  }

  public InputStream getInputStream()
  {
    return in_;
  }
}
