/*
 * Builds the spreadsheet client's main AWT panel, with a tool area on top holding the format bar
 * above the formula bar, the workbook in the centre and a status bar at the bottom. Each bar is
 * attached lazily the first time it is shown. The JSClient constructor builds every popup menu
 * from a resource bundle through createMenu. The inner ML listener refreshes item enablement,
 * check state and alternate labels in showMenu, and dispatches chosen commands to the JSClient
 * target in actionPerformed and itemStateChanged. The book field tracks the workbook now in
 * docPanel and gates most commands. The FormulaBarUser callbacks push formula-bar text into the
 * active Sheet, and KeyController handles Ctrl or Meta plus N and O.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXCell;
import com.drabevan.grid.GXControl;
import com.drabevan.grid.GXCore1;
import com.drabevan.grid.GXGridEvent;
import com.drabevan.grid.GXGridListener;
import com.drabevan.grid.GXStyle;
import com.drabevan.grid.GXTextField;
import com.drabevan.jwc.dialog.YesNoDlg;
import com.drabevan.jwc.jsheet.dialog.FunctionDlg;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.util.Util;
import com.ralsanex.blend.text.v2_0.Text;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The MainPanel class holds the format bar, formula bar, status bar and the
 * workbook area, and handles the popup menus shown on them.
 */
