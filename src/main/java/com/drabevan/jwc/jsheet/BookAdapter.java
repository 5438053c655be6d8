/*
 * No-op bodies for the BookListener callbacks, so a subclass overrides only the book events it
 * cares about, as Book's own handler does.
 */
package com.drabevan.jwc.jsheet;

public abstract class BookAdapter implements BookListener {

    public void sheetNameChanged(BookEvent be) {}

    public void sheetMoved(BookEvent be) {}

    public void sheetInserted(BookEvent be) {}

    public void sheetRemoved(BookEvent be) {}

    public void clientJoined(BookEvent be) {}

    public void clientLeft(BookEvent be) {}

    public void bookSaved(BookEvent be) {}
    
    public void activeSheetChanged(BookEvent be) {}

    public void bookClosed(BookEvent be) {}
}
