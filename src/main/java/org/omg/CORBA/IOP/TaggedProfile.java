/*
 * One IOR profile: its ulong tag and raw octets.
 */
package org.omg.CORBA.IOP;

public final class TaggedProfile
{
  public int tag;
  public byte[] profile_data;
}
