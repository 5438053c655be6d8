/*
 * The remote session interface. Through it a client lists, opens, creates and deletes books, both
 * directly and in cached form, and opens text files. It also manages user properties, reaches
 * databases, evaluates and formats values, broadcasts messages, registers observers and logs off.
 * Most operations report errors as CException, connect reports them as DBException, and
 * executeScript declares none. Implementations are reached through the CSessionHelper bind and
 * narrow methods.
 */
package com.drabevan.jwc.orb;

public interface CSession extends org.omg.CORBA.Object {

  /**
   * Each group of constants starts again at 1, so TYPE_FILE, OPEN_SHARE, DELIM_TAB and PREF_NUMBER
   * are all 1, and nothing in the types keeps one group's value from being passed where another is
   * meant.
   */
  public static final int TYPE_FILE = 1;
  public static final int TYPE_FOLDER = 2;
  public static final int OPEN_SHARE = 1;
  public static final int OPEN_EXCLUSIVE = 2;
  /**
   * The DELIM constants run from 1 to 6 without gaps.
   */
  public static final int DELIM_TAB = 1;
  public static final int DELIM_COMMA = 2;
  public static final int DELIM_WHITE = 3;
  public static final int DELIM_CHAR = 4;
  public static final int DELIM_FIXED = 5;
  public static final int DELIM_HTML = 6;
  /**
   * The PREF constants run from 1 to 7 without gaps.
   */
  public static final int PREF_NUMBER = 1;
  public static final int PREF_STRING = 2;
  public static final int PREF_BOOLEAN = 3;
  public static final int PREF_RGB = 4;
  public static final int PREF_RANGE = 5;
  public static final int PREF_FILENAME = 6;
  public static final int PREF_DIRECTORY = 7;


  public ObserverManager addObserver(CSessionObserver observer) throws CException;

  public FileInfo[] getOpenBookList() throws CException;

  public FileInfo[] getFileList(int type, String folder, String filter) throws CException;

  public String getHostForBook(String bookPath, int type) throws CException;

  public CBook newBook(String host, int type) throws CException;

  public CBook newCachedBook(String host, int type, boolean exclusive, int recalculation) throws CException;

  public CBook openBook(String bookPath, int openMode, String password) throws CException;

  public CBook openCachedBook(String bookPath, int openMode, String password, boolean exclusive, int recalculation) throws CException;

  public CBook openText(String filePath, int delimiters, ParseInfo info) throws CException;

  public CBook newBookFromTemplate(String host, String tName, String tPath, int tType) throws CException;

  public void deleteBook(String bookPath) throws CException;

  public void broadcastMessage(String destination, String message) throws CException;

  /**
   * Declares no CException, so only CORBA system exceptions can come back from it.
   */
  public void executeScript(String script);

  public String[] getUsersForBook(String bookPath) throws CException;

  /**
   * Both arguments are output holders; the results are in groups.value and descriptions.value
   * after the call returns.
   */
  public void getUserPropertyGroups(StringArrayHolder groups, StringArrayHolder descriptions) throws CException;

  public CProperty[] getUserPropertyList(String pgName) throws CException;

  public void setUserProperty(String pgName, String pName, CValue value) throws CException;

  public CValue getUserProperty(String pgName, String pName) throws CException;

  public String[] getDatabases() throws CException;

  /**
   * This is the only operation that throws DBException instead of CException.
   */
  public CDatabase connect(String connectionString, String user, String password) throws DBException;

  public EvaluateValue Evaluate(String formula) throws CException;

  public String FormattedValue(CValue value, CNumericStyle style) throws CException;

  public void logoff() throws CException;

  public Object _deref();
}
