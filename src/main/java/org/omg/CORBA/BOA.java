package org.omg.CORBA;

/**
 * The Basic Object Adapter that a program gets from ORB.BOA_init.
 */
public abstract class BOA
{
  /**
   * Serves requests; returns only when the program ends.
   */
  public abstract void impl_is_ready();
}
