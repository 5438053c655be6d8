package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CCell;

import java.io.Serializable;

/**
 * This is the java representation of the IDL structure CCell.
 * It contains a row, column and sheetIndex. Any one of the 'set'
 * methods can be used to set the value of the cell.
 */
public class Cell implements Cloneable, Serializable{
    /**
     * The sentinels are negative so they never collide with a real sheet index in 0..numSheets-1.
     */
    public static final short NO_SHEET = -1;
    public static final short CURRENT_SHEET = -2;
    
    /**
     * Specifies a row position.
     */
    public int row;
    
    /**
     * Specifies the column position.
     */
    public int col;
    
    /**
     * Specifies a sheet index.
     */
    public short sheetIdx;
    
    /**
     * Constructs an instance of Cell at row 1, column 1 on the currently
     * selected sheet.
     */
    public Cell(){
        sheetIdx = CURRENT_SHEET;
        row = 1;
        col = 1;
    }
    
    /**
     * Constructs an instance of Cell given a (row,col) pair. The sheet index
     * will be assumed as the currently selected sheet.
     *
     * @param r The row index.
     * @param c The column index.
     */
    public Cell(int r,int c){
        sheetIdx = CURRENT_SHEET;
        setValue(r,c);
    }
    
    /**
     * @param r The row index.
     * @param c The column index.
     * @param s The sheet index.
     */
    public Cell(int r,int c,short s){
        sheetIdx = CURRENT_SHEET;
        setValue(r,c);
        sheetIdx = s;
    }
    
    /**
     * Constructs and instance of this class given an IDL instance of
     * CCell. The sheet index will be assumed as the currently selected sheet.
     *
     * @param ccell The IDL CCell instance
     */
    protected Cell(CCell ccell){
        // CCell carries no sheet, so this cell means the active sheet until setSheetIndex is
        // called.
        sheetIdx = CURRENT_SHEET;
        setValue(ccell.row, ccell.col);
    }
    
    /**
     * Constructs and instance of this class given an IDL instance of
     * CCell and a short representing sheet index.
     *
     * @param ccell The IDL CCell instance
     * @param sheetIdxNum The sheet index
     */
    protected Cell(CCell ccell, short sheetIdxNum){
        sheetIdx = CURRENT_SHEET;
        setValue(ccell.row, ccell.col);
        sheetIdx = sheetIdxNum;
    }
    
    /**
     * Constructs a new cell corresponding to the passed String.
     *
     * @param s The string which can be
     *   -> A1 kind
     *   -> RC kind
     * @exception JSException If the input string does not satisfy either
     * one of the above formats.
     */
    public Cell(String s) throws JSException {
        sheetIdx = CURRENT_SHEET;
        setValueUsingString(s);
    }
    
    /**
     * Returns a clone of this object.
     *
     * @return The clone.
     */
    public Object clone(){
        try {
            // A shallow copy is a full copy, because every field is primitive.
            return (Cell)super.clone();
        } catch (CloneNotSupportedException err) {
            throw new Error(err.getMessage());
        }
    }
    
    /**
     * Sets the cell values from a (row,col) pair. The sheet index is
     * left unchanged; use setSheetIndex to change it.
     *
     * @param r The row index.
     * @param c The column index.
     */
    public void setValue(int r,int c){
        row = r;
        col = c;
    }
    
    /**
     * Sets the cell from a CCell instance.
     *
     * @param ccell The IDL CCell Instance.
     */
    protected void setValueUsingCCell(CCell ccell){
        setValue(ccell.row, ccell.col);
    }
    
    /**
     * Sets the cell value from a String. This takes the string input
     * in the following format.
     * <UL>
     *   <LI> The string is interpreted as a reference style row, col pair (R1C1).
     *   <LI> The string is a column letter combination followed by a row
     *        number (A1).
     * </UL>
     *
     * @param s String representing reference style cell reference
     * @exception JSException If the string is not in one of the above
     * formats.
     */
    public void setValueUsingString(String s) throws JSException {
        boolean isrowcol = false;
        int rcIdx = 0;
        
        // The shortest accepted input is two characters, e.g. "A1".
        if(s.length() < 2)
            throw new JSException((short)10000,"Invalid cell reference");
        
        if(s.toUpperCase().charAt(0) == 'R'){
            rcIdx = s.toUpperCase().indexOf('C');
            // rcIdx of 1 means there are no row digits, as in "RC5". Such strings, and any
            // R-prefixed string with a non-digit before the C, fall through to A1 parsing. There
            // "RC5" reads as column 18*26+3 = 471, row 5.
            if((rcIdx != -1) && (rcIdx != 1)){
                isrowcol = true;
                for(int i=1; i<rcIdx; i++)
                    if(!Character.isDigit(s.charAt(i))){
                        isrowcol = false;
                        break;
                    }
            }
        }
        if(isrowcol){
            try{
                // "R3C4" gives row 3, col 4. Neither value is range-checked here; isValid does
                // that later.
                row = Integer.parseInt(s.substring(1,rcIdx));
                col = Integer.parseInt(s.substring(rcIdx+1));
            }catch(java.lang.NumberFormatException e){
                throw new JSException((short)10000,"Invalid cell reference");
            }
        }else{
            int i=0;
            col = 0;
            while((i < s.length()) && Character.isLetter(s.charAt(i))){
                char c = s.toUpperCase().charAt(i);
                // Bijective base 26. getNumericValue maps 'A'..'Z' to 10..35, so each letter adds
                // 1..26, e.g. "AB" = 1*26 + 2 = 28.
                col = col*26 + Character.getNumericValue(c) - Character.getNumericValue('A') +1;
                i++;
            }
            if(col > 32768)
                throw new JSException((short)10000,"Invalid cell reference");
            // A string that starts with a digit leaves both col and i at 0, and is rejected here.
            if(i == 0) // Means no letter combination
                throw new JSException((short)10000,"Invalid cell reference");
            try{
                row = Integer.parseInt(s.substring(i));
                // This JSException is not a NumberFormatException, so it passes through the catch
                // below unchanged. A row of 0 or a negative row ("A-5") is accepted here and is
                // caught later by isValid.
                if(row > 32768)
                    throw new JSException((short)10000,"Invalid cell reference");
            }catch(java.lang.NumberFormatException e){
                throw new JSException((short)10000,"Invalid cell reference");
            }
        }
    }
    
