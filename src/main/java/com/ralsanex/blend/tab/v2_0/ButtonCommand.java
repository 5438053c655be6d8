/*
 * Routes clicks on the tab strip's arrow buttons to the Tabs it was built with. Each button's
 * action command picks one of four Tabs methods, and any other command is ignored.
 */
package com.ralsanex.blend.tab.v2_0;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the action commands of the four arrow buttons into the matching Tabs call.
 */
class ButtonCommand implements ActionListener {
    Tabs tabs;

    ButtonCommand(Tabs tabs) {
        this.tabs = tabs;
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if ("left".equals(cmd))
            tabs.onLeftButton();
        else if ("right".equals(cmd))
            tabs.onRightButton();
        else if ("first".equals(cmd))
            tabs.onFirstButton();
        else if ("last".equals(cmd))
            tabs.onLastButton();
    }
}
