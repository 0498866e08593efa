package org.omg.CORBA.GIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class that facilitates the IDL type ReplyStatusType.
 */
public final class ReplyStatusTypeHelper
{

  /**
   * The actual type code.
   */
  private static TypeCode typeCode_;

  /**
   * Writes the ReplyStatusType to the Any.
   */
  public static void insert(Any any, ReplyStatusType replyStatusType)
  {
    any.type(type());
    write(any.create_output_stream(), replyStatusType);
  }

  /**
   * Reads the ReplyStatusType from Any.
   */
  public static ReplyStatusType extract(Any any)
  {
    // A mismatched type code raises BAD_OPERATION, and nothing is read.
    if (any.type().equal(type()))
      return read(any.create_input_stream());
    else
      throw new BAD_OPERATION();
  }

  /**
   * Returns the enum TypeCode.
   */
  public static TypeCode type()
  {
    if (typeCode_ == null)
      {
        ORB orb = ORB.init();
        // The position in this array is the enum value. Names must stay in the same order as the
        // numbers in ReplyStatusType; for example, index 2 is SYSTEM_EXCEPTION.
        String[] members = new String[4];
        members[0] = "NO_EXCEPTION";
        members[1] = "USER_EXCEPTION";
        members[2] = "SYSTEM_EXCEPTION";
        members[3] = "LOCATION_FORWARD";

        typeCode_ = orb.create_enum_tc(id(), "ReplyStatusType",
                                       members);
      }
    return typeCode_;
  }

  /**
   * The type id.
   */
  public static String id()
  {
    return "IDL:omg.org/CORBA/GIOP/ReplyStatusType:1.0";
  }

  /**
   * Reads ReplyStatusType from the stream.
   */
  public static ReplyStatusType read(InputStream istream)
  {
    // The status travels as an unsigned long. A number outside 0 to 3 from the stream makes
    // from_int throw.
    return ReplyStatusType.from_int(istream.read_ulong());
  }

  /**
   * Writes ReplyStatusType to the OutputStream.
   */
  public static void write(OutputStream ostream, ReplyStatusType value)
  {
    ostream.write_ulong(value.value());
  }
}
