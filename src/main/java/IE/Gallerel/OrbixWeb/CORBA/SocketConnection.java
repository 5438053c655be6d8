/*
 * Wraps a TCP socket and its streams, either accepted from a peer or opened to an object's host
 * and port, and offers blocking reads and writes of byte ranges. The accepting constructor records
 * the peer's host name, falling back to its numeric address. The connecting constructor tries each
 * resolved address before retrying by host name, and records the target IOR. close() nulls every
 * field, after which testConnection throws.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.IIOP.IOR;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * A plain socket connection to a remote host, with its streams,
 * peer host and port, and the target object's IOR.
*/
public class SocketConnection {

        protected Socket data_socket;
        protected InputStream in_socket;
        protected OutputStream out_socket;
        public String host;
        public int port;
        public IOR target_object;

        public SocketConnection() { }

        public SocketConnection(Socket data_sock)
                throws IOException {
                data_socket = data_sock;
                in_socket = data_socket.getInputStream();
                out_socket = data_socket.getOutputStream();
                host = null;
                try {
                        // Name lookup can be refused by the security manager; the failure is
                        // printed and the numeric address is tried instead.
                        host = data_socket.getInetAddress().getHostName();
                } catch(Exception e) {
                        System.out.println("[OrbixWeb: failed to resolve " +
                            "hostname using DNS due to security restrictions]");
                }
                if(host == null) { // wasn't able to resolve via DNS
                        try {
                                host = data_socket.getInetAddress().getHostAddress();
                        } catch(Exception e) {
                                String msg = "[OrbixWeb: failed to get IP address of connection " + data_socket.toString() + " due to security restrictions]";
                                System.out.println(msg);
                                // With no host at all the connection is refused with an
                                // IOException carrying the cause's text.
                                throw new IOException(e.toString());
                        }
                }
                port = data_socket.getPort();
                target_object = null;
        }

        public SocketConnection(String host, int port, ObjectRef obj)
              throws IOException {
                // use the first address returned by getAllByName
                // that can be connected to

                try {
                        // The first address that accepts a connection wins; per-address failures
                        // and resolution failures are swallowed so that the host-name attempt
                        // below can still run.
                        InetAddress allAddr[]
                                = InetAddress.getAllByName(host);

                        for(int i = 0; i < allAddr.length; i++) {
                                try {
                                        if (obj._orb().diagOn()) {
                                                obj._orb().log("trying to connect to " + allAddr[i] + " on port " + port, false);
                                        }
                                        data_socket = new Socket(allAddr[i], port);
                                        break;
                                } catch(Exception ueh) {
                                }
                        }
                } catch(Exception unknownHostOrNotImplemented) {
                }

                // if we failed, connect by host name instead
                if (data_socket == null) {
                        // This last attempt is not caught, so its IOException reaches the caller.
                        data_socket = new Socket(avoidAppletSecurityBug(host, ((BaseObject)obj)._orb()), port);
                }

                in_socket = data_socket.getInputStream();
                out_socket = data_socket.getOutputStream();
                this.host = host;
                this.port = port;
                // Only this constructor records an IOR; the accepting one leaves it null.
                target_object = obj._getIOR();
                if (obj._orb().diagOn()) {
                        obj._orb().log("opened " + this.toString(), true);
                }
        }
        
        public void close() throws IOException {
                data_socket.close();
                data_socket = null;
                in_socket = null;
                out_socket = null;
                host = null;
                port = 0;
                target_object = null;
        }

        public void write(byte b[], int offset, int lim)
                throws IOException {
                out_socket.write(b, offset, lim);
        }


        public boolean authenticationFailed() { return false; }

        public boolean isSecureConnection() { return false; }


        public void completeHandshake() {
                // by default we are always ready for communication once the connection comes alive, override this if necessary
                return;
        }


        public void read(byte b[], int offset, int lim)
                throws IOException {
                // A zero-length read returns at once; when offset is also 0 the first byte of b is
                // set to 0.
                if (lim == 0) {
                        if (offset == 0) {
                                b[0] = 0;
                        }
                        return;
                }
                int n = 0;
                // Loops because one stream read may return fewer bytes than asked: with lim 8, a
                // read of 5 is followed by a request for 3 at offset+5, and end of stream before
                // lim bytes gives EOFException.
                do {
                        if (n >= lim) {
                                return;
                        }
                        int r = in_socket.read(b, n + offset, lim - n);
                        if (r < 0) {
                                throw new EOFException();
                        }
                        n += r;
                } while (true);
        }


        public void testConnection() throws IOException {
                // Only a closed connection is detected, since close() nulls data_socket; a broken
                // socket that is still open passes.
                if (data_socket == null) {
                        throw new SocketException("connection is closed");
                }
        }


        public String avoidAppletSecurityBug(String hostname, ORB orb) {
                // see if we're in an applet and whether the hostname we're supplied with is equivalent
                // to the applet's codebase hostname; if so, we'll need to create sockets on this
                // host rather than the one we've been given as the applet's security manager will complain
                // if not
                if(orb.codeBase() != null && JvmSupport.runningInApplet()) {
                        // The supplied host is swapped for the applet codebase host only when
                        // HostCompare matches the two, so any other host passes through unchanged.
                        String cbHostname = orb.codeBase().getHost();
                        if(orb.connect_table().HostCompare(hostname, cbHostname)) {
                                if (orb.diagOn()) {
                                        orb.log("using applet codebase hostname \"" + cbHostname + "\" instead of \"" + hostname + "\"", true);
                                }
                                hostname = cbHostname;
                        }
                }
                return hostname;
        }


        public String toString() {
                // Uses the socket's own text, so calling it after close() ends in a
                // NullPointerException.
                return data_socket.toString();
        }


         public Object getConnectionObject() {
                 return data_socket;
         }

}
