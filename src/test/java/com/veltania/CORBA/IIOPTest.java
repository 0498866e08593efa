/*
 * Tests an IIOP server and its clients end to end over loopback sockets. serve starts an IIOPORB
 * with a Servant registered as calc, runs its BOA on a daemon thread and reads the bound port from
 * the servant's IOR. Server tests speak raw GIOP through send, request and receive. Client tests
 * call through ObjectImpl references from a second ORB or from the serving ORB.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.omg.CORBA.*;
import org.omg.CORBA.GIOP.*;
import org.omg.CORBA.IIOP.ProfileBodyHolder;
import org.omg.CORBA.IOP.IORHelper;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.RemarshalException;

public class IIOPTest {
    //
    // add: a ulong plus one; fail: a user exception; throw: a system
    // exception; wait: waits up to 5 s for release
    //
    static class Servant
	extends DynamicImplementation {
	/**
	 * release counts this down once and wait blocks on it, so the pair shows whether calls run one
	 * at a time or side by side.
	 */
	CountDownLatch released = new CountDownLatch(1);

	public DispatchStatus invoke(String op, org.omg.CORBA.portable.InputStream in,
				     org.omg.CORBA.portable.OutputStream out) {
	    switch(op) {
		case "add":
		    out.write_ulong(in.read_ulong() + 1);
		    return DispatchStatus.OK;
		case "fail":
		    out.write_string("IDL:Fail:1.0");
		    return DispatchStatus.USER_EXCEPTION;
		case "throw":
		    throw new DATA_CONVERSION(5, CompletionStatus.COMPLETED_YES);
		case "release":
		    released.countDown();
		    return DispatchStatus.OK;
		case "wait":
		    try {
			// Writes true only if release came within 5 s; an interrupt writes nothing.
			out.write_boolean(released.await(5, TimeUnit.SECONDS));
		    }
		    catch(InterruptedException ex) {
		    }
		    return DispatchStatus.OK;
	    }
	    return DispatchStatus.NO_SUCH_OPERATION;
	}
    }

    Servant servant = new Servant();
    IIOPORB server;
    int port;
    byte[] key = IIOPORB._OB_nameKey("calc");

    void serve(String thread) {
	String[] args = { "-OAhost", "127.0.0.1", "-OAport", "0", "-OAthread", thread };
	// Port 0 is asked for, so the actual port is known only from the IOR below.
	server = (IIOPORB)org.omg.CORBA.ORB.init(args, null);
	BOA boa = server.BOA_init(args, null);
	server.connect(servant, "calc");
	// A daemon thread lets the test go on and won't keep the JVM alive afterwards.
	Thread t = new Thread(boa::impl_is_ready);
	t.setDaemon(true);
	t.start();

	ProfileBodyHolder body = new ProfileBodyHolder();
	IIOPUtil.readProfileBody(body, ((Delegate)servant._get_delegate())._OB_ior());
	// Masking undoes the short's sign, so -15536 becomes 50000.
	port = body.value.port & 0xffff;
    }

    // ---- a plain socket speaking GIOP

    static void send(Socket s, int type, OutputStream out) throws Exception {
	MessageHeader hdr = new MessageHeader();
	hdr.magic = "GIOP".toCharArray();
	hdr.version = new org.omg.CORBA.GIOP.Version((byte)1, (byte)0);
	hdr.message_type = (byte)type;
	// The first 12 buffer bytes are header room, so message_size counts only the body.
	hdr.message_size = out._OB_count() - 12;
	int pos = out._OB_count();
	// Writes the header into that room at 0, then restores the count so the body is kept.
	out._OB_count(0);
	MessageHeaderHelper.write(out, hdr);
	out._OB_count(pos);
	s.getOutputStream().write(out._OB_buffer());
    }

    static void request(Socket s, int id, String op, boolean response, byte[] key, int arg)
	throws Exception {
	OutputStream out = new OutputStream(12);
	RequestHeaderHelper.write(out, GIOPTest.requestHeader(id, op, response, key));
	out.write_ulong(arg);
	send(s, 0, out);
    }

    // Returns a stream after the GIOP header; the type is in msg[7]
    static InputStream receive(Socket s) throws Exception {
	java.io.DataInputStream data = new java.io.DataInputStream(s.getInputStream());
	byte[] msg = new byte[12];
	data.readFully(msg);
	// The 12 header bytes give message_size, which sizes the body read next.
	int size = MessageHeaderHelper.read(new InputStream(msg, 12, 0)).message_size;
	msg = java.util.Arrays.copyOf(msg, 12 + size);
	data.readFully(msg, 12, size);
	// Starting at 12 puts the reader at the reply or locate header.
	return new InputStream(msg, msg.length, 12);
    }

    Socket connect() throws Exception {
	Socket s = new Socket("127.0.0.1", port);
	// A 10 s timeout turns a missing reply into an exception.
	s.setSoTimeout(10000);
	return s;
    }

    static String systemException(InputStream in) {
	ReplyHeader rep = ReplyHeaderHelper.read(in);
	assertSame(ReplyStatusType.SYSTEM_EXCEPTION, rep.reply_status);
	// Returns the repository id; minor and completion follow it as ulongs and stay unread.
	return in.read_string();
    }

    @Test(timeout = 20000)
    public void serverRepliesForEachOutcome() throws Exception {
	serve("single");
	Socket s = connect();
	request(s, 1, "add", true, key, 41);
	InputStream in = receive(s);
	ReplyHeader rep = ReplyHeaderHelper.read(in);
	assertEquals(1, rep.request_id);
	assertSame(ReplyStatusType.NO_EXCEPTION, rep.reply_status);
	assertEquals(42, in.read_ulong());

	request(s, 2, "fail", true, key, 0);
	in = receive(s);
	assertSame(ReplyStatusType.USER_EXCEPTION, ReplyHeaderHelper.read(in).reply_status);
	assertEquals("IDL:Fail:1.0", in.read_string());

	// A long key: the body comes in over several reads
	request(s, 3, "add", true, new byte[5000], 0);
	// An all-zero key names no object.
	assertEquals("IDL:omg.org/CORBA/OBJECT_NOT_EXIST:1.0", systemException(receive(s)));
	request(s, 4, "nope", true, key, 0);
	assertEquals("IDL:omg.org/CORBA/BAD_OPERATION:1.0", systemException(receive(s)));
	request(s, 5, "throw", true, key, 0);
	in = receive(s);
	assertEquals("IDL:omg.org/CORBA/DATA_CONVERSION:1.0", systemException(in));
	assertEquals(5, in.read_ulong());
	assertEquals(CompletionStatus.COMPLETED_YES.value(), in.read_ulong());

	// A oneway request runs and gets no reply
	request(s, 6, "release", false, key, 0);
	// This reply must have id 7, because release sent none. wait returns true because release
	// already ran.
	request(s, 7, "wait", true, key, 0);
	in = receive(s);
	assertEquals(7, ReplyHeaderHelper.read(in).request_id);
	assertTrue(in.read_boolean());
    }

    @Test(timeout = 20000)
    public void requestThreadModelRunsRequestsSideBySide() throws Exception {
	serve("request");
	Socket s = connect();
	request(s, 1, "wait", true, key, 0);
	// wait comes before release on one connection, so it can return true only if both run at once.
	request(s, 2, "release", true, key, 0);
	// The wait saw the release that came after it on the connection
	InputStream in = receive(s);
	// Replies can arrive in either order, so a reply to release is skipped to reach the one from
	// wait.
	if(ReplyHeaderHelper.read(in).request_id == 2) {
	    in = receive(s);
	    ReplyHeaderHelper.read(in);
	}
	assertTrue(in.read_boolean());
    }

    @Test(timeout = 20000)
    public void locateRequestFindsObjects() throws Exception {
	serve("single");
	Socket s = connect();
	for(int i = 0; i < 2; ++i) {
	    LocateRequestHeader loc = new LocateRequestHeader();
	    loc.request_id = 8 + i;
	    loc.object_key = i == 0 ? key : new byte[] { 1 };
	    OutputStream out = new OutputStream(12);
	    LocateRequestHeaderHelper.write(out, loc);
	    send(s, 3, out);

	    LocateReplyHeader rep = LocateReplyHeaderHelper.read(receive(s));
	    assertEquals(8 + i, rep.request_id);
	    assertSame(i == 0 ? LocateStatusType.OBJECT_HERE : LocateStatusType.UNKNOWN_OBJECT,
		       rep.locate_status);
	}
    }

    @Test(timeout = 20000)
    public void badGIOPGetsMessageErrorAndClose() throws Exception {
	serve("single");
	// A header whose magic ends in X instead of P.
	byte[] magic = { 'G', 'I', 'O', 'X', 1, 0, 0, 0, 0, 0, 0, 0 };
	for(int type = 0; type < 4; ++type) {
	    Socket s = connect();
	    if(type == 0) {
		s.getOutputStream().write(magic);
	    }
	    else {
		// Reply, CloseConnection and an unknown type
		send(s, new int[] { 0, 1, 5, 7 }[type], new OutputStream(12));
	    }
	    InputStream in = receive(s);
	    // Byte 7 of a GIOP header holds the message type.
	    assertEquals(MsgType.MessageError.value(), in.buf_[7]);

	    // and then the server closes the connection
	    assertEquals(-1, s.getInputStream().read());
	}
    }

    // ---- the client side

    static int add(org.omg.CORBA.Object ref, int arg) throws Exception {
	org.omg.CORBA.portable.OutputStream out = ((ObjectImpl)ref)._request("add", true);
	out.write_ulong(arg);
	return ((ObjectImpl)ref)._invoke(out).read_ulong();
    }

    static Exception call(org.omg.CORBA.Object ref, String op) {
	// Sends op with no arguments and returns the exception _invoke throws, failing if none is
	// thrown.
	return assertThrows(Exception.class,
			    () -> ((ObjectImpl)ref)._invoke(((ObjectImpl)ref)._request(op, true)));
    }

    static Connection connection(org.omg.CORBA.Object ref) {
	return ((Delegate)((ObjectImpl)ref)._get_delegate())._OB_connection();
    }

    @Test(timeout = 20000)
    public void callsReachTheServantInAnotherORB() throws Exception {
	serve("client");
	String ior = server.object_to_string(servant);
	// A second ORB, always new from init(args, props), so calls go over the socket.
	IIOPORB client = (IIOPORB)org.omg.CORBA.ORB.init(new String[0], null);
	org.omg.CORBA.Object byUrl = client.string_to_object("iiop://127.0.0.1:" + port + "/calc");
	org.omg.CORBA.Object byIor = client.string_to_object(ior);
	assertEquals(42, add(byUrl, 41));
	assertEquals(8, add(byIor, 7));
	assertEquals(ior, client.object_to_string(byIor));
	// A URL and an IOR for one object share a single delegate, and a different key at the same
	// host and port reuses the connection.
	assertSame(((ObjectImpl)byUrl)._get_delegate(), ((ObjectImpl)byIor)._get_delegate());
	assertSame(connection(byUrl), connection(client.get_inet_object("127.0.0.1", port, "x")));

	assertTrue(call(client.get_inet_object("127.0.0.1", port, "other"), "add")
		   instanceof OBJECT_NOT_EXIST);
	assertTrue(call(byUrl, "nope") instanceof BAD_OPERATION);
	DATA_CONVERSION ex = (DATA_CONVERSION)call(byUrl, "throw");
	assertEquals(5, ex.minor);
	assertSame(CompletionStatus.COMPLETED_YES, ex.completed);
	ApplicationException user = (ApplicationException)call(byUrl, "fail");
	assertEquals("IDL:Fail:1.0", user.getId());
	// The stream starts at the user exception body, so its id can be read again.
	assertEquals("IDL:Fail:1.0", user.getInputStream().read_string());

	// A oneway call
	ObjectImpl ref = (ObjectImpl)byUrl;
	assertNull(ref._invoke(ref._request("release", false)));
	assertTrue(ref._invoke(ref._request("wait", true)).read_boolean());
    }

    @Test(timeout = 20000)
    public void callsOnServantsOfThisProcess() throws Exception {
	serve("single");
	org.omg.CORBA.Object ref = server.string_to_object(server.object_to_string(servant));
	// In the serving ORB, parsing the servant's own IOR returns the servant itself.
	assertSame(servant, ref);
	assertEquals(42, add(ref, 41));
	assertTrue(call(ref, "nope") instanceof BAD_OPERATION);
	assertEquals("IDL:Fail:1.0", ((ApplicationException)call(ref, "fail")).getId());

	Servant other = new Servant();
	server.connect(other);
	assertEquals(2, add(server.string_to_object(server.object_to_string(other)), 1));
    }

    @Test(timeout = 20000)
    public void locationForwardMovesTheReference() throws Exception {
	serve("single");
	ServerSocket forwarder = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
	Thread t = new Thread(() -> {
	    try(Socket s = forwarder.accept()) {
		RequestHeader req = RequestHeaderHelper.read(receive(s));
		OutputStream out = new OutputStream(12);
		ReplyHeaderHelper.write(out, GIOPTest.replyHeader(req.request_id,
								  ReplyStatusType.LOCATION_FORWARD));
		IORHelper.write(out, ((Delegate)servant._get_delegate())._OB_ior());
		send(s, 1, out);
		// Blocks until the client sends more or closes, so the reply isn't cut off by closing.
		s.getInputStream().read();
	    }
	    catch(Exception ex) {
	    }
	});
	t.setDaemon(true);
	t.start();

	IIOPORB client = (IIOPORB)org.omg.CORBA.ORB.init(new String[0], null);
	org.omg.CORBA.Object ref = client.get_inet_object("127.0.0.1", forwarder.getLocalPort(), "calc");
	// The forward surfaces as RemarshalException, and the repeated call reaches the real server.
	assertThrows(RemarshalException.class, () -> add(ref, 1));
	assertEquals(2, add(ref, 1));
	forwarder.close();
    }

    @Test(timeout = 20000)
    public void noServerGivesCommFailure() throws Exception {
	ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
	// Closing at once leaves a port with nothing listening on it.
	closed.close();
	IIOPORB client = (IIOPORB)org.omg.CORBA.ORB.init(new String[0], null);
	assertTrue(call(client.get_inet_object("127.0.0.1", closed.getLocalPort(), "x"), "add")
		   instanceof COMM_FAILURE);
    }
}
