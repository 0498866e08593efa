/*
 * The fields of a GIOP Reply header; reply_status decides how Delegate reads the body.
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.IOP.ServiceContext;

public final class ReplyHeader
{
  public ServiceContext[] service_context;
  public int request_id;
  public ReplyStatusType reply_status;
}
