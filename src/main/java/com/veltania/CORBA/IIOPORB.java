package com.veltania.CORBA;

import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.IIOP.ProfileBody;
import org.omg.CORBA.IIOP.ProfileBodyHolder;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.IOP.IOR;
import org.omg.CORBA.IOP.IORHelper;

final
public class IIOPORB
    extends ORB {
    //
    // @see org.omg.CORBA.ORB#object_to_string
    //
    public
    String
    object_to_string(org.omg.CORBA.Object ref) {
	// A null reference becomes an IOR with an empty type id and no profiles, which
	// _OB_createObject turns back into null.
	if(ref == null) {
	    IOR ior = new IOR();
	    ior.type_id = "";
	    ior.profiles = new org.omg.CORBA.IOP.TaggedProfile[0];
	    return IIOPUtil.IORToString(ior);
	}

	// A servant is connected first so that it has a delegate holding an IOR; any other reference
	// must already be an ObjectImpl with such a delegate.
	try {
	    //
	    // Connect the reference if it is a servant
	    //
	    connect((DynamicImplementation)ref);
	}
	catch(ClassCastException ex) {
	    // Not a servant
	}

	Delegate del = (Delegate)((org.omg.CORBA.portable.ObjectImpl)ref)._get_delegate();
	return IIOPUtil.IORToString(del._OB_ior());
    }

    //
    // @see org.omg.CORBA.ORB#string_to_object
    //
    public
    org.omg.CORBA.Object
    string_to_object(String str) {
	if(str.toLowerCase().startsWith("iiop://")) {
	    try {
		java.net.URL url = new java.net.URL("http" + str.substring(4));

		String host = url.getHost();

		int port = url.getPort();
		// A missing port reads as -1 and is rejected, as is a missing path; a bare "/" passes and
		// yields an empty name.
		if(port == -1 || url.getFile().length() == 0) {
		    throw new INV_OBJREF();
		}

		String file = url.getFile().substring(1);

		return get_inet_object(host, port, file);
	    }
	    catch(java.net.MalformedURLException ex) {
		throw new INV_OBJREF();
	    }
	}
	else if(str.startsWith("IOR:")) {
	    byte[] data = Util.asciiToOctets(str.substring(4));
	    if(data == null) {
		throw new INV_OBJREF();
	    }

	    InputStream in = new InputStream(data, data.length, 0);
	    // Reads the byte-order marker that IORToString writes before the encoded IOR.
	    in._OB_readEndian();

	    IOR ior = IORHelper.read(in);

	    return _OB_createObject(ior);
	}
	
	throw new INV_OBJREF();
    }

    //
    // Creates a reference to the object with the given name at
    // host and port
    //
    public
    org.omg.CORBA.Object get_inet_object(String host, int port, String name) {
	return _OB_createObject(_OB_makeIOR(host, port, _OB_nameKey(name)));
    }

    //
    // Makes an IOR with one IIOP profile for the key at host and port
    //
    static
    IOR
    _OB_makeIOR(String host, int port, byte[] key) {
	ProfileBody body = new ProfileBody();
	body.iiop_version = new org.omg.CORBA.IIOP.Version();
	body.iiop_version.major = 1;
	body.iiop_version.minor = 0;
	body.host = host;
	// The IIOP port is an unsigned 16-bit value held in a Java short, so ports from 32768 up are
	// stored as negatives: 40000 becomes -25536.
	if(port >= 32768) {
	    body.port = (short)(port - 65535 - 1);
	}
	else {
	    body.port = (short)port;
	}
	body.object_key = key;

	IOR ior = new IOR();
	ior.type_id = "";
	IIOPUtil.writeIOR(ior, body);

	return ior;
    }

    //
    // The object key of the object with the given name
    //
    static
    byte[]
    _OB_nameKey(String name) {
	final String separator = "/";
	final String marker = "OB" + separator + "NAME";

	// The key is the marker, a zero byte, the name and another zero byte; for "Echo" that is 7 + 1
	// + 4 + 1 = 13 bytes.
	byte[] key = new byte[marker.length() + 1 + name.length() + 1];
	int i = 0;

	for(int j = 0; j < marker.length(); ++j) {
	    // Each character is stored as its low byte, so any character above 255 throws
	    // DATA_CONVERSION.
	    if(marker.charAt(j) > 255) {
		throw new DATA_CONVERSION();
	    }
	    key[i++] = (byte)marker.charAt(j);
	}

	key[i++] = 0;

	for(int j = 0; j < name.length(); ++j) {
	    if(name.charAt(j) > 255) {
		throw new DATA_CONVERSION();
	    }
	    key[i++] = (byte)name.charAt(j);
	}

	key[i++] = 0;

	return key;
    }

    //
    // @see org.omg.CORBA.ORB#BOA_init
    //
    public
    org.omg.CORBA.BOA BOA_init(String[] args, java.util.Properties properties) {
	// Only the first call creates the BOA; later calls return it and ignore their arguments.
	if(boa_ == null) {
	    boa_ = new IIOPBOA(this, args);
	    boa_.set_parameters(args, properties);
	}

	return boa_;
    }

    public
    org.omg.CORBA.BOA BOA_init(java.applet.Applet applet, java.util.Properties properties) {
	if(boa_ == null) {
	    boa_ = new IIOPBOA(this, null);
	    boa_.set_parameters(applet, properties);
	}

	return boa_;
    }

    Connection
    _OB_createConnection(String host, int port) {
	// Connections held by cached delegates are searched so that references to one endpoint share
	// one client; a new client is not added to the cache here.
	synchronized(delegateCache_) {
	    java.util.Enumeration e = delegateCache_.elements();

	    while(e.hasMoreElements()) {
		Delegate del = (Delegate)e.nextElement();
		Connection conn = del._OB_connection();
		if(conn != null) {
		    IIOPClient client = (IIOPClient)conn;
		    if(client.compare(host, port)) {
			return client;
		    }
		}
	    }
	}

	return new IIOPClient(this, host, port);
    }

    org.omg.CORBA.Object
    _OB_createObject(IOR ior) {
	if(ior.type_id.length() == 0 && ior.profiles.length == 0) {
	    return null;
	}

	//
	// See if we are running a BOA on the same address/port
	//
	if(boa_ != null) {
	    DynamicImplementation impl = boa_._OB_find(ior);
	    if(impl != null) {
		return impl;
	    }
	}

	//
	// Now check if we already have created an equivalent IOR
	//
	synchronized(delegateCache_) {
	    java.util.Enumeration e = delegateCache_.elements();

	    while(e.hasMoreElements()) {
		Delegate del = (Delegate)e.nextElement();
		// An equivalent IOR gets a fresh stub that shares the existing delegate, and with it that
		// delegate's connection.
		if(IIOPUtil.compareIORs(ior, del._OB_ior())) {
		    org.omg.CORBA.portable.ObjectImpl obj = new StubForObject();
		    obj._set_delegate(del);

		    return obj;
		}
	    }
	}

	ProfileBodyHolder body = new ProfileBodyHolder();
	// Only IORs with an IIOP profile (tag 0) can be connected.
	if(!IIOPUtil.readProfileBody(body, ior)) {
	    throw new INV_OBJREF();
	}

	//
	// Convert the signed short port to an unsigned value
	//
	int port;

	if(body.value.port < 0) {
	    // Undoes the storage in _OB_makeIOR: -25536 + 65535 + 1 = 40000.
	    port = 65535 + body.value.port + 1;
	}
	else {
	    port = body.value.port;
	}

	Connection conn = _OB_createConnection(body.value.host, port);

	return _OB_newObject(ior, body.value.object_key, conn);
    }

    void
    _OB_changeObject(org.omg.CORBA.Object ref, IOR ior) {
	// Unlike _OB_createObject, an empty IOR is an error here, because there is no null to return
	// in place of the existing ref.
	if(ior.type_id.length() == 0 && ior.profiles.length == 0) {
	    throw new INV_OBJREF();
	}

	ProfileBodyHolder body = new ProfileBodyHolder();
	if(!IIOPUtil.readProfileBody(body, ior)) {
	    throw new INV_OBJREF();
	}

	//
	// Convert the signed short port to an unsigned value
	//
	int port;

	if(body.value.port < 0) {
	    port = 65535 + body.value.port + 1;
	}
	else {
	    port = body.value.port;
	}

	Connection conn = _OB_createConnection(body.value.host, port);

	_OB_setObject(ref, ior, body.value.object_key, conn);
    }
}
