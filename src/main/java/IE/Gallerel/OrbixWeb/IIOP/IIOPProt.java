/*
 * Implements the IIOP wire protocol for the ORB's client and server connections. It writes GIOP
 * request, reply and locate-reply headers into coders, picks plain or fragmenting coders, and
 * reads incoming messages from a connection, handing each one on by message type. Outgoing headers
 * are written with a zero size field; once the body is marshalled, updateMsg or buildLocateReply
 * patches the real size at offset 8. The class holds no instance state: it works only on the
 * Request, ServerRequest, ClientConnection and coder objects passed in, and locks those objects
 * while it reads or writes them.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.BOA;
import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb.CORBA.DaemonMgr;
import IE.Gallerel.OrbixWeb.CORBA.Environment;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.Protocol;
import IE.Gallerel.OrbixWeb.CORBA.Request;
import IE.Gallerel.OrbixWeb.CORBA.Response;
import IE.Gallerel.OrbixWeb.CORBA.ServerRequest;
import IE.Gallerel.OrbixWeb.CORBA.SocketConnection;
import IE.Gallerel.OrbixWeb.CORBA.octetSeqHolder;
import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;
import IE.Gallerel.OrbixWeb.Features.ServiceContext;
import IE.Gallerel.OrbixWeb.Features.ServiceContextHelper;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * Every method works on the request, connection or coder passed in, so one instance can serve many
 * connections; the shared data is the static canned reply arrays and the message-type constants.
 */
public class IIOPProt implements Protocol
{
    public boolean resultFirst() { return true; }
    public int targetProtocol() { return 1; }

    public void buildReply(ServerRequest req)
    {
        synchronized(req)
        {
            if (req.diagOn()) {
                req.log("encoding IIOP reply header", false);
                req.log("reply header IIOP version="+1+"."+req.iiop_minor(), true);
            }

            // GIOP header: four magic bytes, major version 1, the request's minor version, a flags
            // byte of 0 (big-endian), then the message type. That puts the size field at offset 8
            // of a 12-byte header.
            req.coder.write_octet_array(_CORBA.magic, 0, 4);
            req.coder.write_octet((byte)1);
            req.coder.write_octet(req.iiop_minor());
            req.coder.write_octet((byte)0);     // flags
            req.coder.write_octet(Reply);       // msg type
            // Placeholder size, patched at offset 8 by updateMsg after the reply body has been
            // marshalled.
            req.coder.write_ulong(0);       // msg size

            // With service contexts disabled an empty list is still needed, so a count of zero
            // keeps the reply id and status at the offsets the reader expects.
            if (req.orb().sclEnabled()) {
                if (req.diagOn()) req.log("-- Adding ServiceContext List to Reply Header --", false);
                ServiceContextHelper.marshalList(req);
            }
            else
                req.coder.write_ulong(0);

            // The reply carries the request's sequence number so the client can match it, followed
            // by the reply status held in _exceptionType.
            req.coder.write_ulong(req._get_seqn());
            req.coder.write_ulong(req._exceptionType);
        }
    }

    /*
     *      Build a reply to a LocateRequest
     */

    public void buildLocateReply(CDRcoder buf,
        int msg_id,
        int reply_status,
        BaseObject fwd_obj) {

        buf.write_octet_array(_CORBA.magic, 0, 4);
        buf.write_octet((byte)1);
        buf.write_octet((byte)0);       // minor version
        buf.write_octet((byte)0);       // flags
        buf.write_octet(LocateReply);     // msg type
        // The 8 covers only the message id and status that follow. A forwarded reply grows past
        // this, so the size is rewritten below.
        buf.write_ulong(8);                     // length of reply to follow
        buf.write_ulong(msg_id);
        buf.write_ulong(reply_status);
        // Status 2 is the only case that adds a body. It appends an IOR built from this ORB's host
        // and IIOP listen port together with the object's own encoded reference data.
        if (reply_status == 2)          // object forward
        {
            if (fwd_obj.diagOn()) fwd_obj.log("encoding IIOP locate reply header", false);
            IOR ior = new IOR(
                fwd_obj._getStaticTypeID(),             // type id
                fwd_obj._orb().myHost(),                        // host
                fwd_obj._orb().getIIOPListenPort(),     // port
                fwd_obj._getBytes(),                            // encoded obj ref data
                false,                                          // swap bytes
                fwd_obj._orb());                                        // orb
            buf.insertIOR(ior, true, false, fwd_obj._orb());
            // Size excludes the 12-byte header (length - 4 - 8). For example, 20 header-and-status
            // bytes plus a 60-byte IOR gives 80 - 12 = 68.
            int len = buf.length() - 4;         // update message length
            storeIntInArray(buf.buffer(), 8, len-8);
        }
    }

