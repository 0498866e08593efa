/*
 * The 12-byte GIOP message header, decoded; message_size excludes those 12 bytes.
 */
package org.omg.CORBA.GIOP;

public final class MessageHeader
{
  public char[] magic;
  public Version version;
  // Bit 0 set: the message is little endian
  public byte flag;
  public byte message_type;
  public int message_size;
}
