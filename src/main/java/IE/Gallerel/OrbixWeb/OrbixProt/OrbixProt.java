/*
 * Implements the Protocol interface for a big-endian, length-prefixed wire format, where every
 * message starts with a 4-byte size word counting the bytes after it. incomingMessage reads a
 * message body, runs it through the connection's incoming transformer and dispatches on its type
 * word: requests are parsed by createServerRequest and then run or queued, connect messages are
 * parsed and answered, and anything else is cached as a Response. Outgoing requests get their
 * header from buildReqHeader through buildRequest, and updateMsg later rewrites the size word once
 * the body is marshalled. A client connection is set up by configureConnection, then
 * openConnection, then completeConnection, which swaps connect messages and records the peer's
 * identity through extractConnectMessageBody.
 */
package IE.Gallerel.OrbixWeb.OrbixProt;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb.CORBA.DaemonMgr;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.Protocol;
import IE.Gallerel.OrbixWeb.CORBA.Request;
import IE.Gallerel.OrbixWeb.CORBA.Response;
import IE.Gallerel.OrbixWeb.CORBA.ServerRequest;
import IE.Gallerel.OrbixWeb.CORBA.SocketConnection;
import IE.Gallerel.OrbixWeb.CORBA.octetSeqHolder;
import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/*
 * OrbixProt
 * Handles Orbix protocol messages
 */

