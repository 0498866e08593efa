/*
 * Server side of the ORB. set_parameters binds a listening socket from the host, port and thread
 * settings. _OB_connect registers servants by object key and returns IORs naming that socket.
 * impl_is_ready hands each accepted connection to an IIOPServer thread. set_parameters must run
 * first, since host_, port_ and socket_ are set only there.
 */
package com.veltania.CORBA;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.IIOP.ProfileBodyHolder;
import org.omg.CORBA.IOP.IOR;

//
// Listens on a port and hands each connection to an IIOPServer
//
final
class IIOPBOA
    extends org.omg.CORBA.BOA {
    IIOPBOA(IIOPORB orb, String[] args) {
	orb_ = orb;
    }

    //
    // Reads -OAhost, -OAport and -OAthread from args, else the same
    // names without the dash from the properties
    //
    void
    set_parameters(String[] args, java.util.Properties properties) {
	init(setting(args, null, properties, "OAhost"),
	     setting(args, null, properties, "OAport"),
	     setting(args, null, properties, "OAthread"));
    }

    //
    // The same from the applet's parameters, else the properties
    //
    void
    set_parameters(java.applet.Applet applet, java.util.Properties properties) {
	init(setting(null, applet, properties, "OAhost"),
	     setting(null, applet, properties, "OAport"),
	     setting(null, applet, properties, "OAthread"));
    }

    private static
    String
    setting(String[] args, java.applet.Applet applet, java.util.Properties properties,
	    String name) {
	// Precedence is command line, then applet parameter, then property; a flag given as the last
	// argument has no value and is skipped.
	for(int i = 0; args != null && i < args.length - 1; ++i) {
	    if(args[i].equals("-" + name)) {
		return args[i + 1];
	    }
	}
	if(applet != null && applet.getParameter(name) != null) {
	    return applet.getParameter(name);
	}
	return properties == null ? null : properties.getProperty(name);
    }

    //
    // Binds the listening socket, so that IORs carry the real port.
    // Without a host, this machine's name goes into IORs.
    //
    private
    void
    init(String host, String port, String thread) {
	try {
	    // Without a host the socket binds every local address, but IORs carry getLocalHost's name.
	    host_ = host != null ? host : InetAddress.getLocalHost().getHostName();
	    // Port 0, used when none is given, lets the system pick a free port; 50 is the accept
	    // backlog.
	    socket_ = new ServerSocket(port != null ? Integer.parseInt(port) : 0, 50,
				       host != null ? InetAddress.getByName(host) : null);
	}
	catch(java.io.IOException ex) {
	    throw new COMM_FAILURE(ex.getMessage());
	}
	// Read back after binding, so with port 0 the IORs carry the chosen port, not 0.
	port_ = socket_.getLocalPort();

	if("client".equals(thread)) {
	    threadModel_ = ThreadModel.CLIENT;
	}
	else if("request".equals(thread)) {
	    threadModel_ = ThreadModel.REQUEST;
	}
    }

    //
    // Accepts connections; returns only when the program ends
    //
    public
    void
    impl_is_ready() {
	while(true) {
	    try {
		IIOPServer server = new IIOPServer(this, socket_.accept());
		// Daemon threads let the JVM exit even while connections are open.
		server.setDaemon(true);
		server.start();
	    }
	    catch(java.io.IOException ex) {
		throw new COMM_FAILURE(ex.getMessage());
	    }
	}
    }

    IIOPORB
    _OB_orb() {
	return orb_;
    }

    ThreadModel
    get_thread_model() {
	return threadModel_;
    }

    //
    // Registers a servant under key and returns its IOR
    //
    IOR
    _OB_connect(DynamicImplementation impl, byte[] key) {
	// Byte arrays compare by identity, so the key becomes a String; ISO-8859-1 maps each byte to
	// one char, which keeps distinct keys distinct. A repeated key replaces the earlier servant.
	servants_.put(new String(key, java.nio.charset.StandardCharsets.ISO_8859_1), impl);
	return IIOPORB._OB_makeIOR(host_, port_, key);
    }

    //
    // The servant if the IOR's IIOP profile names this BOA and a key
    // it holds
    //
    DynamicImplementation
    _OB_find(IOR ior) {
	ProfileBodyHolder body = new ProfileBodyHolder();
	ProfileBodyHolder own = new ProfileBodyHolder();
	// Building this BOA's own IOR for the same key and comparing profile bodies means a reference
	// resolves only if it names this host and port.
	if(!IIOPUtil.readProfileBody(body, ior) ||
	   !IIOPUtil.readProfileBody(own, IIOPORB._OB_makeIOR(host_, port_, body.value.object_key)) ||
	   !IIOPUtil.compareBodies(body.value, own.value)) {
	    return null;
	}
	return _OB_find(body.value.object_key);
    }

    DynamicImplementation
    _OB_find(byte[] key) {
	return servants_.get(new String(key, java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    //
    // Hands a request to the servant of key. For a oneway call out is
    // null, and what the servant writes is dropped.
    //
    DispatchStatus
    _OB_dispatch(byte[] key, String op, InputStream in, OutputStream out) {
	DynamicImplementation impl = _OB_find(key);
	if(impl == null) {
	    return DispatchStatus.NO_SUCH_OBJECT;
	}
	// A oneway call gets a scratch stream, so servants can always write results.
	return impl.invoke(op, in, out != null ? out : new OutputStream());
    }

    private IIOPORB orb_;
    private String host_;
    private int port_;
    private ServerSocket socket_;
    private ThreadModel threadModel_ = ThreadModel.SINGLE;
    private java.util.Hashtable<String, DynamicImplementation> servants_ =
	new java.util.Hashtable<String, DynamicImplementation>();
}
