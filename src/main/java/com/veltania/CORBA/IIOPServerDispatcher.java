/*
 * Runs one decoded request against the BOA and, unless the request is oneway, queues a complete
 * GIOP Reply on the connection's sender. The argument stream arrives positioned just after the
 * request header, and run may execute on whatever thread the BOA's thread model picks.
 */
package com.veltania.CORBA;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_OPERATIONHelper;
import org.omg.CORBA.GIOP.MessageHeader;
import org.omg.CORBA.GIOP.MessageHeaderHelper;
import org.omg.CORBA.GIOP.MsgType;
import org.omg.CORBA.GIOP.ReplyHeader;
import org.omg.CORBA.GIOP.ReplyHeaderHelper;
import org.omg.CORBA.GIOP.ReplyStatusType;
import org.omg.CORBA.GIOP.RequestHeader;
import org.omg.CORBA.IOP.ServiceContext;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJECT_NOT_EXISTHelper;
import org.omg.CORBA.SystemException;

final
class IIOPServerDispatcher
    implements java.lang.Runnable {
    IIOPServerDispatcher(IIOPBOA boa,
			 Sender sender,
			 RequestHeader reqH,
			 InputStream in) {
	boa_ = boa;
	sender_ = sender;
	
	reqH_ = reqH;
	in_ = in;
    }

    public void run() {
	if(reqH_.response_expected) {
	    ReplyHeader repH = new ReplyHeader();
	    repH.service_context = new ServiceContext[0];
	    repH.request_id = reqH_.request_id;
	    repH.reply_status = ReplyStatusType.NO_EXCEPTION;
	    OutputStream out = new OutputStream(12);
	    // A placeholder reply header takes its place after the 12 reserved bytes, so dispatch
	    // results follow it. Changing the status later does not change its length.
	    ReplyHeaderHelper.write(out, repH);

	    try {
		// Results 2 and 3 become OBJECT_NOT_EXIST and BAD_OPERATION; for 1 only the status
		// changes, and the body is whatever _OB_dispatch wrote.
		switch(boa_._OB_dispatch(reqH_.object_key, reqH_.operation, in_, out).value()) {
		    case 0: // Okay
			break;
		    case 1: // UserException
			repH.reply_status = ReplyStatusType.USER_EXCEPTION;
			break;
		    case 2: // No such object
			OBJECT_NOT_EXISTHelper.write(out, new OBJECT_NOT_EXIST());
			repH.reply_status = ReplyStatusType.SYSTEM_EXCEPTION;
			break;
		    case 3: // No such operation
			BAD_OPERATIONHelper.write(out, new BAD_OPERATION());
			repH.reply_status = ReplyStatusType.SYSTEM_EXCEPTION;
			break;
		}
	    }
	    catch(SystemException ex) {
		Util.marshalSystemException(out, ex);
		repH.reply_status = ReplyStatusType.SYSTEM_EXCEPTION;
	    }

	    //
	    // Create a complete Reply
	    //
	    MessageHeader hdr = new MessageHeader();
	    hdr.magic = new char[4];
	    hdr.magic[0] = 'G';
	    hdr.magic[1] = 'I';
	    hdr.magic[2] = 'O';
	    hdr.magic[3] = 'P';
	    hdr.version = new org.omg.CORBA.GIOP.Version((byte)1, (byte)0);
	    hdr.flag = 0;
	    hdr.message_type = (byte)MsgType.Reply.value();
	    hdr.message_size = out._OB_count() - 12;

	    // Both headers are rewritten at offset 0 with the final size and status; restoring the
	    // count keeps the body in the sent message.
	    final int pos = out._OB_count();
	    out._OB_count(0);
	    MessageHeaderHelper.write(out, hdr);
	    ReplyHeaderHelper.write(out, repH);
	    out._OB_count(pos);

	    sender_.add(out);
	}
	else {
	    try {
		// No reply stream is given for a oneway request.
		boa_._OB_dispatch(reqH_.object_key, reqH_.operation, in_, null);
	    }
	    catch(SystemException ex) {
		// No reply expected, so ignore
	    }
	}
    }

    private IIOPBOA boa_;
    private Sender sender_;

    private RequestHeader reqH_;
    private InputStream in_;
}
