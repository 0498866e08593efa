/*
 * Tests GIOP header marshalling, typed Any storage and stringified references, all without a
 * network. Headers are written to one OutputStream and read back from a reader over the same
 * buffer. The tests check field values, enum identity and that reading ends exactly where writing
 * stopped.
 */
package com.veltania.CORBA;

import static org.junit.Assert.*;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.GIOP.*;
import org.omg.CORBA.IOP.ServiceContext;

public class GIOPTest {
    /**
     * Builds a header with one service context, three reserved octets and a one-octet principal,
     * so a round trip covers every field.
     */
    static RequestHeader requestHeader(int id, String op, boolean response, byte[] key) {
	RequestHeader h = new RequestHeader();
	h.service_context = new ServiceContext[] { new ServiceContext() };
	h.service_context[0].context_id = 9;
	h.service_context[0].context_data = new byte[] { 1, 2, 3 };
	h.request_id = id;
	h.response_expected = response;
	h.reserved = new byte[3];
	h.object_key = key;
	h.operation = op;
	h.requesting_principal = new byte[] { 7 };
	return h;
    }

    static ReplyHeader replyHeader(int id, ReplyStatusType status) {
	ReplyHeader h = new ReplyHeader();
	h.service_context = new ServiceContext[0];
	h.request_id = id;
	h.reply_status = status;
	return h;
    }

    /**
     * Wraps the writer's buffer in a fresh reader at position 0, so each call reads from the
     * start.
     */
    static InputStream in(OutputStream out) {
	return new InputStream(out._OB_buffer(), out._OB_count(), 0);
    }

    @Test
    public void headersReadBackAsWritten() {
	OutputStream out = new OutputStream();
	// The leading octet pushes what follows off a four byte boundary, so writer and reader must
	// agree on CDR padding.
	out.write_octet((byte)1);
	RequestHeaderHelper.write(out, requestHeader(5, "op", true, new byte[] { 4, 5 }));
	ReplyHeaderHelper.write(out, replyHeader(6, ReplyStatusType.LOCATION_FORWARD));
	VersionHelper.write(out, new Version((byte)1, (byte)2));
	ReplyStatusTypeHelper.write(out, ReplyStatusType.USER_EXCEPTION);

	InputStream in = in(out);
	in.read_octet();
	RequestHeader req = RequestHeaderHelper.read(in);
	assertEquals(9, req.service_context[0].context_id);
	assertArrayEquals(new byte[] { 1, 2, 3 }, req.service_context[0].context_data);
	assertEquals(5, req.request_id);
	assertTrue(req.response_expected);
	assertArrayEquals(new byte[] { 4, 5 }, req.object_key);
	assertEquals("op", req.operation);
	assertArrayEquals(new byte[] { 7 }, req.requesting_principal);
	ReplyHeader rep = ReplyHeaderHelper.read(in);
	assertEquals(6, rep.request_id);
	assertSame(ReplyStatusType.LOCATION_FORWARD, rep.reply_status);
	assertEquals(2, VersionHelper.read(in).minor);
	assertSame(ReplyStatusType.USER_EXCEPTION, ReplyStatusTypeHelper.read(in));
	// The reader must end exactly at the writer's count, with nothing skipped or left over.
	assertEquals(out._OB_count(), in._OB_pos());

	// A little endian ReplyHeader: no contexts, id 7, SYSTEM_EXCEPTION
	byte[] le = { 0, 0, 0, 0, 7, 0, 0, 0, 2, 0, 0, 0 };
	// The trailing true makes this stream read little endian.
	rep = ReplyHeaderHelper.read(new InputStream(le, le.length, 0, true));
	assertEquals(7, rep.request_id);
	assertSame(ReplyStatusType.SYSTEM_EXCEPTION, rep.reply_status);
    }

    @Test
    public void badDataRaisesMarshal() {
	RequestHeader h = requestHeader(1, "op", true, new byte[0]);
	// Two reserved octets are refused with MARSHAL, while the three from requestHeader pass.
	h.reserved = new byte[2];
	assertThrows(MARSHAL.class, () -> RequestHeaderHelper.write(new OutputStream(), h));

	OutputStream out = new OutputStream();
	// A length of 100 with no octets after it, so both length-prefixed reads run out of data.
	out.write_ulong(100);
	assertThrows(MARSHAL.class, () -> in(out).read_Principal());
	assertThrows(MARSHAL.class, () -> in(out).read_string());
    }

    @Test
    public void anyHoldsTypedValues() {
	Any any = org.omg.CORBA.ORB.init().create_any();
	ReplyHeaderHelper.insert(any, replyHeader(3, ReplyStatusType.NO_EXCEPTION));
	assertEquals(3, ReplyHeaderHelper.extract(any).request_id);
	// An Any holds one typed value, and extracting it with another type's helper raises
	// BAD_OPERATION.
	assertThrows(BAD_OPERATION.class, () -> VersionHelper.extract(any));

	VersionHelper.insert(any, new Version((byte)1, (byte)0));
	assertThrows(BAD_OPERATION.class, () -> ReplyHeaderHelper.extract(any));
	assertThrows(BAD_OPERATION.class, () -> RequestHeaderHelper.extract(any));

	OutputStream out = new OutputStream();
	// assertSame shows that a holder round trip returns the shared enum instance.
	new ReplyStatusTypeHolder(ReplyStatusType.SYSTEM_EXCEPTION)._write(out);
	ReplyStatusTypeHolder holder = new ReplyStatusTypeHolder();
	holder._read(in(out));
	assertSame(ReplyStatusType.SYSTEM_EXCEPTION, holder.value);
    }

    @Test
    public void stringsAndReferences() {
	IIOPORB orb = new IIOPORB();
	String str = orb.object_to_string(null);
	assertTrue(str.startsWith("IOR:"));
	assertNull(orb.string_to_object(str));

	for(String bad : new String[] { "IOR:zz", "IOR:123", "iiop://127.0.0.1/x", "foo" }) {
	    // The bad string is the assertion message, so a failure names its input.
	    assertThrows(bad, INV_OBJREF.class, () -> orb.string_to_object(bad));
	}
    }
}
