package com.drabevan.jwc.jsheet;

import java.io.Serializable;
import java.util.EventObject;

/**
 * The class for the event used to notify the clients of book related
 * events like sheet name change, sheet insert, sheet delete etc.,
 *
 * @see BookListener
 */
public class BookEvent extends EventObject implements Serializable{
    /**
     * The type of event that notifies that the name of a sheet has
     * changed in the book.
     */
    public static final int SHEET_NAME_CHANGED = 1;
    
    /**
     * The type of event that notifies that the position of a sheet has
     * changed in the book.
     */
    public static final int SHEET_MOVED = 2;
    
    /**
     * The type of event that notifies that a sheet has been inserted.
     */
    public static final int SHEET_INSERTED = 3;
    
    /**
     * The type of event that notifies that a sheet has been removed
     * from the book.
     */
    public static final int SHEET_REMOVED = 4;
    
    /**
     * The type of event that notifies that a client has joined the book.
     */
    public static final int CLIENT_JOINED = 5;
    
    /**
     * The type of event that notifies that a client has left the book.
     */
    public static final int CLIENT_LEFT = 6;
    
    /**
     * The type of event that notifies that the book has been saved.
     */
    public static final int BOOK_SAVED = 7;
    
    /**
     * The type of event that notifies that the active sheet has been changed.
     */
    public static final int ACTIVE_SHEET_CHANGED = 8;
    
    /**
     * The type of event that notifies that the book has been closed.
     */
    public static final int BOOK_CLOSED = 9;
    
    // The id for the event
    protected int id;
    
    // The name of the sheet, client or book depending on the event.
    // For events that carry no name, this will be null.
    protected String name;
    
    // The index of the sheet that has changed.
    protected short sheetIdx;
    
    // The unique name ID of the sheet which is changed.
    protected short nameID;
    
    // From and to locations for when a sheet is moved.
    // It has meaning only for the SHEET_MOVED event.
    protected short from, to;
    
    /**
     * Constructs a BookEvent with the specified target object and the specified
     * ID. Used for the BOOK_CLOSED event.
     *
     * @param target The target object of the event.
     * @param id The id for the event.
     */
    public BookEvent(Object target, int id){
        // EventObject rejects a null target with IllegalArgumentException. Its source is
        // transient, so after serialization getSource returns null while the fields below are
        // kept.
        super(target);
        this.id = id;
    }
    
    /**
     * Constructs a BookEvent with the specified target object, the specified
     * ID and the specified name. Used for CLIENT_JOINED, CLIENT_LEFT and
     * BOOK_SAVED events.
     *
     * @param target The target object of the event.
     * @param id The id for the event.
     * @param name The name of the client or book depending on the event.
     */
    public BookEvent(Object target, int id, String name) {
        super(target);
        this.id = id;
        this.name = name;
    }
    
    /**
     * Constructs a BookEvent with the specified target object, the specified
     * ID and the specified sheet index. Used for SHEET_REMOVED event.
     *
     * @param target The target object of the event.
     * @param id The id for the event.
     * @param sheetIdx The index of the sheet for which the target has been updated.
     */
    public BookEvent(Object target, int id, short sheetIdx) {
        // Used for SHEET_REMOVED. Here name stays null, and nameID, from and to stay 0.
        super(target);
        this.id = id;
        this.sheetIdx = sheetIdx;
    }
    
    /**
     * Constructs a BookEvent with the specified target object, the specified
     * ID, the specified name and the specified sheet index.
     *
     * @param target The target object of the event.
     * @param id The id for the event.
     * @param name The name of the client or sheet depending on the event.
     * @param sheetIdx The index of the sheet for which the target has been updated.
     */
    public BookEvent(Object target, int id, String name, short sheetIdx) {
        // Leaves nameID, from and to at 0.
        super(target);
        this.id = id;
        this.name = name;
        this.sheetIdx = sheetIdx;
    }
    
    /**
     * Constructs a BookEvent with the specified target object, the specified
     * ID, the specified name and the specified sheet index and the specified
     * nameID. Used for SHEET_NAME_CHANGED and SHEET_INSERTED events.
     *
     * @param target The target object of the event.
     * @param id The id for the event.
     * @param name The name of the sheet.
     * @param sheetIdx The index of the sheet for which the target has been updated.
     * @param nameID The unique ID of the sheet that has changed or just been added.
     */
    public BookEvent(Object target, int id, String name, short sheetIdx, short nameID) {
        // Here from and to stay 0, so getFrom and getTo report 0 for these events.
        super(target);
        this.id = id;
        this.name = name;
        this.sheetIdx = sheetIdx;
        this.nameID = nameID;
    }
    
    /**
     * Constructs a BookEvent with the specified target object, the specified
     * ID, the specified from and to positions and the nameID.
     * Used for the SHEET_MOVED event.
     *
     * @param target The target object of the event.
     * @param id The id for the event.
     * @param from The position of the sheet that we are moving from.
     * @param to The positon of the sheet that we are moving to.
     * @param nameID The unique ID of the sheet which is moved.
     */
    public BookEvent(Object target, int id, short from, short to, short nameID) {
        // All three positions are shorts, and there is no int overload, so a caller holding an int
        // 'to' must cast it. Here name stays null and sheetIdx stays 0, so the moved sheet is
        // known only by nameID and from.
        super(target);
        this.id = id;
        this.from = from;
        this.to = to;
        this.nameID = nameID;
    }
    
    /**
     * Gets the ID for this event.
     *
     * @return The id for this event.
     */
    public int getID() {
        // No constructor checks id against the constants 1 to 9. Listeners should switch on getID
        // before trusting any other getter.
        return id;
    }
    
    /**
     * Gets the name of the sheet, client or book depending on the type of the
     * event. This will be non-null if the event has this property, else this
     * will return null.
     *
     * @return The name of the sheet, client or book depending on the event.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Gets the sheet index for this event, if this has the sheet index
     * property.
     *
     * @return the sheet index for this event or 0 if the event does not have
     * that property.
     */
    public short getSheetIndex() {
        // 0 is also the index of the first sheet. Only getID tells an absent index apart from
        // sheet 0.
        return sheetIdx;
    }
    
    /**
     * Gets the unique name ID of the sheet that has changed in this event.
     * This will be valid only for SHEET_NAME_CHANGED and SHEET_INSERTED and SHEET_MOVED.
     *
     * @return The unique name ID for this event.
     */
    public short getNameID() {
        // Returns 0 for events built without a nameID.
        return nameID;
    }
    
    /**
     * Gets the position of the sheet we are moving from for this event,
     * if this has the from property.
     *
     * @return the from position for this event or 0 if the event does not have
     * that property.
     */
    public short getFrom() {
        return from;
    }
    
    /**
     * Gets the position of the sheet we are moving to for this event,
     * if this has the to property.
     *
     * @return the to position for this event or 0 if the event does not have
     * that property.
     */
    public short getTo() {
        return to;
    }
    
    /**
     * Overridden to return the string representation of this instance.
     *
     * @see Object#toString
     */
    public String toString(){
        // nameID is not printed. When name is absent it prints as "null".
        return new StringBuffer("[BookEvent: ")
                .append("id=").append(id)
                .append(",name=").append(name)
                .append(",sheetIdx=").append(sheetIdx)
                .append(",from=").append(from)
                .append(",to=").append(to)
                .append("]").toString();
    }
}
