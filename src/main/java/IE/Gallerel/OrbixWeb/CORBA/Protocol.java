package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;

import org.omg.CORBA.IntHolder;

/**
 * Provides abstract mechanism for supporting multiple protocols.
 */

public interface Protocol
{
	// METHODS

	/**
	 * Called to build a reply buffer from return value and out/inout parameters
	 *
	 * @param svr_request the server request
	 */
	public void buildReply(ServerRequest svr_request);

	/**
	 * Called to build a request buffer from input and input/output parameters
	 *
	 * @param request the Client Request
	 */
	public void buildRequest(Request request);

	/**
	 * This is called by the new connection object to allow transport specific
	 * configuration to take place.
	 */
	public void configureConnection(ClientConnection connection, ObjectRef objectRef);

	/**
	 * Called to open a client connection to the specified host.
	 *
	 * @param connection the newly created connection
	 * @param host the host to connect to.
	 * @param port the port to connect to.
	 */
	public SocketConnection openConnection(ClientConnection connection, String host, int port) throws Exception;

	/**
	 * Called to complete initialisation of a client connection.
	 *
	 * @param connection the connection to complete
	 */
	public void completeConnection(ClientConnection connection);

	/**
	 * Called to get the open message for a connection.
	 *
	 * @param connection the connection to get the message for
	 */
	public String getOpenMsg(ClientConnection connection);

	/**
	 * Called to get the close message for a connection.
	 *
	 * @param connection the connection to get the message for
	 */
	public String getCloseMsg(ClientConnection connection);

	/**
	 * Retrieve a new MarshalBuffer for this protocol
	 *
	 * @return a new MarshalBuffer for this protocol
	 */
	public MarshalBuffer getCoder();

	/**
	 * Retrieve a MarshalBuffer for the request.
	 *
	 * @param request the request object the buffer will belong to
	 *
	 * @return a MarshalBuffer for the request
	 */
	public MarshalBuffer getCoder(Request request);

	/**
	 * Retrieve a MarshalBuffer for a reply.
	 *
	 * @param request the request object the reply buffer will belong to
	 *
	 * @return a MarshalBuffer for a reply to the request
	 */
	public MarshalBuffer getReplyCoder(Request request);

	/**
	 * Called to update the message of a request.
	 *
	 * @param req the request object
	 *
	 */
	public void updateMsg(Request req);

	/**
	 * Used to handle special messages.
	 */
	public void handleSpecialMsg(Request req);

	/**
	 * Called when a new message has been received on the specified connection.
	 *
	 * @param connection the connection the message was received from
	 * @param data the received data
	 */
	public void incomingMessage(ClientConnection connection, byte[] data);

	/**
	 * Retrieves the target protocol identifier.
	 */
	public int targetProtocol() ;

	/**
	 * @return true if the result should be returned first
	 */
	public boolean resultFirst();

	/**
	 * Returns a buffer to set up a failure reply with.
	 *
	 * @return the failure buffer.
	 */
	public  MarshalBuffer failureBuffer() ;

	/**
	 * Returns a buffer to set up a timeout reply with.
	 *
	 * @return the timeout buffer.
	 */
	public  MarshalBuffer timeoutBuffer();

	/**
	 * Returns a buffer to set up a marshal exception reply with.
	 *
	 * @return the marshal exception buffer.
	 */
	public MarshalBuffer marshalExBuffer();

	/**
	 * Returns the protocol specific wonderwall request buffer
	 */
	public MarshalBuffer wonderwallBuffer();

	/**
	 * Returns the daemon port to use for the connection.
	 *
	 * @param conn the connection the daemon port is to be used on
	 */
	public int daemonPort(ClientConnection conn);

	/**
	 * Determine whether protocol allows typecodes to be transmitted
	 */
	public boolean canHaveTypeCode();

	/**
	 * Transforms an outgoing request buffer
	 *
	 * @param trans the transformer
	 * @param data the data to transform
	 * @param crypto holder passed to the transformation
	 * @param req the request
	 * @param conn the connection
	 *
	 * @return the transformed bytes
	 */
	public  byte[ ] transformOut(IT_reqTransformer trans, byte[] data, IntHolder crypto, Request req, ClientConnection conn);

	/**
	 * Transforms an incoming buffer
	 *
	 * @param trans the transformer
	 * @param data the data to transform
	 * @param conn the connection
	 *
	 * @return the transformed bytes
	 */
	public  byte[ ] transformIn(IT_reqTransformer trans, byte[] data, ClientConnection conn);
}
