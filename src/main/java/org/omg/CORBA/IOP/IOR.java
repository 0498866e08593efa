/*
 * An object reference: its repository id and its tagged profiles.
 */
package org.omg.CORBA.IOP;

public final class IOR
{
  public String type_id;
  public TaggedProfile[] profiles;
}
