/*
 * Decodes CDR. Each read aligns pos_ through next, checks that the bytes lie below len_, then
 * advances. The byte order is set at construction or by _OB_readEndian.
 */
package com.veltania.CORBA;

import org.omg.CORBA.MARSHAL;

//
// Reads CDR from a buffer. Values are aligned to their size, counted
// from the start of the buffer.
//
final
public class InputStream
    extends org.omg.CORBA.portable.InputStream {
    public
    InputStream(byte[] buf, int len, int pos) {
	this(buf, len, pos, false);
    }

    public
    InputStream(byte[] buf, int len, int pos, boolean littleEndian) {
	buf_ = buf;
	len_ = len;
	pos_ = pos;
	littleEndian_ = littleEndian;
    }

    //
    // Reads the byte order octet of an encapsulation and reads on in
    // that order
    //
    public
    void
    _OB_readEndian() {
	littleEndian_ = read_boolean();
    }

    public
    int
    _OB_pos() {
	return pos_;
    }

    public
    void
    _OB_fullORB(ORB orb) {
	orb_ = orb;
    }

    //
    // Aligns to align and makes sure that n more bytes are there
    //
    private
    void
    next(int align, int n) {
	// Rounds up to a multiple of align: pos 5 with align 4 skips 3 padding bytes to reach 8; pos 8
	// stays.
	pos_ += (align - pos_ % align) % align;
	// n < 0 catches a length of 2^31 or more, which arrives as a negative int.
	if(n < 0 || n > len_ - pos_) {
	    throw new MARSHAL();
	}
    }

    private
    int
    readInt(int n) {
	next(n, n);
	int value = 0;
	for(int i = 0; i < n; ++i) {
	    // Big endian takes the bytes in order, little endian from the last: bytes 01 02 read as
	    // 258 or 513.
	    value = (value << 8) | (buf_[pos_ + (littleEndian_ ? n - 1 - i : i)] & 0xff);
	}
	pos_ += n;
	return value;
    }

    public
    boolean
    read_boolean() {
	return read_octet() != 0;
    }

    public
    char
    read_char() {
	return (char)(read_octet() & 0xff);
    }

    public
    byte
    read_octet() {
	return (byte)readInt(1);
    }

    public
    short
    read_short() {
	return (short)readInt(2);
    }

    public
    int
    read_ulong() {
	return readInt(4);
    }

    public
    String
    read_string() {
	int len = read_ulong();
	next(1, len);
	// The length counts a terminating nul, so it can't be 0; "Bob" has length 4 and yields 3
	// chars.
	if(len == 0) {
	    throw new MARSHAL();
	}
	String str = new String(buf_, pos_, len - 1, java.nio.charset.StandardCharsets.ISO_8859_1);
	pos_ += len;
	return str;
    }

    public
    void
    read_octet_array(byte[] value, int offset, int length) {
	next(1, length);
	System.arraycopy(buf_, pos_, value, offset, length);
	pos_ += length;
    }

    public
    byte[]
    read_Principal() {
	int len = read_ulong();
	// Checked before allocating, so an oversized length throws MARSHAL instead of allocating a
	// huge array.
	next(1, len);
	byte[] value = new byte[len];
	read_octet_array(value, 0, len);
	return value;
    }

    byte[] buf_;
    int len_;
    int pos_;
    boolean littleEndian_;
    private ORB orb_;
}
