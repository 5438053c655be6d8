/*
 * Links ThreadFilter objects into a chain whose head the ORB holds: each new filter becomes the
 * head and points m_next at the previous one, and _delete unlinks a filter from wherever it sits.
 */
package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.ORB;

/**
* Public OrbixWeb class that provides a filter on Object invocations.
*/

public class ThreadFilter extends Filter {
	
	public ThreadFilter m_next;
	
    public ThreadFilter()
	{
		super(false);
		_init();
	}
	
	public ThreadFilter(ORB orb)
	{
		super(orb,false);
		_init();
	}

    private void _init()
	{
		if(_orb.threadFilter() == null) {
			_orb.threadFilter(this);
		}else{
			m_next = _orb.threadFilter();
			_orb.threadFilter(this);
		}
	}
    
    public void _delete()
	{
		if(this == _orb.threadFilter()) {
			_orb.threadFilter(m_next);
			return;
		}
        
		ThreadFilter tf = _orb.threadFilter();
		// Walks from the head to find this filter's predecessor; if the filter is not in the
		// chain, nothing changes.
		while(tf != null && tf.m_next != null) {
			if(this == tf.m_next) {
				tf.m_next = tf.m_next.m_next;
				return;
			}
			tf = tf.m_next;
		}
	}
}
