/*
 * Receives CSheetViewObserver calls through the CORBA dynamic skeleton interface and forwards them
 * to abstract methods that a subclass implements. The ORB calls invoke with a ServerRequest, and
 * the static _invoke matches the operation name. It then builds an NVList of typed Any slots in
 * the same order the stub writes its arguments, lets req.params decode the incoming values into
 * them, and calls the matching abstract method. No branch sets a result, so each operation returns
 * nothing, which fits the one-way sends in the stub. An unknown operation name ends in
 * BAD_OPERATION.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 *	Generated from IDL interface "CSheetViewObserver"
 */

public abstract class _CSheetViewObserverSkeleton extends org.omg.CORBA.DynamicImplementation
{
	/**
	 * Only subclasses can construct the skeleton, and a concrete observer must still supply every
	 * abstract operation below.
	 */
	protected _CSheetViewObserverSkeleton()
	{
		super();
	}
	/**
	 * Reports the single repository ID shared with the stub, so client and server name the same
	 * interface type.
	 */
	public String[] _ids() { return _CSheetViewObserverStub._interfaces; }
	/**
	 * The ORB calls this for each request on this servant; it defers to the static _invoke, which
	 * takes the servant as an explicit argument.
	 */
	public void invoke(ServerRequest req)
	{
		//  Call static _invoke
		_CSheetViewObserverSkeleton._invoke(req, this);
	}
	/**
	 * Each branch follows the same steps: create a list sized to the operation's argument count,
	 * add one ARG_IN Any per argument, call req.params once, and only then read the values,
	 * because before req.params the slots hold nothing decoded.
	 */
	public static void _invoke(ServerRequest req, _CSheetViewObserverSkeleton obj)
	{
		// Set up parameters and environment
		org.omg.CORBA.NVList	_parameters;
		String opName = req.op_name();
		obj._orb().create_any();
		java.lang.Object	_target = null;

		// Operation names are compared with exact, case-sensitive equals; a name that matches no
		// branch falls through to the BAD_OPERATION thrown at the end.
		if (opName.equals("styleUpdated"))
		{
			// Two slots, a CRange and then an int, in the order the stub inserts them.
			_parameters = obj._orb().create_list(2);
			Any _zRange = obj._orb().create_any();
			// Wrapping a fresh holder in the Any as a Streamable lets the decoding step fill the
			// holder's value field, so struct arguments are read from the holder rather than
			// extracted from the Any.
			com.drabevan.jwc.orb.CRangeHolder _holdzRange = new com.drabevan.jwc.orb.CRangeHolder();
			_zRange.insert_Streamable(_holdzRange);
			_parameters.add_value(null, _zRange, org.omg.CORBA.ARG_IN.value);

			Any _index = obj._orb().create_any();
			// Primitive slots carry only a type code; the IDL long is read back as a Java int by
			// extract_long after decoding.
			_index.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_long));
			_parameters.add_value (null, _index, org.omg.CORBA.ARG_IN.value);

