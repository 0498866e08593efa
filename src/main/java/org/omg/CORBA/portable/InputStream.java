/*
 * Abstract CDR reader. Callers must read values in exactly the order they were written, since the
 * data names no field.
 */
package org.omg.CORBA.portable;

/**
 * Reads CDR encoded values.
 */
public abstract class InputStream
{
  public abstract boolean read_boolean();

  public abstract char read_char();

  public abstract byte read_octet();

  public abstract short read_short();

  public abstract int read_ulong();

  public abstract String read_string();

  public abstract void read_octet_array(byte[] value, int offset, int length);

  /**
   * A Principal is its octets.
   */
  public abstract byte[] read_Principal();
}
