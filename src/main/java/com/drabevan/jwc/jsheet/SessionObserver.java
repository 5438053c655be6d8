package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.SessionObserverBase;

/**
 * Turns the callbacks of <code>SessionObserverBase</code> into
 * <code>SessionEvent</code>s and passes them to the <code>JSClient</code>.
 * @see         JSClient#processSessionEvent
 * @see         SessionEvent#getID()
 */
class SessionObserver extends SessionObserverBase {
  /** Field target. */
  JSClient  target = null;

  /**
   * Constructor
   * @param  target
   */
  public SessionObserver(JSClient target)
  { this.target = target; }

  /**
   * messageReceived.
   * @param sender       String.
   * @param message      String.
   * @see  JSClient#processSessionEvent
   */
  public void messageReceived(String sender, String message)
  { target.processSessionEvent(new SessionEvent(target,
                                                SessionEvent.MESSAGE_RECEIVED,
                                                sender, message)); }

  /**
   * killClient.
   * @param b    boolean.
   * @see  JSClient#processSessionEvent
   */
  public void killClient(boolean b)
  { target.processSessionEvent(new SessionEvent(target,
                                                SessionEvent.KILL_CLIENT, b)); }

  /**
   * bookOpened.
   * @param name    String.
   * @see  JSClient#processSessionEvent
   */
  public void bookOpened(String name)
  { target.processSessionEvent(new SessionEvent(target,
                                                SessionEvent.BOOK_OPENED, name)); }

  /**
   * bookClosed.
   * @param name   String.
   * @see  JSClient#processSessionEvent
   */
  public void bookClosed(String name)
  { target.processSessionEvent(new SessionEvent(target,
                                                SessionEvent.BOOK_CLOSED, name)); }
}
