/*
 * Builds the Open Workbook dialog as two tabbed pages, a file browser and a list of shared
 * workbooks, and routes queries to whichever page is current. The constructor refreshes both pages
 * from a session and directory, show always returns to the File page, and getCurrentPanel and
 * getMode map the tab index to a panel or an open mode. OpenFilePanel reaches back through
 * getOpenBookInfo to learn which workbooks are shared.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CSession;
import com.ralsanex.blend.tab.v2_0.Tabs;

import java.awt.Font;
import java.awt.Frame;

public class OpenDlg extends IoDlg
{
    static final String TITLE = "Open Workbook";
    static final String FILEPAGELABEL = "File";
    static final String SHAREPAGELABEL = "Shared";
    public static final int FILEPAGE = 0;
    public static final int SHAREPAGE = 1;
    Tabs tabs;
    OpenFilePanel filePanel;
    OpenSharePanel sharePanel;

    public OpenDlg(Frame frame, CSession  csession, String s)
    {
        super(frame);
        setTitle("Open Workbook");
        // refresh dereferences both panels, so they must already exist when the constructor
        // reaches this line.
        refresh(csession, s);//added current directory refresh

    }

    protected  void initControls()
        throws Exception
    {
        tabs = new Tabs();
        tabs.setFont(new Font("Dialog", 0, 12));
        tabs.setBackground(getBackground());
        tabs.setFirstTabPos(12);
        tabs.hideButtons();
        filePanel = new OpenFilePanel(this);
        sharePanel = new OpenSharePanel(this);
        // Pages are added in this order so tab index 0 is the file page and 1 the shared page,
        // matching FILEPAGE, SHAREPAGE and the switches below.
        tabs.addPage("File",filePanel);
        tabs.addPage("Shared",sharePanel);
    }

    protected  void addControls()
    {
        add(tabs, "Center");
    }

    protected  void addListeners()
    {
        filePanel.addKeyListener(this);
        sharePanel.addKeyListener(this);
        tabs.addKeyListener(this);
    }

    public void show()
    {
        setCurrentPage(0);
        super.show();
    }

    public  void refresh(CSession csession, String s)
    {
        // The shared page is refreshed first so openBookInfo, which OpenFilePanel reads to mark
        // files as shared, is already current when the file page refreshes.
        sharePanel.refresh(csession);
        filePanel.refresh(csession, s);
    }

    public  void setCurrentPage(int i)
    {
        tabs.setCurrentPageAt(i);
    }

    public  int getCurrentPage()
    {
        return tabs.getCurrentPageAt();
    }

    protected  IoPanel getCurrentPanel()
    {
        switch(getCurrentPage())
        {
        case 0:
            return filePanel;

        case 1:
            return sharePanel;
        }
        // Any index other than 0 or 1 yields null.
        return null;
    }

    protected String[][] getOpenBookInfo()
    {
        return sharePanel.openBookInfo;
    }

    
    public  void setCwd(String s)
    {
        filePanel.setCwd(s);
    }

    public String getCwd()
    {
        return filePanel.getCwd();
    }

    public  int getMode()
    {
        // On the file page the mode follows its Open shared checkbox (1 checked, 2 not); the
        // shared page always returns 1; any other index returns 2.
        switch(getCurrentPage())
        {
        case 0:
            return filePanel.getMode();

        case 1:
            return 1;
        }
        return 2;
    }
}
