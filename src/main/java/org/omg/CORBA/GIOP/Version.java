/*
 * A GIOP or IIOP version; IIOPClient sends 1.0.
 */
package org.omg.CORBA.GIOP;

public final class Version
{
  public byte major;
  public byte minor;

  public Version() {}

  public Version(byte major, byte minor)
  {
    this.major = major;
    this.minor = minor;
  }
}
