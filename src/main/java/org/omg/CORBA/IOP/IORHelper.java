/*
 * Marshals an IOR as its type id string, a ulong profile count, then a ulong tag and
 * length-prefixed octets for each profile. read sizes the array from that count, so a zero count
 * gives an empty array. The profile octets stay opaque here and are decoded elsewhere.
 */
package org.omg.CORBA.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type IOR.
 * Octet sequences travel as a Principal does: a length, then the octets.
 */
public final class IORHelper
{
  public static IOR read(InputStream istream)
  {
    IOR result = new IOR();

    result.type_id = istream.read_string();
    result.profiles = new TaggedProfile[istream.read_ulong()];
    for (int i = 0; i < result.profiles.length; i++)
      {
        result.profiles[i] = new TaggedProfile();
        result.profiles[i].tag = istream.read_ulong();
        result.profiles[i].profile_data = istream.read_Principal();
      }

    return result;
  }

  public static void write(OutputStream ostream, IOR value)
  {
    ostream.write_string(value.type_id);
    ostream.write_ulong(value.profiles.length);
    for (int i = 0; i < value.profiles.length; i++)
      {
        ostream.write_ulong(value.profiles[i].tag);
        ostream.write_Principal(value.profiles[i].profile_data);
      }
  }
}
