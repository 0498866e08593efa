/*
 * Reads and writes the request id, then the key. read_Principal checks the length against the
 * bytes left before allocating, so a bad length throws MARSHAL.
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type LocateRequestHeader.
 * The object key travels as a Principal does: a length, then the octets.
 */
public final class LocateRequestHeaderHelper
{
  public static LocateRequestHeader read(InputStream istream)
  {
    LocateRequestHeader result = new LocateRequestHeader();

    result.request_id = istream.read_ulong();
    result.object_key = istream.read_Principal();

    return result;
  }

  public static void write(OutputStream ostream, LocateRequestHeader value)
  {
    ostream.write_ulong(value.request_id);
    ostream.write_Principal(value.object_key);
  }
}
