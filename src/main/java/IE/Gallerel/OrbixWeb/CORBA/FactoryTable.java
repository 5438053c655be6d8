/*
 * Keeps a list of proxy factories keyed by repository id and uses it to create object references.
 * record puts each new factory at the front, so for a repeated id the most recently recorded
 * factory is asked first. New builds a BaseObject and a default BaseObjectImpl proxy, asks each
 * factory with a matching id in turn, and returns the first non-null result or else the default
 * proxy. The ORB passed in, or _CORBA.Orbix for the no-argument constructor, controls diagnostic
 * logging.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.ProxyFactory;
import IE.Gallerel.OrbixWeb._CORBA;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class FactoryTable {

  // ------------------------------------------------------------------------
  // --- Public interface

  public FactoryTable() {
    init(_CORBA.Orbix);
  }

  public FactoryTable(ORB o) {
    init(o);
  }

  /**
   * The vector is created on the first record; insertion at index 0 lets a later factory for the
   * same id take precedence over earlier ones.
   */
  public synchronized void record(ProxyFactory fact, String id) {
    if (_factories == null) {
      _factories = new Vector<>(10);
    }
    _factories.insertElementAt(new FactoryTableEntry(id, fact), 0);
  }

  public org.omg.CORBA.Object New(String id) {
    return New(id, null);
  }

  /**
   * A null id returns null without building any proxy; otherwise the id list is attached to the
   * new BaseObject and passed on for the proxy.
   */
  public org.omg.CORBA.Object New(String id, String[] idlist) {

    if (id == null) {
      return null;
    }

    BaseObject fo = new BaseObject(id, _orb);
    fo._idlist = idlist;
    return New(fo);
  }

  public synchronized org.omg.CORBA.Object New(BaseObject fo) {
    FactoryTableEntry entry;
    BaseObjectImpl proxy = new BaseObjectImpl(fo);
    // When an id list is given it replaces the default proxy's interface ids.
    if (fo._idlist != null) {
      proxy.__ids = fo._idlist;
    }

    // With no factories recorded, the default proxy is returned without logging.
    if (_factories == null) {
      return proxy;
    }

    String id = fo._id();
    org.omg.CORBA.Object newProxy = null;

    try {
      // The loop has no exit condition; it ends when nextElement throws NoSuchElementException
      // past the last entry, which is caught below. A factory returning null declines, and the
      // search goes on to later entries with the same id.
      for (Enumeration e = _factories.elements();;) {
        entry = (FactoryTableEntry) e.nextElement();

        if (entry.name.equals(id)) {
          if ((newProxy = entry.fact.New(fo)) != null) {
            if (_orb.diagOn()) {
              _orb.log("found user proxy factory for " + id, false);
            }
            return newProxy;
          }
          if (_orb.diagOn()) {
            _orb.log("denied by user proxy factory for " + id, false);
          }
        }
      }
    } catch (NoSuchElementException ex) {
      // end of the factory list reached
    }

    if (_orb.diagOn()) {
      _orb.log("could not find user proxy factory for " + id, false);
    }

    return proxy;
  }

  /**
   * Arguments go to _objref_assemble in the order corbaloc, aimAddr, miop, host, url, wcp, which
   * is not this method's parameter order.
   */
  public synchronized org.omg.CORBA.Object New(String corbaloc, String host, String aimAddr, String miop, String url,
      String wcp
  ) {
    return New(BaseObject._objref_assemble(corbaloc, aimAddr, miop, host, url, wcp));
  }

  // ------------------------------------------------------------------------
  // --- Private interface

  private void init(ORB o) {
    _orb = o;
    num_entries = 0;
    marker_names = new String[5];
    class_names = new String[5];
  }

  ORB _orb;

  private Vector _factories;

  private int num_entries;
  private String[] marker_names;
  private String[] class_names;
}
