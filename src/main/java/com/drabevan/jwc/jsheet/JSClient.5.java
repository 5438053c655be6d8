package com.drabevan.jwc.jsheet;
import com.drabevan.jwc.Connection;
import com.drabevan.jwc.dialog.InfoDlg;
import com.drabevan.jwc.dialog.SaveDlg;
import com.drabevan.jwc.dialog.YesNoDlg;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CProtection;
import com.drabevan.jwc.orb.NamedRange;
import com.drabevan.util.Util;

import java.applet.Applet;
import java.awt.datatransfer.ClipboardOwner;
import java.util.Vector;

/**
 * Applet front end that forwards workbook operations to the server book from getCBook(). Nearly
 * every public method first checks the login and then the open book, reporting code 10002 when
 * either is missing. A return follows each throwException call, so the method ends there even if
 * the report comes back without throwing.
 */
public class JSClient extends Applet
    implements ClipboardOwner
{

    protected transient SaveDlg saveAsDialog;
    protected transient YesNoDlg forceSaveDialog;

    protected transient MainPanel mp;

    protected Connection connection;
    protected IBook book;

    public void
    recalcRange(Range rng)
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                           (new JSException((short) 10002,
                                            "Not Connected."),true);
                 
            return;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return;
        }
        try {
		// The range is checked against the current sheet index and sheet count. The id it returns,
		// not the range's own field, is what the server receives.
		short nid =
		    rng.validate(getSheetIndex(), getSheetCount());
		getCBook().recalcRange(nid, rng.asCRange());
	}
        catch (CException e) {
            throwException(e, true);
        }
    }

    public void
    setRecalcMode(boolean flag)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try { getCBook().setRecalcMode(flag); }
	catch (CException e) { throwException( e, true); }
    }

    public boolean
    getRecalcMode()
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
			 "Not Connected."),true);
	    return false;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return false;
	}
	// false is also returned after a reported CException.
	try { return getCBook().getRecalcMode(); }
	catch (CException e) { throwException( e, true); }
        return false;
    }

    public void
    setRecalcIterationNumber(int number)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
			 "Not Connected."),true);
	    return;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try { getCBook().setRecalcIterationNum(number); }
	catch (CException e) { throwException( e, true); }
    }

    public int
    getRecalcIterationNumber()
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
			 "Not Connected."),true);
	    return 0;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return 0;
	}
	// 0 is also returned after a reported CException.
	try { return getCBook().getRecalcIterationNum(); }
	catch (CException e) { throwException( e, true); }
        return 0;
    }

    public void
    setRecalcIterationRange(Range rng,
			    int iterationNumber,
			    int convergenceRange)
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return;
        }
        try {
		// Same validation as recalcRange. The iteration count and convergence value are passed
		// through unchecked.
		short nid =
		    rng.validate(getSheetIndex(), getSheetCount());
		getCBook().setRecalcIterationRange(nid, rng.asCRange(),
                                                   iterationNumber,
                                                   convergenceRange);
	}
        catch (CException e) {
            throwException(e, true);
        }
    }

    public void
    setRecalcType(int type)
 	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        // Unlike the other setters, a missing book here is ignored silently instead of being
        // reported.
        if (isBookOpen()) {
            try { getCBook().setRecalcType(type); }
            catch (CException e) { throwException(e, true); }
	}
    }

    public int
    getRecalcType()
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return 0;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return 0;
        }
        // 0 is also returned after a reported CException.
        try { return getCBook().getRecalcType(); }
        catch (CException e) { throwException( e, true); }
        return 0;
    }

    public void setNamedRange(String name,Range rng) throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return;
        }
        try {
            // CURRENT_SHEET is resolved to the active sheet's index before the lookup. Any other
            // value is used as given.
            short sheetID = rng.getSheetIndex();
            if (sheetID == Range.CURRENT_SHEET)
                sheetID = getSheet().getIndex();
            else
                sheetID = rng.getSheetIndex();

            // The server keeps a named range by the sheet's name ID, not its position.
            // getNamedRange maps it back with book.getIndex.
            short sheetNMID = book.getNameID(sheetID);

            getCBook().setNamedRange(name, new NamedRange(sheetNMID,rng.asCRange()));
        }
        catch (CException e) {
            throwException( e, true);
        }

    }
    
    public Range getNamedRange(String name) throws JSException
    {
        Range range = null;
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return range;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return range;
        }
        try {
            NamedRange nRange = getCBook().getNamedRange(name);
            // Converts the stored sheet name ID back to a sheet index, so the returned Range
            // matches what setNamedRange accepted.
            short sheet = book.getIndex(nRange.sheetNMID);
            range = new Range(nRange.range,sheet);
	}
        catch (CException e) {
            throwException(e, true);
        }
        return range;
    }

    public String[]
        getNamedRanges()
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return null;
        }
        if (isBookOpen()) {
            try { return getCBook().getNamedRanges(); }
	    catch (CException e) { throwException( e, true); }
	}
        else {
             throwException
                (new JSException((short) 10002, "No book open."),true);
        }
        return null;
    }

    public Vector
    getNamedRangesAsVector()
	throws JSException
    {
	return Util.newVector(getNamedRanges());
    }

    public void
    renameRangeName(String Name, String NewName)
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        if (isBookOpen()) {
            try { getCBook().renameRangeName(Name, NewName); }
	    catch (CException e) { throwException( e, true); }
	}
        else {
             throwException
                (new JSException((short) 10002, "No book open."),true);
        }
    }

    public void
    removeRangeName(String Name)
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        if (isBookOpen()) {
	    try { getCBook().removeRangeName(Name); }
	    catch (CException e) { throwException( e, true); }
	}
        else {
             throwException
                (new JSException((short) 10002, "No book open."),true);
        }
    }

    public void
    addBookProtection(String passwd, int perms)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try { getCBook().addProtection(passwd, perms); }
        catch (CException e) { throwException( e, true); }
    }

    public void
    removeBookProtection(String passwd, int perms)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try { getCBook().removeProtection(passwd, perms); }
        catch (CException e) { throwException( e, true); }
    }

    public Protection[]
    getPermissionsOnBook()
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return null;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return null;
	}
	try {
	    // Each server entry is wrapped in order, so an empty server list gives an empty array, not
	    // null. null is returned only after a reported error.
	    CProtection[] xplist = getCBook().getProtectionList();
	    Protection[] plist = new Protection[xplist.length];
	    for (int i=0; i<plist.length;i++)
		plist[i] = new Protection(xplist[i]);
	    return plist;
	}
	catch (CException e) { throwException( e, true); }
	return null;
    }

    public Vector
    getPermissionsVectorOnBook()
	throws JSException
    {
	return Util.newVector(getPermissionsOnBook());
    }

    public void
    addSheetProtection(short sheet, String passwd,
		       int perms)
	throws JSException
    {
	if(!isLoggedOn()){
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try {
	    // The sheet index is translated to its name ID before it reaches the server.
	    getCBook().addSheetProtection(book.getNameID(sheet), passwd, perms);
	}
        catch (CException e) {
	    throwException(e, true); }
    }

    public void
    removeSheetProtection(short sheet, String passwd,
			  int perms)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try {
	    getCBook().removeSheetProtection(book.getNameID(sheet), passwd, perms);
	}
        catch (CException e) {
	    throwException(e, true); }
    }

    public Protection[]
    getPermissionsOnSheet(short sheet)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return null;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return null;
	}
	try {
	    // Sheet protection is keyed by the sheet's name ID, as with the add and remove calls
	    // above.
	    CProtection[] xplist =
		getCBook().getSheetProtectionList(book.getNameID(sheet));
	    Protection[] plist = new Protection[xplist.length];
	    for (int i=0; i<plist.length;i++)
		plist[i] = new Protection(xplist[i]);
	    return plist;
	}
	catch (CException e) { throwException( e, true); }
	return null;
    }

    public Vector
    getPermissionsVectorOnSheet(short sheet)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
				 "Not Connected."),true);
	    return null;
	}
	if (isBookOpen()) {
	    try {
		int num = book.getNameID(sheet);
		return Util.newVector(getPermissionsOnSheet((short)num));
	    }
	    catch (CException e) { throwException( e, true); }
	}
	else {
            throwException(new JSException
                           ((short) 10002,
                            "No book open."),true);
	}
	return null;
    }

    public int
    getMyPermissionOnBook()
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
				 "Not Connected."),true);
	    return 0;
	}
	if (isBookOpen()) {
	    try { return getCBook().getProtection(); }
	    catch (CException e) { throwException( e, true); }
	}
	else {
            throwException(new JSException
                           ((short) 10002,
                            "No book open."),true);
	}
	return 0;
    }

    public int
    getMyPermissionOnSheet(short sheet)
	throws JSException
    {
	if(!isLoggedOn()){
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return 0;
	}
	if (isBookOpen()) {
	    try {
		if (sheet == -2) {  //Current Sheet
		    sheet = getSheetIndex();
		}
		// The server answers for the sheet's name ID, so the index is translated first.
		return getCBook().getSheetProtection(book.getNameID(sheet)); }
            catch (CException e) {
		throwException( e, true);
	    }
	}
	else {
            throwException(new JSException
                           ((short) 10002,
                            "No book open."),true);
	}
	return 0;
    }

    public void setPassword(String oldPassword, String newPassword,
			    boolean writeProtect)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	// writeProtect is passed through to the server alongside both passwords.
	try {getCBook().setPassword(oldPassword,newPassword,writeProtect);}
	catch(CException e) { throwException(e, true); }
    }

    public boolean isPasswordSet(boolean forWrite) throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return false;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return false;
	}
	// forWrite is passed through, so the server reports on the password that flag selects.
	try {return getCBook().isPasswordSet(forWrite);}
	catch(CException e) {throwException(e, true); }
	return false;
    }


    public boolean saveAsDlg() throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return false;
        }

        CBook cbook = null;
        // A failure to fetch the book is shown as a message and answered with false instead of
        // being thrown.
        try { cbook = getCBook(); }
        catch (CException e) { errorMsg(e.errorText);
                               return false; }

        if (cbook == null) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return false;
        }

        try {
	    // The dialog is created once and refreshed on later calls with the current session, file
	    // name and user.
	    if (saveAsDialog == null) {
                saveAsDialog = new SaveDlg(Util.getFrame(this),
				    connection.getSession(),
				    getFileName(), getUserName());
            }
            else {
	        saveAsDialog.refresh(connection.getSession(), getFileName(), getUserName());
	    }
        }
        catch (JSException e) { errorMsgForException(e); return false;}

        saveAsDialog.show();
        // A cancelled dialog returns false without saving.
        if (!saveAsDialog.getStatus()) {
            return false;
        }

        String name = saveAsDialog.getSelection();
        int type = saveAsDialog.getSaveType();
        try {
	    saveBookAsType(type, name);
	    return true;
	}
        catch (JSException e) {
	    // Answering No to the replace prompt reopens this dialog, so the user can pick another
	    // name. The loop ends only on a successful save, a cancel, or a different error.
	    if (e.errorNum == 4313) {
		// file already exists
		if (forceSaveDlg(cbook, type, name))
		    return true;
		else
		    return saveAsDlg();
	    }
	    else {
		errorMsgForException(e);
	    }
	}
	catch (Exception e) {
		errorMsg("Exception saving file: \n" +
				   e.toString());
	}
        return false;
    }

    public void saveBook() throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }

        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return;
        }
        // Set once the user has been sent to the Save As dialog, so the error path below does not
        // open it a second time.
        boolean saveAsCalled = false;
        // True only when the user chose to overwrite the original of a recovered workbook. The
        // failure message below is shown only in that case.
        boolean oldSheet = false;
        try {
	    CBook b = getCBook();
	    // Saving can take longer than an ordinary call, so the timeout is doubled here and
	    // restored in the finally block. saveBookAsType doubles it again and resets it in its own
	    // finally.
	    setCallTimeout( 2 * getCallTimeout() );
	    // This branch handles a workbook that was recovered (see the prompt text). Any other value
	    // saves straight to the current file.
	    if (b.isSaveable() == 5) {
		YesNoDlg dlg =
		    new YesNoDlg(Util.getFrame(this), "JSheet",
				 "This workbook was recovered. Do you want to " +
				 "save over the original file?", true);
		dlg.show();
		if (dlg.getDecision()) {
		    oldSheet = true;
		    saveBookAsType(12, getFileName());
		}
		else {
		    saveAsCalled = true;
		    saveAsDlg();
		}
		// The status bar is shown again after either answer in the recovered-book prompt.
		mp.setShowStatusBar(true); 
	    }
	    else {
		b.save();
	    }
	}
        catch (CException e) {
            // Only code 8218 falls back to Save As. Every other server error is reported
            // unchanged.
            if (!saveAsCalled && e.errorNum == 8218) {
		if (oldSheet)
		    new InfoDlg(Util.getFrame(this), "Message", "An error occurred" +
				" saving this book, use another name instead.", 1).show();
		saveAsDlg();
		mp.setShowStatusBar(true);
	    }
	    else {
		throwException(e, true);
	    }
        }
	catch (Exception e) {
        }
	finally {
	    resetCallTimeout();
	}
    }

    public void saveBookAsType(int type, String name)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}

	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002,"No book open."),true);
	    return;
	}

	// Answering No to the compatibility prompt, or to either truncation prompt, returns without
	// saving anything. Answering Yes lets the save go ahead.
	if (type == 15) {
            YesNoDlg qnDlg =
	       	new YesNoDlg(Util.getFrame(this), "Save As",
		    name+" may contain formatting features that are not compatible with Microsoft Excel 95 format. " +
		    "\nTo keep this format, which keeps out incompatible features, click Yes. " +
		    "\nTo preserve these features, click No. Then save a copy in the latest Excel format.", false);
            qnDlg.show();
            if (!qnDlg.getDecision()) {
		return;
            }
	    // Excel Limits, max cols 255, max rows 16384

	    Cell cell = null;
	    try {
		// Only the current sheet's last cell is checked against the column and row limits.
		cell = getLastCell(getSheetIndex(),
                                       6, 0);
	    }
	    catch (CException e) {
		throwException(e, true); }

	    // Strictly greater, so a last cell at exactly column 255 or row 16384 needs no
	    // confirmation.
	    if (cell.col > 255) {
		YesNoDlg qDlg =
		    new YesNoDlg(Util.getFrame(this), "Save As",
			name+" contains more than 255 columns of data " +
                             "which is not compatible with " +
                             "Microsoft Excel 95 format. " +
			"\nTo truncate the data, click Yes. " +
			"\nTo preserve this data, click No.", false);
		qDlg.show();
		if (!qDlg.getDecision()) {
		    return;
		}
	    }

	    if (cell.row > 16384) {
		YesNoDlg qDlg =
		    new YesNoDlg(Util.getFrame(this), "Save As",
			name+" contains more than 16384 rows of data which is not" +
			" compatible with Microsoft Excel" +
                        " 95 format. " +
			"\nTo truncate the data, click Yes. " +
			"\nTo preserve this data, click No.", false);
		qDlg.show();
		if (!qDlg.getDecision()) {
		    return;
		}
	    }
	}

	else if (type == 16) {
	    Cell cell = null;
	    try {
		cell = getLastCell(getSheetIndex(), 6, 0);
	    } catch (CException e) { throwException(e, true); }

	    if (cell.col > 255) {
		YesNoDlg qDlg = new YesNoDlg
		    (Util.getFrame(this), "Save As",
			name+" contains more than 255 columns of data " +
			"which is not compatible with Microsoft Excel 97 format. " +
			"\nTo truncate the data, click Yes. " +
			"\nTo preserve this data, click No.", false);
		qDlg.show();
		if (!qDlg.getDecision()) {
		    return;
		}
	    }
	}

        try {
	    // Restored in the finally block whether the save succeeds or throws.
	    setCallTimeout( 2 * getCallTimeout() );
            getCBook().saveAsType((short)type, name);
	}
        catch (CException e) {
	    throwException(e, true); }
	finally {
	    resetCallTimeout();
	}
    }


    protected boolean
    forceSaveDlg(CBook b, int ftype, String filename)
    {
	// A null book or name, or a type outside 1..16, returns false without showing the prompt.
	if (b == null || ftype < 1 || ftype > 16 ||
	    filename == null) {
	    return false;
	}

	// The dialog is built once and reused. Later calls only replace its message with the new file
	// name.
	if (forceSaveDialog == null) {
            forceSaveDialog =
		new YesNoDlg(Util.getFrame(this), "Save As",
                             filename + " already exists. Do you want to replace it?",
                             false);
	}
        else {
            forceSaveDialog.setMessage
                (filename + " already exists. Do you want to replace it?");
	}

        forceSaveDialog.show();

        if(forceSaveDialog.getDecision()){
	    // The existing book is deleted before saving under its name. A CException from either step
	    // is shown to the user and reported as false, not thrown.
	    try {
                //delete the file
		connection.getSession().deleteBook(filename);
		//save
                b.saveAsType(ftype, filename);
		return true;
	    } catch (CException e) {
		errorMsgForException(e);
		return false;
	    }
	}
	else {
	    return false;
	}
    }

    public String[]
    getUserList()
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002, "Not Connected."),true);
            return null;
        }

        if (isBookOpen()) {
	    try { return getCBook().getUserList(); }
	    catch (CException e) { throwException( e, true); }
	}
        else {
            throwException
                (new JSException((short) 10002, "No book open."),true);
        }
        return null;
    }

    public Vector
    getUserListAsVector()
	throws JSException
    {
	return Util.newVector(getUserList());
    }

    public void printSheet()
	throws JSException
    {
	// In the sandbox, printing returns silently, before the login and book checks.
	if (this.inSandbox()) return;

        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }

        if (isBookOpen()) {
	    // Only a Book implementation can print. Any other IBook does nothing and reports nothing.
	    if (book instanceof Book)
		((Book)book).printSheet();
	}
        else {
             throwException
                (new JSException((short) 10002, "No book open."),true);
        }
    }

    public void printSelectedSheetRange()
	throws JSException
    {
	if (this.inSandbox()) return;

        if (!isLoggedOn()) {
            throwException
                 (new JSException((short) 10002, "Not Connected."),true);
             return;
        }

        if (isBookOpen()) {
	    // Only a Book implementation can print the selection. Any other IBook does nothing.
	    if (book instanceof Book) {
		((Book)book).printSelected();
            }
	}

        else {
           throwException
	       (new JSException((short) 10002, "No book open."),true);
        }
    }

    public void setActiveCell(Cell cell) throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002, "Not Connected."),true);
            return;
        }

        if (isBookOpen()) {
	    try {
		// The cell's sheet is validated against the current sheet and sheet count, and that
		// sheet's active cell is set, which is not always the visible sheet.
		getSheet(cell.validate(getSheetIndex(),getSheetCount())).setActiveCell(cell.getAsCCell());
	    }
            catch (CException e) { throwException(e, true); }
	    catch (JSException e) { throwException(e, true); }
        }
        else {
            throwException
                (new JSException((short) 10002, "No book open."),true);
        }
    }

    public Cell getActiveCell() throws JSException
    {
        if (!isLoggedOn()) {
            throwException(new JSException
                           ((short) 10002,
                            "Not Connected."),true);
            return null;
        }
        if (isBookOpen()) {
	    try {
		// Always reads from the current sheet. Whatever sheet the caller has in mind is not
		// consulted.
		CCell cCell = getSheet().getActiveCell();
		return new Cell(cCell);
	    }
            catch (CException e) { throwException(e, true); }
        }
        else {
            throwException(new JSException
                           ((short) 10002,
                            "No book open."),true);
        }
        return null;
    }
}
