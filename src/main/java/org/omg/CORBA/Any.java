/*
 * Stores the value as CDR bytes. create_output_stream starts a new value, and create_input_stream
 * reads a copy of it from the start, so it misses later writes. type is not checked against the
 * value.
 */
package org.omg.CORBA;

/**
 * A value together with its TypeCode.
 */
public final class Any
{
  private TypeCode type_;
  private com.veltania.CORBA.OutputStream value_ =
    new com.veltania.CORBA.OutputStream();

  public void type(TypeCode type)
  {
    type_ = type;
  }

  public TypeCode type()
  {
    return type_;
  }

  /**
   * What is written to the stream becomes the value.
   */
  public org.omg.CORBA.portable.OutputStream create_output_stream()
  {
    value_ = new com.veltania.CORBA.OutputStream();
    return value_;
  }

  public org.omg.CORBA.portable.InputStream create_input_stream()
  {
    return new com.veltania.CORBA.InputStream(value_._OB_buffer(),
                                              value_._OB_count(), 0);
  }
}
