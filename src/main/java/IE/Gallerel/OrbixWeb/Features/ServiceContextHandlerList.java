/*
 * Keeps ServiceContextHandler objects in registration order in an array that starts with one slot
 * and grows by exactly one slot whenever it is full. _pos counts the live entries, and lookups
 * scan only those. Callers iterate with size() and getElement, as the helper's dispatch loops do.
 */
package IE.Gallerel.OrbixWeb.Features;

/**
* Internal OrbixWeb class
*/

public class ServiceContextHandlerList {
	
	private ServiceContextHandler _list[];
	private final int _allocSize = 1;
	private int _pos;
	
	public ServiceContextHandlerList() {
		
		_list = new ServiceContextHandler[_allocSize];
	}
	
	public void register(ServiceContextHandler h) 
	{
		// The array is full when _pos reaches its length, so after three registers it has grown
		// from 1 to 2 to 3 slots.
		if (_list.length <= _pos) {
			ServiceContextHandler tmpList[] = new ServiceContextHandler[_list.length+_allocSize];
			System.arraycopy(_list,0,tmpList,0, _list.length);
			_list = tmpList;
		}
        
		_list[_pos] = h;
        
		++_pos;
	}
	
	public final ServiceContextHandler getElement(int i)
	{
		if(i < _pos) {
			return _list[i];
		}
		return null;
	}
    
	public final ServiceContextHandler get(int id) 
	{
		for(int i = 0; i < _pos; i++) {
			if(_list[i]._getID() == id) {
				return _list[i];
			}
		}
		return null;
	}
	
	public final boolean unregister(int id) 
	{
		boolean ok = false;
		for(int i = 0; i < _pos; i++) {
			if(_list[i]._getID() == id) {
				
				// Only the first handler with the id is removed, and later ones shift down one
				// place so their order is kept.
				for(int j = i+1; j < _pos; j++) {
					_list[j-1] = _list[j];
				}
				--_pos;
				ok = true;
				
				break;
			}
		}
		return ok;
	}
	
	public final int size() {
		return _pos;
	}
}
