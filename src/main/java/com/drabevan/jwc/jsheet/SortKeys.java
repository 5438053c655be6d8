package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CSortKeys;

/**
* A data structure that holds the information required to sort data in a sheet.
*/
public final class SortKeys implements Cloneable {
	/**
	* Sort key in a row sort or column sort. This is a column index for a row sort (sort on
	* on a column). For a column sort (sort on a row), this is a row index.
	*/
	public short roworcol;
	/**
	* true indicates an ascending (increasing) sort on roworcol
	*/
	public boolean ascordsc;

	/**
	 * Leaves roworcol at 0 and ascordsc false, which means a descending sort.
	 */
	public SortKeys() {
	}

/**
* @param _roworcol Sort key in a row sort or column. This is a column index for a row sort (sort on
* on a column). For a column sort (sort on a row), this is a row index.
* @param _ascordsc true indicates an ascending (increasing) sort on _roworcol
*/
	public SortKeys(short _roworcol, boolean _ascordsc) {
		roworcol = _roworcol;
		ascordsc = _ascordsc;
	}

	protected SortKeys(CSortKeys c) {
		roworcol = c.roworcol;
		ascordsc = c.ascordsc;
	}

/**
* Return a clone of this SortKeys object
*/
	public Object clone() {
		// Both fields are primitives, so the shallow copy from Object.clone is fully independent.
		try {
			return super.clone();
		} catch(CloneNotSupportedException e) {
			//can't happen
			throw new Error(e.getMessage());
		}
	}

}
