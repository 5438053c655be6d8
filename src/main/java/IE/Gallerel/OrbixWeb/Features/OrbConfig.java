/*
 * Resolves ORB configuration values by string key, merging them from several sources and caching
 * each lookup. Callers feed sources through setConfiguration, setConfigItem, readProperties,
 * readAppletTags, readCommandLineArguments and the classpath search. Each of these updates the
 * program-set Properties table or the config-file table, then drops the cache. Lookups go through
 * getItem, which tries the cache, the program-set table, applet parameters, the last config file
 * read and the built-in defaults, and caches what it finds. Typed getters parse the strings, and
 * some serve frequent values from fields that update_fields refills after each cache reset.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import java.applet.Applet;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.omg.CORBA.INITIALIZE;

//
// Class : OrbConfig
//
// A set of states for an implementation of OrbixWeb
//

public class OrbConfig {

  // Format of config items is "keyword=value".
  // Keywords without a "." are looked up under the "OrbixWeb." prefix,
  // e.g. OrbixWeb.IT_SOME_ID=value

  public OrbConfig(ORB orb) {
    // Nearly every method logs through this ORB. Each cache invalidation also pushes the
    // diagnostics level and local hostname into it, so it must not be null.
    _orb = orb;
  }

  /**
   * Public lookup that accepts short keys. A key with no dot gets the "OrbixWeb." prefix before
   * the cached lookup, so "IT_NS_PORT" resolves as "OrbixWeb.IT_NS_PORT", while "Other.key" is
   * used as given.
   */
  public String getConfigItem(String s) {

    String prefix = new String("OrbixWeb.");

    String lookup;
    // Any dot anywhere counts, so "a.b" is looked up verbatim even though it lacks the prefix.
    if (s.indexOf(".") < 0) {
      lookup = new String(prefix + s);
    }
    else {
      lookup = s;
    }

    return getItem(lookup);
  }

  /**
   * Returns the first non-null value among the cache, the program-set table, the applet parameters
   * (when an applet was registered), the last config file loaded and the defaults. When every
   * source misses, it returns the empty string rather than null. Typed getters rely on this:
   * Boolean.valueOf("") gives false and Integer.valueOf("") throws NumberFormatException, which
   * they turn into 0.
   */
  private String getItem(String s) {

    // Fetch string, locating it from the cache, or elsewhere.

    String result;

    // Firstly look at the cache.
    // Cache is reset whenever library variables are changed.

    Hashtable hcache = getCache();
    // A cache hit returns at once without logging, so each key is logged only on the first lookup
    // after a reset.
    if ((result = (String) hcache.get(s)) != null) {
      return result;
    }

    // Here, there is no cached value

    if ((result = getConfiguration().getProperty(s)) != null) {
      // Got value from internal Properties
    }
    else if (applet != null && (result = applet.getParameter(s)) != null) {
      // Got value from applet
    }
    else if (cffile != null && (result = cffile.getProperty(s)) != null) {
      // Got value from config file
    }
    else if ((result = getDefaults().getProperty(s)) != null) {
      // Got value from internal defaults
    }
    else {
      // Failed, so we  return empty string
      // Normal values are better here than null since it
      // reduces the work making up for little things
      // like a forgotten config variable.
      return "";
    }

    // Only found values reach this point and are cached. A key missing from every source is walked
    // through all sources again on each call. A default with an empty value, such as
    // IT_LOCAL_HOSTNAME, is found as "" and is cached.
    _orb.log("read config parameter " + s + ": \"" + result + "\"", true);

    // Finally cache the result on exit
    getCache().put(s, result);
    return result;

  }

  /**
   * Drops program-set values and the applet, and re-arms the defaults warning. The last config
   * file table is kept, so file values stay visible after the reset.
   */
  public synchronized void zeroConfiguration() {
    configuration = null;
    applet = null;
    usingDefaultsWarningOutput = false;
    invalidateCache();
  }

  /**
   * Merges only keys that carry the "OrbixWeb." prefix, overwriting existing entries, then resets
   * the whole cache so later lookups see the new values.
   */
  public synchronized void setConfiguration(Properties p) {
    // May be called by program
    _orb.log("setting configuration from properties", false);
    addPropertiesOver(getConfiguration(), p);
    invalidateCache();
  }

  /**
   * Stores one value in the program-set table, which outranks applet tags, config files and
   * defaults. Passing null removes the key instead, so lookups fall back to the lower-priority
   * sources.
   */
  public synchronized void setConfigItem(String key, String value) {
    // Set a parameter to a value
    if (key.indexOf(".") < 0) {
      // Same short-key rule as getConfigItem: "IT_NS_PORT" becomes "OrbixWeb.IT_NS_PORT".
      key = "OrbixWeb." + key;
    }
    _orb.log(new String("set configuration parameter " + key +
                        ": \"" + value + "\"").toString(), true);
    // Properties is a Hashtable and rejects null values, so a null value is handled as removal.
    if (value == null) {
      getConfiguration().remove(key);
    }
    else {
      getConfiguration().put(key, value);
    }
    // Only this key's cache entry is dropped. The cached fast fields are still marked stale,
    // because this key may be one of them.
    invalidateCacheItem(key);
  }

  /**
   * Lazily created, so callers and merges never see null even after zeroConfiguration.
   */
  public synchronized Properties getConfiguration() {
    if (configuration == null) {
      configuration = new Properties();
    }
    return configuration;
  }

  /**
   * Merges the external properties over the program-set table, then honours two control keys read
   * from the given object itself. "OrbixWeb.useDefaults" set to true silences the defaults
   * warnings. "OrbixWeb.config" names a file to load. Both key spellings are matched
   * case-sensitively.
   */
  public void readProperties(Properties p) throws INITIALIZE {
    addPropertiesOver(getConfiguration(), p);
    _orb.log("configuring from external properties object", false);
    if (p.getProperty("OrbixWeb.useDefaults", "false").equalsIgnoreCase("true")) {
      suppressWarnings = true;
    }
    // The file is loaded with missing-file reporting on, so a bad path is logged unless warnings
    // were suppressed just above.
    String filename = p.getProperty("OrbixWeb.config");
    if (filename != null) {
      readConfigFile(filename, false, true);
    }
    invalidateCache();
  }

  /**
   * Registers the applet so getItem consults its parameters, then loads a config file named by the
   * "OrbixWeb.config" tag.
   */
  public void readAppletTags(Applet theApplet) throws INITIALIZE {

    // Stored before anything else because the parameter reads below and every later getItem go
    // through this field.
    applet = theApplet;

    _orb.log("configuring from applet tags", false);
    String temp;
    if ((temp = applet.getParameter("OrbixWeb.useDefaults")) != null
        && temp.equalsIgnoreCase("true")) {
      suppressWarnings = true;
    }

    String filename = applet.getParameter("OrbixWeb.config");
    // Without the tag the file name defaults to OrbixWeb.properties.
    if (filename == null)	// apply default configuration file
      filename = "OrbixWeb.properties";

    // The second argument is true here and false on the other load paths; it is passed straight to
    // JvmSupport.openInputStream.
    readConfigFile(filename, true, true);
    invalidateCache();

    return;

  }

  public void readCommandLineArguments(String args[]) throws INITIALIZE {
    // Recognises only arguments of the form -OrbixWeb.key=value.
    readCommandLineArguments("-OrbixWeb.", args);
  }

  /**
   * Collects matching arguments into a temporary table and merges it over the program-set table at
   * the end. A "config" argument instead loads its file at once, while scanning. Arguments that do
   * not start with the prefix are ignored.
   */
  public void readCommandLineArguments(String prefix, String args[]) throws INITIALIZE {
    Properties p = new Properties();
    _orb.log("configuring from command-line arguments", false);
    for (int i = 0; i < args.length; i++) {
      // The length test keeps substring from throwing on short arguments. The prefix comparison
      // ignores case, so "-orbixweb.X=1" matches too.
      if (args[i].length() >= prefix.length() &&
          args[i].substring(0, prefix.length()).equalsIgnoreCase(prefix)) {
        int equals = args[i].indexOf('=');
        // A matching argument without '=' carries no value and is skipped.
        if (equals < 0) {
          continue;
        }
        // For "-OrbixWeb.IT_NS_PORT=1571" the key is "IT_NS_PORT" and the value "1571". Everything
        // after the first '=' is the value, so later '=' characters stay in it.
        String key = args[i].substring(prefix.length(), equals);
        String value = args[i].substring(equals + 1);
        if (key.equals("useDefaults") && value.equalsIgnoreCase("true")) {
          suppressWarnings = true;
        }
        // A "config" key is consumed here and never stored. Any other key, including useDefaults,
        // is stored under the "OrbixWeb." prefix.
        if (key.equals("config")) {
          readConfigFile(value, false, true);
        }
        else {
          // Synonyms for the daemon port keys
          if (key.equals("orbixd_port")) {
            // Lower-case short forms map to the real keys, so "-OrbixWeb.orbixd_port=1571" ends up
            // as OrbixWeb.IT_ORBIXD_PORT=1571.
            key = "IT_ORBIXD_PORT";
          }
          else if (key.equals("orbixd_iiop_port")) {
            key = "IT_ORBIXD_IIOP_PORT";
          }
          // An empty key, as in "-OrbixWeb.=x", becomes "OrbixWeb." here. addPropertiesOver then
          // drops it, because it requires a key longer than the prefix.
          p.put("OrbixWeb." + key, value);
        }
      }
    }
    // Merged only after the loop, so a value given on the command line outranks any file loaded
    // during the scan.
    addPropertiesOver(getConfiguration(), p);
    invalidateCache();
  }

  /**
   * Looks for OrbixWeb.properties in each classpath entry and loads the first one that opens. It
   * does nothing once a file has been found, or when running as an applet.
   */
  public void readConfigFileFromClasspath() {

    if (foundConfigFile || JvmSupport.runningInApplet()) {
      // We don't do this in applets
      return;
    }

    // Locate 'OrbixWeb.properties' somewhere on the Java classpath

    String s = System.getProperty("java.class.path");
    // Splits on the platform path separator. A classpath of "a:b" on Unix tries
    // "a/OrbixWeb.properties" and then "b/OrbixWeb.properties".
    StringTokenizer p = new StringTokenizer(s, File.pathSeparator, false);
    int toks;
    try {
      toks = p.countTokens();
      // The countdown matches the token count, so nextToken is never called past the last entry.
      while (toks > 0) {
        String one = p.nextToken();
        String s_full = one + File.separator + "OrbixWeb.properties";
        // Missing files are not reported, since most classpath entries are not expected to hold
        // the file.
        if (readConfigFile(s_full, false, false)) {
          foundConfigFile = true;
          break;
        }
        toks--;
      }
    }
    catch (NoSuchElementException e) {
    }
    catch (NullPointerException e) {
    }
    catch (SecurityException e) {
      // A security manager may forbid reading the property or the files. The search then stops
      // with only a log line.
      _orb.log("security exception trying to read config file", false);
    }
  }

  /**
   * Logs the using-defaults warning at most once. It stays silent if useDefaults was set, or if a
   * config file loaded successfully, since a successful load also sets the once-only flag.
   */
  public void printWarningIfNecessary() {

    if (!usingDefaultsWarningOutput &&
        !suppressWarnings) {
      _orb.log("failed to load the configuration file \""
               + "OrbixWeb.properties" + "\", using defaults", false);
      // Set after logging so repeated calls stay quiet until zeroConfiguration re-arms it.
      usingDefaultsWarningOutput = true;
    }
  }

  /**
   * Loads one properties file through JvmSupport into the config-file table and reports whether it
   * succeeded.
   */
  private boolean readConfigFile(String configFileName, boolean os2nt,
          boolean reportNotFound) {

    // Each call replaces the table, so only the most recently read file is consulted. A failed
    // read leaves an empty table in its place.
    cffile = new Properties();
    try {
      InputStream fis = JvmSupport.openInputStream(configFileName, os2nt, _orb);
      cffile.load(fis);
      fis.close();
      // A loaded file counts as configuration, so the later using-defaults warning is suppressed.
      usingDefaultsWarningOutput = true;
      return true;
    }
    catch (IOException e) {
      // The not-found message appears only when the caller asked for it and useDefaults has not
      // silenced warnings.
      if ( reportNotFound && ! suppressWarnings ) {
        _orb.log("cannot find configuration (using defaults) : " + e, false);
      }
      return false;
    }
    catch (SecurityException e) {
      // Security failures are logged regardless of the reporting flags.
      _orb.log("security exception trying to read config file", false);
      return false;
    }
  }

  /**
   * Copies every prefixed entry from psrc into pdest, overwriting what pdest already holds.
   */
  protected void addPropertiesOver(Properties pdest, Properties psrc) {
    String prefix = "OrbixWeb.";
    int pLen = prefix.length();
    Enumeration e = psrc.keys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      // The prefix test ignores case, but the key is stored as spelled. A source key "orbixweb.X"
      // is kept under that spelling, and case-sensitive lookups for "OrbixWeb.X" will not find it.
      if (key.length() > pLen &&
          key.substring(0, pLen).equalsIgnoreCase(prefix)) {
        // A key equal to the bare prefix fails the length test above and is never copied.
        pdest.put(key, psrc.get(key));
      }
    }
  }

  /**
   * Same prefix filter as addPropertiesOver, but it only fills keys pdest lacks, so existing
   * values win.
   */
  protected void addPropertiesUnder(Properties pdest, Properties psrc) {
    String prefix = "OrbixWeb.";
    int pLen = prefix.length();
    Enumeration e = psrc.keys();
    while (e.hasMoreElements()) {
      String key = (String) e.nextElement();
      if (key.length() > pLen &&
          key.substring(0, pLen).equalsIgnoreCase(prefix)) {
        // Absent and null-valued are the same here, since a Hashtable cannot hold null values.
        if (pdest.get(key) == null) {
          pdest.put(key, psrc.get(key));
        }
      }
    }
  }

  /**
   * Lowest-priority source, parsed once from the embedded key=value text and kept in defaultconf
   * for every later call.
   */
  private synchronized Properties getDefaults() {
    // all possible defaults are stored here

    // The actual default values here are those that take effect if
    // nothing is specified.

    String defaults =
      "OrbixWeb.IT_ACCEPT_CONNECTIONS=true\n" +
      "OrbixWeb.IT_ALWAYS_CHECK_LOCAL_OBJS=false\n" +
      "OrbixWeb.IT_ANY_BUFFER_SIZE=512\n" +
      "OrbixWeb.IT_BIND_USING_IIOP=true\n" +
      "OrbixWeb.IT_BIND_IIOP_VERSION=10\n" +
      "OrbixWeb.IT_BUFFER_RESIZE=50000\n" +
      "OrbixWeb.IT_BUFFER_SIZE=8192\n" +
      "OrbixWeb.IT_CONNECTION_TIMEOUT=300000\n" +
      "OrbixWeb.IT_COMMS_PORT=0\n" +
      "OrbixWeb.IT_DEFAULT_IIOP_VERSION=10\n" +
      "OrbixWeb.IT_DETECT_APPLET_SANDBOX=true\n" +
      "OrbixWeb.IT_DII_COPY_ARGS=false\n" +
      "OrbixWeb.IT_DIRECT_DISPATCH=false\n" +
      "OrbixWeb.IT_DSI_COPY_ARGS=false\n" +
      "OrbixWeb.IT_HTTP_TUNNEL_HOST=\n" +
      "OrbixWeb.IT_HTTP_TUNNEL_PORT=0\n" +
      "OrbixWeb.IT_HTTP_TUNNEL_PREFERRED=false\n" +
      "OrbixWeb.IT_HTTP_TUNNEL_PROTO=\n" +
      "OrbixWeb.IT_IIOP_LISTEN_PORT=0\n" +
      "OrbixWeb.IT_SSL_IIOP_PROXY_HOST=\n" +
      "OrbixWeb.IT_SSL_IIOP_PROXY_PORT=0\n" +
      "OrbixWeb.IT_SSL_IIOP_PROXY_PREFERRED=false\n" +
      "OrbixWeb.IT_IIOP_PROXY_HOST=\n" +
      "OrbixWeb.IT_IIOP_PROXY_PORT=0\n" +
      "OrbixWeb.IT_IIOP_PROXY_PREFERRED=false\n" +
      "OrbixWeb.IT_IIOP_USE_LOCATOR=true\n" +
      "OrbixWeb.IT_IMPL_READY_IF_CONNECTED=true\n" +
      "OrbixWeb.IT_IORS_USE_DNS=false\n" +
      "OrbixWeb.IT_KEEP_ALIVE_FORWARDER_CONN=true\n" +
      "OrbixWeb.IT_LISTENER_PRIORITY=5\n" +
      "OrbixWeb.IT_LOCAL_HOSTNAME=\n" +
      "OrbixWeb.IT_LOCAL_DOMAIN=\n" +
      "OrbixWeb.IT_LOCATE_ATTEMPTS=2\n" +
      "OrbixWeb.IT_MARSHAL_NULLS_OK=true\n" +
      "OrbixWeb.IT_MULTI_THREADED_SERVER=false\n" +
      "OrbixWeb.IT_NAMES_SERVER=NS\n" +
      "OrbixWeb.IT_TRADING_SERVER=TDR\n" +
      "OrbixWeb.IT_NON_COPYING_ANYS=false\n" +
      "OrbixWeb.IT_NS_HOSTNAME=localhost\n" +
      "OrbixWeb.IT_NS_IP_ADDR=\n" +
      "OrbixWeb.IT_NS_PORT=1570\n" +
      "OrbixWeb.IT_OBJECT_CONNECT_TIMEOUT=-1\n" +
      "OrbixWeb.IT_OBJECT_TABLE_LOAD_FACTOR=0.75\n" +
      "OrbixWeb.IT_OBJECT_TABLE_SIZE=1789\n" +
      "OrbixWeb.IT_ORBIXD_SSL_IIOP_PORT=1572\n" +
      "OrbixWeb.IT_ORBIXD_IIOP_PORT=1570\n" +
      "OrbixWeb.IT_ORBIXD_PORT=1570\n" +
      "OrbixWeb.IT_READER_PRIORITY=3\n" +
      "OrbixWeb.IT_NATIVE_THREAD_WORKAROUND=true\n" +
      "OrbixWeb.IT_REQ_CACHE_SIZE=10\n" +
      "OrbixWeb.IT_SECURITY_AUTHENTICATE_CLIENTS=false\n" +
      "OrbixWeb.IT_SECURITY_HANDSHAKE_TIMEOUT=" + SECURITY_HANDSHAKE_TIMEOUT_DEFAULT + "\n" +
      "OrbixWeb.IT_SSL_IIOP_LISTEN_PORT=0\n" +
      "OrbixWeb.IT_SEND_FRAGMENTS=false\n" +
      "OrbixWeb.IT_USE_BIDIR_IIOP=false\n" +
      "OrbixWeb.IT_USE_EXTENDED_CAPABILITIES=true\n" +
      "OrbixWeb.IT_USE_ORB_THREADGROUP=true\n" +
      "OrbixWeb.IT_INITIAL_REFERENCES=\n" +
      "OrbixWeb.Orbix=BOA\n" +
      "OrbixWeb.pingDuringBind=true\n" +
      "OrbixWeb.setDiagnostics=1\n" +
      "OrbixWeb.IT_SECURITY_HANDSHAKE_TIMEOUT=" + SECURITY_HANDSHAKE_TIMEOUT_DEFAULT + "\n" +
      "IT_HTTP_USE_BUILTIN=false\n" +
      "OrbixWeb.IT_DEFAULT_TIMEOUT=60000\n" +
      "OrbixWeb.IT_CONNECT_TABLE_SIZE_DEFAULT=100\n" +
      "OrbixWeb.IT_LOCATOR_HOPS=3\n" +
      "OrbixWeb.IT_DEFAULT_CLASSPATH=.\n" +
      "OrbixWeb.IT_CLASSPATH_SWITCH=-classpath\n" +
      "OrbixWeb.IT_IMPL_IS_READY_TIMEOUT=30000\n" +
      "OrbixWeb.IT_IMP_REP_PATH=.\n" +
      "OrbixWeb.IT_LOCATOR_PATH=.\n" +
      "OrbixWeb.IT_DAEMON_SERVER_BASE=2000\n" +
      "OrbixWeb.IT_DAEMON_SERVER_RANGE=2000\n" +
      "OrbixWeb.IT_JAVA_INTERPRETER=java\n" +
      "OrbixWeb.IT_JAVA_COMPILER=javac\n" +
      "OrbixWeb.IT_NAMES_REPOSITORY_PATH=.\n" +
      "OrbixWeb.IT_NAMES_HASH_TABLE_SIZE=23\n" +
      "OrbixWeb.IT_NAMES_HASH_TABLE_LOAD_FACTOR=0.5\n" +
      "OrbixWeb.IT_NAMES_TIMEOUT=\n";

    // The text is parsed only on the first call. Later calls return the same table without
    // re-reading the string.
    if ( defaultconf == null ) {

      StringBufferInputStream fis = new StringBufferInputStream(defaults);

      try {
        defaultconf = new Properties();
        defaultconf.load(fis);
      }
      catch (Exception e) {
        // A parse failure is logged and printed, and the table keeps whatever was loaded before
        // the error.
        _orb.log("default configuration is bad: " + e, false);
        System.out.println("exception loading default configuration: ");
        e.printStackTrace();
      }
    }
    return defaultconf;
  }
  // getDefaults

  public synchronized void invalidateCache() {
    // Starts a fresh cache and marks the fast fields stale, then pushes the current diagnostics
    // level and local hostname into the ORB.
    _orb.log("invalidating config cache", true);
    _valid_fields = false;
    // The cache must be assigned before getDiag runs. getDiag reaches getCache, which calls this
    // method whenever the cache is null, so the wrong order would recurse without end.
    cache = new Hashtable(50);
    // These two settings are applied eagerly because the ORB holds its own copies rather than
    // asking on each use.
    _orb.setDiagnostics(getDiag());
    _orb.setHostname(get_LOCAL_HOSTNAME());
  }

  /**
   * Drops one cached key and marks the fast fields stale. If the key feeds a value the ORB holds
   * itself, that value is pushed again at once.
   */
  public synchronized void invalidateCacheItem(String s) {
    _orb.log("invalidating config cache item: " + s, true);
    _valid_fields = false;
    getCache().remove(s);
    // Exact, fully prefixed key names are compared, as produced by setConfigItem.
    if (s.equals("OrbixWeb.setDiagnostics")) {
      _orb.setDiagnostics(getDiag());
    }
    else if (s.equals("OrbixWeb.IT_LOCAL_HOSTNAME")) {
      _orb.setHostname(get_LOCAL_HOSTNAME());
    }
  }

  /**
   * Lazily builds the cache through invalidateCache, which also primes the ORB's diagnostics and
   * hostname on first use.
   */
  private synchronized Hashtable getCache() {
    if (cache == null) {
      invalidateCache();
    }
    return cache;
  }

  // Single state variables

  public String getOrbType() {
    // Returns the raw string, "BOA" by default.
    return getItem("OrbixWeb.Orbix");
  }

  public int getDiag() {
    try {
      // An empty or non-numeric value yields 0, not an exception. The integer getters below follow
      // the same pattern, each reading through the cache on every call.
      return Integer.valueOf(getItem("OrbixWeb.setDiagnostics")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public boolean getPingDuringBind() {
    // Boolean.valueOf is true only for "true" in any case. Anything else, including the empty
    // string for a missing key, gives false.
    return Boolean.valueOf(getItem("OrbixWeb.pingDuringBind")).booleanValue();
  }

  public boolean get_BIND_USING_IIOP() {
    // One of the fast getters: it reads a plain field and refills all such fields from the cache
    // only after an invalidation has cleared _valid_fields.
    if (!_valid_fields) {
      update_fields();
    }
    return _bind_using_iiop;
  }

  public int get_ORBIXD_PORT() {
    if (!_valid_fields) {
      update_fields();
    }
    return _orbixd_port;
  }

  public int get_ORBIXD_IIOP_PORT() {
    if (!_valid_fields) {
      update_fields();
    }
    return _orbixd_iiop_port;
  }

  public int get_ORBIXD_SSL_IIOP_PORT() {
    try {
      // Unlike the daemon ports served from fields, this port is parsed from the cache on each
      // call. The default gives 1572.
      return Integer.valueOf(getItem("OrbixWeb.IT_ORBIXD_SSL_IIOP_PORT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public boolean get_ACCEPT_CONNECTIONS() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_ACCEPT_CONNECTIONS")).booleanValue();
  }

  public int get_SSL_IIOP_LISTEN_PORT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_SSL_IIOP_LISTEN_PORT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public int get_IIOP_LISTEN_PORT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_IIOP_LISTEN_PORT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public int get_COMMS_PORT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_COMMS_PORT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public String get_DEFAULT_IIOP_VERSION() {
    return getItem("OrbixWeb.IT_DEFAULT_IIOP_VERSION");
  }

  public String get_BIND_IIOP_VERSION() {
    return getItem("OrbixWeb.IT_BIND_IIOP_VERSION");
  }

  public byte get_IIOP_MINOR() {
    // Holds 0 or 1, derived from IT_DEFAULT_IIOP_VERSION in update_fields.
    if (!_valid_fields) {
      update_fields();
    }
    return _iiop_minor;
  }

  public boolean get_SEND_FRAGMENTS() {
    if (!_valid_fields) {
      update_fields();
    }
    return _send_fragments;
  }

  public int get_OBJECT_TABLE_SIZE() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_OBJECT_TABLE_SIZE")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public float get_OBJECT_TABLE_LOAD_FACTOR() {
    // There is no catch here, so an empty or non-numeric value throws NumberFormatException to the
    // caller, unlike the integer getters.
    return Float.valueOf(getItem("OrbixWeb.IT_OBJECT_TABLE_LOAD_FACTOR"))
           .floatValue();
  }

  public String get_LOCAL_HOSTNAME() {
    return getItem("OrbixWeb.IT_LOCAL_HOSTNAME");
  }

  public String get_LOCAL_DOMAIN() {
    return getItem("OrbixWeb.IT_LOCAL_DOMAIN");
  }

  public int get_DEFAULT_TIMEOUT() {
    if (!_valid_fields) {
      update_fields();
    }
    return _default_timeout;
  }

  public short get_LISTENER_PRIORITY() {
    try {
      // The cast keeps only the low 16 bits, so a configured 70000 comes back as 4464. The other
      // short getters behave the same way.
      return (short) Integer.valueOf(getItem("OrbixWeb.IT_LISTENER_PRIORITY"))
             .intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public short get_READER_PRIORITY() {
    try {
      return (short) Integer.valueOf(getItem("OrbixWeb.IT_READER_PRIORITY"))
             .intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public int get_BUFFER_SIZE() {
    if (!_valid_fields) {
      update_fields();
    }
    return _buffer_size;
  }

  public int get_BUFFER_RESIZE() {
    if (!_valid_fields) {
      update_fields();
    }
    return _buffer_resize;
  }

  public int get_ANY_BUFFER_SIZE() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_ANY_BUFFER_SIZE")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public int get_CONNECTION_TIMEOUT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_CONNECTION_TIMEOUT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public int get_OBJECT_CONNECT_TIMEOUT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_OBJECT_CONNECT_TIMEOUT")).
             intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public short get_LOCATOR_HOPS() {
    try {
      return (short) Integer.valueOf(getItem("OrbixWeb.IT_LOCATOR_HOPS")).
             intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public short get_CONNECT_TABLE_SIZE_DEFAULT() {
    try {
      return (short) Integer.valueOf
             (getItem("OrbixWeb.IT_CONNECT_TABLE_SIZE_DEFAULT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public short get_REQ_CACHE_SIZE() {
    try {
      return (short) Integer.valueOf(getItem("OrbixWeb.IT_REQ_CACHE_SIZE")).
             intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public String get_NS_HOSTNAME() {
    return getItem("OrbixWeb.IT_NS_HOSTNAME");
  }

  public String get_NS_IP_ADDR() {
    return getItem("OrbixWeb.IT_NS_IP_ADDR");
  }

  public String get_NAMES_SERVER() {
    return getItem("OrbixWeb.IT_NAMES_SERVER");
  }

  public String get_TRADING_SERVER() {
    return getItem("OrbixWeb.IT_TRADING_SERVER");
  }

  public int get_NS_PORT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_NS_PORT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public boolean get_IIOP_USE_LOCATOR() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_IIOP_USE_LOCATOR"))
           .booleanValue();
  }

  public short get_LOCATE_ATTEMPTS() {
    try {
      return (short) Integer.valueOf(getItem("OrbixWeb.IT_LOCATE_ATTEMPTS")).
             intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public boolean get_MULTI_THREADED_SERVER() {
    if (!_valid_fields) {
      update_fields();
    }
    return _multi_thread_server;
  }

  public boolean get_IMPL_READY_IF_CONNECTED() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_IMPL_READY_IF_CONNECTED"))
           .booleanValue();
  }

  public boolean get_IORS_USE_DNS() {
    if (!_valid_fields) {
      update_fields();
    }
    return _iors_use_dns;
  }

  public boolean get_ALWAYS_CHECK_LOCAL_OBJS() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_ALWAYS_CHECK_LOCAL_OBJS"))
           .booleanValue();
  }

  public boolean get_MARSHAL_NULLS_OK() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_MARSHAL_NULLS_OK"))
           .booleanValue();
  }

  public boolean get_DII_COPY_ARGS() {
    if (!_valid_fields) {
      update_fields();
    }
    return _dii_copy_args;
  }

  public boolean get_DSI_COPY_ARGS() {
    if (!_valid_fields) {
      update_fields();
    }
    return _dsi_copy_args;
  }

  public boolean get_NON_COPYING_ANYS() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_NON_COPYING_ANYS"))
           .booleanValue();
  }

  public boolean get_DIRECT_DISPATCH() {
    if (!_valid_fields) {
      update_fields();
    }
    return _direct_dispatch;
  }

  public boolean get_KEEP_ALIVE_FORWARDER_CONN() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_KEEP_ALIVE_FORWARDER_CONN"))
           .booleanValue();
  }

  public boolean get_USE_BIDIR_IIOP() {
    if (!_valid_fields) {
      update_fields();
    }
    return _use_bidir_iiop;
  }

  public boolean get_USE_EXTENDED_CAPABILITIES() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_USE_EXTENDED_CAPABILITIES"))
           .booleanValue();
  }

  public boolean get_USE_ORB_THREADGROUP() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_USE_ORB_THREADGROUP"))
           .booleanValue();
  }

  public boolean get_SECURITY_AUTHENTICATE_CLIENTS() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_SECURITY_AUTHENTICATE_CLIENTS")).booleanValue();
  }

  // Retrieve details of any proxy to be used.

  public boolean get_IIOP_PROXY_PREFERRED() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_IIOP_PROXY_PREFERRED")).booleanValue();
  }

  public String get_IIOP_PROXY_HOST() {
    return getItem("OrbixWeb.IT_IIOP_PROXY_HOST");
  }

  public int get_IIOP_PROXY_PORT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_IIOP_PROXY_PORT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public boolean get_SSL_IIOP_PROXY_PREFERRED() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_SSL_IIOP_PROXY_PREFERRED")).booleanValue();
  }

  public String get_SSL_IIOP_PROXY_HOST() {
    return getItem("OrbixWeb.IT_SSL_IIOP_PROXY_HOST");
  }

  public int get_SSL_IIOP_PROXY_PORT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_SSL_IIOP_PROXY_PORT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  // Retrieve details of any HTTP tunnel (which is just another
  // form of proxy)

  public boolean get_HTTP_TUNNEL_PREFERRED() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_HTTP_TUNNEL_PREFERRED")).booleanValue();
  }

  public String get_HTTP_TUNNEL_HOST() {
    return getItem("OrbixWeb.IT_HTTP_TUNNEL_HOST");
  }

  public int get_HTTP_TUNNEL_PORT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_HTTP_TUNNEL_PORT")).intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public String get_HTTP_TUNNEL_PROTO() {
    return getItem("OrbixWeb.IT_HTTP_TUNNEL_PROTO");
  }

  // Whether the ORB should use its built-in support
  // for HTTP based tunnelling.

  public boolean get_HTTP_USE_BUILTIN() {
    // Goes through getConfigItem, so it looks up "OrbixWeb.IT_HTTP_USE_BUILTIN". When no source
    // sets that key, the empty result parses to false.
    return Boolean.valueOf(getConfigItem("IT_HTTP_USE_BUILTIN")).booleanValue();
  }

  public String get_INITIAL_REFERENCES() {
    return getItem("OrbixWeb.IT_INITIAL_REFERENCES");
  }

  public String get_DEFAULT_CLASSPATH() {
    return getItem("OrbixWeb.IT_DEFAULT_CLASSPATH");
  }

  public int get_SECURITY_HANDSHAKE_TIMEOUT() {
    try {
      // Falls back to the same constant used in the defaults text, not to 0.
      return Integer.valueOf(getItem("OrbixWeb.IT_SECURITY_HANDSHAKE_TIMEOUT")).intValue();
    }
    catch (NumberFormatException e) {
      return SECURITY_HANDSHAKE_TIMEOUT_DEFAULT;
    }
  }

  public int get_IMPL_IS_READY_TIMEOUT() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_IMPL_IS_READY_TIMEOUT"))
             .intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public String get_LOCATOR_PATH() {
    return getItem("OrbixWeb.IT_LOCATOR_PATH");
  }

  public String get_IMP_REP_PATH() {
    return getItem("OrbixWeb.IT_IMP_REP_PATH");
  }

  public int get_DAEMON_SERVER_BASE() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_DAEMON_SERVER_BASE"))
             .intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public int get_DAEMON_SERVER_RANGE() {
    try {
      return Integer.valueOf(getItem("OrbixWeb.IT_DAEMON_SERVER_RANGE"))
             .intValue();
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  public String get_JAVA_INTERPRETER() {
    return getItem("OrbixWeb.IT_JAVA_INTERPRETER");
  }

  public String get_OUTBOUND_IIOP_PROXY() {
    // No default is embedded for this key, so the result is the empty string unless some source
    // sets it. get_INTRANET_DOMAINS behaves the same way.
    return getItem("OrbixWeb.IT_OUTBOUND_IIOP_PROXY");
  }

  public String get_INTRANET_DOMAINS() {
    return getItem("OrbixWeb.IT_INTRANET_DOMAINS");
  }

  // Security
  public boolean get_DETECT_APPLET_SANDBOX() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_DETECT_APPLET_SANDBOX")).booleanValue();
  }

  // Native thread workaround
  public boolean get_NATIVE_THREAD_WORKAROUND() {
    return Boolean.valueOf(getItem("OrbixWeb.IT_NATIVE_THREAD_WORKAROUND")).booleanValue();
  }

  /**
   * Builds the text of a starter OrbixWeb.properties from the embedded defaults, using the
   * platform line separator. It returns null if reading the text fails.
   */
  public String defaultConfigFile() {

    String br = System.getProperty("line.separator", "\n");
    StringBufferInputStream bs = new StringBufferInputStream(defaults);
    DataInputStream fis = new DataInputStream(bs);

    try {
      String s = null;
      String c = "# OrbixWeb properties file. You really should use \"owconfig\" to edit this." + br;
      c += "# Note that backslash is an escape character in this format, so any paths on" + br;
      c += "# NT or Windows 95 need to use double backslashes!" + br;
      // Each default line is copied through. A line lacking the prefix gains it, so
      // "IT_HTTP_USE_BUILTIN=false" is written as "OrbixWeb.IT_HTTP_USE_BUILTIN=false".
      for (s = fis.readLine(); s != null; s = fis.readLine()) {
        // most default lines already carry the prefix
        c += (s.startsWith("OrbixWeb.") ? "" : "OrbixWeb.") + s + br;
      }
      fis.close();
      return c;
    }
    catch (IOException e) {
      _orb.log("failed to read defaults: " + e, false);
    }
    return null;
  } // defaultconfigFile

  // Caches

  private boolean _valid_fields = false;     // Updated after cache is reset

  /**
   * Values copied from the cache by update_fields so hot paths avoid a Hashtable lookup and parse.
   * They are valid only while _valid_fields is true.
   */
  private boolean _dii_copy_args = false;
  private boolean _dsi_copy_args = false;
  private boolean _multi_thread_server = false;
  private boolean _use_bidir_iiop = false;
  private boolean _bind_using_iiop = true;
  private boolean _iors_use_dns = false;
  private boolean _direct_dispatch = false;
  private boolean _send_fragments = false;

  /**
   * Initial values match the embedded defaults, but any getter reads them only after update_fields
   * has run.
   */
  private int _orbixd_iiop_port = 1570;
  private int _orbixd_port = 1570;
  private int _buffer_size = 8192;
  private int _buffer_resize = 50000;
  private int _default_or_kind;
  /**
   * Starts at 1 until update_fields derives it from the configured IIOP version.
   */
  private byte _iiop_minor = 1;
  private int _default_timeout = 60000;

  // update fields in cache when config cache is reset

  private synchronized void update_fields() {

    // Each lookup goes through getItem, so it fills the cache as a side effect and follows the
    // normal source order.
    _dii_copy_args = Boolean.valueOf(getItem("OrbixWeb.IT_DII_COPY_ARGS")).
                     booleanValue();
    _dsi_copy_args = Boolean.valueOf(getItem("OrbixWeb.IT_DSI_COPY_ARGS")).
                     booleanValue();
    _multi_thread_server = Boolean.valueOf(getItem("OrbixWeb.IT_MULTI_THREADED_SERVER")).booleanValue();
    _use_bidir_iiop = Boolean.valueOf(getItem("OrbixWeb.IT_USE_BIDIR_IIOP"))
                      .booleanValue();
    _bind_using_iiop = Boolean.valueOf(getItem("OrbixWeb.IT_BIND_USING_IIOP"))
                       .booleanValue();
    _iors_use_dns = Boolean.valueOf(getItem("OrbixWeb.IT_IORS_USE_DNS")).
                    booleanValue();
    _direct_dispatch = Boolean.valueOf(getItem("OrbixWeb.IT_DIRECT_DISPATCH")).booleanValue();
    _send_fragments = Boolean.valueOf(getItem("OrbixWeb.IT_SEND_FRAGMENTS")).booleanValue();

    try {
      int ver = Integer.valueOf(getItem("OrbixWeb.IT_DEFAULT_IIOP_VERSION")).
                intValue();
      // The version is written as major and minor digits, so the default "10" gives minor 0 and
      // "11" gives minor 1. Any value up to 10 maps to 0.
      if (ver <= 10) {
        _iiop_minor = 0;
      }
      else {
        _iiop_minor = 1;
      }
    }
    catch (NumberFormatException e) {}

    // A non-numeric value keeps the field's previous value rather than setting 0 as the direct
    // getters do.
    try {
      _orbixd_port = Integer.valueOf(getItem("OrbixWeb.IT_ORBIXD_PORT"))
                     .intValue();
    }
    catch (NumberFormatException e) {}

    try {
      _orbixd_iiop_port = Integer.valueOf(getItem("OrbixWeb.IT_ORBIXD_IIOP_PORT")).intValue();
    }
    catch (NumberFormatException e) {}

    try {
      _buffer_size = Integer.valueOf(getItem("OrbixWeb.IT_BUFFER_SIZE"))
                     .intValue();
    }
    catch (NumberFormatException e) {}

    try {
      _buffer_resize = Integer.valueOf(getItem("OrbixWeb.IT_BUFFER_RESIZE"))
                       .intValue();
    }
    catch (NumberFormatException e) {}

    try {
      _default_timeout = Integer.valueOf(getItem("OrbixWeb.IT_DEFAULT_TIMEOUT"))
                         .intValue();
    }
    catch (NumberFormatException e) {}

    // Set last, after every field holds its new value.
    _valid_fields = true;
  } // update_fields

  // Internal support objects

  protected Applet    applet;         // null if not running in a web browser
  /**
   * Program-set values from setConfiguration, setConfigItem, readProperties and command-line
   * arguments. It has the highest priority below the cache.
   */
  protected Properties configuration; // optional user specified configuration
  /**
   * Parsed defaults, built on first use by getDefaults.
   */
  protected Properties    defaultconf;    // default configuration
  /**
   * Properties of the config file loaded most recently by readConfigFile. It is consulted after
   * applet parameters and before defaults.
   */
  protected Properties    cffile;
  /**
   * Maps full keys to resolved values. It is replaced whole by invalidateCache or trimmed one key
   * at a time by invalidateCacheItem.
   */
  protected Hashtable   cache;

  //
  // Defaults
  //

  // Internal variables

  private boolean usingDefaultsWarningOutput = false;
  /**
   * Set by a useDefaults=true setting from any source. It is never cleared, even by
   * zeroConfiguration.
   */
  private boolean suppressWarnings = false;
  /**
   * Stops readConfigFileFromClasspath from searching again once it has loaded a file.
   */
  private boolean foundConfigFile = false;

  /**
   * Receives log lines and the diagnostics and hostname settings.
   */
  private ORB _orb;

  // Default numbers for some fields

  private static final int SECURITY_HANDSHAKE_TIMEOUT_DEFAULT = 40000;

  /**
   * Same key=value text that getDefaults parses. defaultConfigFile reads it line by line to write
   * a starter file.
   */
  private static final String defaults =
    "OrbixWeb.IT_ACCEPT_CONNECTIONS=true\n" +
    "OrbixWeb.IT_ALWAYS_CHECK_LOCAL_OBJS=false\n" +
    "OrbixWeb.IT_ANY_BUFFER_SIZE=512\n" +
    "OrbixWeb.IT_BIND_USING_IIOP=true\n" +
    "OrbixWeb.IT_BIND_IIOP_VERSION=10\n" +
    "OrbixWeb.IT_BUFFER_RESIZE=50000\n" +
    "OrbixWeb.IT_BUFFER_SIZE=8192\n" +
    "OrbixWeb.IT_CONNECTION_TIMEOUT=300000\n" +
    "OrbixWeb.IT_COMMS_PORT=0\n" +
    "OrbixWeb.IT_DEFAULT_IIOP_VERSION=10\n" +
    "OrbixWeb.IT_DETECT_APPLET_SANDBOX=true\n" +
    "OrbixWeb.IT_DII_COPY_ARGS=false\n" +
    "OrbixWeb.IT_DIRECT_DISPATCH=false\n" +
    "OrbixWeb.IT_DSI_COPY_ARGS=false\n" +
    "OrbixWeb.IT_HTTP_TUNNEL_HOST=\n" +
    "OrbixWeb.IT_HTTP_TUNNEL_PORT=0\n" +
    "OrbixWeb.IT_HTTP_TUNNEL_PREFERRED=false\n" +
    "OrbixWeb.IT_HTTP_TUNNEL_PROTO=\n" +
    "OrbixWeb.IT_IIOP_LISTEN_PORT=0\n" +
    "OrbixWeb.IT_SSL_IIOP_PROXY_HOST=\n" +
    "OrbixWeb.IT_SSL_IIOP_PROXY_PORT=0\n" +
    "OrbixWeb.IT_SSL_IIOP_PROXY_PREFERRED=false\n" +
    "OrbixWeb.IT_IIOP_PROXY_HOST=\n" +
    "OrbixWeb.IT_IIOP_PROXY_PORT=0\n" +
    "OrbixWeb.IT_IIOP_PROXY_PREFERRED=false\n" +
    "OrbixWeb.IT_IIOP_USE_LOCATOR=true\n" +
    "OrbixWeb.IT_IMPL_READY_IF_CONNECTED=true\n" +
    "OrbixWeb.IT_IORS_USE_DNS=false\n" +
    "OrbixWeb.IT_KEEP_ALIVE_FORWARDER_CONN=true\n" +
    "OrbixWeb.IT_LISTENER_PRIORITY=5\n" +
    "OrbixWeb.IT_LOCAL_HOSTNAME=\n" +
    "OrbixWeb.IT_LOCAL_DOMAIN=\n" +
    "OrbixWeb.IT_LOCATE_ATTEMPTS=2\n" +
    "OrbixWeb.IT_MARSHAL_NULLS_OK=true\n" +
    "OrbixWeb.IT_MULTI_THREADED_SERVER=false\n" +
    "OrbixWeb.IT_NAMES_SERVER=NS\n" +
    "OrbixWeb.IT_TRADING_SERVER=TDR\n" +
    "OrbixWeb.IT_NON_COPYING_ANYS=false\n" +
    "OrbixWeb.IT_NS_HOSTNAME=localhost\n" +
    "OrbixWeb.IT_NS_IP_ADDR=\n" +
    "OrbixWeb.IT_NS_PORT=1570\n" +
    "OrbixWeb.IT_OBJECT_CONNECT_TIMEOUT=-1\n" +
    "OrbixWeb.IT_OBJECT_TABLE_LOAD_FACTOR=0.75\n" +
    "OrbixWeb.IT_OBJECT_TABLE_SIZE=1789\n" +
    "OrbixWeb.IT_ORBIXD_SSL_IIOP_PORT=1572\n" +
    "OrbixWeb.IT_ORBIXD_IIOP_PORT=1570\n" +
    "OrbixWeb.IT_ORBIXD_PORT=1570\n" +
    "OrbixWeb.IT_READER_PRIORITY=3\n" +
    "OrbixWeb.IT_NATIVE_THREAD_WORKAROUND=true\n" +
    "OrbixWeb.IT_REQ_CACHE_SIZE=10\n" +
    "OrbixWeb.IT_SECURITY_AUTHENTICATE_CLIENTS=false\n" +
    "OrbixWeb.IT_SECURITY_HANDSHAKE_TIMEOUT=" +
    SECURITY_HANDSHAKE_TIMEOUT_DEFAULT + "\n" +
    "OrbixWeb.IT_SSL_IIOP_LISTEN_PORT=0\n" +
    "OrbixWeb.IT_SEND_FRAGMENTS=false\n" +
    "OrbixWeb.IT_USE_BIDIR_IIOP=false\n" +
    "OrbixWeb.IT_USE_EXTENDED_CAPABILITIES=true\n" +
    "OrbixWeb.IT_USE_ORB_THREADGROUP=true\n" +
    "OrbixWeb.IT_INITIAL_REFERENCES=\n" +
    "OrbixWeb.Orbix=BOA\n" +
    "OrbixWeb.pingDuringBind=true\n" +
    "OrbixWeb.setDiagnostics=1\n" +
    "OrbixWeb.IT_SECURITY_HANDSHAKE_TIMEOUT=" + SECURITY_HANDSHAKE_TIMEOUT_DEFAULT + "\n" +
    "IT_HTTP_USE_BUILTIN=false\n" +
    "OrbixWeb.IT_DEFAULT_TIMEOUT=60000\n" +
    "OrbixWeb.IT_CONNECT_TABLE_SIZE_DEFAULT=100\n" +
    "OrbixWeb.IT_LOCATOR_HOPS=3\n" +
    "OrbixWeb.IT_DEFAULT_CLASSPATH=.\n" +
    "OrbixWeb.IT_CLASSPATH_SWITCH=-classpath\n" +
    "OrbixWeb.IT_IMPL_IS_READY_TIMEOUT=30000\n" +
    "OrbixWeb.IT_IMP_REP_PATH=.\n" +
    "OrbixWeb.IT_LOCATOR_PATH=.\n" +
    "OrbixWeb.IT_DAEMON_SERVER_BASE=2000\n" +
    "OrbixWeb.IT_DAEMON_SERVER_RANGE=2000\n" +
    "OrbixWeb.IT_JAVA_INTERPRETER=java\n" +
    "OrbixWeb.IT_JAVA_COMPILER=javac\n" +
    "OrbixWeb.IT_NAMES_REPOSITORY_PATH=.\n" +
    "OrbixWeb.IT_NAMES_HASH_TABLE_SIZE=23\n" +
    "OrbixWeb.IT_NAMES_HASH_TABLE_LOAD_FACTOR=0.5\n" +
    "OrbixWeb.IT_NAMES_TIMEOUT=\n"
  ;

  private static final int numDefaults = 50;
} // class OrbConfig
