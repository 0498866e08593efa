/*
 * Marshals a GIOP request header struct to and from CDR streams and Anys, and builds its
 * seven-member struct TypeCode once. read and write walk the fields in the same order: service
 * contexts, request id, response flag, three reserved octets, a length-prefixed object key, the
 * operation string and the principal. read takes the object key through readOctets, which copies
 * it in bounded chunks, and write rejects a reserved array whose length is not three with MARSHAL.
 */
package org.omg.CORBA.GIOP;

import java.io.ByteArrayOutputStream;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.IOP.ServiceContextListHelper;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type RequestHeader.
 */
public final class RequestHeaderHelper
{

  /**
   * The actual type code.
   */
  private static TypeCode typeCode_;

  /**
   * Writes the RequestHeader to the Any.
   */
  public static void insert(Any any, RequestHeader header)
  {
    any.type(type());
    write(any.create_output_stream(), header);
  }

  /**
   * Reads the RequestHeader from Any.
   */
  public static RequestHeader extract(Any any)
  {
    // A non-matching TypeCode raises BAD_OPERATION without touching the stream.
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
    // The TypeCode is built on the first call and cached; its member order must stay in step with
    // read and write.
    if (typeCode_ == null)
      {
	ORB orb = ORB.init();
	
	StructMember[] members = new StructMember[ 7 ];

	members[ 0 ] = new StructMember();
	members[ 0 ].name = "service_context";
	members[ 0 ].type = ServiceContextListHelper.type();

	members[ 1 ] = new StructMember();
	members[ 1 ].name = "request_id";
	members[ 1 ].type = orb.get_primitive_tc(TCKind.tk_ulong);

	members[ 2 ] = new StructMember();
	members[ 2 ].name = "response_expected";
	members[ 2 ].type = orb.get_primitive_tc(TCKind.tk_boolean);

	members[ 3 ] = new StructMember();
	members[ 3 ].name = "reserved";
	// reserved is a fixed array of exactly three octets, so no length goes on the stream; write
	// enforces that length.
	members[ 3 ].type = 
	  orb.create_array_tc(3, orb.get_primitive_tc(TCKind.tk_octet));

	members[ 4 ] = new StructMember();
	members[ 4 ].name = "object_key";
	// Bound 0 means an unbounded sequence, which the stream carries as an unsigned long count
	// followed by the octets.
	members[ 4 ].type = 
	  orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet));

	members[ 5 ] = new StructMember();
	members[ 5 ].name = "operation";
	// Bound 0 gives an unbounded string.
	members[ 5 ].type = orb.create_string_tc(0);

	members[ 6 ] = new StructMember();
	members[ 6 ].name = "requesting_principal";
	members[ 6 ].type = orb.get_primitive_tc(TCKind.tk_Principal);
	
	typeCode_ = orb.create_struct_tc(id(), "RequestHeader", members);
      }
    return typeCode_;
  }

  /**
   * The type id.
   */
  public static String id()
  {
    return "IDL:omg.org/CORBA/GIOP/RequestHeader:1.0";
  }

  /**
   * Reads RequestHeader from the stream.
   */
  public static RequestHeader read(InputStream istream)
  {
    RequestHeader result = new RequestHeader();

    result.service_context = ServiceContextListHelper.read(istream);
    result.request_id = istream.read_ulong();
    result.response_expected = istream.read_boolean();
    result.reserved = new byte[3];
    istream.read_octet_array(result.reserved, 0, 3);
    // read_ulong returns a Java int, so a count above Integer.MAX_VALUE arrives negative, and
    // readOctets rejects it with MARSHAL.
    int len = istream.read_ulong();
    result.object_key = readOctets(istream, len);
    result.operation = istream.read_string();
    result.requesting_principal = istream.read_Principal();

    return result;
  }

  /**
   * Reads the given number of octets, allocating storage only as the
   * data actually arrives from the stream.
   */
  private static byte[] readOctets(InputStream istream, int len)
  {
    if (len < 0)
      throw new MARSHAL();
    // The buffer holds at most 4096 bytes, so a large declared length is not allocated up front;
    // the output grows only as octets are copied. For example, len 10000 is read as 4096, 4096 and
    // then 1808.
    byte[] chunk = new byte[Math.min(len, 4096)];
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
    int remaining = len;
    while (remaining > 0)
      {
        int n = Math.min(remaining, chunk.length);
        istream.read_octet_array(chunk, 0, n);
        out.write(chunk, 0, n);
        remaining -= n;
      }
    // When len is 0 the loop is skipped and an empty array is returned.
    return out.toByteArray();
  }

  /**
   * Writes RequestHeader to the OutputStream.
   */
  public static void write(OutputStream ostream, RequestHeader value)
  {
    ServiceContextListHelper.write(ostream, value.service_context);
    ostream.write_ulong(value.request_id);
    ostream.write_boolean(value.response_expected);

    int len = value.reserved.length;
    // Any length other than 3 throws MARSHAL before the reserved octets are written, although the
    // earlier fields are already on the stream.
    if (len != 3)
      throw new MARSHAL();
    ostream.write_octet_array(value.reserved, 0, len);

    len = value.object_key.length;
    // The count goes before the octets, which is what read expects before it calls readOctets.
    ostream.write_ulong(len);
    ostream.write_octet_array(value.object_key, 0, len);

    ostream.write_string(value.operation);
    ostream.write_Principal(value.requesting_principal);
  }
}
