package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.JvmSupport;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

import netscape.security.PrivilegeManager;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;

/**
 * The listener thread waits for new socket connections on a server port and
 * hands off new connections to the BOA event handler.<p>
 * Instances of the listener class should not be created by applications.
 */

public class Listener implements java.lang.Runnable {


    /**
     * The listener class constructor. 
     */
    public Listener() {
        // The listener starts with no socket and no thread. Bind() and startListenerThread() must
        // both run before connections are accepted.
        _stopListening = false;
    }


    protected void boa(BOA orb) {
        _boa = orb;
    }

    /**
     * Attempt to bind the receiver to a server port.
     * @param port the TCP/IP port number on which the receiver is to listen
     * for new connections. A port value of 0 allows the system to choose the 
     * port number.
     */

    public void Bind(int port) {

        // Counts the random ports tried after a failure. Bind() gives up once it reaches 10.
        int depth = 0;
        // reset the stop listening flag
        _stopListening = false;
        // A negative port is rejected before any privilege request or socket attempt.
        if (port < 0) {
            throw ExceptionHelper.new_COMM_FAILURE(ErrorMsgs.getMessage(10084, null), 10084, CompletionStatus.COMPLETED_NO);
        }

        if (_boa.config().get_USE_EXTENDED_CAPABILITIES() && 
        JvmSupport.hasNetscapeCapabilities()) {
         try {
            // Privileges are requested only when configured and supported by the JVM. A refusal is
            // ignored, and socket creation is then tried anyway.
            PrivilegeManager.enablePrivilege("IIOPRuntime");
            PrivilegeManager.enablePrivilege("UniversalConnect");
            PrivilegeManager.enablePrivilege("UniversalAccept");
            PrivilegeManager.enablePrivilege("UniversalListen");
         } catch (Throwable t) {} 
        }

         for (;;) {
            try {
                if (_boa.diagOn()) {
                    _boa.log("attempting to create a listener socket  on port " + port, false);
                }
                newListenSocket(port);

                // A null socket from newListenSocket() is treated as a failure. The exception
                // below sends it into the same retry path as an IOException.
                if (getListenSocket() != null) {
                    break;
                }

                throw new NO_PERMISSION("unable to create listener socket");
            } catch (Exception e) {
                if (_boa.diagOn()) {
                    _boa.log("exception during socket creation: " + e, false);
                }
                // a requested port that fails on the first attempt, or too
                // many failed random ports, is fatal
                if (port != 0 && (depth <= 0 || depth >= 10)) {
                    throw 
                        ExceptionHelper.new_COMM_FAILURE(ErrorMsgs.getMessage(10084, null), 10084, CompletionStatus.COMPLETED_NO);
                }
                // Worked count for port 0: one system-chosen attempt fails, then random ports are
                // tried at depth 1 to 10, and the tenth random failure throws. That makes 11
                // attempts in all.
                port = getPortNum();
                ++depth;
            }
        }
    }


    /* choose a random port between 3000 and 9999 */
    public int getPortNum() {
        Random tmp = new Random();
        int num = 0;

        // The loop discards values below 3000, so the result is always 3000..9999. For example,
        // -123456 becomes 3456, which is kept, while 2000 is retried. Integer.MIN_VALUE stays
        // negative after negation and is also retried.
        while (num < 3000) {
            num = tmp.nextInt();
            num = (num < 0) ? -num : num;
            num = num % 10000;
        }

        return num;
    }

    /**
     * Listens to the listener socket for connections.
     * when connections are requested, a <b>ServerConnection</b> object
     * is created and passed to the <b>EventHandler</b>.
     * Listens to the listener socket until the flag <b>_stopListening</b> is
     * set by stopListening()
     * <br><em>This method should not be called by application code.</em> 
     */

    public void run() {
        ServerConnection c;

        if (_boa.config().get_USE_EXTENDED_CAPABILITIES() && 
          JvmSupport.hasNetscapeCapabilities()) {
            try {
               PrivilegeManager.enablePrivilege("UniversalAccept");
               PrivilegeManager.enablePrivilege("UniversalListen");
            } catch (Throwable t) {} 
        }

        if (_boa.diagOn()) {
            _boa.log("start accepting connections on " + this, false);
        }

        try {
            for (;;) {
                if (_boa.diagOn()) {
                    _boa.log("waiting to accept a new connection on " + this, true);
               }

                // Set before each accept so that stopListening() knows there is a blocked accept
                // to wake.
                _isListening = true;
                c = acceptNewConnection();

                // acceptNewConnection() returns null once a stop is requested. The wake-up
                // connection from stopListening() therefore ends the loop instead of being
                // tracked.
                if (_stopListening || c == null) {
                    break; // stopping time
                    }

                _boa.eventHandler().trackServerConnection(c);
                // Wakes any thread waiting on this listener's monitor for a newly tracked
                // connection.
                synchronized (this) {
                    notifyAll();
                }

                if (_boa.diagOn()) {
                   _boa.log("accepted a new connection on " + this, true);
                }
            }

            // received _stopListening
            if (_boa.diagOn()) {
                _boa.log("stopped accepting connections on " + this, false);
            }
            
            // Clearing the socket and the stop flag lets a later Bind() and run() start over. The
            // exception path below does neither.
            _isListening = false;
            if (_listenSocket != null) {
               _listenSocket.close();
            }
            _listenSocket = null;
            _stopListening = false;
        } catch (Exception e) {
            // Logged only while still marked as listening.
            if (_boa.diagOn() && _isListening) {
                _boa.log("exception accepting connections on " + this + 
                    " : " + e, false);
            }

            _isListening = false;
        }
    }

