package com.veltania.CORBA;

//
// What a Delegate sends its requests through
//
interface Connection {
    //
    // Sends a Request message whose first 12 bytes are left for the
    // GIOP header. When a reply is expected, returns a stream at the
    // reply header of the Reply with the given request id; else null.
    //
    InputStream
    request(OutputStream out, int id, boolean responseExpected);
}
