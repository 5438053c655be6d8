/*
 * Lets the user choose a number format and applies it to the spreadsheet's current selection. The
 * constructor builds the NumberPanel through getNumberPanel, lays it out above the OK and Cancel
 * buttons, and then registers the panel's key listeners. show(CBook) loads the active cell's style
 * and value into the panel before displaying the dialog. okPressed sends the panel's style to the
 * client for the whole selection.
 */
package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.BaseDlg;
import com.drabevan.jwc.jsheet.Cell;
import com.drabevan.jwc.jsheet.CellStyle;
import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.jsheet.Range;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.Util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

/**
 *  This dialog provides a way for the user to change
 *  the number format of a cell value or selection of values
 */
public class FormatDlg extends BaseDlg {

    CellStyle style;
    CSession server;
    private NumberPanel numberPanel;
    protected JSClient target;
    Cell activeCell;
    private boolean tooltips = false;
    
    /**
     * Constructs a new FormatDlg
     */
    public FormatDlg(JSClient target, CSession server, boolean tooltips) {
        super(Util.getFrame(target), true);
        this.tooltips = tooltips;
		this.server = server;
        this.target = target;
        setTitle("Format Numbers");
        try {
            initControls();
            initListeners();

            pack();
        }
        catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Creates the panel on the first call and returns the same instance afterwards; if
     * construction throws, the field stays null and null is returned.
     */
    private Panel getNumberPanel() {
        if (this.numberPanel == null) {
            try {
                this.numberPanel = new NumberPanel(this.server, this.tooltips);
            }
            catch (Throwable e) {
                handleException(e);
            }
        }
        return this.numberPanel;
    }

	/**
	 * Yields null when the client raises JSException.
	 */
	private Range getSelection() {
		try {
        	return this.target.getSelection();
        
        } catch (JSException ce) {
        	handleException(ce);
        	return null;
        }
        
	}

    private void handleException(Throwable e) {
    }

    private void initControls() {
        try {
            setName("Format Dialog");
            setLayout(new GridBagLayout());
            setSize(327, 240);
            // The number panel spans both columns with full weights, so it takes all spare space;
            // OK in column 0 carries the horizontal weight and anchors east, which pushes both
            // buttons to the right.
            add(this.getNumberPanel(), new GridBagConstraints2(0, 0, 2, 1, 1.0, 1.0
                  , GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(1, 4, 1, 4), 0, 0));
            add(this.ok, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
                  , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 4, 1, 4), 1, 0));
            add(this.cancel, new GridBagConstraints2(1, 1, 1, 1, 0.0, 0.0
                  , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(1, 4, 1, 4), 0, 0));        
        }
        catch (Throwable e) {
            handleException(e);
        }
    }

    void initListeners() {
        // Must run after initControls, because that is what creates numberPanel.
        numberPanel.addKeyListeners(this);
    }

    public void okPressed() {
        Range selection = this.getSelection();
        CellStyle cellStyle = numberPanel.getCellStyle();
		try {
			this.target.setCellStyleForRange(selection, cellStyle);
		
		} catch (JSException e) {
			// 12: the number format was not recognised
			if (e.errorNum == 12) {
				// Only an error that comes with a custom format keeps the dialog open; error 12
				// without one falls through like any other failure.
				if (cellStyle.getCustomFormat() != null) {
					target.warningMsg("An invalid custom format was entered.  Try using one of the built-in number formats.");
					// Keep the dialog open so the format can be corrected
					return;
				}
				else
					target.warningMsg("Could not modify style");
			} else {
				target.warningMsg("Could not modify style");
			}
		}
        super.okPressed();
    }

	public void show(CBook sheet)  {
		try {
			activeCell = target.getActiveCell();
			// The panel is seeded from the active cell alone, while okPressed applies the result
			// to every cell in the selection.
			style = target.getCellStyle(activeCell);
			numberPanel.initCurrentFormat(style, target.getCellValue(activeCell), sheet);
		} catch (JSException e) {
			handleException(e);
		}
		
		// Runs even if loading the current format failed.
		super.show();
	}

}
