/*
 * Field order fixes the wire offsets: magic at 0 to 3, version at 4 and 5, flag at 6, type at 7,
 * size at 8. IIOPClient relies on the flag at offset 6, and read must mirror write. The ulong
 * needs no padding because 8 is a multiple of 4.
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type MessageHeader: 12 bytes.
 */
public final class MessageHeaderHelper
{
  public static MessageHeader read(InputStream istream)
  {
    MessageHeader result = new MessageHeader();

    result.magic = new char[4];
    for (int i = 0; i < 4; i++)
      result.magic[i] = istream.read_char();
    result.version = VersionHelper.read(istream);
    result.flag = istream.read_octet();
    result.message_type = istream.read_octet();
    result.message_size = istream.read_ulong();

    return result;
  }

  public static void write(OutputStream ostream, MessageHeader value)
  {
    for (int i = 0; i < 4; i++)
      ostream.write_char(value.magic[i]);
    VersionHelper.write(ostream, value.version);
    ostream.write_octet(value.flag);
    ostream.write_octet(value.message_type);
    ostream.write_ulong(value.message_size);
  }
}
