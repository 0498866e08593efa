/*
 * One service context: a numeric id and its opaque octets.
 */
package org.omg.CORBA.IOP;

public final class ServiceContext
{
  public int context_id;
  public byte[] context_data;
}
