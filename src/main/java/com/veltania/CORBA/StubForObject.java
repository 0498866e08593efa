package com.veltania.CORBA;

//
// A reference to an object elsewhere
//
final
class StubForObject
    extends org.omg.CORBA.portable.ObjectImpl {
}
