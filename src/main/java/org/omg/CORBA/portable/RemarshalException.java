package org.omg.CORBA.portable;

/**
 * Thrown by _invoke when the reference has moved: make the call again.
 */
public class RemarshalException
  extends Exception
{
}
