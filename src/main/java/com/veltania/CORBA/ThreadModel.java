/*
 * Fixed instances compared by identity; IIOPBOA keeps SINGLE unless its thread setting is "client"
 * or "request".
 */
package com.veltania.CORBA;

//
// How the BOA runs requests: SINGLE one at a time in the whole BOA,
// CLIENT in each connection's thread, REQUEST a thread per request
//
final
class ThreadModel {
    static final ThreadModel SINGLE = new ThreadModel(0);
    static final ThreadModel CLIENT = new ThreadModel(1);
    static final ThreadModel REQUEST = new ThreadModel(2);

    private
    ThreadModel(int value) {
	value_ = value;
    }

    int
    value() {
	return value_;
    }

    private int value_;
}
