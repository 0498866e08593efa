/*
 * Wraps a ReplyHeader in a Streamable so it can travel as an out or inout argument; _read, _write
 * and _type all delegate to ReplyHeaderHelper, and _read replaces value with a newly read header.
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for ReplyHeader.
 */
public final class ReplyHeaderHolder
  implements Streamable
{
  public ReplyHeader value;

  public ReplyHeaderHolder() {}

  public ReplyHeaderHolder(ReplyHeader initial)
  {
    value = initial;
  }

  public void _read(InputStream istream)
  {
    value = ReplyHeaderHelper.read (istream);
  }

  public void _write(OutputStream ostream)
  {
    ReplyHeaderHelper.write( ostream, value);
  }

  public TypeCode _type()
  {
    return ReplyHeaderHelper.type();
  }
}