    public void buildRequest(Request req)
    {
        synchronized(req)
        {
            if (req.diagOn()) req.log("encoding IIOP request header", false);

            IOR ior = req.getObj()._getIORInUse();

            /*
             *  Find the IIOP profile of the chosen IOR
             */

            TaggedProfile[] profs = ior.profiles;
            int prof_num = ior.numProfiles;
            int j;
            // Scans for the first profile whose ID is 0 and uses its body to get the object key
            // sent in the header.
            for (j=0; j<prof_num; j++)
            {
                if (profs[j].profileID == 0)
                    break;
            }
            // The loop leaves j at the matching profile. No other profile type is handled here.
            iiopBody ortbody = profs[j].getBody();

            int key_len = ortbody.keyLen;
            byte[]  key     = ortbody.objectKey;
            String  oper    = req.getOperation();
            String  princ  = req.orb().get_principal_string();

            if (req.diagOn())
            {
                req.log("IIOP Request Header Dump:", true);
                req.log("  IIOP version: 1."+req.iiop_minor(), true);
                req.log("  Operation : "+oper, true);
                req.log("  Principal : "+princ, true);
                req.log("  Key Length: "+key_len,true);
                req.log("  Target IOR: "+ior,true);
            }

            /*
             *  Approximate header length, used for diagnostics only
             */

            int req_length = 12       /* req id, flag, key len */
                + 16                  /* version, magic etc. */
                + key_len             /* length of object key */
                + oper.length()       /* length of operation name */
                + princ.length();     /* length of principal */

            if (req.diagOn()) req.log("request header length=" + req_length, true);

            try
            {
                // The coder's buffer is allocated lazily at the configured size the first time a
                // header is written into it.
                if (req.coder.buffer() == null)
                    req.coder.buffer(new byte[req.orb().config().get_BUFFER_SIZE()]);

                // Version and Flags

                req.coder.write_octet_array(_CORBA.magic, 0, 4);
                req.coder.write_octet((byte)1);
                req.coder.write_octet(req.iiop_minor());
                req.coder.write_octet((byte)0);    // flags
                req.coder.write_octet(Request);  // msgType
                // Zero placeholder for the size; updateMsg later stores the body length here in
                // big-endian order.
                req.coder.write_ulong(0);      // msgSize

                if (req.orb().sclEnabled()) {
                    if (req.diagOn()) req.log("-- Adding ServiceContext List to Request Header --", false);
                    ServiceContextHelper.marshalList(req);
                }
                else
                    req.coder.write_ulong(0);

                req.coder.write_ulong(req._get_seqn());        // request id
                // Records the offset of the response-expected flag before writing it. The flag is
                // always written as true here, so this offset is the one place that marks where it
                // sits.
                req.oneway_index = req.coder.length();
                req.coder.write_boolean(true);                  // response expected
                req.coder.write_ulong(key_len);
                req.coder.write_octet_array(key, 0, key_len);
                req.coder.write_string(oper);
                req.coder.write_string(princ);
            }
            catch (Exception ex)
            {
                // Any failure while writing the header, whatever its kind, surfaces to the caller
                // as a MARSHAL system exception.
                throw new MARSHAL("request header marshal failure");
            }

        }
    }

    public void configureConnection(ClientConnection conn, ObjectRef obj)
    {
        // The host comes from the object. The port is the IOR's SSL port only when the connection
        // type is 1 and the ORB has SSL enabled; otherwise it is the object's plain port.
        conn.host = obj._host();

        /*
         *  If it's a secure connection, we need to set the port to the SSL port
         */

        if ((conn.getConnectionType() == 1) && (conn.orb().sslEnabled()))
            conn.port = obj._getIOR()._sslPort();
        else
            conn.port        = obj._port();

        if (conn.diagOn()) conn.log("configuring connection for IIOP requests", false);

        BaseObject bobj = (BaseObject)obj;
        // The connection key joins the object's server key for this connection type, the host and
        // the ":_iiop_:" marker. This protocol object is then attached so the connection's later
        // traffic is encoded by it.
        conn.key = ""+bobj._serverKey(conn.getConnectionType())+"@"+conn.host+":"+":_iiop_:";
        conn.setProtocol(this);
    }

    /*
     *  Open the connection to the target (as part of binding procedure)
     */

    public SocketConnection openConnection
    (
        ClientConnection conn,
        String server,
        int timeout
    ) throws Exception
    {
        // Socket setup is delegated entirely to the connection; the timeout is passed through
        // unchanged.
        return conn.IIOPConnect(server, timeout);
    }

    /*
     *  Complete the connection processing for IIOP
     */

    public void completeConnection(ClientConnection conn)
    {
        // no action
    }