			// Fills every slot added above from the request body; slots are matched by position,
			// not by name, since each one is added with a null name.
			req.params(_parameters);
			obj.styleUpdated(_holdzRange.value, _index.extract_long());
			return;
		}
		else if (opName.equals("styleIndexCleared"))
		{
			_parameters = obj._orb().create_list(1);
			Any _index = obj._orb().create_any();
			_index.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_long));
			_parameters.add_value (null, _index, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.styleIndexCleared(_index.extract_long());
			return;
		}
		else if (opName.equals("styleRangeUpdated"))
		{
			_parameters = obj._orb().create_list(2);
			Any _zRange = obj._orb().create_any();
			com.drabevan.jwc.orb.CRangeHolder _holdzRange = new com.drabevan.jwc.orb.CRangeHolder();
			_zRange.insert_Streamable(_holdzRange);
			_parameters.add_value(null, _zRange, org.omg.CORBA.ARG_IN.value);

			Any _indices = obj._orb().create_any();
			// The int[] sequence arrives through a LongArrayHolder, in the same way the CRange
			// arrives through its holder.
			com.drabevan.jwc.orb.LongArrayHolder _holdzIndices = new com.drabevan.jwc.orb.LongArrayHolder();
			_indices.insert_Streamable(_holdzIndices);
			_parameters.add_value(null, _indices, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.styleRangeUpdated(_holdzRange.value, _holdzIndices.value);
			return;
		}
		else if (opName.equals("rowHeightUpdated"))
		{
			// Three slots in fixed order: for a call rowHeightUpdated(4, 20, {4, 5}) the stub
			// sends 4, then 20, then the array, and they land in _zRow, _height and the holder in
			// that order.
			_parameters = obj._orb().create_list(3);
			Any _zRow = obj._orb().create_any();
			_zRow.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_long));
			_parameters.add_value (null, _zRow, org.omg.CORBA.ARG_IN.value);

			Any _height = obj._orb().create_any();
			_height.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_long));
			_parameters.add_value (null, _height, org.omg.CORBA.ARG_IN.value);

			Any _rowsList = obj._orb().create_any();
			com.drabevan.jwc.orb.LongArrayHolder _holdzRowsList = new com.drabevan.jwc.orb.LongArrayHolder();
			_rowsList.insert_Streamable(_holdzRowsList);
			_parameters.add_value(null, _rowsList, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.rowHeightUpdated(_zRow.extract_long(), _height.extract_long(), _holdzRowsList.value);
			return;
		}
		else if (opName.equals("colWidthUpdated"))
		{
			// Same three-slot shape as the row branch, with a column index, a width and a column
			// list.
			_parameters = obj._orb().create_list(3);
			Any _zCol = obj._orb().create_any();
			_zCol.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_long));
			_parameters.add_value (null, _zCol, org.omg.CORBA.ARG_IN.value);

			Any _width = obj._orb().create_any();
			_width.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_long));
			_parameters.add_value (null, _width, org.omg.CORBA.ARG_IN.value);

			Any _colsList = obj._orb().create_any();
			com.drabevan.jwc.orb.LongArrayHolder _holdzColsList = new com.drabevan.jwc.orb.LongArrayHolder();
			_colsList.insert_Streamable(_holdzColsList);
			_parameters.add_value(null, _colsList, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.colWidthUpdated(_zCol.extract_long(), _width.extract_long(), _holdzColsList.value);
			return;
		}
		else if (opName.equals("sheetAttrsUpdated"))
		{
			_parameters = obj._orb().create_list(1);
			Any _prop = obj._orb().create_any();
			// The sheet properties struct is decoded through its own holder and passed on as the
			// holder's value.
			com.drabevan.jwc.orb.CSheetPropertiesHolder _holdzProp = new com.drabevan.jwc.orb.CSheetPropertiesHolder();
			_prop.insert_Streamable(_holdzProp);
			_parameters.add_value(null, _prop, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.sheetAttrsUpdated(_holdzProp.value);
			return;
		}
		else if (opName.equals("insertedRight"))
		{
			// insertedRight, insertedDown, deletedLeft and deletedUp all take a single CRange hint
			// and differ only in which abstract method they call.
			_parameters = obj._orb().create_list(1);
			Any _hint = obj._orb().create_any();
			com.drabevan.jwc.orb.CRangeHolder _holdzHint = new com.drabevan.jwc.orb.CRangeHolder();
			_hint.insert_Streamable(_holdzHint);
			_parameters.add_value(null, _hint, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.insertedRight(_holdzHint.value);
			return;
		}
		else if (opName.equals("insertedDown"))
		{
			_parameters = obj._orb().create_list(1);
			Any _hint = obj._orb().create_any();
			com.drabevan.jwc.orb.CRangeHolder _holdzHint = new com.drabevan.jwc.orb.CRangeHolder();
			_hint.insert_Streamable(_holdzHint);
			_parameters.add_value(null, _hint, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.insertedDown(_holdzHint.value);
			return;
		}
		else if (opName.equals("deletedLeft"))
		{
			_parameters = obj._orb().create_list(1);
			Any _hint = obj._orb().create_any();
			com.drabevan.jwc.orb.CRangeHolder _holdzHint = new com.drabevan.jwc.orb.CRangeHolder();
			_hint.insert_Streamable(_holdzHint);
			_parameters.add_value(null, _hint, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.deletedLeft(_holdzHint.value);
			return;
		}
		else if (opName.equals("deletedUp"))
		{
			_parameters = obj._orb().create_list(1);
			Any _hint = obj._orb().create_any();
			com.drabevan.jwc.orb.CRangeHolder _holdzHint = new com.drabevan.jwc.orb.CRangeHolder();
			_hint.insert_Streamable(_holdzHint);
			_parameters.add_value(null, _hint, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.deletedUp(_holdzHint.value);
			return;
		}
		else if (opName.equals("observerError"))
		{
			_parameters = obj._orb().create_list(3);
			Any _zRange = obj._orb().create_any();
			com.drabevan.jwc.orb.CRangeHolder _holdzRange = new com.drabevan.jwc.orb.CRangeHolder();
			_zRange.insert_Streamable(_holdzRange);
			_parameters.add_value(null, _zRange, org.omg.CORBA.ARG_IN.value);

			Any _severity = obj._orb().create_any();
			// Severity is typed tk_short and read with extract_short; the message that follows is
			// typed tk_string and read with extract_string.
			_severity.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_short));
			_parameters.add_value (null, _severity, org.omg.CORBA.ARG_IN.value);

			Any _message = obj._orb().create_any();
			_message.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string));
			_parameters.add_value (null, _message, org.omg.CORBA.ARG_IN.value);

			req.params(_parameters);
			obj.observerError(_holdzRange.value, _severity.extract_short(), _message.extract_string());
			return;
		}
		else
			throw new org.omg.CORBA.BAD_OPERATION(0,  org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

	}
	/**
	 * Each branch above calls one of these methods, and its parameter types must match the slot
	 * types built for it, or the decoded values and the call disagree.
	 */
	public abstract void styleUpdated ( com.drabevan.jwc.orb.CRange zRange, int index);
	public abstract void styleIndexCleared ( int index);
	public abstract void styleRangeUpdated ( com.drabevan.jwc.orb.CRange zRange, int[] indices);
	public abstract void rowHeightUpdated ( int zRow, int height, int[] rowsList);
	public abstract void colWidthUpdated ( int zCol, int width, int[] colsList);
	public abstract void sheetAttrsUpdated ( com.drabevan.jwc.orb.CSheetProperties prop);
	public abstract void insertedRight ( com.drabevan.jwc.orb.CRange hint);
	public abstract void insertedDown ( com.drabevan.jwc.orb.CRange hint);
	public abstract void deletedLeft ( com.drabevan.jwc.orb.CRange hint);
	public abstract void deletedUp ( com.drabevan.jwc.orb.CRange hint);
	public abstract void observerError ( com.drabevan.jwc.orb.CRange zRange, short severity, String message);

}
