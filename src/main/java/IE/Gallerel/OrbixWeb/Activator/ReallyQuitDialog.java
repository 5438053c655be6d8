/*
 * Confirmation dialog for quitting the program; answering Yes lets the JVM exit, finalizes the
 * ORB, then ends the process with status 0.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb._CORBA;

import java.awt.Frame;
import java.awt.TextComponent;

public class ReallyQuitDialog
   extends YesNoDialog
{
   public ReallyQuitDialog( Frame parent, String title, String msg )
   {
      super( parent, title, msg, "Yes", "No", null );
      this.setFont( DJGuiConsole.createSystemFont( 12 ) );
   }

   public ReallyQuitDialog( Frame parent, TextComponent statOut )
   {
      super( parent, "Really Quit?", "Really Quit?", "Yes", "No", null );
      status = statOut;
   }

   /**
    * An installed security manager is cast to DJSecurityManager and told to allow exit, so the
    * System.exit call below is permitted; the ORB is finalized before the JVM stops.
    */
   public void yes()
   {
      // Allow the JVM to exit
      if (System.getSecurityManager() != null)
      {
         DJSecurityManager theSecMgr = null;
         theSecMgr = (DJSecurityManager)System.getSecurityManager();
         theSecMgr.allowExit();
      }

      // First finalize the ORB.
      _CORBA.Orbix.finalize();

      // Kill the JVM
      System.exit( 0 );
   }

   TextComponent status;
}