    /*
     *  Print details of the connection open process
     */

    public String getOpenMsg(ClientConnection conn)
    {
        return "New IIOP Connection ("+conn.host+","+conn.server+", "
            +conn.remote_marker+","
            +",pid="+conn.remote_pid+")";
    }

    public String getCloseMsg(ClientConnection conn)
    {
        return "End of IIOP connection ("+conn.host+":"+conn.port+")";
    }

    /*
     *  Transformer code for sending
     */

    public byte[] transformOut(
        IT_reqTransformer       xformer,
        byte[]                  outbuf,
        IntHolder      len,
        Request                 req,
        ClientConnection        conn
    )
    {
        if (req.diagOn()) req.log("transformation of IIOP message required", true);

        // The 12-byte GIOP header is kept aside and only the body is transformed. For example,
        // len.value 52 gives a 40-byte body.
        byte[] data = new byte[len.value - 12];
        System.arraycopy(outbuf, 12, data, 0, len.value-12);

        octetSeqHolder ctext = new octetSeqHolder(data);

        // The transformer works on the body in place through the holder and receives the
        // connection host. A false result aborts the send with a COMM_FAILURE that carries the
        // transformer's error text.
        boolean status = xformer.transform(ctext, conn.host, true, req);
        if (!status) throw new COMM_FAILURE(xformer.transform_error(), 10097, CompletionStatus.COMPLETED_NO);

        data = ctext.value;

        // fill in new message
        byte[] newbuf = new byte[data.length + 12];
        // The original header is copied and its size field is rewritten. If the 40-byte body came
        // back as 48 bytes, the new buffer is 60 bytes and the size field holds 48.
        System.arraycopy(outbuf, 0, newbuf, 0, 12);
        storeIntInArray(newbuf, 8, data.length);
        System.arraycopy(data,   0, newbuf, 12, data.length);

        // The caller reads the new total length from the holder, because the returned array can
        // differ in size from the one passed in.
        len.value = data.length + 12;
        return newbuf;
    }

    /*
     *  Transform an incoming IIOP message
     */

    public byte[] transformIn(IT_reqTransformer xformer, byte[] buf, ClientConnection conn)
    {
        // Passes 4, the same padding width that incomingMessage leaves in front of message bodies.
        return conn.incomingTransform(xformer, buf, 4);
    }

    public boolean canHaveTypeCode() { return false; }

    /*
     *  Get IIOP info about implementation
     */

    public int daemonPort(ClientConnection conn)
    {
        return conn.orb().config().get_ORBIXD_IIOP_PORT();
    }

    /**
     * Each call wraps the same static canned array in a new CDRcoder, so every coder returned
     * shares that one backing array.
     */
    public MarshalBuffer failureBuffer() {
        return new CDRcoder(
            fixed_failure_buffer,
            fixed_failure_buffer.length,
            true);
    }

    public MarshalBuffer timeoutBuffer() {
        return new CDRcoder(
            fixed_timeout_buffer,
            fixed_timeout_buffer.length,
            true);
    }

    public MarshalBuffer marshalExBuffer() {
        return new CDRcoder(
            fixed_marshal_buffer,
            fixed_marshal_buffer.length,
            true);
    }

    /**
     * Same pattern as the other canned replies, backed by the transformer-failure system
     * exception.
     */
    public MarshalBuffer wonderwallBuffer() {
        return new CDRcoder(
            fixed_wwall_xformer_failed_buffer,
            fixed_wwall_xformer_failed_buffer.length,
            true);
    }

    /*
     *  Get info necessary to rebind the object for IIOP
     */

    public static void getIIOPDetails( BaseObject obj)
    {
        // Clears the object's IIOP bind flag before asking the daemon on the object's host for the
        // server's IIOP port and activation policy.
        obj._iiopBind = false;

        DaemonMgr orbixd = obj._orb().connect_table().get_daemon(obj._host());
        StringHolder port_s = new StringHolder();
        StringHolder policy = new StringHolder();

        orbixd.getIIOPDetails(obj._implementation(), obj._marker(), "", port_s, policy);

        if (obj.diagOn())
            obj.log("got details for IIOP bind : port="+port_s.value+", activation policy="+policy.value, false);

        /*
         *  Choose the server marker from the activation policy:
         *      per_method : per-method marker
         *      shared     : shared IIOP marker
         */

        String marker = obj._marker();
        // "shared" or a missing policy selects the shared ":_iiop_:" marker, and "per_method"
        // selects "_per_method_". Any other policy keeps the object's own marker.
        if (policy.value != null)
        {
            if (policy.value.equals("shared"))
                marker = ":_iiop_:";
            else
            if (policy.value.equals("per_method"))
                marker = "_per_method_";
        }
        else
        {
            // default is shared
            marker = ":_iiop_:";
        }

        /*
         *  Set the port in the IOR to the one reported by the daemon.
         */

        int svr_port_number = Integer.parseInt(port_s.value);
        // The port string from the daemon must be numeric or parseInt throws. The IOR is copied,
        // so the new port is set on a fresh IOR rather than the one the object already holds.
        IOR ior = new IOR(obj._getIOR());
        ior._port(svr_port_number);
        obj._setIOR(ior);   // key not changed yet
        // The rebuilt key takes the form serverKey@host:marker. For example, a per_method policy
        // makes it end in ":_per_method_".
        obj._set_key(""+obj._serverKey(0)+"@"+obj._host()+":"+marker);
    }

