/*
 * Implemented per interface to turn a BaseObject reference into its typed proxy object.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

/**
 * Builds the proxy (stub) for a reference of one interface; returning null declines it.
 */
public interface ProxyFactory
{
    public org.omg.CORBA.Object New(BaseObject ref);
}
