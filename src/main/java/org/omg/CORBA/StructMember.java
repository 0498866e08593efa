/*
 * One struct member's name and TypeCode, as create_struct_tc reads them.
 */
package org.omg.CORBA;

/**
 * A member of a struct TypeCode.
 */
public final class StructMember
{
  public String name;
  public TypeCode type;
}