    public void updateMsg(Request req)
    {
        MarshalBuffer buf = (CDRcoder)req.coder;
        // The coder holds the whole message including the 12-byte header, so the body size is
        // length - 12. A 52-byte message stores 40 at offset 8 in big-endian order, matching the
        // flags byte of 0 written by the header builders.
        int msg_length = buf.length() - 4;
        storeIntInArray(buf.buffer(), 8,
            msg_length - 8);
    }

    public MarshalBuffer getCoder() { return new CDRcoder(); }

    /**
     * The no-argument form always gives a plain CDRcoder. The request form switches to a
     * FragmentCoder tied to the request's connection and sequence number only for IIOP 1.1 or
     * later when SEND_FRAGMENTS is configured.
     */
    public MarshalBuffer getCoder(Request req)
    {
        /*
         *  If it's IIOP1.1 or later and fragments may be sent, use a FragmentCoder.
         */

        if (req.iiop_minor() >= 1 && req.orb().config().get_SEND_FRAGMENTS())
            return new FragmentCoder(req._conn, req._get_seqn());
        else
            return new CDRcoder();
    }

    public MarshalBuffer getReplyCoder(Request req)
    {
        MarshalBuffer res;

        /*
         *  Use a FragmentCoder if it's IIOP1.1 and the SEND_FRAGMENTS
         *  flag is set.
         */

        if (req.iiop_minor() >= 1 && req.orb().config().get_SEND_FRAGMENTS()) {
            // A fragmenting reply coder is built fresh, marked as a request coder and given a new
            // buffer of the configured size. Otherwise the request's own coder is reused for the
            // reply.
            res = new FragmentCoder(req._conn, req._get_seqn());
            res.requestCoder(true);
            res.buffer(new byte[req.orb().config().get_BUFFER_SIZE()]);
        }
        else
            res = req.coder;

        // Both paths reset the coder, so the reply is written from the start of the buffer.
        res.reset();
        return res;
    }

    public ServerRequest createServerRequest(
        CDRcoder incdr,
        ClientConnection conn,
        byte iiopVersion,
        ServiceContext[] contexts)
    {
        // Reading happens under the connection lock so the coder's position is not moved by
        // another thread on the same connection. The request id is also stored on the coder.
        synchronized(conn)
        {
            int msg_id = incdr.read_long();
            incdr.requestId(msg_id);

            // no response expected means a oneway request
            boolean oneway = !incdr.read_boolean();

            boolean done = false;

            // Object key length, followed by the key bytes. The key is parsed in place when it
            // lies entirely within the buffer.
            int key_len = incdr.read_ulong();

            /*
             *  Optimisation: avoid copying key data into new
             *  byte-buffer, if we can.
             */

            byte[] key_data = incdr.buffer();
            int key_offset = incdr.position();
            boolean offsetAdjusted = true;
            // When key_len plus the current position runs past the coder's length, the key is
            // copied out instead. read_octet_array already advances the position in that case, so
            // no skip is needed later.
            if (key_len + key_offset > incdr.length())
            {
                /*
                 *  If the key extends past the buffer
                 *  we have to buffer the key separately.
                 */

                key_data = new byte[key_len];
                incdr.read_octet_array(key_data, 0, key_len);
                key_offset = 0;
                offsetAdjusted = false;
            }

            String target_impl = null;
            BOA boa = conn.orb().BOA_init();
            // With an activator present, the implementation name is field 2 of the key. Otherwise
            // the BOA's own implementation name is used.
            if (boa.activator() != null ) {
                target_impl = key_field(key_data, key_offset, 2, key_len);
            } else {
                target_impl = boa.myImplementationName();
            }

            // Field 3 of the key becomes the object marker and field 6 the interface marker;
            // key_field returns null for either when the key does not parse.
            String target_key = key_field(key_data, key_offset, 3, key_len);
            String target_if_key = key_field(key_data, key_offset, 6, key_len);

            // Only the in-place path still has to move the read position past the key before
            // reading the operation name.
            if (offsetAdjusted) incdr.skipRead(key_len);

            String opname_fwd = incdr.read_string();
            // The principal is read as a length-prefixed octet sequence. Each byte becomes one
            // char with a zero high byte through the hibyte String constructor.
            int princ_fwd_len = incdr.read_ulong();
            byte[] princ_fwd_data = new byte[princ_fwd_len];
            incdr.read_octet_array(princ_fwd_data, 0, princ_fwd_len);
            String princ_fwd_name = new String(princ_fwd_data, 0);

            if (conn.diagOn()) {
                conn.log("received an IIOP request with the following details...", true);
                conn.log("message sequence number: "+msg_id, true);
                conn.log("object marker: "+target_key, true);
                conn.log("object interface marker: "+target_if_key, true);
                conn.log("operation name: "+opname_fwd, true);
                conn.log("oneway flag: "+oneway, true);
                conn.log("principal: "+princ_fwd_name, true);
            }

            // The request is created with done set to false and keeps the coder, so its arguments
            // are read later from the position just after the principal.
            ServerRequest sreq = new ServerRequest(
                target_key, target_if_key, target_impl,
                msg_id, opname_fwd, oneway, done, incdr, conn,
                princ_fwd_name, this, iiopVersion);

            // Service contexts are attached only when enabled; otherwise the contexts argument is
            // ignored.
            if (conn.orb().sclEnabled()) sreq.setSCL(contexts);

            // attach the connection to the coder
            incdr._conn = conn;
            return sreq;
        }
    }

