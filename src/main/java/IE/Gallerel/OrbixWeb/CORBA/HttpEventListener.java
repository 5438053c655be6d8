/*
 * Callback type with one method receiving the old and new URL of an HTTP redirect.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import java.net.URL;

public interface HttpEventListener {

  void gotRedirect(URL oldUrl, URL newUrl);

}
