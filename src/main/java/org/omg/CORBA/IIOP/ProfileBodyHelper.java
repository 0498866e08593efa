/*
 * Reads and writes an IIOP profile body in one fixed order: version major and minor octets, host,
 * port, then the object key. Nothing marks the fields, so read and write must keep that order.
 */
package org.omg.CORBA.IIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type ProfileBody.
 * The object key travels as a Principal does: a length, then the octets.
 */
public final class ProfileBodyHelper
{
  public static ProfileBody read(InputStream istream)
  {
    ProfileBody result = new ProfileBody();

    result.iiop_version = new Version();
    result.iiop_version.major = istream.read_octet();
    result.iiop_version.minor = istream.read_octet();
    result.host = istream.read_string();
    // port is a signed short, so ports above 32767 come back negative until masked with 0xffff.
    result.port = istream.read_short();
    result.object_key = istream.read_Principal();

    return result;
  }

  public static void write(OutputStream ostream, ProfileBody value)
  {
    ostream.write_octet(value.iiop_version.major);
    ostream.write_octet(value.iiop_version.minor);
    ostream.write_string(value.host);
    ostream.write_short(value.port);
    ostream.write_Principal(value.object_key);
  }
}