    /*
     *  Get an object key field: developer-specified sub-section
     */

    private String key_field(byte[] s, int offset, int field_num, int key_length)
    {
        // quick test to see if it parses as a legal key
        if (s[offset] != ':' || s[offset+1] != '\\') return null;

        // Keys start with ":\" and hold fields split by colons; a colon preceded by a backslash
        // does not split. For field_num 2 the loop passes one unescaped colon, so ":\a:b:c" leaves
        // i on 'b'.
        int i=offset + 2;       // skip leading ":\"
        int k = field_num - 1;
        while (k != 0 && i <= offset + key_length)
        {
            if (s[i] == ':' && s[i-1] != '\\') k--;
            i++;
        }

        // Returns null if the requested field begins at or past the end of the key.
        if (i >= offset + key_length)
            return null;

        // The field ends at the next unescaped colon, at a zero byte or at the key's end. In
        // ":\a:b:c" field 2 is "b".
        int j = i;
        while ( j < offset+key_length )
        {
            if (s[j] == ':')
            {
                if (s[j-1] != '\\') break;
            }
            else
            if (s[j] == 0) break;
            j++;
        }

        int flen = j - i;
        // Hibyte constructor: each byte maps to one char with a zero high byte.
        return new String(s, 0, i, flen);
    }

    /*
     *  Incoming message from socket
     */

