/*
 * Keeps the BOA and makes Delegates. connect gives a local servant a Delegate with no Connection,
 * so its calls dispatch through boa_. _OB_newObject wraps a remote reference in a StubForObject.
 */
package com.veltania.CORBA;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.IOP.IOR;

//
// What IIOPORB stands on: the BOA and the references made so far
//
abstract
public class ORB
    extends org.omg.CORBA.ORB {
    //
    // Connects a servant that has no Delegate yet under a fresh key
    //
    public
    void
    connect(DynamicImplementation impl) {
	// Fresh keys run "OB/ID/0", "OB/ID/1" and so on.
	connect(impl, ("OB/ID/" + nextKey_++).getBytes());
    }

    //
    // Connects a servant that has no Delegate yet under the key that
    // get_inet_object builds for name
    //
    public
    void
    connect(DynamicImplementation impl, String name) {
	connect(impl, IIOPORB._OB_nameKey(name));
    }

    private synchronized
    void
    connect(DynamicImplementation impl, byte[] key) {
	// A servant that already has a Delegate is left as is, so connecting it twice registers it
	// once.
	if(impl._get_delegate() == null) {
	    impl._set_delegate(new Delegate(this, boa_._OB_connect(impl, key), key, null));
	}
    }

    org.omg.CORBA.Object
    _OB_newObject(IOR ior, byte[] key, Connection conn) {
	Delegate del = new Delegate(this, ior, key, conn);
	delegateCache_.addElement(del);

	StubForObject obj = new StubForObject();
	obj._set_delegate(del);
	return obj;
    }

    //
    // Points the Delegate of ref elsewhere
    //
    void
    _OB_setObject(org.omg.CORBA.Object ref, IOR ior, byte[] key, Connection conn) {
	Delegate del = (Delegate)((org.omg.CORBA.portable.ObjectImpl)ref)._get_delegate();
	// Changing the shared Delegate in place makes every holder of ref use the new target.
	del.ior_ = ior;
	del.key_ = key;
	del.conn_ = conn;
    }

    IIOPBOA boa_;
    java.util.Vector<Delegate> delegateCache_ = new java.util.Vector<Delegate>();
    private int nextKey_;
}