    /**
     * Sets the value of the sheetIndex.
     *
     * @param sheetIdxNum The index of the sheet corresponding to the cell.
     */
    public void setSheetIndex(short sheetIdxNum){
        sheetIdx = sheetIdxNum;
    }
    
    /**
     * Gets the value of the sheetIndex.
     *
     * @return The index of the sheet corresponding to the cell.
     */
    public short getSheetIndex(){
        return sheetIdx;
    }
    
    /**
     * Gets the representation of this class in As CCell type.
     *
     * @return The CCell representation of this class. 
     */
    protected CCell getAsCCell(){
        // Only row and col are sent, because CCell has no sheet index.
        return new CCell(row, col);
    }
    
    /**
     * Checks whether the cell has a valid row and column. The row, col
     * values are in the range of 1..32768
     *
     * @return true If the row and column are valid.
     */
    public boolean isValid(){
        // Same as 1 <= row <= 32768 and 1 <= col <= 32768.
        if((row > 0) && (col > 0) && (row-1 <= 0x7fff) && (col-1 <= 0x7fff))
            return true;
        else
            return false;
    }
    
    /**
     * Checks whether the row, column pair and sheetIndex values are valid.
     * The sheetIndex values are valid only if they exist in the book. We need
     * to pass the number of sheets in the book.
     * If the values are not valid, will throw an exception. If everything
     * is correct, returns the actual sheet index.
     *
     * @param activeIdx The active sheet index.
     * @param numSheets Number of sheets in the book
     * @return The sheet index if valid, else throw exception.
     * @exception JSException If any of the sheetIndex, row or column are invalid.
     */
    public short validate(short activeIdx, int numSheets) throws JSException{
        // activeIdx is checked even when the cell names its own sheet. With validate(2, 5),
        // CURRENT_SHEET returns 2, sheetIdx 4 returns 4, and sheetIdx 5 throws 10001.
        if(!isValid())
            throw new JSException((short)10000,"Invalid cell reference");
        else if((activeIdx == NO_SHEET) || (activeIdx < 0) || (activeIdx >= numSheets))
            throw new JSException((short)10001,"Invalid sheet reference");
        else{
            if (sheetIdx == CURRENT_SHEET){
                return activeIdx;
            } else if ((sheetIdx == NO_SHEET)||(sheetIdx < 0)||(sheetIdx>=numSheets)){
                throw new JSException((short)10001,"Invalid sheet reference");
            }
            
            return sheetIdx;
        }
    }
    
    /**
     * Overridden to give a string representation of the cell.
     * The String is in the following format.<BR>
     * [row=&lt;row Number&gt;,col=&lt;column number&gt;,sheet index=&lt;sheet index&gt;]
     *
     * @return the string representation of the object.
     */
    public String toString(){
        return new String(new StringBuffer("[")
        .append("row=").append(row).append(",")
        .append("col=").append(col).append(",")
        .append("sheet index=").append(sheetIdx).append("]").toString());
    }
    
    /**
     * Checks whether the two cells are equal or not.
     *
     * @return true if the other Object is a Cell and its row and col
     * values are equal.
     */
    public final boolean equals(Object o){
        // The sheet index is ignored, so the same address on two sheets compares equal.
        if((o == null) || (!(o instanceof com.drabevan.jwc.jsheet.Cell)))
            return false;
        else{
            if(((Cell)o).row != row || ((Cell)o).col != col)
                return false;
            else
                return true;
        }
    }
    
    public int hashCode(){
        // Uses only row and col, consistent with equals.
        return row ^ (col * 31);
    }
}