class MainPanel extends Panel
        implements FormulaBarUser, GXGridListener {

    /**
     * Status bar, created hidden in the JSClient constructor and added to this panel's South the
     * first time setShowStatusBar(true) runs; it stays null if only the no-argument constructor is
     * used, which is why the status setters check for null.
     */
    protected StatusBar statusBar;
    /**
     * Formula bar, placed in toolPanel's South so that it sits below the format bar; it receives
     * this panel as its FormulaBarUser.
     */
    protected FormulaBar formulaBar;
    protected FormatBar formatBar;
    /**
     * Function picker dialog, created on the first "function" command and reused for every later
     * one.
     */
    protected FunctionDlg functionDlg;

    /**
     * Centre area that hosts the current Book; it carries the KeyController, so Ctrl/Meta
     * shortcuts work while it has focus even when no book is open.
     */
    protected Panel docPanel;
    protected Panel toolPanel;
    /**
     * Workbook currently placed in docPanel, or null; set by addBookToPanel and cleared by close,
     * and many menu actions and enable rules test it before touching book state.
     */
    protected Book book; // = null
    protected JSClient target;
    /**
     * Popup menu wrappers built once in menuSetup and kept transient, so serialization of this
     * Panel skips them; each one is later attached to the components that should show it.
     */
    protected transient MenuHelper mainMenu;
    protected transient MenuHelper sheetMenu;
    protected transient MenuHelper cellMenu;
    protected transient MenuHelper formulabarMenu;
    protected transient MenuHelper bookMenu;
    protected transient MenuHelper paletteMenu;

    /**
     * Lays out only the two containers, with no bars and no menus; keyController is already
     * non-null here because field initializers run before the constructor body, even though the
     * field is declared below.
     */
    public MainPanel() {
        setLayout(new BorderLayout());
        docPanel = new Panel(new BorderLayout());
        docPanel.setBackground(Color.white);
        add("Center", docPanel);
        docPanel.addKeyListener(keyController);
        toolPanel = new Panel(new BorderLayout());
        add("North", toolPanel);
    }

    /**
     * One KeyController is shared by docPanel and by each bar as it is shown, so the Ctrl/Meta
     * shortcuts behave the same wherever focus sits.
     */
    private KeyController keyController = new KeyController(this);

    /**
     * menuSetup must run before the setShow* calls, because those register the bars with
     * paletteMenu and formulabarMenu; the bars are created hidden so that the setShow* calls see
     * isVisible() false and attach them.
     */
    public MainPanel(JSClient target) {
        this();

        this.target = target;

        menuSetup();
        formatBar = new FormatBar(target);
        formatBar.setVisible(false);
        formulaBar = new FormulaBar(this);
        formulaBar.setVisible(false);

        statusBar = new StatusBar(target);
        statusBar.setVisible(false);

        if (target.isDebug()) {
            Util.setDebug(true);
        }
        if (target.getShowStatusBar()) {
            setShowStatusBar(true);
        }
        if (target.getShowFormatBar()) {
            setShowFormatBar(true);
        }
        if (target.getShowFormulaBar()) {
            setShowFormulaBar(true);
        }
    }

    /**
     * Shows or hides the formula bar. Going from hidden to shown adds it to toolPanel and
     * registers it (and its input field) with the palette and formula-bar popups, and this add and
     * registration run again on every later hidden-to-shown change. It is then enabled only while
     * a book is loaded and is filled with the active cell's address and entry.
     */
    protected void setShowFormulaBar(boolean b) {
        if (b) {
            if(!formulaBar.isVisible()){
                formulaBar.setVisible(true);
                target.setShowFormulaBarFlag(true);
                toolPanel.add("South", formulaBar);
                paletteMenu.addMenuListener(formulaBar);
                formulabarMenu.addMenuListener(formulaBar.input);
            }
            if (book == null)
                formulaBar.setEnabled(false);
            else {
                formulaBar.setEnabled(true);
                Sheet s = getSheet();
                // If the sheet lookup throws CException, the bar keeps whatever address and text
                // it had before.
                try {
                    CCell cell = s.getActiveCell();
                    formulaBar.setRowCol(s.getCellAddress(cell.row, cell.col));
                    formulaBar.setText(s.getCellEntry(cell));
                } catch (CException e) { }
            }
        } else {
            formulaBar.setVisible(false);
            target.setShowFormulaBarFlag(false);
        }
        // validate() re-lays out the container so that a newly added or hidden bar takes or frees
        // its space at once.
        validate();
    }

    /**
     * Same scheme as setShowFormulaBar, but the format bar goes into toolPanel's North. When a
     * book is loaded, its controls are reset from the style of the active cell.
     */
    public void setShowFormatBar(boolean b) {
        if (b) {
            if(!formatBar.isVisible()){
                formatBar.setVisible(true);
                target.setShowFormatBarFlag(true);
                toolPanel.add("North", formatBar);
                paletteMenu.addMenuListenerAll(formatBar);
                formatBar.addKeyListener(keyController);
            }
            if (book == null)
                formatBar.setEnabled(false);
            else {
                formatBar.setEnabled(true);
                Sheet s = getSheet();
                try {
                    formatBar.resetControl(new CellStyle(s.getCStyle(s.getActiveCell())));
                } catch (CException e) { }
            }
        } else {
            formatBar.setVisible(false);
            target.setShowFormatBarFlag(false);
        }
        validate();
    }

    /**
     * The status bar is added to this panel's own South, not to toolPanel. updateStatusBar then
     * fills in the connection, file and sharing state each time it is shown.
     */
    public void setShowStatusBar(boolean b) {
        if (b) {
            if(!statusBar.isVisible()){
                statusBar.setVisible(true);
                target.setShowStatusBarFlag(true);
                add("South", statusBar);
                paletteMenu.addMenuListenerAll(statusBar);
                statusBar.addKeyListener(keyController);
            }
            updateStatusBar();
        } else {
            statusBar.setVisible(false);
            target.setShowStatusBarFlag(false);
        }
        validate();
    }

    /**
     * Asks target for the active sheet and casts it to Sheet; a CException becomes null, so
     * callers must handle a null result.
     */
    public Sheet getSheet() {
        try {
            return (Sheet) target.getSheet();
        } catch (CException e) {
            return null;
        }
    }

    public FormulaBar getFormulaBar() {
        return formulaBar;
    }

    public Text getInputField() {
        return formulaBar.input;
    }

    public boolean showPopupMenu() {
        return target.getShowPopupMenu();
    }

    /**
     * Acts only when b is the book currently displayed, so closing some other or null book is a
     * no-op. After removal both bars are disabled and focus moves to docPanel, whose KeyController
     * keeps Ctrl/Meta+N and +O working.
     */
    public void close(Book b) {
        if (b == book && b != null) {
            docPanel.remove(book);
            docPanel.doLayout();

            formulaBar.setEnabled(false);
            formatBar.setEnabled(false);

            book = null;
            docPanel.requestFocus();
        }
    }

    /**
     * Toggles the global Util debug flag and prints the new state to standard output.
     */
    public void setDebug() {
        boolean b = Util.getDebug();
        Util.setDebug(!b);
        if (b)
            System.out.println("Turning debug off.");
        else
            System.out.println("Turning debug on.");
    }

    /**
     * Builds the status line from target. When logged on and no book or file name is present, it
     * shows "Connected: host" with sharing off. Otherwise it shows "Opened: name", with
     * "(Read-Only)" unless isSaveable() returns 1, and turns sharing on only when name equals a
     * fileName in the open-book list; for example "/a/b.xls" present in that list lights the
     * sharing indicator. When logged off, setConnected(false, "") writes "Not connected.".
     */
    protected void updateStatusBar() {
        if (target.isLoggedOn()) {
            setConnected(true, target.getHostName());
            String name = "";
            // A failure while reading the file name leaves name as "", which falls into the
            // "Connected:" branch below.
            try {
                name = target.getFileName();
            } catch (Exception e) {
            	}
            if (target.book == null || name == null || name.equals("")) {
                setStatus("Connected: "
                        + target.getHostName());
                setSharing(false);
            } else {
                // If the book lookup throws, the previous status message and sharing flag are left
                // as they were.
                try {
                    CBook b = target.getCBook();
                    if (b != null) {
                        if (b.isSaveable() != 1) {
                            setStatus("Opened: " + name + "  (Read-Only)");
                        } else {
                            setStatus("Opened: " + name);
                        }
                        boolean shareFlag = false;
                        FileInfo[] bl = target.getOpenBookList();
                        if (bl != null) {
                            for (int i = 0; i < bl.length; i++) {
                                if (name.equals(bl[i].fileName)) {
                                    shareFlag = true;
                                    break;
                                }
                            }
                        }
                        setSharing(shareFlag);
                    }
                } catch (CException ce) {
                } catch (JSException je) {
                }
            }
        } else {
            setConnected(false, "");
        }
        validate();
    }

    /**
     * Forwards the connection state to the status bar; on disconnect it also clears sharing and
     * writes the "Not connected." message, so callers need not do it themselves.
     */
    protected void setConnected(boolean b, String name) {
        if (statusBar != null) {
            statusBar.setConnected(b, name);
        }
        if (!b) {
            setSharing(false);
            setStatus("Not connected.");
        }
    }

    protected void setSharing(boolean b) {
        if (statusBar != null) {
            statusBar.setSharing(b);
        }
    }

    protected void setStatus(String s) {
        if (statusBar != null) {
            statusBar.setMessage(s);
        }
    }

    /**
     * Places aBook in docPanel and records it as the current book, then seeds any visible bars
     * from the active cell. If getSheet() returns null, the NullPointerException from s is caught,
     * and every later step, including registering the book popup, is skipped.
     */
    protected void addBookToPanel(Book aBook) {
        docPanel.add("Center", aBook);
        docPanel.doLayout();
        book = aBook;

        Sheet s = getSheet();
        try {
            CCell cell = s.getActiveCell();
            if (bookMenu != null)
                bookMenu.addMenuListener(aBook);

            if (formatBar != null && formatBar.isVisible()) {
                formatBar.setEnabled(true);
                try {
                    formatBar.resetControl(new CellStyle(s.getCStyle(cell)));
                } catch (CException e) { }
            }
            if (formulaBar != null && formulaBar.isVisible()) {
                formulaBar.setEnabled(true);
                try {
                    String entry = s.getCellEntry(cell);
                    formulaBar.setText(entry);
                    formulaBar.setRowCol(s.getCellAddress(cell.row, cell.col));
                    // Pushes the entry just read back through setCellEntry, the same call
                    // onInputTextChanged uses for typed text.
                    s.setCellEntry(entry);
                } catch (CException e) { }
            }
            // A freshly shown book starts outside click-editing mode; onInputTextChanged turns the
            // mode on only for text starting with "=".
            s.setClickEditing(false);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Called for each new sheet component. The sheet and its children get the sheet popup, and for
     * a Sheet whose table control is a GXTextField, that in-cell editor gets the cell popup, so
     * cut, copy and paste there act on the editor text. This panel and the format bar are also
     * registered for grid events.
     */
    protected void addedSheet(Component sheet) {
        // Add sheet (and its children) to the sheet menu
        sheetMenu.addMenuListenerAll(sheet);

        // Add the sheet's control (textfield more or less) to the cell menu
        // and the sheet to the formatBar
        if (sheet instanceof Sheet) {
            // The style is filled by getTableStyle and used here only to find out which editing
            // control the sheet uses.
            GXStyle style = new GXStyle();
            ((Sheet) sheet).getTableStyle(style);
            GXControl c = style.getControl();
            if (c instanceof GXTextField) {
                cellMenu.addMenuListener((Component) c);
            }

            ((Sheet) sheet).addGXGridListener(this);

            // formatBar is null only when the no-argument constructor was used.
            if (formatBar != null)
                ((Sheet) sheet).addGXGridListener(formatBar);
        }
    }

    /**
     * Builds the six popups from the "com.drabevan.jwc.jsheet.Menus" bundle, all sharing one ML
     * listener. Item keys double as action commands, and "-" entries become separators that still
     * occupy an index.
     */
    private void menuSetup() {
        String resourcePath = new String("com.drabevan.jwc.jsheet.Menus");

        // Create menu listeners
        ML mll = new ML();

        // Create a new view submenus
        String[] viewItems = { "formulabar", "statusbar", "toolbar" };
        // The view submenu is a plain Menu, not a popup, so that it can be nested inside the file
        // popup.
        Menu viewMenu = createMenu(resourcePath, "view", viewItems, mll, false);

        // Create file
        String[] fileItems = { "connect", "-", "new", "open", "-", "properties",
                "about" };
        PopupMenu fileMenu = (PopupMenu) createMenu(resourcePath, "file",
                fileItems, mll, true);
        // File items are indexed as connect 0, separator 1, new 2, open 3, separator 4, so
        // inserting at 4 places the View submenu right after "open".
        fileMenu.insert(viewMenu, 4);
        mainMenu = new MenuHelper(fileMenu, this, mll);
        mainMenu.addMenuListenerAll(docPanel);

        String[] filebookItems = { "new", "open", "-", "save", "saveas",
                "print", "printselection", "-", "close" };
        // This local bookMenu is the File submenu of the sheet popup and shadows the field; the
        // field this.bookMenu is assigned separately further down.
        Menu bookMenu = createMenu(resourcePath, "file", filebookItems, mll,
                false);

        String[] editbookItems = { "undo", "-", "copydown", "copyright",
                "clear", "special", "function", "-", "format" };
        Menu editbookMenu = createMenu(resourcePath, "edit", editbookItems, mll,
                false);

        String[] filesheetItems = { "recalc", "-", "insert", "delete", "move",
                "rename" };
        Menu sheetMenu = createMenu(resourcePath, "sheet", filesheetItems, mll,
                false);

        String[] viewsheetItems = { "formulabar", "statusbar", "toolbar",
                "headings", "cellgrid", "-", "users", "-", "charts", "panes" };
        Menu viewsheetMenu = createMenu(resourcePath, "view", viewsheetItems,
                mll, false);

        // create Edit
        String[] editItems = { "cut", "copy", "paste", "-", "-", "properties",
                "about" };
        PopupMenu editMenu = (PopupMenu) createMenu(resourcePath, "edit",
                editItems, mll, true);
        // Edit items are indexed as cut 0, copy 1, paste 2 and separators 3 and 4, so inserting at
        // 4, 5, 6 and 7 puts the File, Edit, Sheet and View submenus in order between the two
        // separators.
        editMenu.insert(bookMenu, 4);
        editMenu.insert(editbookMenu, 5);
        editMenu.insert(sheetMenu, 6);
        editMenu.insert(viewsheetMenu, 7);
        this.sheetMenu = new MenuHelper(editMenu, this, mll);

        // create cell menu
        String[] cellItems = { "cut", "copy", "paste", "-", "function" };
        PopupMenu tempMenu = (PopupMenu) createMenu(resourcePath, "edit",
                cellItems, mll, true);
        MenuItem item = tempMenu;
        cellMenu = new MenuHelper(tempMenu, this, mll);
        // The popup is relabelled "cell" after creation; actionPerformed compares the parent
        // menu's label against "cell" and "formulabar" to decide whether cut, copy and paste act
        // on the in-cell editor, the formula bar or the sheet selection.
        item.setLabel("cell");

        // formulabarMenu
        String[] formulabarItems = { "cut", "copy", "paste", "-", "function" };
        tempMenu = (PopupMenu) createMenu(resourcePath, "edit", formulabarItems,
                mll, true);
        item = tempMenu;
        formulabarMenu = new MenuHelper(tempMenu, this, mll);
        // The "formulabar" label is what routes these cut, copy and paste commands to the formula
        // bar's input field.
        item.setLabel("formulabar");

        // create book Menu
        String[] bookItems = { "insert", "delete", "move", "rename" };
        tempMenu = (PopupMenu) createMenu(resourcePath, "book", bookItems, mll,
                true);
        this.bookMenu = new MenuHelper(tempMenu, this, mll);

        // create paletteMenu
        String[] paletteItems = { "formulabar", "statusbar", "toolbar" };
        tempMenu = (PopupMenu) createMenu(resourcePath, "view", paletteItems,
                mll, true);
        this.paletteMenu = new MenuHelper(tempMenu, this, mll);

    }

    /**
     * Looks up labels under menuName.label and menuName.item.label, an optional
     * menuName.item.check ("true" or "false" makes a checkbox in that state), menuName.item.alt
     * (makes an AltMenuItem) and menuName.item.key (a shortcut). A check entry wins over an alt
     * entry. If the bundle is missing, messages stays null, and every lookup's
     * NullPointerException falls back to the raw key. For example, "view" with "statusbar" reads
     * view.statusbar.label, falling back to "statusbar".
     */
    public Menu createMenu(String resourcePath, String menuName,
            String[] menuString, MenuListener menuLiner, boolean isPopup) {
        ResourceBundle messages = null;
        try {
            messages = ResourceBundle.getBundle(resourcePath);
        } catch (MissingResourceException e) {
        }

        String name;
        Menu menu;
        try {
            name = messages.getString(menuName + ".label");
        } catch (MissingResourceException e) {
            name = menuName;
        } catch (NullPointerException e) {
            name = menuName;
        }

        if (isPopup) {
            menu = (Menu) new PopupMenu(name);
        } else {
            menu = new Menu(name);
        }
        MenuItem item;
        // "-" entries become separators and get no listener or action command.
        for (int j = 0; j < menuString.length; j++) {
            if (menuString[j].equals("-")) // If the menuString is "-" put
                menu.addSeparator(); // in a menuSeparator
            else { // otherwise find the internationalized
                String itemString; // string for this menuString.
                try {
                    itemString = messages.getString(menuName + "."
                            + menuString[j] + ".label");
                } catch (MissingResourceException e) {
                    itemString = menuString[j];
                } catch (NullPointerException e) {
                    itemString = menuString[j];
                }
                String checkRes;
                try {
                    checkRes = messages.getString(menuName + "."
                            + menuString[j] + ".check");
                } catch (MissingResourceException e) {
                    checkRes = ""; // Indicates not a check box
                } catch (NullPointerException e) {
                    checkRes = ""; // Indicates not a check box
                }
                String altRes;
                try {
                    altRes = messages.getString(menuName + "." + menuString[j]
                            + ".alt");
                } catch (MissingResourceException e) {
                    altRes = null; // Indicates not an alt item
                } catch (NullPointerException e) {
                    altRes = null; // Indicates not an alt item
                }
                String keyRes;
                try {
                    keyRes = messages.getString(menuName + "." + menuString[j]
                            + ".key");
                } catch (MissingResourceException e) {
                    keyRes = null; // Indicates no shortcut key
                } catch (NullPointerException e) {
                    keyRes = null; // Indicates no shortcut key
                }

                if (checkRes.equals("true"))
                    item = new CheckboxMenuItem(itemString, true);
                else if (checkRes.equals("false"))
                    item = new CheckboxMenuItem(itemString, false);
                else if (altRes != null)
                    item = new AltMenuItem(this, itemString, altRes);
                else
                    item = new MenuItem(itemString);

                // Integer.decode accepts decimal, hex written with 0x or #, or octal with a
                // leading 0; a value it cannot parse is ignored and leaves the item without a
                // shortcut.
                if (keyRes != null) {
                    try {
                        Integer key = Integer.decode(keyRes);
                        item.setShortcut(new MenuShortcut(key.intValue()));
                    } catch (NumberFormatException e) {
                    }
                }
                // Attach the listener and the action command to the item
                if (menuLiner != null) {
                    // Checkbox items report through ItemListener (itemStateChanged), and all
                    // others through ActionListener (actionPerformed).
                    if (item instanceof CheckboxMenuItem) {
                        ((CheckboxMenuItem) item).addItemListener(menuLiner);
                    } else {
                        item.addActionListener(menuLiner);
                    }
                    // The action command is the untranslated key, not the label, so the listener's
                    // string comparisons hold in any locale; with a null listener the command is
                    // left unset.
                    item.setActionCommand(menuString[j]);
                }
                menu.add(item);
            }
        }
        return menu;
    }

    /**
     * A slight modification of MenuItem which changes it's label when
     * 'setAltOn' is set to true.
     */
    public static class AltMenuItem extends MenuItem {
        /**
         * Reference to the owning panel, stored by the constructor.
         */
        private MainPanel mainPanel;
        String altLabel;
        String stdLabel;
        /**
         * False at construction, so the standard label shows first.
         */
        boolean altOn; // indicates if alternative label should be shown

        public AltMenuItem(MainPanel mainPanel, String standardLabel,
                String alternateLabel) {
            super(standardLabel);
            this.mainPanel = mainPanel;
            altOn = false;
            stdLabel = standardLabel;
            altLabel = alternateLabel;
        }

        // If either label is null don't do anything
        public void setAltOn(boolean altOn) {
            // With a null label on either side the call is ignored entirely, so altOn keeps its
            // old value.
            if (altLabel == null || stdLabel == null)
                return;
            this.altOn = altOn;
            if (altOn)
                setLabel(altLabel);
            else
                setLabel(stdLabel);
        }

        // Returns activeLabel, not original one like superclass does
        public String getLabel() {
            // Derives the label from altOn and the two stored strings, so a setLabel call made
            // outside setAltOn does not change what this returns.
            if (isAltOn())
                return altLabel;
            else
                return stdLabel;
        }

        public boolean isAltOn() {
            return altOn;
        }
    }

    /**
     * The KeyController class implements the keyPressed method of KeyAdapter,
     * and invokes newBookDlg and openBookDlg when necessary
     *
     */
    static class KeyController extends KeyAdapter {

        private MainPanel mainPanel;

        /**
         * Returns unless Ctrl or Meta is held, and ignores the event for the Control key itself.
         * Ctrl/Meta+N runs the new-book dialog and refreshes the status bar. Ctrl/Meta+O refreshes
         * the status bar and runs saveableCheck only when openBookDlg reports true. A JSException
         * from either path is swallowed.
         */
        public void keyPressed(KeyEvent ev) {
            if (!(((ev.getModifiers() & KeyEvent.CTRL_MASK) != 0) || ((ev
                    .getModifiers() & KeyEvent.META_MASK) != 0))
                    || ev.getKeyCode() == KeyEvent.VK_CONTROL)
                return;
            try {
                switch (ev.getKeyCode()) {
                case KeyEvent.VK_N:
                    mainPanel.target.newBookDlg();
                    mainPanel.updateStatusBar();
                    break;
                case KeyEvent.VK_O:
                    if (mainPanel.target.openBookDlg()) {
                        mainPanel.updateStatusBar();
                        mainPanel.target.saveableCheck();
                    }
                    break;
                }
            } catch (JSException ex) {
            }
        }

        /**
         * Keeps the panel whose target receives the dialogs and whose status bar is refreshed.
         */
        KeyController(MainPanel mainPanel) {
            super();
            this.mainPanel = mainPanel;
            this.mainPanel = mainPanel;
        }
    }

    /**
     * Inner class, so it reads the panel's bars, book and target directly. One instance serves
     * every menu built in menuSetup.
     */
    class ML implements MenuListener {

        /**
         * Refreshes each item just before a menu is shown. The order of the instanceof tests
         * matters: Menu and CheckboxMenuItem both extend MenuItem, so submenus are recursed into
         * and checkbox states are set before the plain-item rules can catch them.
         */
        public void showMenu(Menu menu) {
            GXCore1 sheet = getSheet();
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (menu.getItem(i) instanceof Menu) {
                    showMenu((Menu) menu.getItem(i));
                    continue;
                }

                if (menu.getItem(i) instanceof CheckboxMenuItem) {
                    CheckboxMenuItem item = (CheckboxMenuItem) menu.getItem(i);
                    String itemString = item.getActionCommand();
                    if (itemString.equals("statusbar")) {
                        // Check marks mirror the bars' actual visibility, so they stay right even
                        // after a bar is toggled from another menu.
                        item.setState(statusBar != null && statusBar.isVisible());
                    } else if (itemString.equals("formulabar")) {
                        item.setState(formulaBar != null && formulaBar.isVisible());
                    } else if (itemString.equals("toolbar")) {
                        item.setState(formatBar != null && formatBar.isVisible());
                    } else if (itemString.equals("headings")) {
                        // When target cannot report the headings setting, the item is disabled
                        // rather than shown with a stale check.
                        try {
                            item.setState(target.getShowHeadings());
                        } catch (JSException e) {
                            item.setEnabled(false);
                        }
                    } else if (itemString.equals("cellgrid")) {
                        try {
                            item.setState(target.getShowCellGrid());
                        } catch (JSException e) {
                            item.setEnabled(false);
                        }
                    }
                    continue;
                }

                if (menu.getItem(i) instanceof MenuItem) {
                    MenuItem item = (MenuItem) menu.getItem(i);
                    String itemString = item.getActionCommand();
                    // Any exception raised while evaluating an item's condition disables that
                    // item.
                    try {
                        if (itemString.equals("new")) {
                            item.setEnabled(target.isLoggedOn());
                            continue;
                        }
                        if (itemString.equals("open")) {
                            item.setEnabled(target.isLoggedOn());
                            continue;
                        }
                        if (itemString.equals("saveas")) {
                            // Save As is enabled only when the open mode equals 2.
                            item.setEnabled(target.getOpenMode() == 2);
                            continue;
                        }
                        if (itemString.equals("properties")) {
                            item.setEnabled(target.isLoggedOn());
                            continue;
                        }
                        if (itemString.equals("cut")) {
                            // Cut and copy require a sheet that is not read-only; paste also
                            // requires target to report something pasteable.
                            item.setEnabled(sheet != null && !sheet.isReadOnly());
                            continue;
                        }
                        if (itemString.equals("copy")) {
                            item.setEnabled(sheet != null && !sheet.isReadOnly());
                            continue;
                        }
                        if (itemString.equals("paste")) {
                            item.setEnabled(sheet != null && !sheet.isReadOnly() && target.isPasteAble());
                            continue;
                        }
                        if (itemString.equals("close")) {
                            item.setEnabled(book != null);
                            continue;
                        }
                        if (itemString.equals("recalc")) {
                            item.setEnabled(sheet != null);
                            continue;
                        }
                        if (itemString.equals("insert")) {
                            // Insert, delete, move and rename need a loaded book that is not
                            // book-protected.
                            item.setEnabled(book != null && !book.isBookProtected());
                            continue;
                        }
                        if (itemString.equals("delete")) {
                            item.setEnabled(book != null && !book.isBookProtected());
                            continue;
                        }
                        if (itemString.equals("move")) {
                            item.setEnabled(book != null && !book.isBookProtected());
                            continue;
                        }
                        if (itemString.equals("rename")) {
                            item.setEnabled(book != null && !book.isBookProtected());
                            continue;
                        }
                        // Shows the alternate label while logged on, and actionPerformed reads
                        // isAltOn() to choose disconnect or connect.
                        if (itemString.equals("connect") && item instanceof AltMenuItem) {
                            AltMenuItem altItem = (AltMenuItem) item;
                            if (target.isLoggedOn()) {
                                altItem.setAltOn(true);
                            } else {
                                altItem.setAltOn(false);
                            }
                            continue;
                        }
                        // One AltMenuItem serves both undo (standard label) and redo (alternate
                        // label), and it stays in its current mode while that action is available.
                        // Example: in undo mode with nothing to undo but something to redo, it
                        // flips to redo; with neither available it is disabled; with a missing or
                        // read-only sheet it is disabled.
                        if (itemString.equals("undo") && item instanceof AltMenuItem) {
                            if (sheet != null && !sheet.isReadOnly()) {
                                AltMenuItem altItem = (AltMenuItem) item;
                                if (!altItem.isAltOn()) {
                                    if (target.isUndoAble()) {
                                        altItem.setEnabled(true);
                                    } else if (target.isRedoAble()) {
                                        altItem.setAltOn(true);
                                    } else {
                                        altItem.setEnabled(false);
                                    }
                                } else {
                                    if (target.isRedoAble()) {
                                        altItem.setEnabled(true);
                                    } else if (target.isUndoAble()) {
                                        altItem.setAltOn(false);
                                    } else {
                                        altItem.setEnabled(false);
                                    }
                                }
                            } else {
                                item.setEnabled(false);
                            }
                            continue;
                        }
                        if (itemString.equals("copydown")) {
                            item.setEnabled(sheet != null && !sheet.isReadOnly());
                            continue;
                        }
                        if (itemString.equals("copyright")) {
                            item.setEnabled(sheet != null && !sheet.isReadOnly());
                            continue;
                        }
                        if (itemString.equals("clear")) {
                            item.setEnabled(sheet != null && !sheet.isReadOnly());
                            continue;
                        }
                        if (itemString.equals("special")) {
                            item.setEnabled(sheet != null && !sheet.isReadOnly() && target.isSpecialPasteAble());
                            continue;
                        }
                        if (itemString.equals("function")) {
                            item.setEnabled(sheet != null && !sheet.isReadOnly());
                            continue;
                        }
                        // The alternate label is shown while a freeze pane is active, which
                        // actionPerformed uses to choose unfreeze.
                        if (itemString.equals("panes") && item instanceof AltMenuItem) {
                            AltMenuItem altItem = (AltMenuItem) item;
                            altItem.setAltOn(target.getShowFreezePane());
                            continue;
                        }
                        // Both print items are disabled when target reports it runs in a sandbox.
                        if (itemString.equals("print")) {
                            item.setEnabled(!target.inSandbox());
                            continue;
                        }
                        if (itemString.equals("printselection")) {
                            item.setEnabled(!target.inSandbox());
                            continue;
                        }
                    } catch (Exception e) {
                        item.setEnabled(false);
                        continue;
                    }
                    continue;
                }
            }
        }

        /**
         * Commands pass through three gates: connect and about always run; then everything else
         * returns unless logged on; new, open and properties need only the login; all remaining
         * commands also return while no book is loaded. Exceptions end in the catch blocks, which
         * report them through target.
         */
        public void actionPerformed(ActionEvent ev) {
            String itemString = ev.getActionCommand();
            MenuItem item = (MenuItem) ev.getSource();
            try {
                if (itemString.equals("connect")) {
                    if (!(item instanceof AltMenuItem)) {
                        return;
                    }
                    AltMenuItem altItem = (AltMenuItem) item;
                    if (altItem.isAltOn()) {
                        target.disconnectDlg();
                    } else {
                        // Repeats the connect dialog while it returns true and no login has
                        // happened, and stops on a false return or a successful login.
                        while (target.connectDlg()) {
                            if (target.isLoggedOn()) {
                                break;
                            }
                        }
                    }
                    updateStatusBar();
                }
                if (itemString.equals("about")) {
                    target.aboutDlg();
                }

                if (target.isLoggedOn() == false) {
                    return;
                }

                if (itemString.equals("new")) {
                    target.newBookDlg();
                    updateStatusBar();
                } else if (itemString.equals("open")) {
                    if (target.openBookDlg()) {
                        updateStatusBar();
                        target.saveableCheck();
                    }
                } else if (itemString.equals("properties")) {
                    target.propsDlg();
                }

                if (book == null) {
                    return;
                }

                if (itemString.equals("save")) {
            	    String fileName = target.getFileName();
                    // A name starting with "/" or with ":/" at index 1 (such as "C:/x.xls") is
                    // saved in place; any other name, such as "book1", opens the Save As dialog
                    // first.
                    if (fileName.startsWith("/") || fileName.startsWith(":/", 1)) {
                        target.saveBook();
                    } else {
                        target.saveAsDlg();
                        updateStatusBar();
                    }
                    formulaBar.requestFocus();
                } else if (itemString.equals("saveas")) {
                    target.saveAsDlg();
                    updateStatusBar();
                    formulaBar.requestFocus();
                } else if (itemString.equals("print")) {
                    book.printSheet();
                } else if (itemString.equals("printselection")) {
                    book.printSelected();
                } else if (itemString.equals("close")) {
                    target.closeBookChecked();
                    updateStatusBar();
                // sheet menu
                } else if (itemString.equals("cut")) {
                    // The parent popup's label, set in menuSetup, tells the three cut targets
                    // apart: the in-cell GXTextField (only when it is showing), the formula bar
                    // input, or the sheet selection through target.
                    if (((MenuItem) item.getParent()).getLabel().equals("cell")) {
                        GXCore1 sheet = (Sheet) target.getSheet();
                        if (sheet != null) {
                            Component c = sheet.getAwtComponent();
                            if (c != null && c.isShowing()
                                    && c instanceof GXTextField) {
                                ((GXTextField) c).textCut();
                            }
                        }
                    } else if (((MenuItem) item.getParent()).getLabel().equals("formulabar")) {
                        getInputField().formulabarMenuCut();
                    } else {
                        target.cut(target.getSelection());
                    }
                } else if (itemString.equals("copy")) {
                    if (((MenuItem) item.getParent()).getLabel().equals("cell")) {
                        GXCore1 sheet = (Sheet) target.getSheet();
                        if (sheet != null) {
                            Component c = sheet.getAwtComponent();
                            if (c != null && c.isShowing()
                                    && c instanceof GXTextField) {
                                ((GXTextField) c).textCopy();
                            }
                        }
                    } else if (((MenuItem) item.getParent()).getLabel().equals("formulabar")) {
                        getInputField().formulabarMenuCopy();
                    } else {
                        target.copy(target.getSelection());
                    }
                } else if (itemString.equals("paste")) {
                    if (((MenuItem) item.getParent()).getLabel().equals("cell")) {
                        GXCore1 sheet = (Sheet) target.getSheet();
                        if (sheet != null) {
                            Component c = sheet.getAwtComponent();
                            if (c != null && c.isShowing()
                                    && c instanceof GXTextField) {
                                ((GXTextField) c).textPaste();
                            }
                        }
                    } else if (((MenuItem) item.getParent()).getLabel().equals("formulabar")) {
                        getInputField().formulabarMenuPaste();
                    } else {
                        target.paste(target.getSelection());
                    }
                } else if (itemString.equals("copydown")) {
                    target.copyDown(target.getSelection());
                } else if (itemString.equals("copyright")) {
                    target.copyRight(target.getSelection());
                } else if (itemString.equals("clear")) {
                    target.clearDlg();
                } else if (itemString.equals("special")) {
                    target.pasteSpecialDlg();
                } else if (itemString.equals("undo")) {
                    // Only the AltMenuItem form is handled. The alternate label means redo; undo
                    // or redo fills holder with the sheet index. The sheet is activated, the
                    // changed ranges are selected and the top-left of the first range becomes
                    // active. An empty or null range array throws here, which lands in the last
                    // catch and is reported with errorMsg.
                    if (item instanceof AltMenuItem) {
                        Range changedRanges[];
                        SheetHolder holder = new SheetHolder();
                        AltMenuItem altItem = (AltMenuItem) item;
                        if (altItem.isAltOn()) {
                            changedRanges = target.redo(holder);
                        } else {
                            changedRanges = target.undo(holder);
                        }
                        target.setActiveSheet(holder.sheetIndex);
                        target.setSelectionUsingRanges(changedRanges);
                        target.setActiveCell(new Cell(
                                changedRanges[0].top, changedRanges[0].left));
                    }
                } else if (itemString.equals("format")) {
                    target.formatCellsDlg();
                } else if (itemString.equals("function")) {
                    // The dialog is created once and reused. A null result ends the command, and
                    // otherwise "=" is prefixed to form the formula text.
                    if (functionDlg == null) {
                        functionDlg = new FunctionDlg(Util.getFrame(MainPanel.this));
                    }
                    functionDlg.show();
                    String afStr = functionDlg.getResult();
                    if (afStr == null) {
                        return;
                    }
                    String funStr = "=" + afStr;

                    Sheet sheet = getSheet();
                    if (sheet == null)
                        return;
                    // The current cell is activated first so that the in-cell editor exists when
                    // there is no formula bar to receive the text.
                    sheet.activateCurrentCell(true);
                    boolean hasFBar = formulaBar != null && formulaBar.isVisible();
                    Text input;
                    if (hasFBar) {
                        input = getInputField();
                    } else {
                        input = (Text) sheet.getAwtComponent();
                    }
                    if (input != null && input.isShowing()) {
                        input.setText(funStr);
                        // select the first argument of the inserted function
                        int i = funStr.indexOf("(") + 1, j = funStr.indexOf(
                                ",", i);
                        if (j == -1)
                            j = funStr.indexOf(")", i);
                        if (j == -1)
                            j = i;
                        input.requestFocus();
                        input.select(i, j);
                    }

                    // With the formula bar shown, the text goes through setCellEntry; otherwise it
                    // goes through onTextModified for the active cell. Either way the sheet is
                    // then left in click-editing mode.
                    if (hasFBar)
                        sheet.setCellEntry(funStr);
                    else
                        sheet.onTextModified(sheet.getActiveCell().row, sheet
                                .getActiveCell().col, funStr);
                    sheet.setClickEditing(true);
                } else if (itemString.equals("users")) {
                    target.messageSender();
                } else if (itemString.equals("charts")) {
                    target.chartsDlg();
                } else if (itemString.equals("panes")) {
                    // The alternate label means a pane is frozen, so the command unfreezes it.
                    // Otherwise it freezes at the active cell unless both row and col are at most
                    // 1: cell (1,1) only beeps, while (3,1) freezes.
                    if (!(item instanceof AltMenuItem)) {
                        return;
                    }
                    AltMenuItem altPaneItem = (AltMenuItem) item;
                    if (altPaneItem.isAltOn()) {
                        target.setShowFreezePane(false);
                    } else {
                        Cell cell = target.getActiveCell();

                        if (cell.row <= 1 && cell.col <= 1) {
                            getToolkit().beep();
                        } else {
                            target.setFreezePaneCell(cell);
                        }
                    }
                // sheetmenu
                } else if (itemString.equals("recalc")) {
                    target.recalcNow();
                } else if (itemString.equals("insert")) {
                    // Inserts a sheet at the active sheet's index, with an empty name.
                    target.insertSheetAt(target.getActiveSheet(), "");
                } else if (itemString.equals("delete")) {
                    // The name is captured before the dialog, and deleteSheet runs only when the
                    // user answers yes.
                    String name = target.getSheetName();
                    YesNoDlg yesnodialog = new YesNoDlg(Util.getFrame(target),
                            "JSheet", "Delete sheet \"" + target.getSheetName()
                                    + "\" from workbook?", true);
                    yesnodialog.show();
                    boolean a = yesnodialog.getDecision();
                    if (a)
                    {
                        target.deleteSheet(name);
                    }
                } else if (itemString.equals("move")) {
                    target.moveSheetDlg();
                } else if (itemString.equals("rename")) {
                    target.renameSheetDlg();
                }
            } catch (CException e) {
                target.errorMsgForException(e);
            } catch (JSException je) {
                target.errorMsgForException(je);
            } catch (Exception e) {
                target.errorMsg(e.toString());
            }
        }

        /**
         * Checkbox items from the View menus toggle the three bars or the sheet's headings and
         * cell grid. A JSException from target is shown as its error number and text.
         */
        public void itemStateChanged(ItemEvent ev) {
            if (!(ev.getSource() instanceof CheckboxMenuItem))
                return;

            CheckboxMenuItem chex = (CheckboxMenuItem) ev.getSource();
            String itemString = chex.getActionCommand();
            if (itemString.equals("statusbar")) {
                boolean b = chex.getState();
                setShowStatusBar(b);
                (MainPanel.this).validate();
            } else if (itemString.equals("toolbar")) {
                boolean b = chex.getState();
                setShowFormatBar(b);
            } else if (itemString.equals("formulabar")) {
                boolean b = chex.getState();
                setShowFormulaBar(b);
                (MainPanel.this).validate();
            } else if (itemString.equals("headings")) {
                try {
                    target.setShowHeadings(chex.getState());
                } catch (JSException e) {
                    target.errorMsg("Error " + e.errorNum + "\n"
                            + e.errorText);
                }
            } else if (itemString.equals("cellgrid")) {
                try {
                    target.setShowCellGrid(chex.getState());
                } catch (JSException e) {
                    target.errorMsg("Error " + e.errorNum + "\n"
                            + e.errorText);
                }
            }
        }
    }

    /**
     * Called as the formula-bar text changes. Text starting with "=" enables click editing ("=A1"
     * on, "12" off), and the text is mirrored into the active cell's entry; with no sheet, nothing
     * happens.
     */
    public void onInputTextChanged(String str) {
        Sheet sheet = getSheet();
        if (sheet != null) {
            boolean isFormula = str.startsWith("=");
            sheet.setClickEditing(isFormula);
            sheet.setCellEntry(str);
        }
    }

    /**
     * Tries to commit the active cell. On success it optionally moves down, returns focus to the
     * sheet and ends click editing. If deactiveCurrentCell refuses, focus goes back to the formula
     * bar input so that the entry can be corrected.
     */
    public void onEnterKey(boolean moveDown) {
        Sheet sheet = getSheet();
        if (sheet != null) {
            GXCell c = sheet.getCurrentCell();
            GXStyle gxStyle = new GXStyle();		
            sheet.getStyleRowCol(c.row, c.col, gxStyle);
            if (sheet.deactiveCurrentCell()) {
                if (moveDown) {
                    sheet.moveToNextCell(KeyEvent.VK_DOWN);
                }
                try {
                    // Exceptions while returning focus to the sheet are ignored, so a commit that
                    // already succeeded is not undone.
                    if (sheet.getAwtComponent() != null) {
                        sheet.requestFocus();
                    }
                } catch (Exception e) {
                }
                sheet.setClickEditing(false);
            } else
                getInputField().requestFocus();
        }
    }

    /**
     * With halfEdit, the in-cell editor is cancelled and the cell deactivated only when that
     * editor is showing, and only then is the active cell recorded in the data tracker. Without
     * halfEdit, the active cell is recorded directly. In both cases the formula bar is reset to
     * the cell's stored entry and focus returns to the sheet.
     */
    public void onCancelKey(boolean halfEdit) {
        Sheet sheet = getSheet();
        if (sheet != null) {
            if (halfEdit) {
                Component c = sheet.getAwtComponent();
                if (c != null && c.isShowing() && c instanceof GXControl) {
                    ((GXControl) c).onCancelEdit();
                    sheet.deactiveCurrentCell();
                    sheet.getDataTracker().add(
                            new Cell(sheet.getActiveCell(), sheet.getIndex()));
                }
            } else
                sheet.getDataTracker().add(
                        new Cell(sheet.getActiveCell(), sheet.getIndex()));
            try {
                formulaBar.setText(sheet.getCellEntry(sheet.getActiveCell()));
                if (sheet.getAwtComponent() != null) {
                    sheet.requestFocus();
                }
            } catch (CException e) {
            }
            // Cancelling always leaves click-editing mode off.
            sheet.setClickEditing(false);
        }
    }

    /**
     * Grid event ID 29 takes focus away from the formula bar; every other event ID is ignored
     * here.
     */
    public void onGXGridEvent(GXGridEvent e) {
        if (e.getID() == 29) {
            getFormulaBar().setFocus(false);
        }
    }

}
