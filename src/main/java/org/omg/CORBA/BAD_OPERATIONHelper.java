/*
 * Writes the repository id, minor code and completion status, the layout
 * Util.unmarshalSystemException reads back.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that writes the body of a BAD_OPERATION system exception.
 */
public final class BAD_OPERATIONHelper
{
  public static void write(OutputStream ostream, BAD_OPERATION value)
  {
    ostream.write_string("IDL:omg.org/CORBA/BAD_OPERATION:1.0");
    ostream.write_ulong(value.minor);
    ostream.write_ulong(value.completed.value());
  }
}
