/*
 * An IIOP version as two octets, major then minor.
 */
package org.omg.CORBA.IIOP;

public final class Version
{
  public byte major;
  public byte minor;
}
