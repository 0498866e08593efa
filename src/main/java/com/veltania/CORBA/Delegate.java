/*
 * Carries the calls made on one object reference. request starts a GIOP Request after 12 reserved
 * header bytes, and the stub writes the arguments. invoke rereads the header, then routes the
 * call. When conn_ is null, the BOA of orb_ dispatches it in process. Otherwise it goes out
 * through conn_, and the reply status becomes a result stream, an exception or a retarget.
 * ORB._OB_setObject rewrites ior_, key_ and conn_ in place.
 */
package com.veltania.CORBA;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.GIOP.ReplyHeader;
import org.omg.CORBA.GIOP.ReplyHeaderHelper;
import org.omg.CORBA.GIOP.RequestHeader;
import org.omg.CORBA.GIOP.RequestHeaderHelper;
import org.omg.CORBA.IOP.IOR;
import org.omg.CORBA.IOP.IORHelper;
import org.omg.CORBA.IOP.ServiceContext;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.RemarshalException;

//
// Makes the calls on a reference: through its Connection, or, with
// none, through the BOA of this process
//
final
class Delegate
    extends org.omg.CORBA.portable.Delegate {
    Delegate(ORB orb, IOR ior, byte[] key, Connection conn) {
	orb_ = orb;
	ior_ = ior;
	key_ = key;
	conn_ = conn;
    }

    IOR
    _OB_ior() {
	return ior_;
    }

    Connection
    _OB_connection() {
	return conn_;
    }

    /**
     * The counter is static and synchronized, so request ids are unique across every Delegate of
     * the process.
     */
    private static synchronized
    int
    nextRequestId() {
	return requestId_++;
    }

    //
    // Starts a GIOP Request; the caller writes the arguments
    //
    public
    org.omg.CORBA.portable.OutputStream
    request(org.omg.CORBA.Object self, String operation, boolean responseExpected) {
	RequestHeader reqH = new RequestHeader();
	reqH.service_context = new ServiceContext[0];
	reqH.request_id = nextRequestId();
	reqH.response_expected = responseExpected;
	reqH.reserved = new byte[3];
	reqH.object_key = key_;
	reqH.operation = operation;
	reqH.requesting_principal = new byte[0];

	// The 12 reserved bytes sit in the same buffer because alignment counts from the buffer start,
	// so the body lines up as it will behind the message header.
	OutputStream out = new OutputStream(12);
	RequestHeaderHelper.write(out, reqH);
	return out;
    }

    public
    org.omg.CORBA.portable.InputStream
    invoke(org.omg.CORBA.Object self, org.omg.CORBA.portable.OutputStream os)
	throws ApplicationException, RemarshalException {
	OutputStream out = (OutputStream)os;
	// Rereads the header just written, starting after the reserved 12 bytes, to get the operation,
	// id and oneway flag; in is left at the arguments.
	InputStream in = new InputStream(out._OB_buffer(), out._OB_count(), 12);
	RequestHeader reqH = RequestHeaderHelper.read(in);

	if(conn_ == null) {
	    //
	    // A servant of this process
	    //
	    OutputStream res = reqH.response_expected ? new OutputStream() : null;
	    int status = orb_.boa_._OB_dispatch(key_, reqH.operation, in, res).value();
	    if(res == null) {
		return null;
	    }

	    in = new InputStream(res._OB_buffer(), res._OB_count(), 0);
	    switch(status) {
		case 0: // Okay
		    return in;
		case 1: // UserException
		    throw userException(in);
		case 2: // No such object
		    throw new OBJECT_NOT_EXIST();
		default: // No such operation
		    throw new BAD_OPERATION();
	    }
	}

	in = conn_.request(out, reqH.request_id, reqH.response_expected);
	if(in == null) {
	    return null;
	}

	ReplyHeader repH = ReplyHeaderHelper.read(in);
	switch(repH.reply_status.value()) {
	    case 0: // NO_EXCEPTION
		return in;
	    case 1: // USER_EXCEPTION
		throw userException(in);
	    case 2: // SYSTEM_EXCEPTION
		throw Util.unmarshalSystemException(in);
	    // A forward retargets self to the IOR in the reply body, and RemarshalException signals
	    // the caller to marshal the request again.
	    default: // LOCATION_FORWARD
		((IIOPORB)orb_)._OB_changeObject(self, IORHelper.read(in));
		throw new RemarshalException();
	}
    }

    //
    // The user exception at in's position, with a stream that reads it
    // from its id on
    //
    private static
    ApplicationException
    userException(InputStream in) {
	// body copies the position before read_string consumes the id, so the exception's stream
	// starts at the id.
	InputStream body = new InputStream(in.buf_, in.len_, in.pos_, in.littleEndian_);
	return new ApplicationException(in.read_string(), body);
    }

    private static int requestId_;

    private ORB orb_;
    IOR ior_;
    byte[] key_;
    Connection conn_;
}
