/*
 * Demo of this ORB. As server, it starts the ORB and BOA from the command-line options, registers
 * a servant under the name "hello", prints its IOR and iiop URL, then serves requests. As client,
 * it resolves the reference string, sends the given name and prints the reply.
 */
import com.veltania.CORBA.DispatchStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

//
// java -cp target/classes example/Hello.java server -OAhost H -OAport N
// java -cp target/classes example/Hello.java client IOR-or-URL NAME
//
public class Hello {
    static class HelloImpl
	extends DynamicImplementation {
	public
	DispatchStatus
	invoke(String operation, InputStream in, OutputStream out) {
	    if(!operation.equals("hello")) {
		return DispatchStatus.NO_SUCH_OPERATION;
	    }
	    // Reads the caller's name and replies with a greeting: "Bob" gives "Hello, Bob!".
	    out.write_string("Hello, " + in.read_string() + "!");
	    return DispatchStatus.OK;
	}
    }

    static
    String
    arg(String[] args, String name) {
	// Stops one short of the end so args[i + 1] exists; an option that is missing prints as null
	// below.
	for(int i = 0; i < args.length - 1; ++i) {
	    if(args[i].equals(name)) {
		return args[i + 1];
	    }
	}
	return null;
    }

    public static
    void
    main(String[] args) throws Exception {
	java.util.Properties props = new java.util.Properties();
	ORB orb = ORB.init(args, props);

	if(args[0].equals("server")) {
	    org.omg.CORBA.BOA boa = orb.BOA_init(args, props);
	    HelloImpl impl = new HelloImpl();
	    ((com.veltania.CORBA.ORB)orb).connect(impl, "hello");
	    System.out.println(orb.object_to_string(impl));
	    System.out.println("iiop://" + arg(args, "-OAhost") + ":" + arg(args, "-OAport") + "/hello");
	    boa.impl_is_ready();
	}
	else {
	    ObjectImpl obj = (ObjectImpl)orb.string_to_object(args[1]);
	    OutputStream out = obj._request("hello", true);
	    out.write_string(args[2]);
	    System.out.println(obj._invoke(out).read_string());
	}
    }
}
