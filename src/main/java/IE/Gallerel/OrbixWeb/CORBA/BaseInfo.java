/*
 * Keeps a private Hashtable from string keys to string arrays, reachable only through the
 * protected put, contains and get methods.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Hashtable;

class BaseInfo {

	// --- Instance creation
	
	public BaseInfo(){
        	initialise();
	}

	// --- Table access

	protected void put(String key, String[] value) {
		_table.put(key, value);
	}

	protected boolean contains (String key){
		return _table.containsKey(key);
	}		

	protected String[] get(String key) {
		// Returns null when the key is absent.
		return (String[]) _table.get(key);
	}
	
	// --- Implementation
	
	private void initialise(){
		_table = new Hashtable();
	}
		
	// --- Members

	private Hashtable _table;

} //< class BaseInfo
