/*
 * Declares the callbacks a remote observer receives about changes to styles, row heights, column
 * widths and sheet properties, and about cells inserted or deleted around a range. observerError
 * reports a failure with a short reason and a message.
 */
package com.drabevan.jwc.orb;

public interface CSheetViewObserver extends org.omg.CORBA.Object {
   void styleUpdated(CRange range, int styleIndex);
   void styleIndexCleared(int styleIndex);
   void styleRangeUpdated(CRange range, int[] styleIndexList);
   void rowHeightUpdated(int fromRowIdx, int untilRowIdx, int[] rowHeights);
   void colWidthUpdated(int fromColIdx, int untilColIdx, int[] colWidths);
   void sheetAttrsUpdated(CSheetProperties sheetAttrs);
   void insertedRight(CRange range);
   void insertedDown(CRange range);
   void deletedLeft(CRange range);
   void deletedUp(CRange range);
   void observerError(CRange range, short reason, String msg);
   Object _deref();};
