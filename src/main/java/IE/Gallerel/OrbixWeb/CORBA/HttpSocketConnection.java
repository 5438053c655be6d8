package IE.Gallerel.OrbixWeb.CORBA;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Hashtable;

/**
 *	Class HttpSocketConnection - emulates a regular SocketConnection over a 
 *	HTTP pipe
 *	The communication is tunneled over a HTTP link to a HTTP server on which a
 *	CGI script acts as a translator to an Orbix server.  The CGI script is told
 *		a) the name of the Orbix server we want to send messages to (passed
 *			as the "host" argument to the CGI script)
 *		b) the port of the Orbix server we want to send messages to (passed
 *			as the "port" argument to the CGI script)
 *		c) the IOR of the target object, if there is one (passed as the "ior"
 *			argument to the CGI script)
 *		d) a cookie identifying this client (passed as the "cookie" argument
 *			to the CGI script)
 *	and we pass all these details to the tunneling script in the query part
 *	of the URL of /cgi-bin/tunnel.
 *
 * 	The message is sent base64 encoded, either as the "data" argument of a GET
 * 	(if the tunnel supports it and the URL stays short enough) or as a POST.
 */
public class HttpSocketConnection extends SocketConnection
                            implements HttpEventListener
{


   /**
    * Messages whose full GET URL would exceed this many characters are sent as a POST instead.
    */
   private static final int MAX_GET_BUFSIZE= 8128;	// max length of a GET url 

	/** constructor */
	public HttpSocketConnection(String ahost, int aport, IE.Gallerel.OrbixWeb.CORBA.BaseObject target_object, ORB orb) throws IOException, UnknownHostException 
	{
		// The Orbix target host and port travel as query arguments to the tunnel. They are not the
		// address the HTTP request connects to.
		this.host= ahost;
		this.port= aport;
		this.target_object= target_object;
        this._orb = orb;

		// allow override of the URL of the HTTP tunnel. Otherwise the URL of
		// the HTTP tunnel is based on the codeBase information.
		//
		if (orb.config().get_HTTP_TUNNEL_HOST() != null && !orb.config().get_HTTP_TUNNEL_HOST().equals("")){
			// An explicit tunnel host takes precedence over the codeBase. With neither set,
			// httpHost stays null and write() and testConnection() refuse to run.
			this.httpHost= orb.config().get_HTTP_TUNNEL_HOST();
			this.httpPort= orb.config().get_HTTP_TUNNEL_PORT();
			this.httpProto= orb.config().get_HTTP_TUNNEL_PROTO();
		} else if (orb.codeBase() != null){
			this.httpHost	= orb.codeBase().getHost	();
			this.httpPort	= orb.codeBase().getPort	();
			this.httpProto	= orb.codeBase().getProtocol	();
		} else {
			// without a tunnel setting or a codeBase there is no HTTP tunnelling
			this.httpHost	= null;
			this.httpPort	= 0;
			this.httpProto	= null;
		}

	}


	public synchronized void close() throws IOException
	{
		// closing of the http Socket is done by disposing of the cached
		// connection associated with this socket's URL
		HttpKeepAliveCache.close(this.httpProto, this.httpHost, this.httpPort);

		// Dropping conn makes toString() report the connection as closed.
		this.conn= null;

	}


	/**
	 * Write to the HTTP tunnel
	 * get the message as a byte array, send it by itself (without any header stuff) and then
	 * read the reply which should also be a byte array
	 * Once we've read all the reply, we notify the reader waiting for it in read().
	 */
	private Boolean	readingResponse= Boolean.FALSE;
	private Thread	waitingReaderThread;

	private boolean		getUrlSupported= false;
    protected URLConnection				conn;
    public	int		port;
    public	String	host;
    public BaseObject target_object;
    private ORB _orb;
    public String httpProto;
    public String httpHost;
    public int httpPort;

	public void write(byte[] buf, int off, int len) throws IOException
	{
		// don't allow if there's no tunnel URL (disallows non-applets
		// as well as 	applets that have been started with "file:" URLs)
		//
		if (this.httpHost == null || this.httpHost.equals("") ||
			this.httpProto == null || this.httpProto.equals("") ||
			this.httpPort == 0)
		{
			throw new SocketException("HTTP tunneling only enabled for applets");
		}

		// Only testConnection() sets getUrlSupported. Until it has run, every message goes as a
		// POST.
		boolean useGetUrl= this.getUrlSupported;

		try {
			String tunnelUrl= this.httpProto							+
							   "://"									+
							   this.httpHost							+
							   ":"										+
							   this.httpPort							+
							   "/cgi-bin/tunnel";
			// Redirect keys are URLs without a query, which is why the lookup uses the bare tunnel
			// URL.
			if (redirects != null){
				String newTunnelUrl= (String) redirects.get(tunnelUrl);
				if (newTunnelUrl != null)
					tunnelUrl= newTunnelUrl;
			}

			String iorParam= "";
			if (target_object != null)
				iorParam= "&ior="+target_object._getIORInUse().to_string(this._orb);

			// The cookie is the ORB's myPid(), which identifies this client to the tunnel.
			String urlStr= tunnelUrl  +
							   "?host="   +
							   this.host  +
							   "&port="   +
							   this.port  +
							   iorParam +
							   "&cookie=" +
							   _orb.myPid();
    	 	if (useGetUrl){
				// For example, a 3000-byte message becomes 4000 base64 characters. If the whole
				// URL then exceeds MAX_GET_BUFSIZE, the message falls back to a POST.
				String tempUrl= urlStr + "&data=" + toBase64(buf, off, len);
	    		if (tempUrl.length() > HttpSocketConnection.MAX_GET_BUFSIZE)
	    			useGetUrl= false;
	    	 	else {
	    	 		useGetUrl= true;
	    	 		urlStr= tempUrl;
			 		_orb.log("sending HTTP message as base64 in GET", true);
	    	 	}
    	 	}
			URL url= new URL(urlStr);
			_orb.log("using HTTP tunnel with URL=" +  url, true);
			conn= getUrlConnection(url);
		}
		catch (MalformedURLException ex)
		{
			throw new IOException("MalformedURLException: "+ex);
		}

		byte[] replyBuf;
		try {
			// The POST body is "data=" followed by base64. Every character is ASCII, so the
			// char-to-byte cast loses nothing.
			if (! useGetUrl){
				conn.setDoOutput(true);
				String contentType=  conn.getRequestProperty("Content-type");
				OutputStream out = conn.getOutputStream();
				PrintStream ps = new PrintStream(out);
				// send the message over as base64
				if (true){
					String data= toBase64(buf, off, len);
					_orb.log("sending HTTP message as base64, data="+data, true);
					char chs[]= ("data="+data).toCharArray();
					byte bytes[]= new byte[chs.length];
					for (int i= 0;
						 i <  chs.length;
						 i++)
					{
						bytes[i]= (byte) (chs[i]);
					}
					out.write(bytes, 0, bytes.length);
				} else {
					_orb.log("sending HTTP message as binary, buflen = "+len, true);
					out.write(buf, off, len);
				}
				out.flush();
				out.close();
			}

			// For a GET, the request goes out here when the input stream is opened.
			InputStream in = conn.getInputStream();
			if (in == null)
			{
				throw new IOException("failed to get HTTP reply");
			}
		    DataInputStream din = new DataInputStream(in);

			// we get data back in one of two ways. The Server can either send back
			// binary (byte array) data or base-64 encoded text

			String contentType= conn.getContentType();
			// A binary reply is read as exactly Content-Length bytes. A negative length (none
			// given) counts as no reply.
			if (contentType != null  &&  contentType.equals("application/octet-stream")){
				int contentLength= conn.getContentLength();
				if (contentLength < 0)
				{
					throw new SocketException("connection was closed before reply");
				}
				replyBuf= new byte[contentLength];
				din.readFully(replyBuf, 0, contentLength);
				din.close();
			} else {
				// Any other content type is taken as base64 text. Each line is trimmed and the
				// lines are joined, so line breaks and surrounding blanks do not break the
				// multiple-of-4 length.
				String str = "";

				for (; ; ) {
					String line = din.readLine();
					if (line == null) {
						break;
					}
					str= str+ line.trim();
				}

				din.close();

				// The check is case-insensitive and looks only at the start of the body.
				if (str.regionMatches(true, 0, "<html>", 0, 6)){
					// got HTML back meaning an error report of some sort
					throw new SocketException("got a HTTP error: "+str);
				}
				// fromBase64 returns null when the joined text length is not a multiple of 4.
				replyBuf= fromBase64(str);
			}
		} catch (IOException ex){
			_orb.log("HTTP tunneling: exception in write: "+ex, false);
ex.printStackTrace();
			throw ex;
		}

		// conn is held only for the duration of one request.
		conn= null;
		// a message that expects no reply (oneway) gets an empty one: nothing for read()
		if (replyBuf == null || replyBuf.length == 0)
			return;

		// The reply is queued first, behind any the reader has not taken yet (other threads'
		// calls share this connection), and only then is a waiting reader woken.
		synchronized(replies){
			replies.add(replyBuf);
		}
		if (waitingReaderThread != null)
			synchronized(waitingReaderThread){
				waitingReaderThread.notify();	// notify read() that it has a reply
			}
	}

	private byte replyBuf[];
	private int replyCursor;
	private final java.util.LinkedList<byte[]> replies= new java.util.LinkedList<byte[]>();
	/** get reply data from a HTTP tunnel, taking the next reply that write()
	 * queued into replyBuf, or waiting until write() has queued one */
	public void read(byte[] buf, int off, int len) throws IOException
	{
		if (len != 0){
			// Waits in 60-second slices, re-checking for a reply after each timeout, notify or
			// interrupt.
			while (this.replyBuf == null || this.replyCursor > this.replyBuf.length)
			{
				synchronized(replies){
					if (this.replyBuf == null && (this.replyBuf= replies.poll()) != null)
						continue;
				}
				// no replyBuf available to read - so wait till have one
				//
				waitingReaderThread= Thread.currentThread();
				synchronized(waitingReaderThread){
					try {
						// checked again under the lock write() notifies with, so no reply is missed
						boolean none;
						synchronized(replies){
							none= replies.isEmpty();
						}
						if (none)
							waitingReaderThread.wait(60000);	// give in time to prevent indefinite hangs
					}
					catch (InterruptedException iex)
					{
						// ignore, just go back and wait again
					}
				}
			}
			
			synchronized(readingResponse){
				try {
					// Copies exactly len bytes. Once the cursor reaches the end, the reply is
					// released so the next read waits for the next write().
					System.arraycopy(this.replyBuf, this.replyCursor, buf, off, len);
					this.replyCursor+= len;
					if (this.replyCursor >= this.replyBuf.length){
						this.replyBuf= null;
						this.replyCursor= 0;
					}
				} catch (ArrayIndexOutOfBoundsException ex){
					// Reading past the reply discards it and ends the read with an EOFException.
					this.replyBuf= null;
					this.replyCursor= 0;
					throw new EOFException("overran end of reply message");
				}
			}
		} else if (off == 0){
			// A zero-length read at offset 0 still stores a zero byte in buf[0].
			buf[0]= (byte) 0;
		}

	}

	/**
	 * Shared by all connections. It maps each tunnel test URL to whether GET is supported, so each
	 * tunnel is probed at most once.
	 */
	private static Hashtable testedHttpServers= null;

	/** This makes a trivial attempt at establishing a connection to the
	 * tunnel, and notes whether the tunnel supports sending data in a GET.
	 */
	public void testConnection() throws IOException
	{
		if (this.httpHost == null ||
			this.httpHost.equals("") ||
			this.httpProto == null ||
			this.httpProto.equals("") ||
			this.httpPort == 0)
		{
			throw new SocketException("HTTP tunneling only enabled for applets");
		}

		try {
			String urlStr= this.httpProto				+
							"://"						+
							this.httpHost				+
							":"							+
							this.httpPort				+
							"/cgi-bin/tunnel?test";

			if (testedHttpServers == null){
				testedHttpServers= new Hashtable(10);
			} else {
				Boolean supported= (Boolean) testedHttpServers.get(urlStr);
				if (supported != null){
					this.getUrlSupported= supported.booleanValue();
					return;
				}
			}

			_orb.log("HTTP-tunneling : using URL "+urlStr, false);
			URL tunnelUrl= new URL(urlStr);

			InputStream in	= getUrlConnection(tunnelUrl).getInputStream();

			if (in != null){
			    DataInputStream din	= new DataInputStream(in);
			    String			buf;
			    while ((buf= din.readLine()) != null){
			    	final String testStr= "Server-Build: ";
			    	if (buf.startsWith(testStr)){

			    		try {
			    			int	buildDate	= Integer.parseInt(buf.substring(testStr.length()));
			    			// Only a "Server-Build: " value at or above this number enables GET. A
			    			// value that does not parse leaves GET off.
			    			if (buildDate >= 1997011900)	// first build that supports getUrl
			    				this.getUrlSupported= true;
			    		} catch (Exception ex){}
			    	}
			    }
			   	din.close();
			}
			
			// A negative result is cached too, so servers without GET support are not probed
			// again.
			testedHttpServers.put(urlStr, this.getUrlSupported ? Boolean.TRUE : Boolean.FALSE);
		} catch (MalformedURLException e) {
			// URL and socket errors pass through unchanged. Any other failure is logged and
			// rethrown as a SocketException.
			throw e;
		} catch (SocketException e) {
			throw e;
		} catch (Exception e) {
	
			_orb.log("exception while testing HTTP server: "+e, false);
    		e.printStackTrace();

			throw new SocketException(e.toString());
		}
	}


	/**
	 * Shared by all connections and created on the first redirect. It maps old tunnel URLs to new
	 * ones.
	 */
	private static Hashtable redirects= null;

	/** Records that a URL got redirected, so that later requests to the
	 * old URL go to the new URL directly.
	 */
	public void gotRedirect(URL oldUrl, URL newUrl)
	{
		if (redirects == null)
			redirects= new Hashtable();

		// if there's any parameter info, chuck it away before trying to use them as
		// keys because when comparing keys we need to only end up with true if and
		// only if everything except the parameters is the same
		//
		String oldUrlStr= oldUrl.getProtocol()	+
							"://"				+
							oldUrl.getHost()	+
							":"					+
							oldUrl.getPort()	+
							oldUrl.getFile();
		int questmark= oldUrlStr.indexOf('?');
		if (questmark > 0)
			oldUrlStr= oldUrlStr.substring(0, questmark);

		String newUrlStr= newUrl.getProtocol()	+
							"://"				+
							newUrl.getHost()	+
							":"					+
							newUrl.getPort()	+
							newUrl.getFile();
		questmark= newUrlStr.indexOf('?');
		if (questmark > 0)
			newUrlStr= newUrlStr.substring(0, questmark);

		redirects.put(oldUrlStr, newUrlStr);
	}


	public Object getConnectionObject(){
		return this.conn;
	}

	protected URLConnection getUrlConnection(URL url) throws IOException {
		// Inside an applet, unless the built-in client is configured, the platform's URLConnection
		// is used. Otherwise HttpPostConnection is used, with this object registered as its event
		// listener.
		if (_orb.runningInApplet() && _orb.config().get_HTTP_USE_BUILTIN() == false){
			URLConnection result = url.openConnection();
			return result;
		}
		else {
			HttpPostConnection result = HttpPostConnection.openConnection(url);
			result.setEventListener(this);
			return result;	
		}
	}

	public String toString()
	{
		// A null host or a port of zero or less is shown as closed.
		if (this.host == null  ||  this.port <= 0)
			return "[HTTPSocket: closed]";
		else 
			return "[HTTPSocket: host="+this.host+" port="+this.port+" connection="+
					(this.conn == null ? "closed" : this.conn.toString())+"]";
	}

private String[]		toBase64Table;
private byte[]			fromBase64Table;
private byte[]			b640tobyte0Table;
private byte[]			b641tobyte0Table;
private byte[]			b641tobyte1Table;
private byte[]			b642tobyte1Table;
private byte[]			b642tobyte2Table;



/** encode binary data as base64. This code is optimised for speed, rather than
 * good OO decomposition.
 * This encodes only that portion of the array which you want encoded.
 */
private String toBase64(byte buf[], int start, int length)
{

	// The tables are built lazily, once per instance.
	initBase64Tables();

	StringBuffer sbuf= new StringBuffer((int) (1.33 * length) + 4);	// 3 bytes are encoded as 4 chars

	int cursor= start;
	// Whole 3-byte groups are encoded here while more than 6 bytes remain. The last 1 to 6 bytes
	// go through the padded loop below. For example, 7 bytes give one group here, then one full
	// group and one 1-byte group below: 12 characters ending in "==".
	while ((cursor < start + length - 6))
	{
		// Java bytes are signed, so each shift is masked to keep the sign-extended bits out of the
		// 6-bit index.
		int byte0= buf[cursor++];	// java ++ operator returns value then increments
		int byte1= buf[cursor++];
		int byte2= buf[cursor++];
		sbuf.append(toBase64Table[(  ((byte0 & 0xFC) >> 2)											& 	0xFF)	]);
		sbuf.append(toBase64Table[( (((byte0 & 0x03) << 4) | (      (byte1 & 0xF0) >> 4))				& 	0xFF)	]);
		sbuf.append(toBase64Table[(	((byte1 & 0x0F) << 2 | ((byte2 & 0xC0) >> 6)) 						& 	0xFF)	]);
		sbuf.append(toBase64Table[(		 byte2                                            & 0x3F										) ]);
	}

	while (cursor < start + length)
	{
		// One missing byte gives one '=', and two missing bytes give "==".
		int padding= 0;
		// go through the array and collect entities, flagging padding as you go
	    int byte0= buf[cursor++];
		int byte1;
	    if (cursor >= start + length){
	    	byte1= 0;
	    	padding= 2;
	    } else {
	    	byte1= buf[cursor++];
	    }
		int byte2;
	    if (cursor >= start + length){
	    	byte2= 0;
	    	padding= padding > 0 ? padding : 1;
	    } else {
	    	byte2= buf[cursor++];
		}
		sbuf.append(
					toBase64Table[	  ((byte0 & 0xFC) >> 2)  										& 0xFF	]
					);
		sbuf.append(
					toBase64Table[	  (((byte0 & 0x03) << 4) | (      (byte1 & 0xF0) >> 4))						& 0xFF	]
					);
		if (padding==2){
			sbuf.append("==");
		} else if (padding==1){
			sbuf.append(
						toBase64Table[(  (byte1 & 0x0F) << 2 | ((byte2 & 0xC0) >> 6)) 		& 	0xFF	]
						);
			sbuf.append("=");
		} else {
			sbuf.append(
						toBase64Table[
						(((byte1 & 0x0F) << 2 | ((byte2 & 0xC0) >> 6)) 		& 	0xFF)	]
						);
			sbuf.append(
						toBase64Table[(  byte2                                            & 0x3F)	]);
		}
	}

	return sbuf.toString();

}

/** decode a base64 String into a binary byte array (repeated '=' characters 
 * are simply ignored). The code is optimised for speed, not good OO decomposition
 */
private byte[] fromBase64(String base64)
{
	char	inputArr[]= base64.toCharArray();

	// input array must be a multiple of 4
	if ((inputArr.length % 4) != 0)
		return null;

	initBase64Tables();	
	// For example, 8 characters give 6 bytes. Empty input allocates 3 bytes and is trimmed to an
	// empty array at the end.
	int outlen= (int) (0.75 * (float) inputArr.length);	// we return 75% bits (only 6 of 8 bits per char)
	if ((outlen % 3) > 1)
		outlen--;
	if (outlen < 3)
		outlen= 3;
	byte out[]= new byte[outlen];
	int outCursor= 0;

	int maxIndex= inputArr.length;

	int cursor= 0;
	while (cursor < maxIndex)
	{
		if (inputArr[cursor] != '=')
		{
			int byte0;
			int byte1, byte2, byte3;

			// read in chars, ignoring padding and whitespace chars; a missing
			// char after the first one is flagged as -1
			try {
				// Padding and whitespace are skipped. Running off the end before the first
				// character of a group ends decoding.
				while (inputArr[cursor] == '='  ||  inputArr[cursor] == ' ' ||
					   inputArr[cursor] == '\t' ||  inputArr[cursor] == '\r' ||
					   inputArr[cursor] == '\n'
					  )
					cursor++;
				byte0= fromBase64Table[inputArr[cursor]];
				cursor++;
			} catch (ArrayIndexOutOfBoundsException ex){
				break;
			}

			try {
				while (inputArr[cursor] == '='  ||  inputArr[cursor] == ' ' ||
					   inputArr[cursor] == '\t' ||  inputArr[cursor] == '\r' ||
					   inputArr[cursor] == '\n'
					  )
					cursor++;
				byte1= fromBase64Table[inputArr[cursor]];
				cursor++;
			} catch (ArrayIndexOutOfBoundsException ex){
				byte1= -1;
			}

			try {
				while (inputArr[cursor] == '='  ||  inputArr[cursor] == ' ' ||
					   inputArr[cursor] == '\t' ||  inputArr[cursor] == '\r' ||
					   inputArr[cursor] == '\n'
					  )
					cursor++;
				byte2= fromBase64Table[inputArr[cursor]];
				cursor++;
			} catch (ArrayIndexOutOfBoundsException ex){
				byte2= -1;
			}

			try {
				while (inputArr[cursor] == '='  ||  inputArr[cursor] == ' ' ||
					   inputArr[cursor] == '\t' ||  inputArr[cursor] == '\r' ||
					   inputArr[cursor] == '\n'
					  )
					cursor++;
				byte3= fromBase64Table[inputArr[cursor]];
				cursor++;
			} catch (ArrayIndexOutOfBoundsException ex){
				byte3= -1;
			}

			// work out how many of the trailing chars were missing
			int padding= 0;
			// The checks run in this order so that padding reflects the earliest missing
			// character. Missing 3 or 4 characters yields 1 byte, missing 2 yields 2 bytes, and
			// none yields 3 bytes.
			if (byte3 == -1){
				byte3= 0;
				padding= 1;
			}
			if (byte2 == -1){
				byte2= 0;
				padding= 2;
			}
			if (byte1 == -1){
				byte1= 0;
				padding= 3;
			}
			// Doubles the buffer whenever fewer than 3 free slots remain for the next group.
			if (outCursor > out.length - 3){
				byte[] temp = new byte[out.length << 1];
				System.arraycopy(out, 0, temp, 0, out.length);
				out= temp;
			}
			// by this point we have 4 values in the range 0<=b(i)<2^6
			out[outCursor++]= (byte) (	
										(	 	b640tobyte0Table[byte0]|
													b641tobyte0Table[byte1]
													)
										);
			
			if (padding < 2){
				out[outCursor++]= (byte) (	
											(	b641tobyte1Table[byte1]|b642tobyte1Table[byte2])
											);
			
				if (padding < 1){
					out[outCursor++]= (byte) (
												(  	b642tobyte2Table[byte2] | byte3
												)
											);
				}
			}
		}
	}

	// now trim the [end part of the] byte array as needed
	if (outCursor < out.length)
	{
		// Trims the result to the bytes actually decoded.
		byte temp[]= new byte[outCursor];
		System.arraycopy(out, 0, temp, 0, outCursor);
		out= temp;
	}

	return out;
}


/** build up a table of bytes and their base 64 translations
 */
private void initBase64Tables()
{
	if (toBase64Table != null){
		return;
	}
	final String base64str	= "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	toBase64Table= new String[base64str.length()];
	for	(int i= 0;
		 i < base64str.length();
		 i++)
	{
		toBase64Table[i]= base64str.substring(i, i+1);
	}

	fromBase64Table= new byte[256];
	for (int i= 0;
		 i < 256;
		 i++)
	{
		// A to Z map to 0 to 25, a to z to 26 to 51, 0 to 9 to 52 to 61, '+' to 62 and '/' to 63.
		// Any other character maps to 0.
		if (i >= 0x41 && i <= 0x5A){
			fromBase64Table[i]= (byte) (i - 0x41);
    	} else if (i >= 0x61 && i <= 0x7A){
    		fromBase64Table[i]= (byte) (i - 0x61 + 26);
    	} else if (i >= 0x30 && i <= 0x39){
    		fromBase64Table[i]= (byte) (i - 0x30 + 52);
    	} else if (i == 0x2b){
    		fromBase64Table[i]= (byte) 62;
    	} else if (i == 0x2f){
    		fromBase64Table[i]= (byte) 63;
    	} else	// otherwise used as padding or test error
    		fromBase64Table[i]= 0;
    }

	b640tobyte0Table= new byte[64];
	b641tobyte0Table= new byte[64];
	b641tobyte1Table= new byte[64];
	b642tobyte1Table= new byte[64];
	b642tobyte2Table= new byte[64];

	for (int i= 0;
		 i < 64;
		 i++)
	{
		b640tobyte0Table[i]= (byte)  	(i << 2);				// b5, b4, b3, b2, b1, b0,  0,  0
		b641tobyte0Table[i]= (byte)  	( (i & 0x30) >> 4 & 0xFF);// 0,  0,  0,  0,  0,  0, b5, b4
		b641tobyte1Table[i]= (byte)  	(( (i & 0x0F) << 4) & 0xFF);//b3, b2, b1, b0,  0,  0,  0,  0
		b642tobyte1Table[i]= (byte)  	( (i & 0x3C) >> 2 & 0xFF);// 0,  0,  0,  0, b5, b4, b3, b2
		b642tobyte2Table[i]= (byte)  	( (i & 0x03) << 6 & 0xFF);// b1, b0,  0,  0,  0,  0,  0,  0
	}
}
}
