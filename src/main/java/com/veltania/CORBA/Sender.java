/*
 * A writer thread. Other threads call add while run drains the queue in FIFO order. add and the
 * wait loop share this object's monitor, so add's notify wakes run.
 */
package com.veltania.CORBA;

import java.net.Socket;

//
// Writes the messages queued with add to a socket, in order. A null
// message, or a failed write, closes the socket.
//
final
class Sender
    extends Thread {
    Sender(Socket socket) {
	socket_ = socket;
    }

    synchronized
    void
    add(OutputStream out) {
	queue_.addElement(out);
	notify();
    }

    //
    // The IOException that stopped the thread, else null
    //
    java.io.IOException
    getException() {
	return exception_;
    }

    public
    void
    run() {
	try {
	    while(true) {
		OutputStream out;
		synchronized(this) {
		    // Waits in a loop, so a wakeup that finds the queue empty waits again.
		    while(queue_.isEmpty()) {
			wait();
		    }
		    out = queue_.remove(0);
		}
		if(out == null) {
		    break;
		}
		socket_.getOutputStream().write(out._OB_buffer(), 0, out._OB_count());
	    }
	}
	catch(java.io.IOException ex) {
	    exception_ = ex;
	}
	catch(InterruptedException ex) {
	    // Stopped
	}
	finally {
	    try {
		socket_.close();
	    }
	    catch(java.io.IOException ex) {
		// Ignore
	    }
	}
    }

    private Socket socket_;
    private java.util.Vector<OutputStream> queue_ = new java.util.Vector<OutputStream>();
    /**
     * Volatile, so another thread sees the exception after the writer stops.
     */
    private volatile java.io.IOException exception_;
}
