/*
 * Client-side proxy that turns CSheetViewObserver calls into dynamic invocation requests on a
 * remote object. Each method creates a Request named after the operation, appends its arguments as
 * in-arguments in a fixed order, and sends it one-way. The call therefore returns without waiting
 * for the servant and gets no reply or server exception back. The argument order here must match
 * the slot order the skeleton decodes, and both sides report the repository ID in _interfaces.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Request;

/**
 *	Generated from IDL interface "CSheetViewObserver"
 */

public class _CSheetViewObserverStub extends org.omg.CORBA.portable.ObjectImpl implements com.drabevan.jwc.orb.CSheetViewObserver
{
	public void styleUpdated(com.drabevan.jwc.orb.CRange zRange, int index)
	{
		// Each add_in_arg call appends a new slot, so the order of the calls sets the argument
		// positions; structs and sequences go through their Helper's insert, and primitives use
		// the Any's own insert method.
		Request r = this._request("styleUpdated");
		com.drabevan.jwc.orb.CRangeHelper.insert(r.add_in_arg(), zRange);
		r.add_in_arg().insert_long(index);

		// send_oneway returns at once, so a failure on the servant side never reaches the caller.
		r.send_oneway();
	}
	public void styleIndexCleared(int index)
	{
		Request r = this._request("styleIndexCleared");
		r.add_in_arg().insert_long(index);

		r.send_oneway();
	}
	public void styleRangeUpdated(com.drabevan.jwc.orb.CRange zRange, int[] indices)
	{
		Request r = this._request("styleRangeUpdated");
		com.drabevan.jwc.orb.CRangeHelper.insert(r.add_in_arg(), zRange);
		com.drabevan.jwc.orb.LongArrayHelper.insert(r.add_in_arg(), indices);

		r.send_oneway();
	}
	public void rowHeightUpdated(int zRow, int height, int[] rowsList)
	{
		Request r = this._request("rowHeightUpdated");
		r.add_in_arg().insert_long(zRow);
		r.add_in_arg().insert_long(height);
		com.drabevan.jwc.orb.LongArrayHelper.insert(r.add_in_arg(), rowsList);

		r.send_oneway();
	}
	public void colWidthUpdated(int zCol, int width, int[] colsList)
	{
		Request r = this._request("colWidthUpdated");
		r.add_in_arg().insert_long(zCol);
		r.add_in_arg().insert_long(width);
		com.drabevan.jwc.orb.LongArrayHelper.insert(r.add_in_arg(), colsList);

		r.send_oneway();
	}
	public void sheetAttrsUpdated(com.drabevan.jwc.orb.CSheetProperties prop)
	{
		Request r = this._request("sheetAttrsUpdated");
		com.drabevan.jwc.orb.CSheetPropertiesHelper.insert(r.add_in_arg(), prop);

		r.send_oneway();
	}
	public void insertedRight(com.drabevan.jwc.orb.CRange hint)
	{
		Request r = this._request("insertedRight");
		com.drabevan.jwc.orb.CRangeHelper.insert(r.add_in_arg(), hint);

		r.send_oneway();
	}
	public void insertedDown(com.drabevan.jwc.orb.CRange hint)
	{
		Request r = this._request("insertedDown");
		com.drabevan.jwc.orb.CRangeHelper.insert(r.add_in_arg(), hint);

		r.send_oneway();
	}
	public void deletedLeft(com.drabevan.jwc.orb.CRange hint)
	{
		Request r = this._request("deletedLeft");
		com.drabevan.jwc.orb.CRangeHelper.insert(r.add_in_arg(), hint);

		r.send_oneway();
	}
	public void deletedUp(com.drabevan.jwc.orb.CRange hint)
	{
		Request r = this._request("deletedUp");
		com.drabevan.jwc.orb.CRangeHelper.insert(r.add_in_arg(), hint);

		r.send_oneway();
	}
	public void observerError(com.drabevan.jwc.orb.CRange zRange, short severity, String message)
	{
		Request r = this._request("observerError");
		com.drabevan.jwc.orb.CRangeHelper.insert(r.add_in_arg(), zRange);
		// The short and the string travel as the second and third slots, after the CRange,
		// matching the tk_short and tk_string slots the skeleton expects.
		r.add_in_arg().insert_short(severity);
		r.add_in_arg().insert_string(message);

		r.send_oneway();
	}
	/**
	 * The single repository ID for this interface, also returned by the skeleton's _ids.
	 */
	public static final String _interfaces[] = {"IDL:CSheetViewObserver:1.0"};

	public String[] _ids() { return _interfaces; }
	/**
	 * Returns null, whereas the server-side base's _deref returns the object itself.
	 */
	public Object _deref() { return null; }}
