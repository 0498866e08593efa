/*
 * Serves one accepted socket. This thread reads GIOP 1.0 messages, and a Sender thread started in
 * the constructor writes the queued replies. run calls doWork over and over, and doWork keeps its
 * progress in n_, buf_ and hdr_: each call does one read and handles a message only once its
 * header and body are complete. Requests go to an IIOPServerDispatcher according to the BOA's
 * thread model, and locate requests are answered directly. A false return or an exception ends
 * run, which still queues the null that closes the connection.
 */
package com.veltania.CORBA;

import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.GIOP.LocateReplyHeader;
import org.omg.CORBA.GIOP.LocateReplyHeaderHelper;
import org.omg.CORBA.GIOP.LocateRequestHeader;
import org.omg.CORBA.GIOP.LocateRequestHeaderHelper;
import org.omg.CORBA.GIOP.LocateStatusType;
import org.omg.CORBA.GIOP.MessageHeader;
import org.omg.CORBA.GIOP.MessageHeaderHelper;
import org.omg.CORBA.GIOP.MsgType;
import org.omg.CORBA.GIOP.RequestHeader;
import org.omg.CORBA.GIOP.RequestHeaderHelper;

final
class IIOPServer
    extends Thread {
    //
    // Sends a GIOP message consisting of a header only
    //
    private
    void
    sendHeaderOnly(MsgType type) {
	// Sends a bare header with size 0, flag 0 (big-endian) and version 1.0, used for MessageError
	// before the connection is dropped.
	MessageHeader hdr = new MessageHeader();
	hdr.magic = new char[4];
	hdr.magic[0] = 'G';
	hdr.magic[1] = 'I';
	hdr.magic[2] = 'O';
	hdr.magic[3] = 'P';
	hdr.version = new org.omg.CORBA.GIOP.Version((byte)1, (byte)0);
	hdr.flag = 0;
	hdr.message_type = (byte)type.value();
	hdr.message_size = 0;

	OutputStream out = new OutputStream();
	MessageHeaderHelper.write(out, hdr);

	sender_.add(out);
    }

    IIOPServer(IIOPBOA boa, Socket socket) {
	boa_ = boa;
	socket_ = socket;

	sender_ = new Sender(socket_);
	sender_.setDaemon(true);
	sender_.start();
    }

    protected
    void
    finalize() {
	sender_.stop();
	sender_ = null;
	
	try {
	    socket_.close();
	}
	catch(java.io.IOException ex) {
	    // Ignore
	}
    }

    public final
    void
    run() {
	try {
	    while(doWork());
	}
	finally {
	    //
	    // The sender closes the socket once the queued messages are sent
	    //
	    sender_.add(null);
	}
    }

    //
    // Reads the 12 byte GIOP header, then the message body, and
    // handles the message once it is complete
    //
    public final
    boolean
    doWork() {
	if(sender_.getException() != null) {
	    //
	    // Sender encountered an exception. We silently close the
	    // connection.
	    //
	    return false;
	}

	if(n_ < 12) {
	    if(n_ == 0) {
		buf_ = new byte[12];
	    }

	    try {
		// Asks only for the bytes still missing from the 12-byte header, so a short read resumes
		// on the next call.
		int rc = socket_.getInputStream().
		    read(buf_, n_, 12 - n_);
		if(rc <= 0) {
		    return false;
		}
		n_ += rc;
	    }
	    catch(java.io.IOException ex) {
		return false;
	    }

	    if(n_ > 12) {
		throw new InternalError();
	    }

	    if(n_ == 12) {
		if(buf_[0] != 'G' || buf_[1] != 'I' || buf_[2] != 'O' || buf_[3] != 'P') {
		    sendHeaderOnly(MsgType.MessageError);
		    return false;
		}

		//
		// At this stage we need to find out whether or not we
		// should read the contents in little endian or big
		// endian
		//
		InputStream in = new InputStream(buf_, 12, 0);
		// The first decode uses the default byte order only to get the flag, whose low bit selects
		// little-endian; the header is then decoded again in that order so message_size is right.
		hdr_ = MessageHeaderHelper.read(in);
		if(in._OB_pos() != 12) {
		    throw new InternalError();
		}
		
		final boolean LITTLE_ENDIAN = (hdr_.flag & 1) != 0;
		
		in = new InputStream(buf_, 12, 0, LITTLE_ENDIAN);
		hdr_ = MessageHeaderHelper.read(in);
		if(in._OB_pos() != 12) {
		    throw new InternalError();
		}

		// Capping the size at Integer.MAX_VALUE - 12 keeps 12 + message_size within an int.
		if(hdr_.message_size < 0 ||
		   hdr_.message_size > Integer.MAX_VALUE - 12) {
		    sendHeaderOnly(MsgType.MessageError);
		    return false;
		}

		//
		// Now enlarge buffer for the start of the message; it
		// grows as the rest arrives
		//
		byte[] tmp = new byte[12 + Math.min(hdr_.message_size, 1024)];
		// At most 1024 body bytes are allocated up front, and the rest only as data arrives.
		System.arraycopy(buf_, 0, tmp, 0, 12);
		buf_ = tmp;
	    }
	}

	//
	// Only enter if we have the header
	//
	if(n_ >= 12) {
	    //
	    // Keep reading until the message body is complete
	    //
	    if(n_ < 12 + hdr_.message_size) {
		if(n_ == buf_.length) {
		    // A full buffer doubles but never grows past the whole message: for message_size 5000
		    // it goes 1036, 2072, 4144, 5012. The sizes are computed in long because doubling can
		    // overflow an int.
		    buf_ = java.util.Arrays.copyOf(buf_, (int)Math.min(12L + hdr_.message_size, 2L * n_));
		}
		try {
		    int rc = socket_.getInputStream().
			read(buf_, n_, buf_.length - n_);
		    if(rc <= 0) {
			return false;
		    }
		    n_ += rc;
		}
		catch(java.io.IOException ex) {
		    return false;
		}

		if(n_ > 12 + hdr_.message_size) {
		    throw new InternalError();
		}
	    }
	}

	// Also reached in the same call as the header when message_size is 0.
	if(n_ >= 12 && n_ == 12 + hdr_.message_size) {
	    byte[] msg = buf_;

	    //
	    // Prepare for new request
	    //
	    buf_ = null;
	    // Resetting before handling means the next call starts a new header even if this one
	    // returns early.
	    n_ = 0;

	    if(hdr_.message_type < 0 || hdr_.message_type > MsgType.MessageError.value()) {
		sendHeaderOnly(MsgType.MessageError);
		return false;
	    }

	    final boolean LITTLE_ENDIAN = (hdr_.flag & 1) != 0;

	    //
	    // We have complete message
	    //
	    switch(MsgType.from_int(hdr_.message_type).value()) {
		case 0:
		{
		    // The body stream starts at offset 12, just past the header, in the peer's byte order.
		    InputStream in = new InputStream(msg, msg.length,
						     12,
						     LITTLE_ENDIAN);
		    in._OB_fullORB(boa_._OB_orb());
		    RequestHeader reqH = RequestHeaderHelper.read(in);

		    IIOPServerDispatcher d = new IIOPServerDispatcher(boa_,
								      sender_,
								      reqH,
								      in);

		    switch(boa_.get_thread_model().value()) {
			// Model 0 serialises requests on the BOA's lock, 1 runs them on this reading thread,
			// and 2 gives each request its own thread.
			case 0:
			    synchronized(boa_) {
				d.run();
			    }
			    break;
		        case 1:
			    d.run();
			    break;
		        case 2:
			{
			    Thread t = new Thread(d);
			    t.start();
			    break;
			}

			default:
			    throw new InternalError();
		    }
		    
		    break;
		}
		case 1: // Reply
		{
		    //
		    // Not allowed for servers
		    //
		    sendHeaderOnly(MsgType.MessageError);
		    return false;
		}
		case 2: // CancelRequest
		{
		    //
		    // Not supported
		    //
		    break;
		}
		case 3: // LocateRequest
		{
		    InputStream in = new InputStream(msg, msg.length,
						     12,
						     LITTLE_ENDIAN);
		    in._OB_fullORB(boa_._OB_orb());
		    LocateRequestHeader locReqH = LocateRequestHeaderHelper.read(in);

		    LocateReplyHeader locRepH = new LocateReplyHeader();
		    locRepH.request_id = locReqH.request_id;
		    locRepH.locate_status = LocateStatusType.OBJECT_HERE;
		    // Writing starts after 12 bytes reserved for the header. The locate header is written
		    // here only to reach the final length, and changing its status below keeps that
		    // length.
		    OutputStream out = new OutputStream(12);
		    LocateReplyHeaderHelper.write(out, locRepH);

		    if(boa_._OB_find(locReqH.object_key) == null) {
			locRepH.locate_status = LocateStatusType.UNKNOWN_OBJECT;
		    }

		    //
		    // Create a complete reply
		    //
		    MessageHeader hdr = new MessageHeader();
		    hdr.magic = new char[4];
		    hdr.magic[0] = 'G';
		    hdr.magic[1] = 'I';
		    hdr.magic[2] = 'O';
		    hdr.magic[3] = 'P';
		    hdr.version = new org.omg.CORBA.GIOP.Version((byte)1, (byte)0);
		    hdr.flag = 0;
		    hdr.message_type = (byte)MsgType.LocateReply.value();
		    hdr.message_size = out._OB_count() - 12;

		    // The header and the locate reply header, now with its final status, are rewritten at
		    // offset 0; restoring the count makes the whole message go out.
		    final int pos = out._OB_count();
		    out._OB_count(0);
		    MessageHeaderHelper.write(out, hdr);
		    LocateReplyHeaderHelper.write(out, locRepH);
		    out._OB_count(pos);

		    sender_.add(out);

		    break;
		}
		case 4: // LocateReply
		{
		    //
		    // Not allowed for servers
		    //
		    sendHeaderOnly(MsgType.MessageError);
		    return false;
		}
		case 5: // CloseConnection
		{
		    //
		    // Not allowed for servers
		    //
		    sendHeaderOnly(MsgType.MessageError);
		    return false;
		}
		case 6: // MessageError
		{
		    // A MessageError from the peer ends the thread with COMM_FAILURE, and run still queues
		    // the close.
		    throw new COMM_FAILURE(20, CompletionStatus.COMPLETED_MAYBE);
		}
		default:
		{
		    throw new InternalError();
		}
	    }
	}

	return true;
    }

    private IIOPBOA boa_;
    private Socket socket_;
    private Sender sender_;

    /**
     * Bytes of the current message received so far; 0 means a new header is expected.
     */
    private int n_;
    private MessageHeader hdr_;
    private byte[] buf_;
}
