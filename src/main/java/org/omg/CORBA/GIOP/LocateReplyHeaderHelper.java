/*
 * Reads and writes the request id, then the locate status as a ulong. read must keep write's
 * order, and a status above 2 fails in from_int.
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type LocateReplyHeader.
 */
public final class LocateReplyHeaderHelper
{
  public static LocateReplyHeader read(InputStream istream)
  {
    LocateReplyHeader result = new LocateReplyHeader();

    result.request_id = istream.read_ulong();
    result.locate_status = LocateStatusType.from_int(istream.read_ulong());

    return result;
  }

  public static void write(OutputStream ostream, LocateReplyHeader value)
  {
    ostream.write_ulong(value.request_id);
    ostream.write_ulong(value.locate_status.value());
  }
}
