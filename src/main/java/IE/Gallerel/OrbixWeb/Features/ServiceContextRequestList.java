/*
 * A handler list whose register simply defers to ServiceContextHandlerList, adding no behaviour of
 * its own.
 */
package IE.Gallerel.OrbixWeb.Features;

/**
* Internal OrbixWeb class
*/

public class ServiceContextRequestList extends ServiceContextHandlerList {
	
	public ServiceContextRequestList() {}
	
	public void register(ServiceContextHandler h) {
		super.register(h);
	}
}
