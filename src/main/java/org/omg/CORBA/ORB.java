/*
 * Provides the ORB entry points and TypeCode factories, and every ORB made here is an IIOPORB.
 * init() returns one instance, created lazily and shared by all callers. init(args, props) builds
 * a new one on every call and never looks at its arguments. The factory methods only pack their
 * arguments into a TypeCode and leave unused fields null or zero.
 */
package org.omg.CORBA;

import com.veltania.CORBA.IIOPORB;

/**
 * The ORB a program works with.
 */
public abstract class ORB
{
  private static ORB orb_;

  /**
   * Returns the one shared ORB.
   */
  public static synchronized ORB init()
  {
    // Because the method is synchronized on the class, the check and the creation happen as one
    // step, so racing first calls still share one instance.
    if (orb_ == null)
      orb_ = new IIOPORB();
    return orb_;
  }

  /**
   * Returns a new ORB for a program.
   */
  public static ORB init(String[] args, java.util.Properties props)
  {
    return new IIOPORB();
  }

  public Any create_any()
  {
    return new Any();
  }

  public TypeCode get_primitive_tc(TCKind kind)
  {
    // A primitive TypeCode carries only its kind, so two built by separate calls compare equal.
    return new TypeCode(kind, null, null, null, null, 0, null);
  }

  public TypeCode create_struct_tc(String id, String name,
                                   StructMember[] members)
  {
    // Names and types go into parallel arrays, where index i is member i in both.
    String[] names = new String[members.length];
    TypeCode[] types = new TypeCode[members.length];
    for (int i = 0; i < members.length; i++)
      {
        names[i] = members[i].name;
        types[i] = members[i].type;
      }
    return new TypeCode(TCKind.tk_struct, id, name, names, types, 0, null);
  }

  public TypeCode create_enum_tc(String id, String name, String[] members)
  {
    return new TypeCode(TCKind.tk_enum, id, name, members, null, 0, null);
  }

  public TypeCode create_array_tc(int length, TypeCode element_type)
  {
    return new TypeCode(TCKind.tk_array, null, null, null, null, length,
                        element_type);
  }

  public TypeCode create_sequence_tc(int bound, TypeCode element_type)
  {
    return new TypeCode(TCKind.tk_sequence, null, null, null, null, bound,
                        element_type);
  }

  public TypeCode create_string_tc(int bound)
  {
    return new TypeCode(TCKind.tk_string, null, null, null, null, bound,
                        null);
  }

  public abstract String object_to_string(Object obj);

  public abstract Object string_to_object(String str);

  public abstract BOA BOA_init(String[] args, java.util.Properties props);

  public abstract BOA BOA_init(java.applet.Applet applet,
                               java.util.Properties props);
}
