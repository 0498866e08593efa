/*
 * The fields of a GIOP LocateRequest header: request id and object key.
 */
package org.omg.CORBA.GIOP;

public final class LocateRequestHeader
{
  public int request_id;
  public byte[] object_key;
}