    public void incomingMessage(ClientConnection conn, byte[] extra_buf) {
        synchronized(conn)
        {
            byte                  flags                     = 0;
            byte                  sex              = 0;
            boolean              more_fragments     = false;

            if (conn.diagOn()) conn.log("getting incoming IIOP message", false);

            // Only the 8 bytes after the magic are read here: major and minor version, flags,
            // message type and the 4-byte size.
            CDRcoder incdr = new CDRcoder(8);
            conn.receiveBuffer(incdr.buffer(), 0, 8);
            incdr.length(8);

            if (conn.diagOn())
            {
                conn.log("IIOP message header dump follows...", true);
                for (int i=0; i<8; i++)
                    conn.log("  -- header["+i+"] = " + (incdr.buffer())[i], true);
            }

            byte       majorv = incdr.read_octet();
            byte     minorv = incdr.read_octet();

            // In GIOP 1.0 the whole flags byte is the byte order. From 1.1 on, bit 0 is the byte
            // order and bit 1 marks more fragments to follow.
            flags = incdr.read_octet();
            sex = flags;

            if (minorv > 0) {
                // extract sex-bit
                sex = (byte)(flags & 0x1);
                // is this a partial message
                more_fragments = (flags & 0x2) != 0;
            }

            // The byte order is set before the size is read, so a little-endian sender's size
            // decodes correctly.
            incdr.setCoderSex(sex);                 // also sets sex of buffer
            byte msgType = incdr.read_octet();

            int msg_size = incdr.read_ulong();

            if (conn.diagOn()) {
                conn.log("message version="+majorv+"."+minorv, true);
                conn.log("message byte-order flag (0=big-endian,1=little-endian) ="+sex, true);
                if (minorv > 0)
                    conn.log("more fragments in message = "+more_fragments, true);
                conn.log("message type="+_type[msgType], true);
                conn.log("message size="+msg_size, true);
            }

            // A size read as negative, or too large to add the 4-byte padding without overflow,
            // causes a message-error reply and a MARSHAL exception; nothing of the body is read.
            if (msg_size < 0 || msg_size > Integer.MAX_VALUE - 4) {
                if (conn.diagOn()) conn.log("message error: invalid message size "+msg_size, false);
                conn.sendBuffer(message_error, 0, message_error.length);
                throw new MARSHAL("invalid IIOP message size");
            }

            // allocate temp buffer for rest of message, grown as the data arrives, and transform etc.
            int chunk = Math.max(conn.orb().config().get_BUFFER_SIZE(), 1);
            // The buffer starts at no more than one chunk plus padding, so a large declared size
            // allocates memory only as data actually arrives.
            byte[] extra_bytes = new byte[4 + Math.min(msg_size, chunk)];

            /*
             *  The message body is read after 4 bytes of padding.
             */

            if (conn.diagOn()) conn.log("reading message data into buffer with 4 bytes padding up front", true);
            // Reads the body in chunks. With size 10000 and chunk 4096, the buffer grows from 4100
            // to 8200 (doubling), then to 10004, capped at 4 + size.
            int got = 0;
            while (got < msg_size) {
                int n = Math.min(msg_size - got, chunk);
                if (4 + got + n > extra_bytes.length) {
                    byte[] grown = new byte[(int)Math.min(4L + msg_size, Math.max(4L + got + n, 2L * extra_bytes.length))];
                    System.arraycopy(extra_bytes, 0, grown, 0, 4 + got);
                    extra_bytes = grown;
                }
                conn.receiveBuffer(extra_bytes, 4 + got, n);
                got += n;
            }

            // Type 7 is a GIOP fragment. Its body is appended to the connection's current fragment
            // queue, and the queue is released once a fragment arrives without the more-fragments
            // flag.
            if (msgType == 7)       // Fragment
            {
                /*
                 *  Look for partially read - queue
                 */

                FragmentInQueue fiq = conn.currFragmentInQueue();
                // A fragment with no queue waiting, or one the queue rejects with a system
                // exception, is answered with the canned message-error reply and then dropped.
                if (fiq == null) {
                    if (conn.diagOn()) conn.log("message error:(no queue) fragment not expected here", false);
                    conn.sendBuffer(message_error, 0, message_error.length);
                    return;
                }
                else {
                    try {
                        fiq.putIncomingFragment(extra_bytes, more_fragments, sex);
                    }
                    catch (SystemException ex) {
                        if (conn.diagOn()) conn.log("message error:(bad queue) fragment not expected here", false);
                        conn.sendBuffer(message_error, 0, message_error.length);
                        return;
                    }

                    if (!more_fragments)
                        conn.releaseFragmentInQueue();
                }
                return;
            }

            CDRcoder coder = null;
            // The first part of a fragmented message opens a new queue, and the FragmentCoder
            // reads later fragments from it. A null queue means another fragmented message is
            // already in progress on this connection.
            if (more_fragments)
            {
                // new partial message

                FragmentInQueue fiq = conn.createFragmentInQueue();
                if (fiq == null) {
                    if (conn.diagOn()) conn.log("message error: interleaved fragmented messages", false);
                    conn.sendBuffer(message_error, 0, message_error.length);
                    return;
                }

                coder = new FragmentCoder(fiq);
                coder.buffer(extra_bytes);
            }
            else    // single-fragment
            {
                // Only the single-fragment path runs the body through the connection's incoming
                // transformer before decoding.
                coder = new CDRcoder();
                coder.buffer(conn.doIncomingTransformer(extra_bytes));
            }

            coder.length(coder.buffer().length);
            // Decoding starts after the 4 padding bytes. Body offsets then keep the same remainder
            // modulo 8 as in the full message with its 12-byte header, which CDR alignment is
            // measured against.
            coder.position(4);      // skip padding
            coder.setCoderSex(sex);
            coder._conn = conn;

            ServiceContext[] contexts = null;

            switch (msgType)
            {
                case Request :
                {
                    // The service context list is consumed either way, so the following reads
                    // start at the request or reply id.
                    if (conn.orb().sclEnabled()) {
                        if (conn.diagOn()) System.out.println("-- Unmarshalling Serivce Context List --");
                        contexts = readServiceContextList(coder);
                    }
                    else
                        skipServiceContextList(coder);
                    ServerRequest sreq =
                        createServerRequest(coder, conn, minorv, contexts);

                    // Direct dispatch is used only for an unfragmented request when configured.
                    // Fragmented requests always go through the request cache.
                    if (conn.orb().config().get_DIRECT_DISPATCH() && !more_fragments)
                        conn.orb().processRequest(sreq);
                    else
                        conn.orb().requestCache().cache_request(sreq);

                    break;
                }

                case Reply:
                {
                    if (conn.orb().sclEnabled()) {
                        if (conn.diagOn()) System.out.println("-- Unmarshalling Serivce Context List --");
                        contexts = readServiceContextList(coder);
                    }
                    else
                        skipServiceContextList(coder);

                    int rep_id = coder.read_ulong();
                    int exception_type = coder.read_ulong();
                    if (conn.diagOn()) {
                        conn.log("reply for request with id="+rep_id, true);
                    }

                    // Maps GIOP reply status to the internal codes used by Response: 0 (no
                    // exception) to 1, 1 (user exception) to 4, 2 (system exception) to 2, 3
                    // (location forward) to 3. Any other value leaves -1.
                    int rep_status = -1;
                    switch (exception_type)
                    {
                        case 0 :
                            if (conn.diagOn()) conn.log("reply status: no exception", true);
                            rep_status = 1;
                            break;

                        case 1 :
                            if (conn.diagOn()) conn.log("reply status: user exception", true);
                            rep_status = 4;
                            break;

                        case 2 :
                            if (conn.diagOn()) conn.log("reply status: system exception", true);
                            rep_status = 2;
                            break;

                        case 3 :
                            if (conn.diagOn()) conn.log("reply status: location forward", true);
                            rep_status = 3;
                            break;

                    }

                    // The response is queued on the connection with its request id for the waiting
                    // caller to collect.
                    conn.cacheResponse(new Response(coder, rep_status, rep_id, contexts));
                    break;
                }

                case CancelRequest:
                {
                    int cancel_id = coder.read_ulong();

                    /*
                     *  If it applies to partial message, we signal
                     *  FragmentInQueue to reject its reading thread.
                     */

                    FragmentInQueue fiq = conn.currFragmentInQueue();
                    // A cancel for the request whose fragments are still arriving goes to that
                    // queue. Any other id is passed to the request cache with this connection.
                    if (fiq != null && fiq._req_id == cancel_id)
                        fiq.cancelRequest();
                    else
                        conn.orb().requestCache().cancelRequest(cancel_id, conn);

                    break;
                }

                case LocateRequest:
                {
                    int loc_id = coder.read_ulong();
                    if (conn.diagOn())
                        conn.log("LocateRequest id="+loc_id, false);

                    int obj_key_len = coder.read_ulong();
                    // Status starts at 0 (unknown object), becomes 1 when a local object is found,
                    // and becomes 2 when the object's stringified reference differs from the
                    // requested key.
                    int rep_status = 0;         // unknown object
                    BaseObject fwd_obj = null;
                    try
                    {
                        if (obj_key_len > 0)
                        {
                            byte[] obj_key = new byte[obj_key_len];
                            coder.read_octet_array(obj_key, 0, obj_key_len);

                            String key = octetToString(obj_key, obj_key_len);
                            if (conn.diagOn()) conn.log("locate request for object with key "+key, true);

                            // Any exception during lookup is swallowed, leaving the status reached
                            // so far, so the client still gets a locate reply.
                            fwd_obj = (BaseObject)_OrbixWeb.Object(BaseObject._localObjectSearch(key, false, conn.orb()));
                            if (fwd_obj != null)        // object found locally
                            {
                                if (conn.diagOn()) conn.log("locate request failed: object not found", true);
                                rep_status = 1;         // object here

                                /*
                                 *  Transfer any "equivalent" object references
                                 */

                                String fwd_key = fwd_obj._object_to_string(0);
                                // Both strings are trimmed before comparing, so surrounding
                                // whitespace alone does not trigger a forward.
                                if (!fwd_key.trim().equals(key.trim()))
                                {
                                    if (conn.diagOn()) conn.log("locate request found equivalent object, forward", true);
                                    rep_status = 2;     // object forward
                                }
                            }
                        }
                    }
                    catch (Exception ex) { ; }

                    // The incoming coder is reset and reused to build the reply, so all request
                    // fields must already have been read.
                    coder.reset();
                    buildLocateReply(coder, loc_id, rep_status, fwd_obj);

                    /*
                     *  The reply is sent immediately rather than queued.
                     */

                    IntHolder olen = new IntHolder(coder.length());
                    // The locate reply bypasses the request cache: it goes through the outgoing
                    // transformer with no request and is sent immediately using the length the
                    // transformer reports.
                    conn.sendBuffer(conn.doOutgoingTransformer(coder.buffer(), olen, null), 0, olen.value);

                    break;
                }

                // Locate replies, message errors and close-connection messages are logged and
                // otherwise ignored.
                case LocateReply:
                    //  we have nothing to do with a locate reply, so drop it
                    if (conn.diagOn()) conn.log("received spurious locate reply, skipping", false);
                    break;

                case MessageError:
                    if (conn.diagOn()) conn.log("received message error, ignoring", false);
                    break;

                case CloseConnection:
                    if (conn.diagOn()) conn.log("received close connection, ignoring", false);
                    break;

                // Unknown message types are answered with the canned message-error reply.
                default:
                    if (conn.diagOn()) conn.log("sending message error for unknown message", false);
                    conn.sendBuffer(message_error, 0, message_error.length);
                    break;
            }
        }
    }

