/*
 * Implements Connection over one IIOP socket. request fills the reserved header and writes the
 * whole message. For two-way calls it then reads whole GIOP messages until the Reply carrying the
 * caller's id arrives.
 */
package com.veltania.CORBA;

import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.GIOP.MessageHeader;
import org.omg.CORBA.GIOP.MessageHeaderHelper;
import org.omg.CORBA.GIOP.MsgType;
import org.omg.CORBA.GIOP.ReplyHeaderHelper;

//
// The connection to one host and port. The socket is opened on first
// use, and again after a failure. One call at a time.
//
final
class IIOPClient
    implements Connection {
    IIOPClient(IIOPORB orb, String host, int port) {
	orb_ = orb;
	host_ = host;
	port_ = port;
    }

    boolean
    compare(String host, int port) {
	return host_.equals(host) && port_ == port;
    }

    public synchronized
    InputStream
    request(OutputStream out, int id, boolean responseExpected) {
	MessageHeader hdr = new MessageHeader();
	hdr.magic = new char[] { 'G', 'I', 'O', 'P' };
	hdr.version = new org.omg.CORBA.GIOP.Version((byte)1, (byte)0);
	hdr.message_type = (byte)MsgType.Request.value();
	// The size counts only what follows the 12-byte header: a 40-byte message gives 28.
	hdr.message_size = out._OB_count() - 12;

	final int pos = out._OB_count();
	// Moves the write position back to 0 to fill the reserved bytes, then restores it to the end;
	// flag stays 0, matching OutputStream's big-endian writes.
	out._OB_count(0);
	MessageHeaderHelper.write(out, hdr);
	out._OB_count(pos);

	try {
	    if(socket_ == null) {
		socket_ = new Socket(host_, port_);
	    }
	    socket_.getOutputStream().write(out._OB_buffer(), 0, pos);

	    //
	    // Read messages until the Reply with our request id
	    //
	    while(responseExpected) {
		java.io.DataInputStream data = new java.io.DataInputStream(socket_.getInputStream());
		byte[] buf = new byte[12];
		data.readFully(buf);
		// Byte 6 is the flag octet, after 4 magic bytes and 2 version bytes; bit 0 set means
		// little endian.
		boolean littleEndian = (buf[6] & 1) != 0;
		hdr = MessageHeaderHelper.read(new InputStream(buf, 12, 0, littleEndian));
		// A negative size is refused here, before readNBytes, which rejects negative lengths.
		if(!new String(hdr.magic).equals("GIOP") || hdr.message_size < 0 ||
		   hdr.message_type == MsgType.CloseConnection.value() ||
		   hdr.message_type == MsgType.MessageError.value()) {
		    throw new java.io.IOException("connection closed by the server");
		}

		byte[] body = data.readNBytes(hdr.message_size);
		if(body.length < hdr.message_size) {
		    throw new java.io.EOFException();
		}
		// Header and body share one array, so the reply aligns from the message start as it did on
		// the wire.
		buf = java.util.Arrays.copyOf(buf, 12 + body.length);
		System.arraycopy(body, 0, buf, 12, body.length);
		if(hdr.message_type == MsgType.Reply.value()) {
		    InputStream in = new InputStream(buf, buf.length, 12, littleEndian);
		    if(ReplyHeaderHelper.read(in).request_id == id) {
			in = new InputStream(buf, buf.length, 12, littleEndian);
			in._OB_fullORB(orb_);
			return in;
		    }
		}
	    }
	    return null;
	}
	catch(java.io.IOException ex) {
	    try {
		if(socket_ != null) {
		    socket_.close();
		}
	    }
	    catch(java.io.IOException e) {
		// Ignore
	    }
	    // Nulling the socket makes the next call reconnect.
	    socket_ = null;
	    throw new COMM_FAILURE(ex.getMessage());
	}
    }

    private IIOPORB orb_;
    private String host_;
    private int port_;
    private Socket socket_;
}
