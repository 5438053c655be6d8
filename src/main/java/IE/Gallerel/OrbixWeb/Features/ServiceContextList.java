/*
 * Builds an array of ServiceContext entries, either by copying a given array or by appending id
 * and data pairs one at a time; get returns the first entry with a given id.
 */
package IE.Gallerel.OrbixWeb.Features;

/**
* Public OrbixWeb class for Internal use only.
*/

public class ServiceContextList {

	private ServiceContext _list[];
	private final int _allocSize = 1;
	private int _pos;
	
	public ServiceContextList() {}

    public ServiceContextList(ServiceContext[] sc) {
		_list = new ServiceContext[sc.length];
		System.arraycopy(sc,0,_list,0, sc.length);
		_pos = sc.length;
    }

	public void add(int context_id, byte[] data) {
		// add item to list (via register)
		ServiceContext sc = new ServiceContext();
		sc.context_id = context_id;
		sc.context_data = data;
		register(sc);
	}
	
	public void register(ServiceContext sc) 
	{
		// The default constructor leaves _list null, so storage is made only here; growth is one
		// slot at a time, which keeps the array length equal to size().
		if(_list == null) {
			_list = new ServiceContext[_allocSize];	
		}else if(_list.length <= _pos) {
			ServiceContext tmpList[] = new ServiceContext[_list.length + _allocSize];
			System.arraycopy(_list,0,tmpList,0, _list.length);
			_list = tmpList;
		}
		
		_list[_pos] = sc;
		
		++_pos;
	}
	
	public final ServiceContext get(int id) 
	{
		for(int i = 0; i < _pos; i++) {
			if(_list[i].context_id == id) {
				return _list[i];
			}
		}
		return null;
	}

/**
* Internal OrbixWeb functions
*/
	public final ServiceContext[] getList() { return _list; }

	public final int size() { return _pos; }
}
