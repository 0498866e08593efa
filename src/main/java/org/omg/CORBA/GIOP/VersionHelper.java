package org.omg.CORBA.GIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type Version.
 */
public final class VersionHelper
{

  /**
   * The actual type code.
   */
  private static TypeCode typeCode_;

  /**
   * Writes the Version to the Any.
   */
  public static void insert(Any any, Version version)
  {
    any.type(type());
    write(any.create_output_stream(), version);
  }

  /**
   * Reads the Version from Any.
   */
  public static Version extract(Any any)
  {
    // A mismatched type code raises BAD_OPERATION, and nothing is read.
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
    if (typeCode_ == null)
      {
	ORB orb = ORB.init();
	// Both members are single octets. major must precede minor in type(), read and write alike.
	StructMember[] members = new StructMember[ 2 ];
	
	members[ 0 ] = new StructMember();
	members[ 0 ].name = "major";
	members[ 0 ].type = orb.get_primitive_tc(TCKind.tk_octet);

	members[ 1 ] = new StructMember();
	members[ 1 ].name = "minor";
	members[ 1 ].type = orb.get_primitive_tc(TCKind.tk_octet);
	
	typeCode_ = orb.create_struct_tc(id(), "Version", members);
      }
    return typeCode_;
  }

  /**
   * The type id.
   */
  public static String id()
  {
    return "IDL:omg.org/CORBA/GIOP/Version:1.0";
  }

  /**
   * Reads Version from the stream.
   */
  public static Version read(InputStream istream)
  {
    Version result = new Version();

    // Each field is one octet, so a version occupies exactly two bytes; for example, version 1.2
    // is written as 1 then 2.
    result.major = istream.read_octet();
    result.minor = istream.read_octet();

    return result;
  }

  /**
   * Writes Version to the OutputStream.
   */
  public static void write(OutputStream ostream, Version value)
  {
    ostream.write_octet(value.major);
    ostream.write_octet(value.minor);
  }
}
