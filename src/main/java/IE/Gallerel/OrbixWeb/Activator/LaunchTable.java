package IE.Gallerel.OrbixWeb.Activator;

/**  
* This is a subclass of the HashTable class, and it maps marker
* or Server object keys into LaunchRecords.  The static getLaunchKey
* method should always be used to generate these keys.
*/
public class LaunchTable 
  extends HashTable
  {
  /**
  * The only required addition is to perform dynamic casting of the value
  * to type LaunchRecord.
  */
  public LaunchRecord get(String key)
    {
    return (LaunchRecord)super.get(key);
    }

  
  /**
  * This method generates a key for a value of type LaunchRecord
  * by joining the serverName, marker and code with a separator.
  */
  public static String getLaunchKey(String servName, String marker, 
				    String code)
    {
    // A null part counts as empty. For example, ("srv", null, "c") gives "srv||||||c", so null and
    // "" produce the same key.
    String key = "";
    String separator = "|||";

    if(servName!=null)
      key+=servName;
    key+=separator;
    if(marker!=null)
      key+=marker;
    key+=separator;
    if(code!=null)
      key+=code;

    return key;
    }
  }
