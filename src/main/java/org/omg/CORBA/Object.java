package org.omg.CORBA;

/**
 * The base of every object reference.
 */
public interface Object
{
}
