/*
 * The fields of a GIOP Request header, filled by Delegate.request; object_key selects the servant.
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.IOP.ServiceContext;

public final class RequestHeader
{
  public ServiceContext[] service_context;
  public int request_id;
  public boolean response_expected;
  public byte[] reserved;
  public byte[] object_key;
  public String operation;
  public byte[] requesting_principal;
}
