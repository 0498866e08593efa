/*
 * Marshals a ServiceContext sequence as a ulong count, then a ulong id and length-prefixed octets
 * for each entry. type() describes the same shape as a TypeCode. It builds that TypeCode once, on
 * first use, from the shared ORB.init() instance and keeps it in typeCode_ for later calls.
 */
package org.omg.CORBA.IOP;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type ServiceContextList, a
 * sequence of ServiceContext.
 * Octet sequences travel as a Principal does: a length, then the octets.
 */
public final class ServiceContextListHelper
{
  private static TypeCode typeCode_;

  public static TypeCode type()
  {
    if (typeCode_ == null)
      {
	ORB orb = ORB.init();
	StructMember[] members = new StructMember[ 2 ];

	members[ 0 ] = new StructMember();
	members[ 0 ].name = "context_id";
	members[ 0 ].type = orb.get_primitive_tc(TCKind.tk_ulong);

	members[ 1 ] = new StructMember();
	members[ 1 ].name = "context_data";
	// Bound 0 makes the octet sequence unbounded, as the outer sequence below is too.
	members[ 1 ].type =
	  orb.create_sequence_tc(0, orb.get_primitive_tc(TCKind.tk_octet));

	// The result is a sequence TypeCode holding the struct. Another TypeCode equals it only with
	// the same id, name, member names and member types.
	typeCode_ = orb.create_sequence_tc(0,
	  orb.create_struct_tc("IDL:omg.org/CORBA/IOP/ServiceContext:1.0",
			       "ServiceContext", members));
      }
    return typeCode_;
  }

  public static ServiceContext[] read(InputStream istream)
  {
    // An empty list is just a zero count with nothing after it.
    ServiceContext[] result = new ServiceContext[istream.read_ulong()];
    for (int i = 0; i < result.length; i++)
      {
        result[i] = new ServiceContext();
        result[i].context_id = istream.read_ulong();
        result[i].context_data = istream.read_Principal();
      }
    return result;
  }

  public static void write(OutputStream ostream, ServiceContext[] value)
  {
    ostream.write_ulong(value.length);
    for (int i = 0; i < value.length; i++)
      {
        ostream.write_ulong(value[i].context_id);
        ostream.write_Principal(value[i].context_data);
      }
  }
}
