/*
 * The activator's main window: adds a Help menu with an About item, sets the icon from a file
 * found on the class path, and shows itself. Closing goes through die, which asks for confirmation
 * while the launch table holds servers, and otherwise shuts down the ORB, lifts the security
 * manager's exit block and exits.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb._CORBA;

import java.awt.Event;
import java.awt.Font;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.net.URL;

public class DJGuiConsole extends GuiConsole
{
	private static Font systemFont = null;
	private static final String HELPMENU = "Help";
	private static final String AppName = "Activator";
	private static final String HELPABOUT = "About " + AppName + "...";
	private Activator activator;

	public DJGuiConsole(Activator a, String t)
	{
           super (t);

           // create the help menu
	   MenuBar mb = getMenu();
	   Menu HelpMenu = null;

	   HelpMenu = new Menu(HELPMENU);
	   HelpMenu.setFont(createSystemFont(12));
	   HelpMenu.add(new MenuItem(HELPABOUT));

	   mb.add(HelpMenu);

	   // Any failure finding or loading the icon is ignored and the window keeps its default icon.
	   try
	   {
		String iconName =
		    ClassLauncher.searchClassPath(Constants.ICONNAME);

		if (iconName != null)
		{
		    URL tempUrl =
		    new URL("file:"+iconName);
		    setIconImage(getToolkit().getImage(tempUrl));
		}
	   } catch (Exception e) {}

	   this.activator = a;
	   pack();
	   show();

	}

	public static Font createSystemFont(int size)
	{
	    // The font is built once and shared, so only the first call's size counts; later calls get
	    // that font whatever size they pass.
	    if (systemFont == null)
		systemFont = new Font("sanserif", Font.PLAIN, size);

	    return systemFont;
	}

	public boolean handleEvent(Event evt)
	{
	    return super.handleEvent(evt);
	}

	protected void die()
	{
	    ConsoleTextArea consoleTextArea = null;

	    DefImplFinder finder = (DefImplFinder) activator.finder();

	    if (finder.getLaunchTable().size()!=0)
		new ReallyQuitDialog (this, "Really quit?",
                  "There are active servers - do you really want to exit?");
	    else
	    {
		_CORBA.Orbix.finalize();
		if (System.getSecurityManager() != null)
		    ((DJSecurityManager)
			System.getSecurityManager()).allowExit();

		System.exit(0);
	    }
	}
}
