/*
 * Typed helpers over a CORBA named-value list: each add wraps an int, long, string or string array
 * in a new Any and appends it as an IN argument, and the get methods read a position back with the
 * matching extract call. The static forms do the same on any NVList, and setValue overwrites an
 * existing value in place.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.Any;
import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb.CORBA.stringSeqHelper;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.Bounds;

public class DJNVList extends NVList
{
  public DJNVList(int size) { super(size); }

  /**
   * A position outside the list is ignored and the list stays as it was.
   */
  public static void setValue(int pos, String[] s, NVList list)
  {
    Any value = null;
    try{ stringSeqHelper.insert((Any) list.item(pos).value(), s); }
    catch(org.omg.CORBA.Bounds e) {;}
  }

  public static void setValue(int pos, String s, NVList list)
  {
    Any value = null;
    try{ ((Any) list.item(pos).value()).insert_string(s); }
    catch(org.omg.CORBA.Bounds e) {;}
  }

  /**
   * A Java long is stored as IDL long long and an int as IDL long, so values must be read back
   * with getLong and getInt respectively.
   */
  public void add(String name, long i)
  {
    Any any = new Any();
    any.insert_longlong(i);
    add_value(name, any, ARG_IN.value);
  }

  public void add(String name, int i)
  {
    Any any = new Any();
    any.insert_long(i);
    add_value(name, any, ARG_IN.value);
  }

  public void add(String name, String s)
  {
    Any any = new Any();
    any.insert_string(s);
    add_value(name, any, ARG_IN.value);
  }

  public void add(String name, String[] s)
  {
    Any any = new Any();
    stringSeqHelper.insert(any, s);
    add_value(name, any, ARG_IN.value);
  }

  /**
   * Throws Bounds for a position outside the list; under CORBA rules extract_string raises
   * BAD_OPERATION if the stored value is not a string.
   */
  public String getString(int pos) throws org.omg.CORBA.Bounds
  {
    return item(pos).value().extract_string();
  }

  public String[] getStringArray(int pos) throws org.omg.CORBA.Bounds
  {
    String[] value = null;
    value = stringSeqHelper.extract((Any) item(pos).value());
    return value;
  }

  public int getInt(int pos) throws org.omg.CORBA.Bounds
  {
    return item(pos).value().extract_long();
  }

  public long getLong(int pos) throws org.omg.CORBA.Bounds
  {
    return item(pos).value().extract_longlong();
  }

  public final static String getStringFromNVList(int pos, NVList list)
                                                throws org.omg.CORBA.Bounds
  {
    return list.item(pos).value().extract_string();
  }

  public final static String[] getStringArrayFromNVList(int pos, NVList list)
                                                throws org.omg.CORBA.Bounds
  {
    String[] value = null;
    value = stringSeqHelper.extract((Any) list.item(pos).value());
    return value;
  }

  public final static int getIntFromNVList(int pos, NVList list)
                                                throws org.omg.CORBA.Bounds
    { return list.item(pos).value().extract_long(); }

  public final static long getLongFromNVList(int pos, NVList list)
                                                throws org.omg.CORBA.Bounds
    { return list.item(pos).value().extract_longlong();  }

  /**
   * Returns the entry's name, which DefServerManager.update uses to check field order.
   */
  public static String getNameAt(int pos, NVList list)
                          throws org.omg.CORBA.Bounds
    { return list.item(pos).name(); }
}
