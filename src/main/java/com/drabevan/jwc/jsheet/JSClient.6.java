package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.jsheet.dialog.ClearDlg;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.util.Util;

import java.applet.Applet;
import java.awt.datatransfer.ClipboardOwner;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Applet-side client for reading and writing cells and ranges of the open book. Each public
 * operation first requires a logon, then an open book, and reports either missing one as error
 * 10002. Exceptions from the sheet calls go through throwException, and each such call is followed
 * by a return or a fallback value so the method stops even if throwException returns without
 * throwing.
 */
public class JSClient extends Applet implements ClipboardOwner {

	/**
	 * Set by cut and copy only after setClipboard succeeds; paste reads it to decide whether to
	 * load the system clipboard first.
	 */
	protected boolean localClipboard = false;
	/**
	 * Upper bound for the size estimate in getRangeDisplay, counted at 16 per cell, so 64000
	 * allows 4000 cells.
	 */
	protected int m_iMaxGetDataSize = 64000;

	/** Sets the entry of a cell; a null entry clears the cell value. */
	public void setCellEntry(Cell ranCel, String p_strData) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			// The sheet index comes from validate rather than from getSheetIndex, so the cell
			// addresses the sheet that validate picks.
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			// A null entry clears the cell through nullVal(false); any other string, including an
			// empty one, is stored as an entry.
			if (p_strData == null) {
				CValue value = new CValue();
				value.nullVal(false);
				getCSheet(iSheetIndex).setCellValue(ranCel.getAsCCell(), value);
				return;
			} else {
				getCSheet(iSheetIndex)
						.setCellEntry(ranCel.getAsCCell(), p_strData);
				return;
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setCellNumber(Cell ranCel, double dNum) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());
			CValue value = new CValue();
			value.numVal(dNum);
			getSheet(iSheetIndex).setCellValue(ranCel.getAsCCell(), value);
			return;
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setCellText(Cell ranCel, String p_strData) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());
			CValue cv = new CValue();
			if (p_strData == null)
				cv.nullVal(false);
			else
				cv.strVal(p_strData);
			getSheet(iSheetIndex).setCellValue(ranCel.getAsCCell(), cv);
			return;
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setCellValue(Cell ranCel, JSValue cv) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());
			getSheet(iSheetIndex).setCellValue(ranCel.getAsCCell(),
					cv.asCValue());
			return;
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	/** Sets the range entries; null or empty data clears every cell of the range. */
	public void setRangeEntryUsingArray(Range ranRange, Object[] p_aData)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			// Validation runs before this check, so a bad range is reported even when the data
			// would only clear it.
			if (p_aData == null || p_aData.length == 0) {
				// One null value per cell, in row-major order. For rows 2..4 and columns 1..2 that
				// is 3 * 2 = 6 values, ordered (2,1), (2,2), (3,1), (3,2), (4,1), (4,2).
				CValue values[] = new CValue[(ranRange.bottom - ranRange.top + 1)
						* (ranRange.right - ranRange.left + 1)];
				int index = 0;
				for (int iRow = ranRange.top; iRow <= ranRange.bottom; ++iRow) {
					for (int iCol = ranRange.left; iCol <= ranRange.right; iCol++) {
						CValue value = new CValue();
						value.nullVal(false);
						values[index++] = value;
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			} else {
				String strEntry[] = new String[p_aData.length];
				for (int iCt = 0; iCt < p_aData.length; iCt++) {
					// Null elements stay null; anything else is stored through its toString text.
					strEntry[iCt] = p_aData[iCt] == null ? null : p_aData[iCt]
							.toString();
				}
				getCSheet(iSheetIndex).setRangeEntry(ranRange.asCRange(),
						strEntry);
			}

		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	/** Sets the range entries; a null or empty vector clears every cell of the range. */
	public void setRangeEntryUsingVector(Range ranRange, Vector v)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			// Same rule as the array variant: no elements means clear every cell of the range.
			if (v == null || v.size() == 0) {
				CValue values[] = new CValue[(ranRange.bottom - ranRange.top + 1)
						* (ranRange.right - ranRange.left + 1)];
				int index = 0;
				for (int iRow = ranRange.top; iRow <= ranRange.bottom; ++iRow) {
					for (int iCol = ranRange.left; iCol <= ranRange.right; iCol++) {
						CValue value = new CValue();
						value.nullVal(false);
						values[index++] = value;
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			} else {
				String astrEntry[] = new String[v.size()];
				for (int iCt = 0; iCt < astrEntry.length; iCt++) {
					Object obj = v.elementAt(iCt);
					astrEntry[iCt] = (obj == null) ? null : obj.toString();
				}
				getCSheet(iSheetIndex).setRangeEntry(ranRange.asCRange(),
						astrEntry);
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeNumberUsingArray(Range ranRange, Number[] aInNums)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;

			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			// Unlike the entry setters, empty input is an error (10006) here, not a clear.
			if (aInNums == null || aInNums.length == 0) {
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[aInNums.length];
				CValue value;
				double d;
				int iValNum = 0;
				for (int iCt = 0; iCt < aInNums.length; iCt++, iValNum++) {
					try {
						value = new CValue();
						// A null element becomes nullVal(true), which is a different flag from the
						// one the clearing paths use.
						if (aInNums[iCt] != null) {
							d = aInNums[iCt].doubleValue();
							value.numVal(d);
						} else {
							value.nullVal(true);
						}
						values[iCt] = value;
					} catch (ClassCastException cce) {
						throw new CException((short) 10007,
								"ClassCastException: Expecting class Number.");
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}

		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeNumberUsingVector(Range ranRange, Vector v)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			// An empty vector is an error (10006), as in the array variant.
			if (v == null || v.size() == 0) {
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[v.size()];
				CValue value;
				double d;
				int iValNum = 0;
				// iValNum advances once per element, so values keeps the vector's order.
				for (Enumeration e = v.elements(); e.hasMoreElements(); iValNum++) {
					Number INumVal = null;
					try {
						// An element that is not a Number fails this cast and is reported as error
						// 10007. A null element passes the cast and becomes a null value.
						INumVal = (Number) e.nextElement();
						value = new CValue();
						if (INumVal != null) {
							d = INumVal.doubleValue();
							value.numVal(d);
						} else {
							value.nullVal(true);
						}
						values[iValNum] = value;
					} catch (ClassCastException cce) {
						throw new CException((short) 10007,
								"ClassCastException: Expecting class Number.");
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeTextUsingArray(Range ranRange, String[] p_aaData)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			// An empty array is an error (10006), not a clear.
			if (p_aaData == null || p_aaData.length == 0) {
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[p_aaData.length];
				CValue value;
				int strRet1 = 0;
				for (int iCt = 0; iCt < p_aaData.length; iCt++) {
					try {
						value = new CValue();
						if (p_aaData[iCt] != null) {
							value.strVal(p_aaData[iCt]);
						} else {
							value.nullVal(true);
						}
						values[iCt] = value;
					} catch (ClassCastException cce) {
						throw new CException((short) 10008,
								"ClassCastException: Expecting class String.");
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}

		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeTextUsingVector(Range ranRange, Vector v)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			if (v == null || v.size() == 0) {
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[v.size()];
				CValue value;
				int iValNum = 0;
				for (Enumeration e = v.elements(); e.hasMoreElements(); iValNum++) {
					String strRet1 = null;
					try {
						// A non-String element fails this cast and is reported as error 10008.
						strRet1 = (String) e.nextElement();
						value = new CValue();
						if (strRet1 != null) {
							value.strVal(strRet1);
						} else {
							value.nullVal(true);
						}
						values[iValNum] = value;
					} catch (ClassCastException cce) {
						throw new CException((short) 10008,
								"ClassCastException: Expecting class String.");
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeValuesUsingArray(Range ranRange, JSValue[] aInValues)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			// No element may be null: asCValue on a null element throws NullPointerException,
			// which this catch does not handle.
			if (aInValues == null || aInValues.length == 0)
				throw new CException((short) 10006, "Invalid parameter");
			CValue value[] = new CValue[aInValues.length];
			for (int iCt = 0; iCt < aInValues.length; iCt++)
				value[iCt] = aInValues[iCt].asCValue();

			getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(), value);
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeValuesUsingVector(Range ranRange, Vector v)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			if (v == null || v.size() == 0) {
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[v.size()];
				for (int iCt = 0; iCt < values.length; iCt++)
					values[iCt] = ((JSValue) v.elementAt(iCt)).asCValue();
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public String getCellEntry(Cell ranCel) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		String strRet1 = null;
		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			strRet1 = getSheet(iSheetIndex).getCellEntry(ranCel.getAsCCell());
		} catch (CException cexc) {
			throwException(cexc, true);
		}

		return strRet1;
	}

	public double getCellNumber(Cell ranCel) throws JSException {
		// Any failure in getCellValue still yields a JSValue, wrapping a null CValue, so the
		// number is read from that wrapper.
		return ((getCellValue(ranCel)).get_numVal());
	}

	public String getCellText(Cell ranCel) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		String strRet1 = null;
		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			CValue cv = getSheet(iSheetIndex).getCellValue(ranCel.getAsCCell());
			// The checks are not exclusive; if more than one type test is true, the last match
			// wins. If none matches, the result stays null.
			if (cv.is_strVal()) {
				strRet1 = cv.strVal();
			}
			if (cv.is_numVal()) {
				// Numbers and date-times both come back in Double.toString form, and errors come
				// back as their integer code.
				strRet1 = Double.toString(cv.numVal());
			}
			if (cv.is_errVal()) {
				strRet1 = Integer.toString(cv.errVal());
			}
			if (cv.is_dateTime()) {
				strRet1 = Double.toString(cv.dateTime());
			}
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return strRet1;
	}

	public String getCellHTML(Cell ranCel, int type) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			// The server's HTML is trimmed of leading and trailing whitespace.
			return getSheet(iSheetIndex).getCellHTML(ranCel.getAsCCell(), type)
					.trim();
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return null;
	}

	public String getRangeHTML(Range ranRange, int type) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			return getCSheet(iSheetIndex).getRangeHTML(ranRange.asCRange(),
					type);
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return null;
	}

	/**
	 * A failure still returns a JSValue that wraps null, never a null reference.
	 */
	public JSValue getCellValue(Cell ranCel) throws JSException {
		CValue cvRet1 = null;
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return new JSValue(cvRet1);
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return new JSValue(cvRet1);
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			cvRet1 = getSheet(iSheetIndex).getCellValue(ranCel.getAsCCell());
		} catch (CException cexc) {
			throwException(cexc, true);
		}

		return new JSValue(cvRet1);
	}

	public String getCellDisplay(Cell ranCel) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());
			// Returns the formatted text as shown in the cell, not the raw value.
			CCellData cellData = getCSheet(iSheetIndex).getCellData(
					ranCel.getAsCCell());
			return cellData.formattedString;
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return null;
	}

	public String[] getRangeDisplay(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		try {
			// Estimated size of the requested data, checked against the limit
			int iSize = (ranRange.bottom - ranRange.top + 1)
					* (ranRange.right - ranRange.left + 1) * (4 * 4);
			// This check uses the range bounds as given, before validate runs.
			if (iSize > m_iMaxGetDataSize)
				throwException(new JSException((short) 21,
						"Range specified greater than " + m_iMaxGetDataSize + "K"), true);
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			CCellData[] cellDatas = getCSheet(iSheetIndex).getRangeData(
					ranRange.asCRange());
			String[] formattedDataStr = new String[cellDatas.length];
			// One string per cell, in the order that getRangeData returns.
			for (int i = 0; i < cellDatas.length; i++)
				formattedDataStr[i] = cellDatas[i].formattedString;
			return formattedDataStr;
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return null;
	}

	public Vector getRangeDisplayAsVector(Range ranRange) throws JSException {
		// On failure getRangeDisplay yields null, and that null is passed on to Util.newVector.
		return (Util.newVector(getRangeDisplay(ranRange)));
	}

	public String getSheetName() throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		try {
			return (getCSheet().getName());
		} catch (CException cexc) {
			throwException(cexc, true);
			return null;
		}
	}

	protected transient ClearDlg clearDialog;

	/** Shows the clear dialog and returns its status. */
	public boolean clearDlg() throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return false;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return false;
		}

		// The dialog is created on first use and reused on later calls.
		if (clearDialog == null)
			clearDialog = new ClearDlg(this);
		clearDialog.show();
		// The return value is the dialog's status after show returns.
		if (!clearDialog.getStatus())
			return false;
		else
			return true;
	}

	public void clear(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			// The Range is converted with Util.convertRangeToCRange here, whereas the setters use
			// asCRange.
			getCSheet(iSheetIndex).clearAll(
					Util.convertRangeToCRange(ranRange));
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void clearFormula(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			getCSheet(iSheetIndex).clearFormula(
					Util.convertRangeToCRange(ranRange));
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void clearData(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			getCSheet(iSheetIndex).clearData(
					Util.convertRangeToCRange(ranRange));
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void cut(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			getCSheet(iSheetIndex).cut(Util.convertRangeToCRange(ranRange));
			// If setClipboard fails, localClipboard keeps its previous value, so a later paste may
			// read the system clipboard.
			if (!setClipboard(ranRange))
				return;
			localClipboard = true;
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void copy(Range ranRange) throws JSException {
		try {
			// Copies from the current sheet. A CException raised here is reported the same way as
			// inside the overload.
			copy(getSheetIndex(), ranRange);
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void copy(short sSheetNo, Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			// The result of validate is discarded; the copy always uses sSheetNo as passed.
			ranRange.validate(sSheetNo, getSheetCount());
			getCSheet(sSheetNo).copy(Util.convertRangeToCRange(ranRange));
			if (!setClipboard(ranRange))
				return;
			// Marks that the server holds the copied data, so paste skips the system clipboard.
			localClipboard = true;
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	/** Pastes into the range, taking the system clipboard when the local one is not in use. */
	public Vector paste(Range ranRange) throws JSException {
		Range[] ranPasted = null;
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return Util.newVector(ranPasted);
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return Util.newVector(ranPasted);
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			// When the data did not come from a local cut or copy, the system clipboard text is
			// loaded into the sheet first. If that text is null, the sheet's current paste source
			// is used as it is.
			if (!localClipboard) {
				String strPaste = getClipboardContent();
				if (strPaste != null)
					getCSheet(iSheetIndex).copyWithData(strPaste);
			}
			CRange crgSelectedRanges[] = getCSheet(iSheetIndex).paste(
					Util.convertRangeToCRange(ranRange));
			// The selection is moved to the ranges the paste reports, which can differ from
			// ranRange.
			getSheet(iSheetIndex).setSelection(crgSelectedRanges);
			ranPasted = Util.convertCRangeToRange(crgSelectedRanges);
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		// On failure ranPasted is still null and is passed as null to Util.newVector.
		return Util.newVector(ranPasted);
	}

}