    /**
     * Reads an IOR from the request's reply coder and records a LOCATION_FORWARD carrying it in a
     * new Environment set on the request.
     */
    public void handleSpecialMsg(Request req)
    {
        IOR ior = new IOR();
        ((CDRcoder)req.getCoder()).extractIOR(ior, true);
        Environment env = new Environment();
        env.exception(new LOCATION_FORWARD(ior));
        req.env(env);
    }

    private static byte[] iiop_message_error = {0, 0, 0, 2, 0, 0, 0, 24, 73, 68, 76, 58, 111, 109, 103, 46, 111, 114,
            103, 46, 47, 67, 79, 82, 66, 65, 47, 66, 65, 68, 95, 79, 80, 69, 82, 65, 84, 73, 79, 78, 0, 0, 0, 2, 0, 0,
            0, 1, 0, 0, 0, 0};

    public ServiceContext[] readServiceContextList(MarshalBuffer buf)
    {
        return ServiceContextHelper.unmarshalList(buf);
    }

    public void skipServiceContextList(MarshalBuffer buf)
    {
        // Reading the full list is what moves the buffer past it; the decoded contexts are simply
        // discarded.
        readServiceContextList(buf);    // read as for use, and the list dropped
    }

    /*
     *  Convert key octets to a string, dropping trailing zero bytes
     */

