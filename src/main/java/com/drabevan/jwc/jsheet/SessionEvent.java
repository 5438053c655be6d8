package com.drabevan.jwc.jsheet;

import java.io.Serializable;
import java.util.EventObject;

/**
 * A generic event emitted by the <code>SessionObserver</code>: a book was
 * opened or closed, a message was received, or the client is to be killed.
 * @see         SessionObserver
 */
public class SessionEvent extends EventObject implements Serializable {
  /** Book Opened. */
  public static final int BOOK_OPENED = 0;
  /** Book Closed. */
  public static final int BOOK_CLOSED = 1;
  /** Message Received. */
  public static final int MESSAGE_RECEIVED = 2;
  /** Kill Client. */
  public static final int KILL_CLIENT = 3;

  /** Field id. */
  protected int id;
  /** Field name1 (book name or message sender). */
  protected String name1;
  /** Field name2 (message text). */
  protected String name2;
  /** Field flag. */
  protected boolean flag;

  /** Constructor. */
  public SessionEvent(Object source, int id, String name)
  {
    // Used for BOOK_OPENED and BOOK_CLOSED. name1 holds the book name, which getName returns.
    super(source);
    this.id = id;
    this.name1 = name;
  }

  /** Constructor. */
  public SessionEvent(Object source, int id, String name, String msg)
  {
    // Used for MESSAGE_RECEIVED. name1 is the sender and name2 the text, read back through
    // getSender and getMsg.
    super(source);
    this.id = id;
    this.name1 = name;
    this.name2 = msg;
  }

  /** Constructor. */
  public SessionEvent(Object source, int id, boolean flag)
  {
    // Used for KILL_CLIENT. The name fields stay null here.
    super(source);
    this.id = id;
    this.flag = flag;
  }

  /**
   * getID.
   * @return  Integer.
   */
  public int getID()
  { return id; }

  /**
   * getName.
   * @return String.
   */
  public String getName()
  { return name1; }

  /**
   * getSender.
   * @return String.
   */
  public String getSender()
  { return name1; }

  /**
   * getMsg.
   * @return String.
   */
  public String getMsg()
  { return name2; }

  /**
   * getFlag.
   * @return boolean.
   */
  public boolean getFlag()
  { return flag; }
}
