/*
 * Forwards every key press, unfiltered, to the Tabs it was built with; key releases and typed keys
 * are ignored.
 */
package com.ralsanex.blend.tab.v2_0;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key presses on the tab strip to its hot-key lookup.
 */
class HotKeyCmd extends KeyAdapter {
    Tabs tabs;

    HotKeyCmd(Tabs tabs) {
        this.tabs = tabs;
    }

    public void keyPressed(KeyEvent e) {
        tabs.onHotKey(e);
    }
}
