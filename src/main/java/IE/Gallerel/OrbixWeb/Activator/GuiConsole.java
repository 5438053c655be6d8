/*
 * Builds an AWT console window with File, Edit, Tools and Diagnostics menus over a
 * ConsoleTextArea, and routes menu selections through the old-style handleEvent dispatcher. Each
 * Diagnostics checkbox maps to a bit value. set_diagnostics and switch_menu_item add that value to
 * or subtract it from diagnostics_level, and the result is pushed to the ORB through
 * _CORBA.Orbix.setDiagnostics. Tools items print thread, memory and garbage-collection information
 * to System.out. Open, Save, Print, Copy and Paste move text between the console area and files,
 * the printer or the clipboard. Resize and window listeners are attached once, in the constructor.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Console.Print_Job;
import IE.Gallerel.OrbixWeb.Console.clipboard;
import IE.Gallerel.OrbixWeb.Console.displayMemory;
import IE.Gallerel.OrbixWeb._CORBA;

import java.awt.CheckboxMenuItem;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

public
class GuiConsole
	extends Frame
  {
  /**
   * Sum of the enabled diagnostics bits (Low 1, High 2, ORB 4, BOA 8, Proxy 16, Request 32,
   * Connection 64, Detailed 128); the starting value 1 matches the Low checkbox ticked in the
   * constructor.
   */
  int			diagnostics_level = 1; // will be used for gui - low level diagnostics are ON by default

  private  ConsoleTextArea     console;

  private  MenuBar menubar;
  private  ComponentListener  componentListener;
  private  Panel panel;

  protected clipboard  Clipboard = new clipboard();

  static final Properties printPrefs = new Properties();

  displayMemory                display_memory;

  CheckboxMenuItem _off, _low, _high, _orb, _boa, _proxy, _request, _connection, _detailed, _all,
                   _dump_to_file, _memory; 


  public String AppName    = "Activator" ;
  public String AppVersion = "Version 3.1" ;  

  public GuiConsole( String name )
    {
    super(name);
    MenuItem mi;

    menubar = new MenuBar();
    menubar.setFont(DJGuiConsole.createSystemFont(12));
    setMenuBar(menubar);

    // File menu
    Menu menu1 = new Menu("File");
    menu1.setFont(DJGuiConsole.createSystemFont(12));
    menu1.add(new MenuItem("Exit"));
    menubar.add(menu1);

    // Editor menu
    Menu menu2 = new Menu("Edit");
    menu2.setFont(DJGuiConsole.createSystemFont(12));
    menu2.add(new MenuItem("Clear"));
    menubar.add(menu2);

    // Tools menu
    Menu menu3 = new Menu("Tools");
    menu3.add(mi=new MenuItem("Thread Info"));
    menu3.add(new MenuItem("Garbage Collection"));
    menubar.add(menu3);
    
    // Diagnostics menu
    menu3 = new Menu("Diagnostics");
    menu3.add(_off = new CheckboxMenuItem("Off"));
    menu3.add(_low = new CheckboxMenuItem("Low")); 
    menu3.add(_high = new CheckboxMenuItem("High"));
    menu3.add(_orb = new CheckboxMenuItem("ORB"));
    menu3.add(_boa = new CheckboxMenuItem("BOA"));
    menu3.add(_proxy = new CheckboxMenuItem("Proxy"));
    menu3.add(_request = new CheckboxMenuItem("Request"));
    menu3.add(_connection = new CheckboxMenuItem("Connection"));
    menu3.add(_detailed = new CheckboxMenuItem("Detailed"));
    // Ticked so the menu agrees with the initial diagnostics_level of 1; if one of the two
    // changes, the other must change with it.
    _low.setState(true);
    menubar.add(menu3);

    panel = new Panel();
    panel.setLayout(new GridLayout());

    console = new ConsoleTextArea(20, 80);
    panel.add(console);

    add(panel);

    // Events
    componentListener = new ResizeListener(this);
    addComponentListener(componentListener);
    addWindowListener( new DJWindowListener( this ) );
    }

  public MenuBar getMenu()
    {
    return menubar;
    }

  /**
   * Uses the AWT 1.0 event model. Checkbox items are tested first because CheckboxMenuItem is
   * itself a MenuItem and would otherwise fall into the label branch. Returning true marks the
   * event as handled; false lets it go on to default handling.
   */
  public boolean handleEvent(Event evt)
  {
    if (evt.target instanceof CheckboxMenuItem)
      {
      if(evt.target == _low)
	set_diagnostics(1);
      else if(evt.target == _high)
	set_diagnostics(2);
      else if(evt.target == _orb)
	set_diagnostics(4);
      else if(evt.target == _boa)
	set_diagnostics(8);
      else if(evt.target == _proxy)
	set_diagnostics(16);
      else if(evt.target == _request)
	set_diagnostics(32);
      else if(evt.target == _connection)
	set_diagnostics(64);
      else if(evt.target == _detailed)
	set_diagnostics(128);
      else if(evt.target == _off)
	set_diagnostics(0);
      else if(evt.target == _memory)
	memoryDisplay();
      else if(evt.target == _dump_to_file)
	dumpToFile();
      
      return true;
      }
    else if(evt.target instanceof MenuItem)
      {
      // Plain menu items are matched by their label text in evt.arg, so renaming a menu label
      // means changing the matching string here as well, including the About label built from
      // AppName.
      if(((String)evt.arg).equals("Exit"))
	{
	die();
	return true;
	}
      else if(((String)evt.arg).equals("Clear"))
	{
	console.setText("");
	return true;
	}
      else if(((String)evt.arg).equals("Paste"))
	{
	Paste();
	return true;
	}
      else if(((String)evt.arg).equals("Open"))
	{
	Open();
	return true;
	}
      else if(((String)evt.arg).equals("Save"))
	{
	Save();
	return true;
	}
      else if(((String)evt.arg).equals("Print"))
	{
	Print();
	return true;
	}
      else if(((String)evt.arg).equals("Print Memory Usage"))
	{
	printMemory();
	return true;
	}
      else if(((String)evt.arg).equals("Display Memory Usage"))
	{
	memoryDisplay();
	return true;
	}
      else if(((String)evt.arg).equals("Garbage Collection"))
	{
	garbageCollection();
	return true;
	}
      else if(((String)evt.arg).equals("Finalize"))
	{
	_finalize();
	return true;
	}
      else if(((String)evt.arg).equals("Thread Info"))
	{
	threadInfo();
	return true;
	}
      else if(((String)evt.arg).equals("About "+AppName+"..."))
        {
	showAboutBox();
        return true;
        }
      }
    return false;
  }

  /**
   * Adjusts diagnostics_level for one checkbox. With flag set, the item is unticked and the whole
   * level is reset to 0, whatever i is. Otherwise the item's current state decides: ticked adds i,
   * unticked subtracts it. Example: at level 1 (Low), ticking ORB gives 1+4=5, and unticking it
   * again gives 5-4=1.
   */
  void switch_menu_item(CheckboxMenuItem item, int i, boolean flag)
    {
    if(flag)
      {
      item.setState(false);
      diagnostics_level = 0;
      return;
      }
    
    if(item.getState())
      {
      item.setState(true);
      diagnostics_level += i;
      return;
      }

    item.setState(false);
    diagnostics_level -= i;
    }

  void memoryDisplay()
    {
    if(_memory.getState())
      {
      _memory.setState(true);
      display_memory = new displayMemory(this);
      display_memory.start();
      }
    else    
      {
      _memory.setState(false);
      display_memory.stop();
      display_memory=null;
      this.setTitle("OrbixWeb Console");
      }
    }

  public void threadInfo()
    {
    // Lists from the parent of the current thread's group, so threads in sibling groups are
    // printed too; ThreadGroup.list writes to System.out.
    ThreadGroup g = Thread.currentThread().getThreadGroup().getParent();
    System.out.println("\n[ Current thread information ]");
    g.list();
    System.out.println("");
    } 

  public void printMemory()
    {
    Runtime r = Runtime.getRuntime();
    System.out.println("[ Total memory = " + r.totalMemory() +
		       "  Free memory = " +  r.freeMemory() + " ]");
    }

  public void garbageCollection()
    {
    System.out.println("[ Calling garbage collection ]");
    System.gc();
    }

  public void _finalize()
    {
    System.out.println("[ Calling finalize ]");
    Runtime.getRuntime().runFinalization();
    }

  /**
   * Replaces the console contents with the chosen file, read line by line; each line is
   * re-terminated with a newline, so the file's original line endings become \n.
   */
  public void Open()
    {
    FileDialog mF = new FileDialog(this, "Load File", FileDialog.LOAD);
    mF.show();
    String dir = mF.getDirectory();
    String file = mF.getFile();
    // no file is selected when the dialog was cancelled
    if(file==null)
      return;
    String fileLoc = dir + file;
    String Text = new String(), tempString = new String();

    if(fileLoc!=null)
      {
      //Need to read in file   
      BufferedReader reader;
      FileInputStream in = null;

      try
	{
	in = new FileInputStream(fileLoc);
	}
      catch(FileNotFoundException e)
	{
	System.err.println("Error. The file : " + fileLoc + " could not be found");
	return;
	}    

      InputStreamReader isr = new InputStreamReader(in);
      reader = new BufferedReader(isr);

      // readLine returns null at end of file, which both skips the append and ends the loop.
      do
	{
	try
	  {
	  tempString = reader.readLine();
	  if(tempString!=null)
	    Text+=tempString+"\n";
	  }
	catch (IOException e) 
	  {
	  System.err.println("Error. There was a problem reading from " + fileLoc+"\n"+ e.toString());
	  }
	}while(tempString!=null);
      }
    // Reached only after the file was opened, so the console keeps its text when the file cannot
    // be found.
    console.setText(Text);
    }

  /**
   * Writes the entire console text, not the selection, to the chosen file and replaces any
   * existing content; a cancelled dialog or a file that cannot be created leaves nothing written.
   */
  public void Save()
    {
    FileOutputStream out = null;    
    FileDialog mF = new FileDialog(this, "Save File", FileDialog.SAVE);
    mF.show();
    String dir = mF.getDirectory();
    String file = mF.getFile();
    // no file is selected when the dialog was cancelled
    if(file==null)
      return;
    String fileLoc = dir + file;

    if(fileLoc!=null)
      {
      try
	{
	out = new FileOutputStream(fileLoc);
	}
      catch(IOException e)
	{
	System.err.println("Error. Can't create file : " + fileLoc +".");
	return;
	}
      OutputStreamWriter osw = new OutputStreamWriter(out);
      BufferedWriter writer = new BufferedWriter(osw);

      int str = 0, len;
      String Text = console.getText();
      len = Text.length();    
      try
	{
	// Flushing before close pushes the buffered characters through the writer chain. An
	// IOException is only reported on System.err, so callers get no sign of failure.
	writer.write(Text, str, len);
      	writer.flush();
	writer.close();
	}
      catch (IOException e)
	{
	System.err.println("Error. There was a problem writing to " + fileLoc + "\n" + e.toString());
	}
      }
    }

  public void dumpToFile()
    {
    if(_dump_to_file.getState())
      {
      _dump_to_file.setState(true);
      console.dumpToFile(true);
      }
    else
      {
      _dump_to_file.setState(false);
      console.dumpToFile(false); 
      }
    }

  /**
   * Sends the whole console text to Print_Job, with this frame as its owner.
   */
  public void Print()
    {
    new Print_Job(this).print( console.getText());
    }

  public void Close()
    {
    die();
    }

  void Copy()
  {
    Clipboard.addEntry(console.getSelectedArea());
  }

  void Paste()
  {

    String clip = Clipboard.getEntry();
    // Inserts at the caret position without replacing any selected text.
    console.insert(clip, console.getCaretPosition());
  }

  private void showAboutBox()
    {
    (new AboutDialog( this, false )).show();
    }

  /**
   * k is expected to be 0 or one of the single-bit values passed from handleEvent. Any other value
   * changes no checkbox but still re-sends the current level to the ORB and logs it.
   */
  void set_diagnostics(int k) 
  {
    switch(k)
      {
      // Off ticks itself (adding 0), then the reset branch of switch_menu_item unticks each flag
      // checkbox, leaving diagnostics_level at 0.
      case 0:
	_off.setState(true);
	switch_menu_item(_off,  0, false);
	switch_menu_item(_low,  0, true);
	switch_menu_item(_high, 0, true);
	switch_menu_item(_orb,  0, true);
	switch_menu_item(_boa,  0, true);
	switch_menu_item(_proxy,0, true);
	switch_menu_item(_request, 0, true);
	switch_menu_item(_connection, 0, true);
	switch_menu_item(_detailed, 0, true);
  	break;
      // Turning any single flag on or off unticks Off, even when the resulting level is 0.
      case 1:
	switch_menu_item(_low, 1, false);
	_off.setState(false);
	break;
      case 2:
	switch_menu_item(_high, 2, false);
	_off.setState(false);
	break;
      case 4:
	switch_menu_item(_orb, 4, false);
	_off.setState(false);
	break;
      case 8:
	switch_menu_item(_boa, 8, false);
	_off.setState(false);
	break;
      case 16:
	switch_menu_item(_proxy, 16, false);
	_off.setState(false);
	break;
      case 32:
	switch_menu_item(_request, 32, false);
	_off.setState(false);
	break;
      case 64:
	switch_menu_item(_connection, 64, false);
	_off.setState(false);
	break;
      case 128:
	switch_menu_item(_detailed, 128, false);
	_off.setState(false);
	break;
      default:
	break;
      }
    // Runs after every diagnostics menu change, so the ORB is given the combined bit value each
    // time.
    _CORBA.Orbix.setDiagnostics(diagnostics_level);
    System.out.println("[ Setting diagnostics level to " + diagnostics_level + " ]");
  }

  protected void die()
    {
    }

  /**
   * Lays out the frame's components again at the frame's current size.
   */
  protected void resize()
    {
    this.doLayout();
    }
  }
