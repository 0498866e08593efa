/*
 * Static helpers for hex text and system exceptions. marshalSystemException and
 * unmarshalSystemException must stay mirror images, using repository ids built from the prefix,
 * the class name and ":1.0".
 */
package com.veltania.CORBA;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

final
class Util {
    //
    // Two hex digits an octet
    //
    static
    String
    octetsToAscii(byte[] oct, int len) {
	StringBuilder str = new StringBuilder(2 * len);
	for(int i = 0; i < len; ++i) {
	    // High nibble first, lowercase: 0xAB gives "ab".
	    str.append(Character.forDigit((oct[i] >> 4) & 0xf, 16));
	    str.append(Character.forDigit(oct[i] & 0xf, 16));
	}
	return str.toString();
    }

    //
    // Returns null if str is not made of hex digit pairs
    //
    static
    byte[]
    asciiToOctets(String str) {
	// Odd lengths can't pair up; "0aFF" gives 0x0a, 0xff.
	if(str.length() % 2 != 0) {
	    return null;
	}
	byte[] oct = new byte[str.length() / 2];
	for(int i = 0; i < oct.length; ++i) {
	    int high = Character.digit(str.charAt(2 * i), 16);
	    int low = Character.digit(str.charAt(2 * i + 1), 16);
	    if(high < 0 || low < 0) {
		return null;
	    }
	    oct[i] = (byte)(high << 4 | low);
	}
	return oct;
    }

    //
    // Writes repository id, minor and completed
    //
    static
    void
    marshalSystemException(OutputStream out, SystemException ex) {
	// The id comes from the class's simple name, so BAD_OPERATION gives the same id that
	// BAD_OPERATIONHelper writes.
	out.write_string("IDL:omg.org/CORBA/" + ex.getClass().getSimpleName() + ":1.0");
	out.write_ulong(ex.minor);
	out.write_ulong(ex.completed.value());
    }

    //
    // Reads what marshalSystemException writes. An exception that has
    // no class here comes back as a SystemException with its id.
    //
    static
    SystemException
    unmarshalSystemException(InputStream in) {
	String id = in.read_string();
	int minor = in.read_ulong();
	CompletionStatus completed = CompletionStatus.from_int(in.read_ulong());
	try {
	    // Takes the text between the prefix and the last colon, so
	    // "IDL:omg.org/CORBA/COMM_FAILURE:1.0" names COMM_FAILURE.
	    String name = id.substring("IDL:omg.org/CORBA/".length(), id.lastIndexOf(':'));
	    return (SystemException)Class.forName("org.omg.CORBA." + name).
		getConstructor(int.class, CompletionStatus.class).newInstance(minor, completed);
	}
	catch(ReflectiveOperationException | RuntimeException ex) {
	    SystemException sys = new SystemException(id);
	    sys.minor = minor;
	    sys.completed = completed;
	    return sys;
	}
    }
}
