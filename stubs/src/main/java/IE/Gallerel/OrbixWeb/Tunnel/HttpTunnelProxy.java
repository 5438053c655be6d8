// Stand-in for the HTTP tunnelling proxy (a web server's "/cgi-bin/tunnel" program), a separate
// product that can't be had; the ORB's HTTP-tunnelled IIOP talks to it.
package IE.Gallerel.OrbixWeb.Tunnel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP tunnelling proxy that the ORB's HTTP-tunnelled IIOP talks to (the
 * "/cgi-bin/tunnel" program of a web server, a separate product that can't be had). It answers
 * the ORB's HttpSocketConnection: "GET /cgi-bin/tunnel?test" is answered with a line of text; a
 * POST to "/cgi-bin/tunnel?host=H&amp;port=P&amp;ior=IOR&amp;cookie=C" with the body "data=" and a
 * base64 GIOP message sends that message over IIOP to H:P (one connection for each client cookie
 * and target) and answers the GIOP reply in base64, or nothing when the message expects no reply.
 * <p>
 * Run: {@code java IE.Gallerel.OrbixWeb.Tunnel.HttpTunnelProxy [port]} (no port or 0: a free one);
 * it prints "HTTP tunnel on port N".
 */
public class HttpTunnelProxy implements HttpHandler
{
    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Map<String, Socket> targets = new HashMap<String, Socket>();
    /** GIOP messages forwarded so far. */
    public volatile int forwarded;

    public HttpTunnelProxy(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/cgi-bin/tunnel", this);
        server.setExecutor(threads);
        server.start();
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
        threads.shutdownNow();
        synchronized (targets)
        {
            for (Socket s : targets.values())
                try { s.close(); } catch (IOException e) { }
            targets.clear();
        }
    }

    public void handle(HttpExchange x) throws IOException
    {
        byte[] reply;
        try
        {
            Map<String, String> q = arguments(x.getRequestURI().getRawQuery());
            if (q.containsKey("test"))
                reply = "OrbixWeb HTTP tunnel stand-in\n".getBytes("US-ASCII");
            else
            {
                String data = q.get("data");
                if (data == null)
                    data = arguments(new String(x.getRequestBody().readAllBytes(), "US-ASCII")).get("data");
                byte[] message = Base64.getMimeDecoder().decode(data);
                reply = Base64.getEncoder().encode(forward(q.get("cookie"), q.get("host"), Integer.parseInt(q.get("port")), message));
            }
            x.getResponseHeaders().set("Content-Type", "text/plain");
            x.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
            if (reply.length > 0)
            {
                OutputStream out = x.getResponseBody();
                out.write(reply);
                out.close();
            }
        }
        catch (Exception e)
        {
            x.sendResponseHeaders(502, -1);
        }
        x.close();
    }

    /** "a=1&amp;b&amp;c=x" as a map; a name without a value maps to "". Values are taken as they come. */
    private static Map<String, String> arguments(String query)
    {
        Map<String, String> m = new HashMap<String, String>();
        if (query != null)
            for (String pair : query.split("&"))
            {
                int eq = pair.indexOf('=');
                m.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        return m;
    }

    private byte[] forward(String cookie, String host, int port, byte[] message) throws IOException
    {
        String key = cookie + "/" + host + "/" + port;
        Socket s;
        synchronized (targets)
        {
            s = targets.get(key);
            if (s == null || s.isClosed())
            {
                s = new Socket(host, port);
                targets.put(key, s);
            }
        }
        synchronized (s)
        {
            if (s.isClosed())   // a call before this one failed on it: the next lookup opens a new one
                return forward(cookie, host, port, message);
            try
            {
                s.getOutputStream().write(message);
                synchronized (this) { forwarded++; }
                if (!expectsReply(message))
                    return new byte[0];
                DataInputStream in = new DataInputStream(s.getInputStream());
                byte[] reply = new byte[12];
                in.readFully(reply);
                reply = Arrays.copyOf(reply, 12 + order(reply).getInt(8));
                in.readFully(reply, 12, reply.length - 12);
                return reply;
            }
            catch (IOException e)
            {
                s.close();
                throw e;
            }
        }
    }

    private static ByteBuffer order(byte[] message)
    {
        return ByteBuffer.wrap(message).order((message[6] & 1) != 0 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
    }

    /** A LocateRequest, or a Request whose response flag is set (after its service contexts in GIOP 1.0 and 1.1). */
    private static boolean expectsReply(byte[] message)
    {
        if (message[7] == 3)
            return true;
        if (message[7] != 0)
            return false;
        ByteBuffer b = order(message);
        int p = 16;
        if (message[5] < 2)
        {
            int contexts = b.getInt(12);
            for (int i = 0; i < contexts; i++)
                p = (p + 8 + b.getInt(p + 4) + 3) & ~3;
            p += 4;
        }
        return message[p] != 0;
    }

    public static void main(String[] args) throws IOException
    {
        HttpTunnelProxy proxy = new HttpTunnelProxy(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("HTTP tunnel on port " + proxy.port());
    }
}
