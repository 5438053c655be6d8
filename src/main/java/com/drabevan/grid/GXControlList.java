/*
 * Maps integer control types to GXControl instances in a Hashtable so the grid can look up the
 * control for a cell type. Keys are boxed Integers and keys() enumerates the registered types.
 */
package com.drabevan.grid;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class GXControlList implements Serializable 
	{

	Hashtable m_gxControlList;

	public GXControlList()
		{
		m_gxControlList =  new Hashtable(10);
		}


	public void put(GXControl ctl, int nType)
		{
		// A second put with the same nType replaces the earlier control.
		m_gxControlList.put(new Integer(nType), ctl);
		}

	public boolean remove(int nType)
		{
		// Returns false when no control was registered for nType.
		if(m_gxControlList.remove(new Integer(nType)) == null)
			return false;
		else
			return true;
		}

	public GXControl getGXControl(int nType)
		{
		return (GXControl )m_gxControlList.get(new Integer(nType));
		}

	public Enumeration keys()
		{
		return m_gxControlList.keys();
		}

	}