    /**
     * @return <b>true</b> if the receiver is waiting for requests.
     */

    public boolean isListening() {
        return _isListening;
    }

    /**
     * Stop the receiver from listening for new requests and close the listen 
     * socket.
     */

    public void stopListening() {
        // Nothing is blocked in accept unless run() is in its loop, so there is nothing to wake.
        if (!_isListening) {
            return;
        }

        try {
            _boa.log("force closing of " + this, true);
            // The flag must be set before the wake-up connection, so that the connection it causes
            // is discarded rather than handed to the event handler.
            _stopListening = true;

            Thread.yield();

            // connect to our own port to wake up the blocked accept()
            if (_isListening && !JvmSupport.runningInApplet()) {
                // Inside an applet this self-connection is skipped, and the socket close below is
                // what ends the accept.
                new Socket("localhost", port()).close();
            }

            Thread.yield();

            Thread current = Thread.currentThread();

            if (_listenSocket != null) {
            if (_boa.orb().config().get_NATIVE_THREAD_WORKAROUND() && 
                _thread != current && _thread != null) {

                if (_boa.diagOn()) {
                    _boa.log("stopping listener thread...", true);
                }
                
                _thread.stop();
            }
            }
            
            if (_listenSocket != null) {
               _listenSocket.close();
               _listenSocket = null;
            }
            
            // Joining is skipped when called from the listener thread itself, since a thread
            // joining itself would wait forever.
            if (_thread != current && _thread != null) {
               _thread.join();
               _thread = null;
            }
            
            if (_boa.diagOn()) {
                _boa.log("successfully closed " + this, true);
            }
        } catch (Exception e) {
            if (_boa.diagOn()) {
                _boa.log("exception closing " + this + " : " +
                    e.toString(), false);
            }
        }
    }


    public java.lang.Thread getListenerThread() {
        return _thread;
    }

    public void startListenerThread() {

        try {
            // The ORB thread group is used only when privileges are needed. If that path fails,
            // _thread stays null and a plain thread is created below.
            if (_boa.orb().config().get_USE_EXTENDED_CAPABILITIES() &&
               JvmSupport.hasNetscapeCapabilities() && 
               _boa.orb().needPrivsToMakeThread()) {
               try {
                  PrivilegeManager.enablePrivilege("UniversalThreadGroupAccess");
                  _thread = new Thread(_boa.orb().getOrbThreadGroup(), 
                     this, toString());
               } catch (Throwable t) {} 
            }

            if (_thread == null) {
               _thread = new Thread(this, toString());
            }

            // Priority and name are set only outside applets. A failure is logged and the thread
            // starts anyway.
            if ( JvmSupport.runningInApplet() == false ) {
               try {
                  _thread.setPriority(_boa.orb().config().
                     get_LISTENER_PRIORITY());

                  _thread.setName("OrbixWeb Server Listener thread");
               } catch (Exception e) {
                  if (_boa.diagOn()) {
                     _boa.log("could not set listener thread properties,continuing",
                        false);
                  }
               }
            }

            // Calling this again on a thread that is already running throws
            // IllegalThreadStateException, which is ignored below.
            _thread.start();
        }
        // thread already started
        catch (java.lang.IllegalThreadStateException e) {}
    }


  /**
   * @return the OrbixWeb server port number
   */
   public int port() {
      // 0 means no socket is bound, and toString() then omits the port.
      return (_listenSocket == null) ?
         0 :
         _listenSocket.getLocalPort();
   }


  /**
   * Called by bind to obtain a new ServerSocket.
   * <br><em>This method is not intended to be called by application code.</em> 
   */
   public void newListenSocket(int port)
      throws IOException {

      _listenSocket = new ServerSocket(port);
   }


  /**
   * Called by listen thread to wait on server socket.
   * <br><em>This method is not intended to be called by application code.</em> 
   */
   public ServerConnection acceptNewConnection() throws IOException {
      if (_listenSocket == null) {
         return null;
      }

      Socket socket = _listenSocket.accept();

      // A socket accepted after a stop was requested is returned as null instead of being wrapped
      // in a ServerConnection.
      return (_stopListening || _listenSocket == null || socket == null) ?
         null :
         new ServerConnection(socket, _boa);
   }

   public Object getListenSocket() {
      return _listenSocket;
   }

   public String toString() {
      return "Listener[" +
         (((port() == 0) ? "" : ("port=" + port())) + "]");
   }

   public void close() {
      stopListening();
   }


  /**
   * @return the receiver's BOA object.
   */

   public BOA boa() {
      return _boa;
   }


  // true when listener is waiting for new connections
   public boolean _isListening = false; 
   public boolean _stopListening = false;

   // server socket used for listening
   private ServerSocket _listenSocket;
   private BOA _boa; 
   private Thread _thread;
}