public class OrbixProt
    implements Protocol
{

    public OrbixProt()
    {
    }

    public int targetProtocol()
    {
        return 0;
    }

    public boolean resultFirst()
    {
        return false;
    }

    /**
     * sizeBytes is the 4-byte size word, already read by the caller; the body that follows it is
     * read here. The whole method holds the connection lock, so another thread cannot read from
     * the same stream between the size word and the body.
     */
    public void incomingMessage(ClientConnection connection, byte sizeBytes[])
    {
        synchronized(connection)
        {
            int size = getIntFromArray(sizeBytes, 0);
            connection.log((new StringBuffer("orbix protocol incoming message header, size = ")).append(size).toString(), false);
            // A zero or negative size cannot frame a body, and rejecting it here also stops a
            // negative array length from being allocated.
            if(size <= 0)
                throw new COMM_FAILURE();
            byte body[] = new byte[size];
            connection.receiveBuffer(body, 0, size);
            // The type and seqn words are read from the transformed bytes, not the raw ones, so
            // message.length may differ from size.
            byte message[] = connection.doIncomingTransformer(body);
            int length = message.length;
            // The body starts with two words, type at offset 0 and sequence number at offset 4, so
            // the payload starts at offset 8.
            int type = getIntFromArray(message, 0);
            int seqn = getIntFromArray(message, 4);
            connection.log((new StringBuffer("orbix protocol message type = ")).append(type).append(", seqn = ").append(seqn).toString(), true);
            switch(type)
            {
            // Any type other than 0 or 3 is treated as a reply: the coder is moved past the 8-byte
            // prefix and the Response is cached on the connection with its type and sequence
            // number.
            default:
                HDRcoder hdrcoder = new HDRcoder(message, length, false);
                hdrcoder.position(8);
                Response response = new Response(hdrcoder, type, seqn, null);
                connection.cacheResponse(response);
                break;

            // request
            case 0:
                connection.log("unmarshalling request header", true);
                ServerRequest serverrequest = createServerRequest(message, length, 8, seqn, connection);
                // With direct dispatch the request runs on this thread while the connection lock
                // is still held; otherwise it is queued in the ORB's request cache.
                if(connection.orb().config().get_DIRECT_DISPATCH())
                {
                    connection.orb().processRequest(serverrequest);
                    break;
                }
                connection.orb().requestCache().cache_request(serverrequest);
                break;

            // connect message
            case 3:
                connection.log("handling connect message", true);
                // On the accepting side the peer's connect message is parsed first and then our
                // own is sent back, which completes the handshake that completeConnection starts.
                extractConnectMessageBody(connection, message, 8);
                sendConnectMessage(connection);
                break;
            }
        }
    }

    public MarshalBuffer getCoder()
    {
        return new HDRcoder();
    }

    /**
     * Both overloads return a new empty HDRcoder; the request argument is not used.
     */
    public MarshalBuffer getCoder(Request request)
    {
        return new HDRcoder();
    }

    public void handleSpecialMsg(Request request)
    {
    }

    /**
     * Rewrites the size word at offset 0 so it counts every byte after it, once the arguments have
     * been marshalled after the header. For example, a coder length of 120 gives a size word of
     * 116.
     */
    public void updateMsg(Request request)
    {
        synchronized(request)
        {
            // The cast requires the request's coder to be an HDRcoder, which is what getCoder and
            // buildRequest supply.
            MarshalBuffer marshalbuffer = (HDRcoder)request.coder;
            int size = request.coder.length() - 4;
            storeIntInArray(marshalbuffer.buffer(), 0, size);
        }
    }

    /**
     * Reads the request header fields in a fixed order, starting at offset, which incomingMessage
     * passes as 8. The coder is left positioned at the first argument byte and handed to the
     * ServerRequest, so argument unmarshalling goes on from there.
     */
    public ServerRequest createServerRequest(byte data[], int length, int offset, int seqn, ClientConnection connection)
    {
        ServerRequest serverrequest;
        synchronized(connection)
        {
            HDRcoder hdrcoder = new HDRcoder(data, length, false);
            hdrcoder.position(offset);
            // The two chars and the string read after the marker are thrown away, but they must
            // still be read so that every later field is taken from the right position.
            hdrcoder.read_char();
            hdrcoder.read_char();
            boolean dii = hdrcoder.read_boolean();
            String marker = hdrcoder.read_string();
            hdrcoder.read_string();
            String interfaceName = hdrcoder.read_string();
            String operation = hdrcoder.read_string();
            boolean oneway = hdrcoder.read_boolean();
            connection.log("received an Orbix protocol request...", true);
            connection.log((new StringBuffer("  message sequence number: ")).append(seqn).toString(), true);
            connection.log((new StringBuffer("  dii : ")).append(dii).toString(), true);
            connection.log((new StringBuffer("  marker: ")).append(marker).toString(), true);
            connection.log((new StringBuffer("  interface : ")).append(interfaceName).toString(), true);
            connection.log((new StringBuffer("  operation name: ")).append(operation).toString(), true);
            connection.log((new StringBuffer("  oneway : ")).append(oneway).toString(), true);
            serverrequest = new ServerRequest(marker, interfaceName, connection.orb().myServer(), seqn, operation, oneway, dii, hdrcoder, connection, connection.remote_user, this, (byte)0);
        }
        return serverrequest;
    }

    /**
     * Works out the exact header size, allocates at least BUFFER_SIZE bytes so the body can follow
     * in the same array, writes the header, and returns through lengthHolder the offset where
     * marshalling of the body begins.
     */
    public byte[] buildReqHeader(Request request, IntHolder lengthHolder)
    {
        request.log("building request header for Orbix protocol", true);
        Object obj;
        synchronized(request)
        {
            obj = request.getObj();
            String marker = ((BaseObject) (obj))._marker();
            String interfaceHost = ((BaseObject) (obj))._interfaceHost();
            String interfaceMarker = ((BaseObject) (obj))._interfaceMarker();
            // strings are padded to 4-byte boundaries; empty ones take an extra word
            int size = 44 + marker.length() + interfaceHost.length() + interfaceMarker.length() + request.getOperation().length();
            // 44 is six fixed words (24 bytes), four string length words (16) and the oneway word
            // (4). Example: marker "abc", host "h1", interfaceMarker "", operation "ping" gives
            // 44+3+2+0+4=53, padding +1 +2 gives 56, and the empty string adds 4, for 60.
            if(marker.length() % 4 != 0)
                size += 4 - marker.length() % 4;
            if(interfaceHost.length() % 4 != 0)
                size += 4 - interfaceHost.length() % 4;
            if(interfaceMarker.length() % 4 != 0)
                size += 4 - interfaceMarker.length() % 4;
            if(request.getOperation().length() % 4 != 0)
                size += 4 - request.getOperation().length() % 4;
            // storeStringInArray writes an empty string as a length word plus a zero word, which
            // is 4 bytes more than the length word counted in 44.
            if(marker.length() == 0)
                size += 4;
            if(interfaceHost.length() == 0)
                size += 4;
            if(interfaceMarker.length() == 0)
                size += 4;
            if(request.getOperation().length() == 0)
                size += 4;
            // size counts only the header, so a buffer of at least BUFFER_SIZE leaves room for the
            // arguments that are written after it.
            byte buffer[] = new byte[size >= request.orb().config().get_BUFFER_SIZE() ? size : request.orb().config().get_BUFFER_SIZE()];
            // The size word leaves out its own 4 bytes; updateMsg overwrites it once the body is
            // known.
            storeIntInArray(buffer, 0, size - 4);
            // Type word 0 marks a request, which is the case incomingMessage dispatches to
            // createServerRequest; the sequence number follows at offset 8.
            storeIntInArray(buffer, 4, 0);
            storeIntInArray(buffer, 8, request._get_seqn());
            String objectString = ((BaseObject) (obj))._object_to_string(0);
            // The first two characters of the stringified reference are each stored as a full
            // word, second character first.
            storeIntInArray(buffer, 12, objectString.charAt(1));
            storeIntInArray(buffer, 16, objectString.charAt(0));
            storeIntInArray(buffer, 20, 0);
            int start = 24;
            // Each call returns the bytes it used, padding included, so position always stays on a
            // 4-byte boundary.
            int position = start + storeStringInArray(buffer, start, marker);
            position += storeStringInArray(buffer, position, interfaceHost);
            position += storeStringInArray(buffer, position, interfaceMarker);
            position += storeStringInArray(buffer, position, request.getOperation());
            // The oneway word is written as 0 and its offset is recorded in request.oneway_index.
            // In the example above this offset is 56, and lengthHolder becomes 60, which equals
            // size.
            storeIntInArray(buffer, position, 0);
            request.oneway_index = position;
            position += 4;
            lengthHolder.value = position;
            // obj is reused to carry the buffer out of the synchronized block.
            obj = buffer;
        }
        return ((byte []) (obj));
    }

    /**
     * Appends the reply header to the request's coder: a zero word in the size slot, a type word,
     * and then the sequence number. The reply types written here are 1 and 2, so the receiver
     * handles them in the default branch of incomingMessage.
     */
    public void buildReply(ServerRequest serverrequest)
    {
        serverrequest.log("building reply header for Orbix protocol", true);
        synchronized(serverrequest)
        {
            serverrequest.coder.write_long(0);
            switch(serverrequest._exceptionType)
            {
            // Exception type 1 writes type 2 and the sequence number; types 2 and 3 also append a
            // further word 2.
            case 1:
                serverrequest.coder.write_long(2);
                serverrequest.coder.write_long(serverrequest._get_seqn());
                break;

            case 2:
            case 3:
                serverrequest.coder.write_long(2);
                serverrequest.coder.write_long(serverrequest._get_seqn());
                serverrequest.coder.write_long(2);
                break;

            // A normal reply writes type 1, and dynamic requests then also get the return type
            // code string.
            default:
                serverrequest.coder.write_long(1);
                serverrequest.coder.write_long(serverrequest._get_seqn());
                if(serverrequest.isDynamic())
                    serverrequest.coder.write_string(serverrequest._return_tc);
                break;
            }
        }
    }

    public void buildRequest(Request request)
    {
        synchronized(request)
        {
            // The initial value 1 is always overwritten by buildReqHeader, which sets it to the
            // header's end offset.
            IntHolder intholder = new IntHolder(1);
            byte header[] = buildReqHeader(request, intholder);
            request.coder.replace(header, intholder.value, false);
        }
    }

    /**
     * Returns at once if the connection is already open, a flag that extractConnectMessageBody
     * sets. Only that check holds the lock; the port lookup after it runs unlocked.
     */
    public void configureConnection(ClientConnection connection, ObjectRef objectref)
    {
        synchronized(connection)
        {
            if(connection.is_open)
                return;
        }
        connection.setProtocol(this);
        // Daemon connections take their port from the connect table. Server connections ask the
        // host's daemon for the implementation details by server name and marker, take the port
        // and policy from the answer, and keep a hold on the daemon connection until
        // completeConnection or the empty-host check lets it go.
        if(connection._isDaemon)
        {
            connection.port = connection.orb().connect_table().getHostPort(connection.host);
        } else
        {
            connection.log((new StringBuffer("get implementation details for server \"")).append(connection.server).append("\" on host \"").append(connection.host).append("\" (marker=\"").append(objectref._marker()).append(")\"").toString(), true);
            DaemonMgr daemonmgr = connection.orb().connect_table().get_daemon(connection.host);
            StringHolder detail1 = new StringHolder();
            StringHolder detail2 = new StringHolder();
            StringHolder portHolder = new StringHolder();
            StringHolder policyHolder = new StringHolder();
            daemonmgr.getImplementationDetails(connection.server, objectref._marker(), "", detail1, detail2, portHolder, policyHolder);
            // Integer.parseInt throws NumberFormatException if the returned port string is not a
            // decimal integer, and that exception propagates to the caller.
            connection.port = Integer.parseInt(portHolder.value);
            connection.policy = policyHolder.value;
            connection.daemon_conn = connection.orb().connect_table().holdConnection(daemonmgr, 0);
        }
        // With an empty host name the held daemon connection is released before the COMM_FAILURE
        // is thrown.
        if(connection.host.length() == 0)
        {
            if(connection.daemon_conn != null)
                connection.orb().connect_table().releaseConnection(connection.daemon_conn);
            connection.daemon_conn = null;
            throw new COMM_FAILURE(connection.host, 10086, CompletionStatus.COMPLETED_NO);
        } else
        {
            return;
        }
    }

    public SocketConnection openConnection(ClientConnection connection, String host, int port)
        throws Exception
    {
        SocketConnection socketconnection = connection.OrbixProtConnect(host, port);
        return socketconnection;
    }

    /**
     * Sends our connect message before reading the peer's, because on the other side
     * incomingMessage only answers after it has received one. Any SystemException during the
     * exchange closes the connection and is thrown again as a COMM_FAILURE with status
     * COMPLETED_NO.
     */
    public void completeConnection(ClientConnection connection)
    {
        try
        {
            sendConnectMessage(connection);
            readConnectMessage(connection);
        }
        catch(SystemException systemexception)
        {
            connection.close();
            connection.log("connection failed during connect message exchange", false);
            systemexception.printStackTrace();
            throw new COMM_FAILURE(ErrorMsgs.getMessage(12083, null), 12083, CompletionStatus.COMPLETED_NO);
        }
        // After a successful handshake the daemon connection held by configureConnection is no
        // longer kept.
        if(connection.daemon_conn != null)
            connection.orb().connect_table().releaseConnection(connection.daemon_conn);
        connection.daemon_conn = null;
    }

    public String getOpenMsg(ClientConnection connection)
    {
        return (new StringBuffer("New Connection (")).append(connection.host).append(",").append(connection.server).append(", ").append(connection.remote_marker).append(",").append(",pid=").append(connection.remote_pid).append(")").toString();
    }

    public String getCloseMsg(ClientConnection connection)
    {
        return (new StringBuffer("End of Connection (")).append(connection.host).append(",").append(connection.server).append(",").append(connection.remote_user).append(",pid=").append(connection.remote_pid).append(")").toString();
    }

    /**
     * data holds a size word followed by lengthHolder.value - 4 body bytes; only the body is
     * transformed. Example: a 60-byte message gives a 56-byte payload; if the transformer returns
     * 64 bytes, the result is 68 bytes long with size word 64, and lengthHolder becomes 68.
     */
    public byte[] transformOut(IT_reqTransformer transformer, byte data[], IntHolder lengthHolder, Request request, ClientConnection connection)
    {
        if(request != null && request.diagOn())
            request.log("transformation of Orbix protocol message required", true);
        // transform the message without its leading size word, then prepend the new size
        byte payload[] = new byte[lengthHolder.value - 4];
        System.arraycopy(data, 4, payload, 0, lengthHolder.value - 4);
        octetSeqHolder octetseqholder = new octetSeqHolder(payload);
        if(!transformer.transform(octetseqholder, connection.host, true, request))
            throw new COMM_FAILURE(transformer.transform_error(), 10097, CompletionStatus.COMPLETED_NO);
        byte result[] = new byte[octetseqholder.value.length + 4];
        storeIntInArray(result, 0, octetseqholder.value.length);
        System.arraycopy(octetseqholder.value, 0, result, 4, octetseqholder.value.length);
        lengthHolder.value = octetseqholder.value.length + 4;
        return result;
    }

    /**
     * Passes offset 0 because incomingMessage and readConnectMessage read the size word
     * separately, so the bytes they transform are the body alone.
     */
    public byte[] transformIn(IT_reqTransformer transformer, byte data[], ClientConnection connection)
    {
        byte result[] = connection.incomingTransform(transformer, data, 0);
        return result;
    }

    public int daemonPort(ClientConnection connection)
    {
        return connection.orb().config().get_ORBIXD_PORT();
    }

    public boolean canHaveTypeCode()
    {
        return true;
    }

    /**
     * The four canned reply buffers are static arrays shared by every call. Each call wraps the
     * whole array in a new HDRcoder.
     */
    public MarshalBuffer failureBuffer()
    {
        return new HDRcoder(fixed_failure_buffer, fixed_failure_buffer.length, false);
    }

    public MarshalBuffer timeoutBuffer()
    {
        return new HDRcoder(fixed_timeout_buffer, fixed_timeout_buffer.length, false);
    }

    public MarshalBuffer marshalExBuffer()
    {
        return new HDRcoder(fixed_marshal_buffer, fixed_marshal_buffer.length, false);
    }

    public MarshalBuffer wonderwallBuffer()
    {
        return new HDRcoder(fixed_wwall_xformer_failed_buffer, fixed_wwall_xformer_failed_buffer.length, false);
    }

    /**
     * Builds, frames, transforms and sends this process's connect message. The strings are written
     * in the order server, marker, method, host and user, which is the order
     * extractConnectMessageBody reads them back. The marker is "*" when there is no BOA.
     */
    public void sendConnectMessage(ClientConnection connection)
    {
        String hostName = connection.orb().myHostname();
        String serverName = connection.orb().myServer();
        String markerName = "*";
        if(connection.orb().boa() != null)
            markerName = connection.orb().boa().myMarkerName();
        String methodName = connection.orb().myMethodName();
        int userLength = connection.user_name.length();
        int serverLength = serverName.length();
        int hostLength = hostName.length();
        int methodLength = methodName.length();
        int markerLength = markerName.length();
        // size only sets the coder's starting capacity; each padding term adds a whole 4 bytes
        // when a length is already a multiple of 4, and footer is counted but not written. The
        // size word that is actually sent comes from hdrcoder.length().
        int size = header.length + footer.length + 8 + hostLength + userLength + serverLength + markerLength + methodLength + 12 + (4 - hostLength % 4) + (4 - userLength % 4) + (4 - serverLength % 4) + (4 - markerLength % 4) + (4 - methodLength % 4);
        HDRcoder hdrcoder = new HDRcoder(size + 4);
        hdrcoder.array_marshal(true);
        hdrcoder.write_long(size);
        // header is 20 bytes, or five words: the type and seqn words that readConnectMessage reads
        // and the three words that extractConnectMessageBody skips.
        hdrcoder.write_octet_array(header, 0, header.length);
        hdrcoder.write_string(serverName);
        hdrcoder.write_string(markerName);
        hdrcoder.write_string(methodName);
        hdrcoder.write_string(hostName);
        hdrcoder.write_string(connection.user_name);
        hdrcoder.write_long(connection.orb().myPid());
        hdrcoder.write_long(6);
        IntHolder intholder = new IntHolder(hdrcoder.length());
        // Overwrites the placeholder written above. Example: a coder length of 100 gives a size
        // word of 96.
        storeIntInArray(hdrcoder.buffer(), 0, intholder.value - 4);
        // The transformer may change the message length and reports the new length through
        // intholder, so exactly that many bytes are sent.
        byte message[] = connection.doOutgoingTransformer(hdrcoder.buffer(), intholder, null);
        connection.sendBuffer(message, 0, intholder.value);
    }

    /**
     * Reads one framed message during the handshake and rejects a non-positive size or an empty
     * transformed body. The type and seqn words are read and ignored, so the body is parsed as a
     * connect message whatever its type.
     */
    public void readConnectMessage(ClientConnection connection)
    {
        byte sizeBytes[] = new byte[4];
        connection.receiveBuffer(sizeBytes, 0, 4);
        int size = getIntFromArray(sizeBytes, 0);
        if(size <= 0)
            throw new COMM_FAILURE(ErrorMsgs.getMessage(12083, null), 12083, CompletionStatus.COMPLETED_NO);
        byte body[] = new byte[size];
        connection.receiveBuffer(body, 0, size);
        byte message[] = connection.doIncomingTransformer(body);
        if(message.length == 0)
            throw new COMM_FAILURE(ErrorMsgs.getMessage(12083, null), 12083, CompletionStatus.COMPLETED_NO);
        getIntFromArray(message, 0);
        getIntFromArray(message, 4);
        extractConnectMessageBody(connection, message, 8);
    }

    protected void extractConnectMessageBody(ClientConnection connection, byte data[], int offset)
    {
        // The three words after type and seqn are skipped, which puts offset at 20, where the
        // server name begins.
        getIntFromArray(data, offset);
        offset += 4;
        getIntFromArray(data, offset);
        offset += 4;
        getIntFromArray(data, offset);
        offset += 4;
        StringHolder stringholder = new StringHolder();
        offset += getStringFromArray(data, offset, stringholder);
        connection.server = stringholder.value;
        offset += getStringFromArray(data, offset, stringholder);
        connection.remote_marker = stringholder.value;
        // The method and host strings are read only to move offset past them.
        offset += getStringFromArray(data, offset, stringholder);
        offset += getStringFromArray(data, offset, stringholder);
        offset += getStringFromArray(data, offset, stringholder);
        connection.remote_user = stringholder.value;
        connection.remote_pid = getIntFromArray(data, offset);
        offset += 4;
        getIntFromArray(data, offset);
        offset += 4;
        connection.orb().connect_table().map_host(connection.host);
        // The policy from the daemon chooses the connection marker: "shared" gives "*",
        // "per_method" gives "_per_method_", any other value gives the peer's marker, and a null
        // policy gives "*".
        if(connection.policy != null)
        {
            if(connection.policy.equals("shared"))
                connection.marker = "*";
            else
            if(connection.policy.equals("per_method"))
                connection.marker = "_per_method_";
            else
                connection.marker = connection.remote_marker;
        } else
        {
            connection.marker = "*";
        }
        // The previous key is kept in old_key before the key is rebuilt as server@host:marker, for
        // example "srv@hostA:*". Setting is_open makes later configureConnection calls return
        // early.
        connection.old_key = connection.key;
        connection.key = (new StringBuffer(String.valueOf(connection.server))).append("@").append(connection.host).append(":").append(connection.marker).toString();
        connection.is_open = true;
        connection.orb().connect_table().enterConnection(connection);
    }

    /**
     * The request's own coder is reset and returned, so the reply is read into the same object
     * that carried the request.
     */
    public MarshalBuffer getReplyCoder(Request request)
    {
        request.coder.reset();
        return request.coder;
    }

    // big-endian
    private void storeIntInArray(byte buffer[], int offset, int value)
    {
        // Example: 260 is stored as the bytes 0, 0, 1, 4.
        buffer[offset] = (byte)(value >> 24);
        buffer[offset + 1] = (byte)(value >> 16);
        buffer[offset + 2] = (byte)(value >> 8);
        buffer[offset + 3] = (byte)value;
    }

    /**
     * Writes a length word, the low 8 bits of each char and zero padding up to a 4-byte boundary,
     * and returns the bytes used: "ping" uses 8, "abc" uses 4+3+1=8, and "hello" uses 4+5+3=12. An
     * empty string is written as length 1 followed by a zero word, 8 bytes in all.
     */
    private int storeStringInArray(byte buffer[], int offset, String value)
    {
        int length = value.length();
        if(length == 0)
        {
            storeIntInArray(buffer, offset, 1);
            storeIntInArray(buffer, offset + 4, 0);
            return 8;
        }
        storeIntInArray(buffer, offset, length);
        value.getBytes(0, length, buffer, offset + 4);
        int padding = 0;
        if(length % 4 != 0)
            padding += 4 - length % 4;
        for(int index = 0; index < padding; index++)
            buffer[offset + 4 + length + index] = 0;

        return 4 + length + padding;
    }

    private int getIntFromArray(byte buffer[], int offset)
    {
        // Each shift is masked because Java sign-extends bytes; without the masks a byte such as
        // -1 would set every higher bit. Example: bytes 0, 0, 1, 4 read back as 260.
        return buffer[offset] << 24 & 0xff000000 | buffer[offset + 1] << 16 & 0xff0000 | buffer[offset + 2] << 8 & 65280 | buffer[offset + 3] & 255;
    }

    /**
     * Reads a length word and that many bytes and returns the bytes used, so a caller can add the
     * result to its offset. A zero length gives "" and uses 4 bytes.
     */
    private int getStringFromArray(byte buffer[], int offset, StringHolder stringholder)
    {
        int length = getIntFromArray(buffer, offset);
        if(length == 0)
        {
            stringholder.value = "";
            return 4;
        }
        // Rejects a negative length, or one longer than the bytes left after the length word.
        if(length < 0 || length > buffer.length - offset - 4)
            throw new COMM_FAILURE();
        char chars[] = new char[length];
        for(int index = 0; index < length; index++)
            chars[index] = (char)buffer[offset + 4 + index];

        int padding = 0;
        if(length % 4 != 0)
            padding += 4 - length % 4;
        stringholder.value = String.valueOf(chars);
        // The result rounds up to a 4-byte boundary; for example, length 5 uses 4+5+3=12 bytes.
        return padding + stringholder.value.length() + 4;
    }

    /**
     * Copied as the first 20 bytes of every outgoing connect-message body.
     */
    static byte header[] = {
        0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 
        0, 1, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Used only in the capacity sum of sendConnectMessage.
     */
    static byte footer[] = {
        0, 0, -128, -128, 0, 0, 0, 6
    };
    /**
     * Canned body returned through marshalExBuffer.
     */
    public static byte fixed_marshal_buffer[] = {
        0, 0, 0, 2, 0, 0, 0, 23, 67, 79, 
        82, 66, 65, 58, 58, 83, 116, 69, 120, 99, 
        101, 112, 58, 58, 77, 65, 82, 83, 72, 65, 
        76, 0, 0, 0, 0, 0, 0, 0, 0, 2, 
        0, 0, 0, 0
    };
    /**
     * Canned body returned through timeoutBuffer.
     */
    public static byte fixed_timeout_buffer[] = {
        0, 0, 0, 2, 0, 0, 0, 28, 67, 79, 
        82, 66, 65, 58, 58, 83, 116, 69, 120, 99, 
        101, 112, 58, 58, 67, 79, 77, 77, 95, 70, 
        65, 73, 76, 85, 82, 69, 0, 0, 39, 103, 
        0, 0, 0, 2, 0, 0, 0, 0
    };
    /**
     * Canned body returned through failureBuffer.
     */
    public static byte fixed_failure_buffer[] = {
        0, 0, 0, 2, 0, 0, 0, 28, 67, 79, 
        82, 66, 65, 58, 58, 83, 116, 69, 120, 99, 
        101, 112, 58, 58, 67, 79, 77, 77, 95, 70, 
        65, 73, 76, 85, 82, 69, 0, 0, 39, 97, 
        0, 0, 0, 2, 0, 0, 0, 0
    };
    /**
     * Canned body returned through wonderwallBuffer.
     */
    public static byte fixed_wwall_xformer_failed_buffer[] = {
        0, 0, 0, 2, 0, 0, 0, 23, 67, 79, 
        82, 66, 65, 58, 58, 83, 116, 69, 120, 99, 
        101, 112, 58, 58, 77, 65, 82, 83, 72, 65, 
        76, 0, 0, 0, 47, -114, 0, 0, 0, 2, 
        0, 0, 0, 0
    };

}
