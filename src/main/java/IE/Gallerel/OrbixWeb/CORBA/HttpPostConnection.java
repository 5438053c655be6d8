package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Minimal HTTP POST/GET connection. Reply bodies are read through HttpInputStream.
 */

public class HttpPostConnection extends URLConnection {

	public static HttpPostConnection openConnection(URL url) {
		HttpPostConnection myConn = new HttpPostConnection(url);
		return myConn;
	}

	protected HttpPostConnection(URL url) {
		super(url);
		this.url = url;
		reqProps = new Hashtable();
		reqProps.put("Content-type", "multipart/form-data");
		reqProps.put("User-Agent", Version);
		reqProps.put("Connection", "Keep-Alive");
		reqProps.put("Pragma", "no-cache");
		reqProps.put("Accept", "text/html, application/octet-stream, */*");
		hdrFields = new Hashtable();
		getProperties(); // look up proxy server properties
	}

	public void setDoInput(boolean b) {
		doInput = b;
	}

	public void setDoOutput(boolean b) {
		doOutput = b;
	}

	/**
	 * A null value removes the header, so it is not sent.
	 */
	public void setRequestProperty(String s, String s1) {
		if (s1 == null)
			reqProps.remove(s);
		else
			reqProps.put(s, s1);
	}

	public String getRequestProperty(String s) {
		return (String) reqProps.get(s);
	}

	public void setUseCaches(boolean b) {
	}

	public void setDefaultUseCaches(boolean b) {
	}

	public String getContentType() {
		return (String) hdrFields.get("Content-Type");
	}

	public int getContentLength() {
		return contentLength;
	}

	public InputStream getInputStream() throws IOException {
		return getReplyStream();
	}

	/**
	 * Each call replaces the buffer, so only the last stream's bytes are sent.
	 */
	public OutputStream getOutputStream() throws IOException {
		if (!doOutput)
			throw new IOException("need to call setDoOutput(true)");
		bytes = new ByteArrayOutputStream();
		return bytes;
	}

	public String toString() {
		return "HttpPostConnection[url=" + url + "]";
	}

	public static synchronized void setHttpProxy(String s, int i) {
		proxyHost = s;
		proxyPort = i;
	}

	public void setEventListener(HttpEventListener httpeventlistener) {
		event = httpeventlistener;
	}

	public void connect() throws IOException {
		String s;
		String s1;
		int i;
		if (proxyHost == null) {
			s = url.getProtocol();
			s1 = url.getHost();
			i = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
		} else {
			s = "http";
			s1 = proxyHost;
			i = proxyPort;
		}
		// Reuses the current socket for the same endpoint, then a cached keep-alive socket, and
		// only then opens a new one. Behind a proxy the endpoint is the proxy, with protocol
		// "http".
		if (conn != null && i == conn.port && s.equals(conn.protocol) && s1.equalsIgnoreCase(conn.host))
			return;
		HttpKeepAliveCache httpkeepalivecache = HttpKeepAliveCache.getConnFromCache(HttpKeepAliveCache
				.connKey(s, s1, i));
		if (httpkeepalivecache != null) {
			conn = httpkeepalivecache;
			return;
		} else {
			conn = new HttpKeepAliveCache(s, s1, i);
			conn.connect();
			return;
		}
	}

