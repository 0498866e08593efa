/*
 * The fields of a GIOP LocateReply header, request id first.
 */
package org.omg.CORBA.GIOP;

public final class LocateReplyHeader
{
  public int request_id;
  public LocateStatusType locate_status;
}
