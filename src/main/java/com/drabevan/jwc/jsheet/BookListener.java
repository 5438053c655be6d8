package com.drabevan.jwc.jsheet;

import java.util.EventListener;

/**
 * The interface to be implemented by the clients who are interested in book
 * related events to be informed about.
 */
public interface BookListener extends EventListener {
    /**
     * Notification received, upon the name of a sheet changes.
     *
     * @param e The event object.
     */
    public void sheetNameChanged(BookEvent e);
    
    /**
     * Notification received, upon the position of a sheet is changed
     * in the book.
     *
     * @param e The event object.
     */
    public void sheetMoved(BookEvent e);
    
    /**
     * Notification received, upon a sheet is inserted into the book.
     *
     * @param e The event object.
     */
    public void sheetInserted(BookEvent e);
    
    /**
     * Notification received, upon a sheet is removed from the book.
     *
     * @param e The event object.
     */
    public void sheetRemoved(BookEvent e);
    
    /**
     * Notification received, when a client joins the book.
     *
     * @param e The event object.
     */
    public void clientJoined(BookEvent e);
    
    /**
     * Notification received, when a client leaves the book.
     *
     * @param e The event object.
     */
    public void clientLeft(BookEvent e);
    
    /**
     * Notification received, when the book is saved.
     *
     * @param e The event object.
     */
    public void bookSaved(BookEvent e);
    
    /**
     * Notification received, when the active sheet is changed.
     *
     * @param e The event object.
     */
    public void activeSheetChanged(BookEvent e);
    
    /**
     * Notification received, when the book is closed.
     *
     * @param e The event object.
     */
    public void bookClosed(BookEvent e);
}
