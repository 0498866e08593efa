/*
 * Where an IIOP reference points; port is a short, so ports above 32767 read as negative.
 */
package org.omg.CORBA.IIOP;

public final class ProfileBody
{
  public Version iiop_version;
  public String host;
  public short port;
  public byte[] object_key;
}
