/*
 * Callback interface with one notice for each workbook event: sheet renames, moves, inserts and
 * removals, clients joining or leaving, saves and close. CBook.addObserver accepts an
 * implementation of it.
 */
package com.drabevan.jwc.orb;

public interface CBookObserver extends org.omg.CORBA.Object {

  public void sheetNameChanged(String oldSheetName, short sheetIndex);

  public void sheetMoved(short oldIndex, int newIndex);

  public void sheetInserted(String sheetName, short sheetIndex, short beforeIndex);

  public void sheetRemoved(short sheetIndex);

  public void clientJoined(String name);

  public void clientLeft(String name);

  public void bookSaved(String filename);

  public void bookClosed();

  public Object _deref();

}
