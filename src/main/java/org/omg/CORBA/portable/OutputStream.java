/*
 * Abstract CDR writer, the counterpart of InputStream. Each write has a read with the same suffix,
 * and helpers pair them in the same order.
 */
package org.omg.CORBA.portable;

/**
 * Writes CDR encoded values.
 */
public abstract class OutputStream
{
  public abstract void write_boolean(boolean value);

  public abstract void write_char(char value);

  public abstract void write_octet(byte value);

  public abstract void write_short(short value);

  public abstract void write_ulong(int value);

  public abstract void write_string(String value);

  public abstract void write_octet_array(byte[] value, int offset, int length);

  /**
   * A Principal is its octets.
   */
  public abstract void write_Principal(byte[] value);
}
