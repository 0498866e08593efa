/*
 * Describes an IDL type with fields that each kind uses differently. Struct and enum fill id, name
 * and member names, and struct also fills member types. Sequence, array and string use length, and
 * sequence and array keep their element type in content. Only ORB's factory methods in this
 * package can build one.
 */
package org.omg.CORBA;

/**
 * A description of an IDL type, as built by the ORB's factory methods.
 */
public final class TypeCode
{
  private TCKind kind_;
  private String id_;
  private String name_;
  private String[] memberNames_;
  private TypeCode[] memberTypes_;
  private int length_;
  private TypeCode content_;

  TypeCode(TCKind kind, String id, String name, String[] memberNames,
           TypeCode[] memberTypes, int length, TypeCode content)
  {
    kind_ = kind;
    id_ = id;
    name_ = name;
    memberNames_ = memberNames;
    memberTypes_ = memberTypes;
    length_ = length;
    content_ = content;
  }

  /**
   * Compares kind, id, name, members, length and content, in depth.
   */
  public boolean equal(TypeCode tc)
  {
    if (tc == this)
      return true;
    if (tc == null || kind_ != tc.kind_ || length_ != tc.length_
        || !java.util.Objects.equals(id_, tc.id_)
        || !java.util.Objects.equals(name_, tc.name_)
        || !java.util.Arrays.equals(memberNames_, tc.memberNames_)
        || (content_ == null ? tc.content_ != null : !content_.equal(tc.content_)))
      return false;
    // Arrays.equals on member names already forced equal counts, so the loop below stays in range
    // on both sides.
    if (memberTypes_ == null || tc.memberTypes_ == null)
      return memberTypes_ == tc.memberTypes_;
    for (int i = 0; i < memberTypes_.length; i++)
      if (!memberTypes_[i].equal(tc.memberTypes_[i]))
        return false;
    return true;
  }
}