	protected void sendBytes() throws IOException {
		// send the POST bytes to server (or GET request)
		connect();
		// Taking the entry out of the table keeps other connections from writing on this socket
		// mid-request.
		conn.setInUse(true);
		PrintStream printstream = new PrintStream(conn.getOutputStream());
		byte abyte1[] = bytes.toByteArray();
		String s1;
		String s2;
		if (!doOutput) {
			s1 = "GET ";
			setRequestProperty("Content-type", null);
			s2 = "";
		} else {
			s1 = "POST ";
			s2 = "Content-length: " + abyte1.length + "\r\n";
		}
		String s4;
		if (proxyHost == null)
			s4 = s1 + url.getFile();
		else {
			// A proxy needs the absolute URL, and the Connection header is sent as
			// Proxy-Connection instead.
			s4 = s1 + url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort())
					+ url.getFile();
			String s3 = getRequestProperty("Connection");
			setRequestProperty("Connection", null);
			setRequestProperty("Proxy-Connection", s3);
		}
		s4 = s4 + " HTTP/1.0\r\nHost: " + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()) + "\r\n";
		for (Enumeration enumeration = reqProps.keys(); enumeration.hasMoreElements();) {
			String s5 = (String) enumeration.nextElement();
			s4 = s4 + s5 + ": " + (String) reqProps.get(s5) + "\r\n";
		}

		s4 += s2;
		// convert header to bytes then send with Content-length and data
		char ac[] = (s4 + "\r\n").toCharArray();
		byte abyte0[] = new byte[ac.length];
		for (int i = 0; i < ac.length; i++)
			abyte0[i] = (byte) ac[i];

		if (backRbackN == null) {
			backRbackN = new byte[2];
			backRbackN[0] = 13;
			backRbackN[1] = 10;
		}
		printstream.write(abyte0, 0, abyte0.length);
		printstream.write(abyte1, 0, abyte1.length);
	}

	/**
	 * Makes up to five attempts, each following a 301, 302 or 303 redirect. With nothing written,
	 * the body is an empty buffer and the request is sent as a GET.
	 */
	protected InputStream getReplyStream() throws IOException {
		if (bytes == null) {
			bytes = new ByteArrayOutputStream();
			bytes.close();
		}
		IOException ioexception = null;
		for (int i = 0; i < 5; i++) {
			sendBytes(); // send the POST bytes or GET request to http proxy or
							// server
			DataInputStream datainputstream = new DataInputStream(conn.getInputStream());
			String s1 = datainputstream.readLine();
			if (s1 == null)
				throw new EOFException("got no reply from server or proxy");
			String s2 = "";
			String s3 = "";
			try {
				if (!s1.startsWith("HTTP/"))
					throw new ProtocolException("non-HTTP reply for URL " + url.toString() + ": " + s1);
				// The status line must have the form "HTTP/1.x ". For "HTTP/1.1 200 OK", s3 is
				// "200 OK" and s2 is "200". A line too short for these substrings becomes a
				// ProtocolException below.
				if (!"1".equals(s1.substring(5, 6)) || !".".equals(s1.substring(6, 7)) || !" ".equals(s1.substring(8, 9)))
					throw new ProtocolException("unsupported HTTP version in reply for URL " + url.toString() + ": "
							+ s1);
				s3 = s1.substring(9);
				s2 = s3.substring(0, 3);
			} catch (StringIndexOutOfBoundsException stringindexoutofboundsexception) {
				throw new ProtocolException("non-HTTP reply for URL " + url.toString() + ": " + s1);
			}
			contentLength = -1;
			boolean flag = false;
			do {
				String s = datainputstream.readLine();
				if (s == null)
					throw new ProtocolException("EOF before reply for URL " + url.toString());
				if (s.equals("") || s.equals("\r"))
					break;
				try {
					int k = s.indexOf(": ");
					String s4 = s.substring(0, k);
					String s5 = s.substring(k + 2);
					hdrFields.put(s4, s5);
					if (s4.equals("Content-length") || s4.equals("Content-Length"))
						contentLength = Integer.parseInt(s5);
					else if (s4.equals("Connection") && s5.equals("close"))
						flag = false;
					else if (s4.equals("Keep-Alive")) {
						flag = true;
						conn.startTimer(s5);
					}
				} catch (NumberFormatException numberformatexception) {
					throw new ProtocolException("badly formatted header field for URL " + url.toString() + ": " + s);
				} catch (StringIndexOutOfBoundsException stringindexoutofboundsexception1) {
					// A line without ": " makes substring(0, -1) throw. Repeated status lines are
					// skipped, and any other such line is rejected.
					if (s.startsWith("HTTP/"))
						continue;
					throw new ProtocolException("badly formatted header field for URL " + url.toString() + ": " + s);
				}
			} while (true);
			// The connection returns to the keep-alive table only if the reply carried a
			// Keep-Alive header. Otherwise it is closed when released.
			if (!flag)
				conn.setCloseWhenDone(true);
			if ("404".equals(s2)) {
				if (contentLength > 0)
					datainputstream.skip(contentLength);
				throw new FileNotFoundException(url.toString() + ": " + s3);
			}
			if ("301".equals(s2) || "302".equals(s2) || "303".equals(s2)) {
				String s6 = (String) hdrFields.get("Location");
				if (s6 == null)
					throw new IOException(url.toString() + ": " + s3
							+ " (error: no Location provided by HTTP server)");
				URL url1 = null;
				try {
					url1 = new URL(s6);
				} catch (MalformedURLException malformedurlexception) {
					throw new IOException(url.toString() + ": " + s3 + " (error: cannot parse URL " + s6 + ")");
				}
				if (event != null)
					event.gotRedirect(url, url1);
				conn.close();
				conn = null;
				// Kept so that, if all five attempts redirect, the last redirect is what gets
				// reported.
				ioexception = new IOException(url.toString() + ": " + s3);

				// carry the original query string over to the redirect target
				String addition = url1.getFile();
				int adIndex = addition.indexOf('?');
				String host = url.getFile();
				int hostIndex = host.indexOf('?');

				// Carries the original query over when the target has none. For example, "/a?x=1"
				// redirected to "/b" becomes "/b?x=1". A '?' at index 0 is not carried.
				if ((adIndex < 0) && (hostIndex > 0)) {
					String modAddition = new String(addition + host.substring(hostIndex));
					url1 = new URL(url1.getProtocol(), url1.getHost(), url1.getPort(), modAddition);
				}

				url = url1;
			} else {
				if ("200".equals(s2)) {
					return new HttpInputStream(conn, datainputstream, contentLength);
				}
				if (contentLength > 0)
					datainputstream.skip(contentLength);
				throw new IOException(url.toString() + ": " + s3);
			}
		}

		if (ioexception != null)
			throw ioexception;
		else
			throw new IOException("bug in HttpPostConnection"); // never reached
	}

	/**
	 * Tries http.proxyHost and http.proxyPort first, then proxyHost and proxyPort, with the port
	 * defaulting to 80. An empty host, a zero port or a non-numeric port moves on to the next
	 * pair. If neither pair is usable, no proxy is set. Once a proxy is set, the properties are
	 * not read again.
	 */
	protected static synchronized void getProperties() {
		if (proxyHost != null)
			return;
		if (JvmSupport.runningInApplet())
			return;
		try {
			try {
				proxyHost = System.getProperty("http.proxyHost");
				proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
				if (proxyHost != null && !proxyHost.equals("") && proxyPort != 0)
					return;
			} catch (NumberFormatException numberformatexception) {
			}
			try {
				proxyHost = System.getProperty("proxyHost");
				proxyPort = Integer.parseInt(System.getProperty("proxyPort", "80"));
				if (proxyHost != null && !proxyHost.equals("") && proxyPort != 0)
					return;
			} catch (NumberFormatException numberformatexception1) {
			}
		} catch (Exception exception) {
		}
		proxyHost = null;
		proxyPort = 0;
	}

	protected Hashtable reqProps, hdrFields;
	protected ByteArrayOutputStream bytes;
	protected HttpKeepAliveCache conn;
	protected URL url;
	protected boolean doInput = true;
	protected boolean doOutput = false;
	protected int contentLength;
	protected static String proxyHost;
	protected static int proxyPort;
	public static final String Version = "HttpPostConnection 0.1/" + _CORBA._ORBIX_VERSION;
	protected HttpEventListener event;
	protected static byte backRbackN[];
}
