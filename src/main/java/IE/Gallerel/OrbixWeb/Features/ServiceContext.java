/*
 * Plain holder of a service context's numeric id and raw bytes, both as public fields.
 */
package IE.Gallerel.OrbixWeb.Features;

/**
 * One entry of a GIOP service context list: an id and its encapsulated data.
 */
public class ServiceContext
{
    public ServiceContext() {}

    public int context_id;
    public byte[] context_data;
}
