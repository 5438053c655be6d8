/*
 * Bundles the parts of a received reply (its buffer, message type, sequence number and service
 * contexts) as public fields, each set once by the constructor.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.ServiceContext;

/**
 * A reply held in a connection's cache until its request takes it. _type is one of the
 * ClientConnection.IT_MSG_* values.
 */
public class Response
{
    public Response(MarshalBuffer coder, int type, int seqn, ServiceContext[] scl)
    {
        _coder = coder;
        _type = type;
        _seqn = seqn;
        _scl = scl;
    }

    public MarshalBuffer _coder;
    public int _type;
    public int _seqn;
    public ServiceContext[] _scl;
}
