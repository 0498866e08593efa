/*
 * Helpers for IIOP IORs: finding a profile by tag, turning an IOR into its "IOR:" string, encoding
 * and decoding the IIOP profile body, and deciding whether two IORs denote the same object.
 */
package com.veltania.CORBA;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.IIOP.ProfileBodyHolder;
import org.omg.CORBA.IOP.IOR;
import org.omg.CORBA.IOP.IORHelper;

final
class IIOPUtil {
    //
    // Returns the data of the first profile with the given tag
    //
    static byte[] getProfile(IOR ior, int tag) {
	// Returns the first matching profile, or null when no profile has the tag.
	for(int i = 0; i < ior.profiles.length; ++i) {
	    if(ior.profiles[i].tag == tag) {
		return ior.profiles[i].profile_data;
	    }
	}

	return null;
    }

    static
    String
    IORToString(IOR ior)
    {
	OutputStream out = new OutputStream();
	// Writes the byte-order marker that string_to_object reads back before decoding.
	out._OB_writeEndian();
	
	IORHelper.write(out, ior);

	return "IOR:" + Util.octetsToAscii(out._OB_buffer(), out._OB_count());
    }

    //
    // Retrieves the profile_body from a tagged profile with tag
    // TAG_INTERNET_IOP (0)
    //
    static boolean readProfileBody(org.omg.CORBA.IIOP.ProfileBodyHolder body, IOR ior) {
	byte[] data = getProfile(ior, 0);
	if(data != null) {
	    InputStream in = new InputStream(data, data.length, 0);
	    in._OB_readEndian();
	    body._read(in);
	    
	    return true;
	}
	
	return false;
    }

    //
    // Writes a tagged profile with tag TAG_INTERNET_IOP (0) into an IOR
    //
    static
    void
    writeIOR(IOR ior, org.omg.CORBA.IIOP.ProfileBody body)
    {
	OutputStream out = new OutputStream();
	out._OB_writeEndian();
	org.omg.CORBA.IIOP.ProfileBodyHelper.write(out, body);

	// Replaces any existing profiles with exactly one IIOP profile.
	ior.profiles = new org.omg.CORBA.IOP.TaggedProfile[1];
	ior.profiles[0] = new org.omg.CORBA.IOP.TaggedProfile();
	ior.profiles[0].tag = 0;
	ior.profiles[0].profile_data = out._OB_buffer();
    }

    static
    boolean
    compareBodies(org.omg.CORBA.IIOP.ProfileBody body1,
		  org.omg.CORBA.IIOP.ProfileBody body2) {
	// Cheap field checks come first, then the object key byte by byte.
	if((body1.iiop_version.major != body2.iiop_version.major) ||
	   (body1.iiop_version.minor != body2.iiop_version.minor) ||
	   (body1.port != body2.port) ||
	   (body1.object_key.length != body2.object_key.length)) {
	    return false;
	}

	for(int i = 0; i < body1.object_key.length; ++i) {
	    if(body1.object_key[i] != body2.object_key[i]) {
		return false;
	    }
	}

	// Differing host strings are compared by resolving both names; an unknown host throws
	// COMM_FAILURE instead of returning false.
	if(body1.host.equals(body2.host)) {
	    return true;
	}

	try {
	    java.net.InetAddress addr1 =
		java.net.InetAddress.getByName(body1.host);
	    java.net.InetAddress addr2 =
		java.net.InetAddress.getByName(body2.host);
	    
	    return addr1.equals(addr2);
	}
	catch(java.net.UnknownHostException ex) {
	    throw new COMM_FAILURE(ex.getMessage());
	}
    }

    //
    // Compares two IORs for equivalence
    //
    static
    boolean
    compareIORs(IOR ior1, IOR ior2)
    {
	ProfileBodyHolder holder1 = new ProfileBodyHolder();
	ProfileBodyHolder holder2 = new ProfileBodyHolder();

	// An IOR without an IIOP profile never matches; only the first IIOP profile of each IOR is
	// compared, and type ids are ignored.
	if(!readProfileBody(holder1, ior1)) {
	    return false;
	}
	if(!readProfileBody(holder2, ior2)) {
	    return false;
	}

	return compareBodies(holder1.value, holder2.value);
    }
}
