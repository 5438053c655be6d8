/*
 * Value holder for one protection entry: book name, sheet name id, cell range, user or group, and
 * access value. It is built empty, copied from a CProtection, or set from explicit fields.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CProtection;
import com.drabevan.jwc.orb.CRange;

public class Protection implements Cloneable {
	
	public String bookname;
	public short sheetNMID;
	protected CRange range;
	public String userorgroup;
	public int access;
	
	protected Protection() {
		super();
	}
	
	protected Protection(CProtection prot) {
		this.bookname = prot.bookname;
		this.sheetNMID = prot.sheetNMID;	
		this.range = prot.range;
		this.userorgroup = prot.userorgroup;
		this.access = prot.access;
	}
	
	protected Protection(String bn, short shid, CRange r, String ug, int ac){
		this.bookname = bn;
		this.sheetNMID = shid;
		this.range = r;
		this.userorgroup = ug;
		this.access = ac;
	}
	
	/**
	 * Strings and range are copied so changes to the clone's range cannot reach the original. The
	 * primitive fields come from the shallow super.clone.
	 */
	public Object clone() {
		try {
			Protection np = (Protection) super.clone();
			if (bookname != null) np.bookname = new String(bookname);
			if (range != null) np.range = (CRange)range.clone();
			if (userorgroup != null) np.userorgroup = new String(userorgroup);
			return np;
		} catch (CloneNotSupportedException e) {
			// Cannot happen; I support Cloneable
			throw new Error(e.getMessage());
		}	
	}
}
