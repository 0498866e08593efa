/*
 * Wraps a GIOP Version in a Streamable holder; _read and _write go through VersionHelper, which
 * puts major then minor on the stream as two octets, and _type returns the helper's struct
 * TypeCode.
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for Version.
 */
public final class VersionHolder
  implements Streamable
{
  public Version value;

  public VersionHolder() {}

  public VersionHolder(Version initial)
  {
    value = initial;
  }

  public void _read(InputStream istream)
  {
    value = VersionHelper.read (istream);
  }

  public void _write(OutputStream ostream)
  {
    VersionHelper.write( ostream, value);
  }

  public TypeCode _type()
  {
    return VersionHelper.type();
  }
}
