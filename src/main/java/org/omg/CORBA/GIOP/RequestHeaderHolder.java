/*
 * Wraps a RequestHeader in a Streamable holder for out and inout use; _read replaces value with a
 * header read by RequestHeaderHelper, _write marshals value through the helper, and _type returns
 * its struct TypeCode.
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for RequestHeader.
 */
public final class RequestHeaderHolder
  implements Streamable
{
  public RequestHeader value;

  public RequestHeaderHolder() {}

  public RequestHeaderHolder(RequestHeader initial)
  {
    value = initial;
  }

  public void _read(InputStream istream)
  {
    value = RequestHeaderHelper.read (istream);
  }

  public void _write(OutputStream ostream)
  {
    RequestHeaderHelper.write( ostream, value);
  }

  public TypeCode _type()
  {
    return RequestHeaderHelper.type();
  }
}
