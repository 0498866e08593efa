/*
 * Converts a GIOP reply header between its Java struct and CDR streams or an Any, and builds the
 * matching struct TypeCode. read and write handle the three fields in one fixed order: the service
 * context list, the request id as an unsigned long, then the reply status. insert and extract wrap
 * that pair around an Any whose type must equal type().
 */
package org.omg.CORBA.GIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.IOP.ServiceContextListHelper;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type ReplyHeader.
 */
public final class ReplyHeaderHelper
{

  /**
   * The actual type code.
   */
  private static TypeCode typeCode_;

  /**
   * Writes the ReplyHeader to the Any.
   */
  public static void insert(Any any, ReplyHeader replyHeader)
  {
    // The Any's type is set first so that it carries the struct TypeCode which extract later
    // compares against.
    any.type(type());
    write(any.create_output_stream(), replyHeader);
  }

  /**
   * Reads the ReplyHeader from Any.
   */
  public static ReplyHeader extract(Any any)
  {
    // Any other TypeCode raises BAD_OPERATION and nothing is read from the Any.
    if (any.type().equal(type()))
      return read(any.create_input_stream());
    else
      throw new BAD_OPERATION();
  }

  /**
   * Returns the struct TypeCode.
   */
  public static TypeCode type()
  {
    // The TypeCode is built on the first call and cached in typeCode_, so later calls return the
    // same object.
    if (typeCode_ == null)
      {
	ORB orb = ORB.init();
	// The member order here must stay in step with the field order used by read and write.
	StructMember[] members = new StructMember[ 3 ];
	
	members[ 0 ] = new StructMember();
	members[ 0 ].name = "service_context";
	members[ 0 ].type = ServiceContextListHelper.type();

	members[ 1 ] = new StructMember();
	members[ 1 ].name = "request_id";
	members[ 1 ].type = orb.get_primitive_tc(TCKind.tk_ulong);

	members[ 2 ] = new StructMember();
	members[ 2 ].name = "reply_status";
	members[ 2 ].type = ReplyStatusTypeHelper.type();
	
	typeCode_ = orb.create_struct_tc(id(), "ReplyHeader", members);
      }
    return typeCode_;
  }

  /**
   * The type id.
   */
  public static String id()
  {
    return "IDL:omg.org/CORBA/GIOP/ReplyHeader:1.0";
  }

  /**
   * Reads ReplyHeader from the stream.
   */
  public static ReplyHeader read(InputStream istream)
  {
    ReplyHeader result = new ReplyHeader();

    result.service_context = ServiceContextListHelper.read(istream);
    result.request_id = istream.read_ulong();
    result.reply_status = ReplyStatusTypeHelper.read(istream);

    return result;
  }

  /**
   * Writes ReplyHeader to the OutputStream.
   */
  public static void write(OutputStream ostream, ReplyHeader value)
  {
    // The order matches read: service context, request id, reply status.
    ServiceContextListHelper.write(ostream, value.service_context);
    ostream.write_ulong(value.request_id);
    ReplyStatusTypeHelper.write(ostream, value.reply_status);
  }
}
