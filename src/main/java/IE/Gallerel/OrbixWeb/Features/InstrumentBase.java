package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;

import org.omg.CORBA.Request;

/**
 * Orbix Instrumentation:
 *
 * This base class is meant to be extended by a management agent.  The methods
 * defined here are hooks into ORB activity used for instrumentation; the
 * default implementations do nothing.
 *
 */
public class InstrumentBase
{
	/**
	 * Default constructor - provided for completeness.
	 */
	public InstrumentBase()
	{
	}

	/**
	 * Called when a log message is received by the ORB.
	 */
	public void InstrGetDiagnostics(MgmtLogMessage msg)
	{
	}

	/**
	 * Called at server start up.
	 * 
	 * @param serverName	The name of the server.
	 * @param serverPid	The process identifier of the server.
	 */
	public void startServer(String serverName, long serverPid)
	{
	}

	/**
	 * Called at server shutdown.
	 * 
	 * @param serverName	The name of the server.
	 */
	public void endServer(String serverName)
	{
	}

	/**
	 * Called when a server-side CORBA object is instantiated.
	 * 
	 * @param obj	The object instantiated.
	 */
	public void newObj(org.omg.CORBA.Object obj)
	{
	}
	
	/**
	 * Called when a server-side CORBA object is destroyed.
	 * 
	 * @param obj	The object deleted.
	 */
	public void deleteObj(org.omg.CORBA.Object obj)
	{
	}

	/**
	 * Called when the ORB establishes a new connection. 
	 * Called regardless of whether the peer is the client or the server.
	 * 
	 * @param conn		The connection in question.
	 * @param isSecure	true for secure connection, false otherwise.
	 */
	public void newConnection(ClientConnection conn, boolean isSecure)
	{
	}

	/**
	 * Called when the ORB closes or invalidates an existing connection. 
	 * Called regardless of whether the peer is the client or the server.
	 * 
	 * @param conn		The connection in question.
	 */
	public void endConnection(ClientConnection conn)
	{
	}

	/**
	 * Called after a received request has been unmarshalled and immediately 
	 * before it is dispatched to the servant.
	 * 
	 * @param req 	The request being processed by the server.
	 */
	public void inRequest(Request req)
	{
	}

	/**
	 * Called when the server is about to send out a reply. 
	 * This method is called immediately before the server marshals its reply.
	 * 
	 * @param req 	The request being processed by the server.
	 */
	public void outReply(Request req)
	{
	}

	/**
	 * Called when a request is about to be sent by the client.
	 * 
	 * @param req 	The locally-valid request being processed by the client.
	 *	This method is called immediately after the client marshals its request.
	 */
	public void outRequest(Request req)
	{
	}

	/**
	 * Called when a reply has been received by the client.
	 * This method is called immediately before the client unmarshals the reply.
	 * 
	 * @param req 	The request being processed by the server.
	 */
	public void inReply(Request req)
	{
	}

	// Documentation is not generated for the following public flags.
	// These are for internal purposes, and are not part of the public API.
	public boolean m_suspend = false;
	/**
	 * DiagnosticsLog.entry forwards printed messages to InstrGetDiagnostics only while this is
	 * true, so a subclass must set it to receive them.
	 */
	public boolean m_instrumentDiagnostics = false;
}
