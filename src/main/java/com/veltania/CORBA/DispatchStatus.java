/*
 * Fixed outcomes a servant's invoke returns. Delegate's in-process switch maps the values 0 to 3
 * to a result, a user exception, OBJECT_NOT_EXIST or BAD_OPERATION.
 */
package com.veltania.CORBA;

//
// What a servant did with a request
//
final
public class DispatchStatus {
    public static final DispatchStatus OK = new DispatchStatus(0);
    public static final DispatchStatus USER_EXCEPTION = new DispatchStatus(1);
    public static final DispatchStatus NO_SUCH_OBJECT = new DispatchStatus(2);
    public static final DispatchStatus NO_SUCH_OPERATION = new DispatchStatus(3);

    private
    DispatchStatus(int value) {
	value_ = value;
    }

    public
    int
    value() {
	return value_;
    }

    private int value_;
}
