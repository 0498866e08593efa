/*
 * Wraps a ProfileBody that _read fills in place from a stream.
 */
package org.omg.CORBA.IIOP;

import org.omg.CORBA.portable.InputStream;

/**
 * Holder class for ProfileBody.
 */
public final class ProfileBodyHolder
{
  public ProfileBody value;

  public void _read(InputStream istream)
  {
    value = ProfileBodyHelper.read(istream);
  }
}
