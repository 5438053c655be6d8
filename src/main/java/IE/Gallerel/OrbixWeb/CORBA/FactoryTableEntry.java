/*
 * Pairs a repository id with the ProxyFactory that builds proxies for references carrying that id.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.ProxyFactory;

/**
 * One entry of the FactoryTable: a repository id and the factory for its proxies.
 */
class FactoryTableEntry
{
    FactoryTableEntry(String id, ProxyFactory factory)
    {
        name = id;
        fact = factory;
    }

    String name;
    ProxyFactory fact;
}