    private String octetToString(byte[] data, int len)
    {
        int trailing;
        // Counts trailing zero bytes backwards from len, so a key padded with zeros maps to the
        // same string as the unpadded key.
        for (trailing = 0; data[len - trailing - 1] == 0; trailing++) {}
        return new String(data, 0, 0, len - trailing);
    }

    /*
     *  Store an int in big-endian order
     */

    private void storeIntInArray(byte[] buf, int offset, int value)
    {
        // Most significant byte first. For example, 68 is stored as 0, 0, 0, 68.
        buf[offset] = (byte)(value >> 24 & 0xff);
        buf[offset + 1] = (byte)(value >> 16 & 0xff);
        buf[offset + 2] = (byte)(value >> 8 & 0xff);
        buf[offset + 3] = (byte)(value & 0xff);
    }

    /**
     * Sent verbatim, without any transformer, whenever incoming data can't be handled.
     */
    private static final byte[] message_error = {71, 73, 79, 80, 1, 0, 0, 6, 0, 0, 0, 0};
    /**
     * Message-type codes as carried in the header. Fragment (7) has no constant and is tested by
     * its number in incomingMessage.
     */
    private static final byte Request = 0;
    private static final byte Reply = 1;
    private static final byte CancelRequest = 2;
    private static final byte LocateRequest = 3;
    private static final byte LocateReply = 4;
    private static final byte CloseConnection = 5;
    private static final byte MessageError = 6;
    // Replies the client puts in place of a real one: marshal error, reply timeout, connection
    // failure, IIOP proxy transformer failure. Encoded as system exception reply bodies.
    public static byte[] fixed_marshal_buffer = cannedException(new MARSHAL(0, CompletionStatus.COMPLETED_MAYBE));
    public static byte[] fixed_timeout_buffer = cannedException(new COMM_FAILURE(10087, CompletionStatus.COMPLETED_MAYBE));
    public static byte[] fixed_failure_buffer = cannedException(new COMM_FAILURE(10081, CompletionStatus.COMPLETED_MAYBE));
    public static byte[] fixed_wwall_xformer_failed_buffer = cannedException(new MARSHAL(12174, CompletionStatus.COMPLETED_MAYBE));

    /**
     * Runs once per canned buffer during class initialisation; the encoded system-exception body
     * is copied out of a 64-byte starting coder.
     */
    private static byte[] cannedException(SystemException ex)
    {
        CDRcoder c = new CDRcoder(64);
        c.insertException(ex);
        return c.toByteArray();
    }
    /**
     * Names indexed by message-type code, used only for diagnostic logging of incoming headers.
     */
    public static final String[] _type = {"Request", "Reply", "CancelRequest", "LocateRequest", "LocateReply",
            "CloseConnection", "MessageError", "Fragment"};
    private static final int MAX_IIOP_MINOR = 1;
}
