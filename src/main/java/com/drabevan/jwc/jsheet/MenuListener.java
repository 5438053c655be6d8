/*
 * Action and item listener that also receives each popup menu before display.
 */
package com.drabevan.jwc.jsheet;

import java.awt.Menu;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

interface MenuListener extends ActionListener, ItemListener {

	void showMenu(Menu menu);

}
