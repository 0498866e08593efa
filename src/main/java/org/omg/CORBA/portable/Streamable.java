/*
 * Holders implement this to read, write and describe their value.
 */
package org.omg.CORBA.portable;

import org.omg.CORBA.TypeCode;

/**
 * What a holder class implements.
 */
public interface Streamable
{
  void _read(InputStream istream);

  void _write(OutputStream ostream);

  TypeCode _type();
}
