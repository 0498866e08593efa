package org.omg.CORBA;

import com.veltania.CORBA.DispatchStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * The base of a servant.
 */
public abstract class DynamicImplementation
  extends ObjectImpl
{
  /**
   * Reads the arguments of operation from in and writes its results, or a
   * user exception, to out. Returns OK, USER_EXCEPTION or NO_SUCH_OPERATION.
   */
  public abstract DispatchStatus invoke(String operation, InputStream in,
                                        OutputStream out);
}
