/*
 * Encodes CDR. Every write goes through writeInt, which aligns, grows the buffer and stores
 * big-endian bytes. _OB_count lets a caller move the write position to fill a reserved header.
 */
package com.veltania.CORBA;

//
// Writes CDR, big endian, to a buffer that grows. Values are aligned
// to their size, counted from the start of the buffer.
//
final
public class OutputStream
    extends org.omg.CORBA.portable.OutputStream {
    public
    OutputStream() {
	this(0);
    }

    //
    // The first pos bytes are left for a header written later
    //
    public
    OutputStream(int pos) {
	// Leaves 256 spare bytes beyond the reserved header before the first growth.
	buf_ = new byte[pos + 256];
	count_ = pos;
    }

    public
    void
    _OB_writeEndian() {
	// Encapsulations start with false, meaning big endian, the only order this stream writes.
	write_boolean(false);
    }

    public
    int
    _OB_count() {
	return count_;
    }

    public
    void
    _OB_count(int count) {
	count_ = count;
    }

    //
    // The bytes written up to the write position
    //
    public
    byte[]
    _OB_buffer() {
	// Returns a copy, so later writes don't change what a caller holds.
	return java.util.Arrays.copyOf(buf_, count_);
    }

    private
    void
    writeInt(int value, int n) {
	// Pads count_ up to a multiple of n: count 13 with n 4 becomes 16.
	count_ += (n - count_ % n) % n;
	if(count_ + n > buf_.length) {
	    // Grows to twice what is needed, so repeated writes rarely grow the buffer.
	    buf_ = java.util.Arrays.copyOf(buf_, 2 * (count_ + n));
	}
	for(int i = 0; i < n; ++i) {
	    buf_[count_++] = (byte)(value >>> (8 * (n - 1 - i)));
	}
    }

    public
    void
    write_boolean(boolean value) {
	writeInt(value ? 1 : 0, 1);
    }

    public
    void
    write_char(char value) {
	writeInt(value, 1);
    }

    public
    void
    write_octet(byte value) {
	writeInt(value, 1);
    }

    public
    void
    write_short(short value) {
	writeInt(value, 2);
    }

    public
    void
    write_ulong(int value) {
	writeInt(value, 4);
    }

    public
    void
    write_string(String value) {
	byte[] chars = value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
	// The length counts the trailing nul: "Bob" writes 4, then B, o, b and 0.
	write_ulong(chars.length + 1);
	write_octet_array(chars, 0, chars.length);
	write_octet((byte)0);
    }

    public
    void
    write_octet_array(byte[] value, int offset, int length) {
	for(int i = 0; i < length; ++i) {
	    write_octet(value[offset + i]);
	}
    }

    public
    void
    write_Principal(byte[] value) {
	write_ulong(value.length);
	write_octet_array(value, 0, value.length);
    }

    private byte[] buf_;
    private int count_;
}
