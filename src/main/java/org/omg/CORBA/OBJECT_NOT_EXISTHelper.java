/*
 * Writes an OBJECT_NOT_EXIST body as repository id, then minor and completion value as ulongs, the
 * order IIOPTest's systemException reads.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that writes the body of a OBJECT_NOT_EXIST system exception.
 */
public final class OBJECT_NOT_EXISTHelper
{
  public static void write(OutputStream ostream, OBJECT_NOT_EXIST value)
  {
    ostream.write_string("IDL:omg.org/CORBA/OBJECT_NOT_EXIST:1.0");
    ostream.write_ulong(value.minor);
    ostream.write_ulong(value.completed.value());
  }
}
