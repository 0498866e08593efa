/*
 * Wraps a ReplyStatusType in a Streamable holder; _read and _write delegate to
 * ReplyStatusTypeHelper, which puts the status on the stream as its unsigned long value, and _type
 * returns the helper's enum TypeCode.
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for ReplyStatusType.
 */
public final class ReplyStatusTypeHolder
  implements Streamable
{
  public ReplyStatusType value;

  public ReplyStatusTypeHolder() {}

  public ReplyStatusTypeHolder(ReplyStatusType initial)
  {
    value = initial;
  }

  public void _read(InputStream istream)
  {
    value = ReplyStatusTypeHelper.read(istream);
  }

  public void _write(OutputStream ostream)
  {
    // value must be set before this call, because the helper calls value() on it.
    ReplyStatusTypeHelper.write(ostream, value);
  }

  public TypeCode _type()
  {
    return ReplyStatusTypeHelper.type();
  }
}
