/*
 * Shows one shared AWT popup menu when a mouse event on an attached component is the platform
 * popup trigger. The constructor adds the menu to the panel so it can be shown over the panel's
 * components. The panel can veto each display through showPopupMenu. An optional listener is
 * handed the menu just before it appears so it can adjust it.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXTextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.PopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MenuHelper {
	
	PopupMenu popupMenu;
	MainPanel aPanel;
	MouseHelper mHelper;
	MenuListener menuListener;
	
	static class MouseHelper extends MouseAdapter	{

		private MenuHelper mh;

		/**
		 * Both press and release are checked because platforms differ on which of the two reports
		 * the popup trigger.
		 */
		public void mousePressed(MouseEvent me)		{
			maybeShowPopup(me);
		}

		public void mouseReleased(MouseEvent me)	{
			maybeShowPopup(me);
		}

		private void maybeShowPopup(MouseEvent me)	{
			if(me.isPopupTrigger() && mh.aPanel.showPopupMenu()) { 
				Component comp = (Component)me.getSource();
				// Grid text fields show the menu only while its label is "cell"; any other source
				// shows it once the first check passes.
				if (comp instanceof GXTextField) {
					if (mh.popupMenu.getLabel().equals("cell")) {
						if (mh.menuListener != null) mh.menuListener.showMenu(mh.popupMenu);
						mh.popupMenu.show(comp, me.getX(), me.getY());
					}
				}
				else	{
					if (mh.menuListener != null) mh.menuListener.showMenu(mh.popupMenu);
					mh.popupMenu.show(comp, me.getX(), me.getY());
				}							
			}		
		}		
		
		MouseHelper(MenuHelper _mh)	{
			mh = _mh;
		}
		
	}

	public MenuHelper(PopupMenu _popupMenu, MainPanel _aPanel)	{
		popupMenu = _popupMenu;
		aPanel = _aPanel;
		aPanel.add(popupMenu);
		mHelper = new MouseHelper(this);
	}	
	
	public MenuHelper(PopupMenu _popupMenu, MainPanel _aPanel, MenuListener _menuListener)	{
		this(_popupMenu, _aPanel);
		aPanel  = _aPanel;	
		menuListener  = _menuListener;		
			
	}

	public void  addMenuListener(Component comp)	{
			comp.addMouseListener(mHelper);
	}

	/**
	 * Recurses depth first, so every nested child gets the same listener, and then the component
	 * itself does.
	 */
	public void  addMenuListenerAll(Component comp)	{
		if (comp instanceof Container) {
			Container c = (Container)comp;
			for (int i=0;i<c.getComponentCount(); i++)	{
				addMenuListenerAll(c.getComponent(i));
			}
		}
		
		comp.addMouseListener(mHelper);
	}
	
	public  PopupMenu getPopupMenu()	{
		return popupMenu;
	}
}
