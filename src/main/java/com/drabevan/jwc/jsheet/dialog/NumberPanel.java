/*
 * Builds the Number tab of a cell-format dialog: a category list, a sample area, and a card panel
 * whose card (general, number, date/time or custom) follows the selected category.
 * initCurrentFormat must run before any control handler fires, because it binds the CellStyle, its
 * numeric style and the sampled value, loads the book's custom formats, selects the category that
 * matches the stored format type and restores the controls. Most handlers then edit the shared
 * cNumericStyle (type code, precision, attr bit 4 for the thousands box and bit 8 for the parens
 * box, negative color, custom code) and ask the session to reformat the sample. getCellStyle
 * copies that numeric style back into the CellStyle for the caller.
 */
package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.LabelBeveledPanel;
import com.drabevan.jwc.jsheet.CellStyle;
import com.drabevan.jwc.jsheet.JSValue;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CNumericStyle;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.util.BevelRect;
import com.drabevan.util.ExtendedDataList;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.MultiLineLabel;
import com.drabevan.util.Util;
import com.ralsanex.blend.spin.v2_0.Spinner;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;

/**
 * Can be rebound to another cell by calling initCurrentFormat again, which clears and reloads the
 * custom list before restoring the controls.
 */
public class NumberPanel extends Panel {
    // interface  objects
    CValue      cvalue;
    /**
     * Session used by formatSample to render the sample and by initCurrentFormat to read the
     * user's default negative color.
     */
    CSession    server;
    /**
     * Cell style being edited; only initCurrentFormat sets it, and each show method checks its
     * stored type to choose between restoring stored settings and applying defaults.
     */
    CellStyle   style;
    CBook       cBook;
    /**
     * Numeric style taken from style's CStyle; the handlers write into this object and
     * getCellStyle copies its fields back into style.
     */
    CNumericStyle cNumericStyle;
    // data members
    int inCategory;
    private Panel cardPanel;
    
    private Label categoryLabel;
    private List categoryList;
    private MultiLineLabel formatDescr;
    private Panel samplePanel;
    public Label sampleText;
    private Panel customCard;
    private Panel dateTimeCard;
    /**
     * Shared by the Date and Time categories; showDateFormats and showTimeFormats clear it and
     * refill it from their own label and code arrays each time.
     */
    private ExtendedDataList dateTimeList;
    private Label dateTimeLabel;
    private Label cusTypeLabel;
    /**
     * Its text changes reach textValueChanged_custom, which applies them only while the Custom
     * category is selected.
     */
    protected TextField customField;
    private List customList;
    private Button delete;
    private Panel generalCard;
    private MultiLineLabel generalDescr;
    private Panel numberCard;
    private Label decimalLabel;
    private Spinner decimalSpinner;
    private Checkbox thousandCBox;
    private Panel negOptPanel;
    private BevelRect rect2;
    private Checkbox parensCBox;
    private Button negativeBox;
    public LabelBeveledPanel sampleBorder;
    LabelBeveledPanel negativeOptionsGroup;
    LabelBeveledPanel negOptGroup;
    /**
     * Created on the first click of negativeBox and reused afterwards, so its tooltip setting is
     * fixed at that moment.
     */
    private ColorPicker colorPicker;

    /**
     * A single instance serves the five item sources registered in addListeners and routes by the
     * identity of the event source; events from any other source fall through every branch and are
     * ignored.
     */
    class ItmLstnr implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
                if (itemEvent.getSource() == categoryList) 
                        itemStateChanged_category();
                else if (itemEvent.getSource() == dateTimeList)
                        itemStateChanged_dateTimeList();
                else if (itemEvent.getSource() == customList)
                        itemStateChanged_customList();
                else if (itemEvent.getSource() == thousandCBox)
                        itemStateChanged_commas();
                else if (itemEvent.getSource() == parensCBox)
                        itemStateChanged_parens();
        }
    }
    /**
     * negativeBox is a Button, so its click arrives here as an action and goes to
     * itemStateChanged_negRed, which opens the color picker.
     */
    class ActnLstnr implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                if (actionEvent.getSource() == decimalSpinner)
                        actionPerformed_decimal();
                else if (actionEvent.getSource() == delete)
                        actionPerformed_delete();
                else if (actionEvent.getSource() == negativeBox)
                        itemStateChanged_negRed();
        }
    }
    /**
     * Registered only on customField, so every text event it receives comes from that field.
     */
    class TextLstnr implements java.awt.event.TextListener {
        public void textValueChanged (java.awt.event.TextEvent textEvent) {
                textValueChanged_custom(textEvent);
		}
	}
       
    // tool tips
    private boolean tooltips = false;
    /**
     * Filled by initCurrentFormat from the user property, or red when that lookup fails; handed to
     * the color picker as its default.
     */
    private Color defaultNegativeColor;
    
    // constants
    private static final int CATEGORY_FORMAT_FIXED		= 1;
    /**
     * Each category constant equals the row position of its label in categoryListItems, so the
     * values can be passed straight to categoryList.select and compared with getSelectedIndex; for
     * example CATEGORY_FORMAT_CURRENCY 2 is the "Currency" row.
     */
    private static final int CATEGORY_FORMAT_CURRENCY	= 2;
    private static final int CATEGORY_FORMAT_DATE		= 3;
    private static final int CATEGORY_FORMAT_TIME		= 4;
    private static final int CATEGORY_FORMAT_PERCENT	= 5;
    private static final int CATEGORY_FORMAT_SCIENTIFIC	= 6;
    private static final int CATEGORY_FORMAT_CUSTOM		= 7;
    private static final int CATEGORY_FORMAT_GENERAL	= 0;
    
    /**
     * Order must stay in step with the CATEGORY_FORMAT constants above.
     */
    public static final String categoryListItems[] = 
    { "General", "Number", "Currency", "Date", 
            "Time", "Percentage", "Scientific", "Custom" };
    /**
     * Built-in custom codes; row 0, "General", is what showCustomFormats selects for a style that
     * is not custom and what textValueChanged_custom maps to type 8. canDeleteItem refuses to
     * delete any of these entries, and loadCustomFormats skips book formats equal to one of them.
     */
    public static final String customListItems[] = 
    {  "General", "0", "0.00", "#,##0", 
            "#,##0.00", "#,##0\\_(#,##0)", "$#,##0\\_($#,##0)", 
            "$#,##0.00\\_($#,##0\\.00)", "0%", "0.00%", "0.00E+00" };
    /**
     * Display labels paired by position with dateListExtendedData; fillList reads the code array
     * at the same index, so it must be at least as long as this one.
     */
    public static final String dateListItems[] = 
    {"3/4",	"3/4/98", "3/4/1998", "03/04/98", 
            "03-98", "03-04-98", "4-Mar", "4-Mar-98",
            "4-Mar-1998", "04-Mar-98", "Mar-98", "March-98", 
            "March 4, 1998", "3/4/98 1:30 PM",	"3/4/98 13:30",
            "M", "M-98" };
    /**
     * Display labels paired by position with timeListExtendedData.
     */
    public static final String timeListItems[] = 
    {	"13:30", "1:30 PM", "13:30:55", "1:30:55 PM", 
            "30:55.7", "3/4/97 1:30 PM", "3/4/97 13:30" };
    /**
     * Only rows whose getTimeFormat result is 16 have their entry read, as a custom code; rows 0
     * to 3 map to fixed type codes, so formatTimeSample never reads their entries.
     */
    public static final String timeListExtendedData[] = 
    {	"FORMAT_TIME4", "FORMAT_TIME2", "FORMAT_TIME3", 
            "FORMAT_TIME1", "hh:mm.s",  "m/d/yy h:mm AM/PM",	
            "m/d/yy h:mm" };
    /**
     * Likewise only rows that getDateFormat maps to 16 are read as custom codes; rows 4 to 7 and
     * 10 map to fixed type codes, so formatDateSample never reads their entries.
     */
    public static final String dateListExtendedData[] = 
    {	"m/d", "m/d/yy", "m/d/yyyy", "mm/dd/yy", 
            "FORMAT_DATE5", "FORMAT_DATE4", "FORMAT_DATE2", "FORMAT_DATE1", 
            "d-mmm-yyyy", "dd-mmm-yy", "FORMAT_DATE3", "mmmm-yy",
            "mmmm d, yyyy", "m/d/yy h:mm AM/PM", "m/d/yy h:mm",
            "m", "m-yy" };	
    
    /**
     * cBook stays null until initCurrentFormat supplies a book; initControls must come first
     * because addListeners registers on the controls it creates.
     */
    public NumberPanel(CSession session, boolean useToolTips) {
        server = session;
        tooltips = useToolTips;
        
        // create the dialog
        initControls();
        addListeners();
    }
    /**
     * tooltips keeps its false default with this constructor, so a color picker opened from here
     * is built without tool tips.
     */
    public NumberPanel(CSession session, CBook cbook) {
        server = session;
        cBook = cbook;
        // create the dialog
        initControls();
        addListeners();
    }
 
    /**
     * Reads the spinner on each action and reformats the sample at once, so the precision in
     * cNumericStyle always tracks the spinner after its first change.
     */
    void actionPerformed_decimal() {
        cNumericStyle.precision = decimalSpinner.getValue();
        formatSample(cvalue, cNumericStyle);
    }

    /*************************************************************************
    * Removes the selected entry from the custom format list.
    *************************************************************************/
    void actionPerformed_delete() {
        // Read before the item is removed, since the neighbour chosen below is found relative to
        // this position.
        int selectedIndex = customList.getSelectedIndex();
        // The button is disabled for built-in codes and for categories other than Custom, so this
        // guard stops a delete through an action that fires anyway.
        if (delete.isEnabled()) {
            // Moves the selection to a neighbour first so a row stays selected after the delete;
            // with 12 rows and row 11 selected, row 10 is selected and row 11 removed, while row 3
            // selected moves to row 4 and row 3 is removed. Only the on-screen list changes; cBook
            // is not called here.
            if (selectedIndex == customList.getItemCount() - 1 )
                customList.select(selectedIndex - 1);
            else
                customList.select(selectedIndex + 1);
            customList.delItem(selectedIndex);
        }
    }

    /*************************************************************************
    * Adds controls for the Custom format type.
    *************************************************************************/
    private void addCustomCard() {
        // customCard
        customCard = new Panel();
        // Absolute layout: the type label, field and list are placed by setBounds and stacked
        // vertically within the 200 by 120 card.
        customCard.setLayout(null);
        customCard.setVisible(false);
        customCard.setBounds(0, 0, 200, 120);
        // "customCard" is the name showCustomFormats passes to CardLayout.show.
        cardPanel.add("customCard", customCard);
        // customType label
        cusTypeLabel = new Label("Type:");
        cusTypeLabel.setBounds(0, 0, 56, 16);
        customCard.add(cusTypeLabel);
        // customField TextEdit
        customField = new TextField();
        customField.setText("00000");
        customField.setBounds(0, 16, 200, 20);
        customCard.add(customField);
        // customList
        customList = new List(0, false);
        customList.setBounds(0, 40, 200, 76);
        customCard.add(customList);
        // Starts with the built-in codes only; loadCustomFormats later rebuilds the list and
        // appends the book's own formats.
        fillList(customList, customListItems);
        customList.select(0);
    }

    /*************************************************************************
    * Adds controls for the DateTime and Time format types.
    *************************************************************************/
    private void addDateTimeCard() {
        // dateTimeCard
        dateTimeCard = new Panel();
        dateTimeCard.setLayout(null);
        dateTimeCard.setVisible(false);
        dateTimeCard.setBounds(0, 0, 200, 110);
        // "dateTimeCard" is shown by both showDateFormats and showTimeFormats.
        cardPanel.add("dateTimeCard", dateTimeCard);
        // dateTimeType label
        dateTimeLabel = new Label("Type:");
        dateTimeLabel.setBounds(0, 0, 56, 16);
        dateTimeCard.add(dateTimeLabel);
        // dateTimeList
        dateTimeList = new ExtendedDataList(0, false);
        dateTimeList.setBounds(0, 16, 136, 100);
        dateTimeCard.add(dateTimeList);
    }

    /*************************************************************************
    * Adds controls for the General format type.
    *************************************************************************/
    private void addGeneralCard() {
        // generalCard
        generalCard = new Panel();
        generalCard.setLayout(null);
        generalCard.setBounds(0, 0, 200, 110);
        // Nothing on this card reacts to input; showGeneralFormats only switches to it and sets
        // type 8.
        cardPanel.add("generalCard", generalCard);
        // generalDescr label
        generalDescr = new MultiLineLabel("General format cells have no \nspecific number format.");
        generalDescr.setBounds(8, 16, 180, 40);
        generalCard.add(generalDescr);
    }
    /**
     * Must run after initControls, because every control referenced here is created there.
     */
    private void addListeners() {
        ItmLstnr itmLstnr = new ItmLstnr();
        ActnLstnr actnLstnr = new ActnLstnr();
        TextLstnr textLstnr = new TextLstnr();

        categoryList.addItemListener(itmLstnr);
        dateTimeList.addItemListener(itmLstnr);
        customList.addItemListener(itmLstnr);
        customField.addTextListener(textLstnr);
        parensCBox.addItemListener(itmLstnr);
        thousandCBox.addItemListener(itmLstnr);
        
        negativeBox.addActionListener(actnLstnr);
        decimalSpinner.addActionListener(actnLstnr);
        delete.addActionListener(actnLstnr);
    }

    /**
     * Registers one key listener on each interactive control, so the owner receives key events
     * whichever of them has focus.
     */
    public void addKeyListeners(KeyListener listener) {
       customField.addKeyListener(listener);
       categoryList.addKeyListener(listener);
       dateTimeList.addKeyListener(listener);
       customList.addKeyListener(listener);
       parensCBox.addKeyListener(listener);
       thousandCBox.addKeyListener(listener);
       negativeBox.addKeyListener(listener);
       decimalSpinner.addKeyListener(listener);
       delete.addKeyListener(listener);
    }    
    // add controls for Format Cells Number tabbed panel
    private void addNumberCard() {
        // Shared by the Number, Currency, Percentage and Scientific categories; each show method
        // resets or restores the same spinner, boxes and color button before switching to it.
        numberCard=new Panel(new GridBagLayout());
        numberCard.setVisible(false);
        cardPanel.add("numberCard", numberCard);
        //"Decimal Places" label
        decimalLabel=new Label("Decimal places:");
        // decimalSpinner
        decimalSpinner = new Spinner(0, 15, false);
        // Starts at 2, the same precision the show methods apply as their default.
        decimalSpinner.setValue(2);
        
        thousandCBox=new Checkbox("Use 1000 separator (,)");
        
        parensCBox=new Checkbox("Parens");
        
        negativeBox=new Button();
        
        negOptPanel=new Panel(new GridBagLayout());
        negOptGroup=new LabelBeveledPanel(); 
        
        // Parens box and color button share one row inside the "Negative:" group.
        negOptPanel.add(parensCBox,new GridBagConstraints2(0, 0, 
                1, 1, 1.0, 0.0, 17, 0, new Insets(0, 4, 0, 4), 0, 0));                

        negOptPanel.add(negativeBox, new GridBagConstraints2(1, 0, 1, 1,
                0.0, 0.0, 13, 0, new Insets(0, 4, 0, 4), 0, 0));                
        
        negOptGroup.setLayout(new GridBagLayout()); 
        negOptGroup.add(negOptPanel, new GridBagConstraints2(0, 0, 1, 1,
                1.0, 1.0, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
        negOptGroup.setTextLabel("Negative:");
        
        // Rows: decimal label and spinner, then the thousands box across both columns, then the
        // negative options group.
        numberCard.add(decimalLabel,new GridBagConstraints2(0, 0, 1, 1,
                0.0, 0.0, 17, 2, new Insets(1, 4, 1, 4), 0, 0));                
        
        numberCard.add(decimalSpinner, new GridBagConstraints2(1, 0, 1, 1,
                1.0, -0.5, 17, 2, new Insets(1, 4, 1, 4), 0, 0));                
        
        numberCard.add(thousandCBox, new GridBagConstraints2(0, 1, 2, 1,
                1.0, 1.0, 17,1,new Insets(1, 4, 1, 4), 0, 0));                
        
        numberCard.add(negOptGroup, new GridBagConstraints2(0, 2, 2, 1,
                1.0, 0.0, 18, 1, new Insets(4, 0, 4, 0), 0, 0));
    }
    /**********************************************************************
   * checks to see if the Custom category is selected and the selected
   * format is not one of the predefined formats.
   **********************************************************************/
    private boolean canDeleteItem() {
        // 7 is the Custom category row; other categories never allow deletion.
        if (categoryList.getSelectedIndex() != 7) return false;
        // A selection equal to any built-in entry of customListItems cannot be deleted, so only
        // formats appended from the book qualify.
        for (int i = 0; i < customListItems.length; i++)
            if (customListItems[i] == customList.getSelectedItem())
                return false;
        return true;
    }

    /*************************************************************************
    * Display the proper card on the panel based on the selectedIndex.
    *************************************************************************/
    private void displayFormat(CardLayout cardLayout, int selectedIndex) {
        // display the appropriate format card
        switch (selectedIndex) {
            case CATEGORY_FORMAT_FIXED:
                showNumberFormats(cardLayout);
                break;
            case CATEGORY_FORMAT_CURRENCY:
                showCurrencyFormats(cardLayout);
                break;
            // Date and Time also rebuild the numeric style from the current list row before the
            // sample is formatted below.
            case CATEGORY_FORMAT_DATE:
                showDateFormats(cardLayout);
                formatDateSample();
                break;
            case CATEGORY_FORMAT_TIME:
                showTimeFormats(cardLayout);
                formatTimeSample();
                break;
            case CATEGORY_FORMAT_PERCENT:
                showPercentageFormats(cardLayout);
                break;
            case CATEGORY_FORMAT_SCIENTIFIC:
                showScientificFormats(cardLayout);
                break;
            case CATEGORY_FORMAT_CUSTOM:
                showCustomFormats(cardLayout);
                break;
            // Any index outside 1 to 7, including -1 when nothing is selected, shows the General
            // card.
            case CATEGORY_FORMAT_GENERAL:
            default:
                showGeneralFormats(cardLayout);
        }
        // format sample display
        formatSample(cvalue, cNumericStyle);
    }
    /**
     * Pairs items[i] with dataItems[i], so dataItems must be at least as long as items; then
     * selects and scrolls to row 0.
     */
    public void fillList(ExtendedDataList list, String items[], String dataItems[]) {
        for (int i = 0; i < items.length; i++)
            list.addItem(items[i], dataItems[i]);
        list.select(0);
        list.makeVisible(0);
    }
    /**
     * Null entries are skipped, so row positions can shift when the array has gaps.
     */
    public void fillList(List list, String items[]) {
        for (int i = 0; i < items.length; i++)
            if (items[i] != null)
                list.addItem(items[i]);
        list.select(0);
        list.makeVisible(0);
    }
    /**
     * Derives the numeric style from the selected Date row: rows that getDateFormat maps to a
     * fixed type change only the attr bits, while other rows pass their hidden code as a custom
     * format.
     */
    private void formatDateSample() {
        int dateIndex = dateTimeList.getSelectedIndex();
        int attr = style.getCStyle().numericStyle.attr;
        int formatType;
        String format = null;
        formatType = getDateFormat();
        // For a custom row the attr bits are left as stored.
        if (formatType == 16)
            format = dateTimeList.getExtendedDataItem(dateIndex);
        else if (dateIndex == 2) {
            // For row 2 bits 4 and 8 are both cleared and bit 8 set again, so an attr of 0xd
            // becomes 0x9.
            attr &= ~0;
            attr &= ~4;
            attr &= ~0xc;
            attr |= 8;
        } else {
            // For every other fixed row bits 8 and 4 are set together; an attr of 0x1 becomes 0xd.
            attr &= ~8;
            attr &= ~0;
            attr &= ~4;
            attr |= 0xc;
        }
        // format stays null for fixed types, which clears any custom code left over from an
        // earlier selection.
        cNumericStyle.formatType = formatType;
        cNumericStyle.customFormat = format;
        cNumericStyle.attr = attr;
        formatSample(cvalue, cNumericStyle);
    }
    /**
     * Asks the session to render cv with the given style and puts the result in the sample label;
     * on a CException the label keeps its previous text.
     */
    private void formatSample(CValue cv, CNumericStyle style) {
        try {
            sampleText.setText(server.FormattedValue(cv,style));
        } catch (CException ce) {
        }
    }
    /**********************************************************************
   * Sets cNumericStyle to the current time format selection and
   * calls formatSample().
   **********************************************************************/
    private void formatTimeSample() {
        int timeIndex = dateTimeList.getSelectedIndex();
        String format = null;
        int formatType = getTimeFormat();
        // Only custom rows carry a code; fixed time types set customFormat back to null.
        if (formatType == 16)
            format = dateTimeList.getExtendedDataItem(timeIndex);
        cNumericStyle.formatType = formatType;
        cNumericStyle.customFormat = format;
        formatSample(cvalue, cNumericStyle);
    }
    /**
     * Returns the first position whose entry equals selected, or -1 when none does.
     */
    private int getArrayIndex(String array[], String selected) {
        for (int i = 0; i < array.length; i++)
            if (array[i].equals(selected))
                return i;
        return -1;
    }
    /**
     * Returns null if cardPanel's layout is not a CardLayout; initCardPanel always installs one.
     */
    private CardLayout getCardLayout() {
        try  { return (CardLayout) cardPanel.getLayout();
        } catch (ClassCastException cce) { return null; }
    }
    /**
     * Copies cNumericStyle into style: negative color, type, precision and the comma and parens
     * flags decoded from attr bits 4 and 8.
     */
    public CellStyle getCellStyle() {
        style.setNegativeColor(Util.convertCColorToColor(cNumericStyle.negative));
        style.setFormatType(cNumericStyle.formatType);
        style.setPrecision(cNumericStyle.precision);
        style.setUseCommas(getUseCommas());
        style.setUseParens(getUseParens());
        // The custom code is copied only for type 16, so a style switched away from custom keeps
        // its previous code in style.
        if (cNumericStyle.formatType == 16) {
            style.setCustomFormat(cNumericStyle.customFormat);
        }
        style.setFormatType(cNumericStyle.formatType);
        return style;
    }
    /**
     * Starts from the attr stored in the cell style, not cNumericStyle, and overwrites only bits 8
     * and 4 from the check boxes; with a stored attr of 0x1, parens ticked and commas not, the
     * result is 0x9.
     */
    public int getCNumericStyleAttr() {
        int fs = style.getCStyle().numericStyle.attr;
        if (parensCBox.getState() == true) 
            fs |= 8;
        else
            fs &= ~8;
        if (thousandCBox.getState() == true) 
            fs |= 4;
        else
            fs &= ~4;
        return fs;
    }
    /**
     * Maps the stored type code to a category row; for example type 13 gives CATEGORY_FORMAT_TIME,
     * row 4, and any code not listed, such as 8, gives General.
     */
    private int getCurrentCategoryIndex() {
        switch (style.getFormatType()) {
            case   7:
                return CATEGORY_FORMAT_FIXED;
            case   2:
            case   3:
            case   4:
            case   5:
            case   6:
                return CATEGORY_FORMAT_DATE;
            case   12:
            case   13:
            case   14:
            case   15:
                return CATEGORY_FORMAT_TIME;
            case   1:
                return CATEGORY_FORMAT_CURRENCY;
            case   9:
                return CATEGORY_FORMAT_PERCENT;
            case   10:
                return CATEGORY_FORMAT_SCIENTIFIC;
            case   16:
                return CATEGORY_FORMAT_CUSTOM;
            default:
                return CATEGORY_FORMAT_GENERAL;
        }
    }
    /**
     * For types 2 to 6 and 12 to 15 this is the inverse of getDateFormat and getTimeFormat. For
     * type 16 it gives the row in whichever list shows the code, and 0 when the type is unknown.
     */
    private int getCurrentFormatIndex() {
        switch (style.getFormatType()) {
            case   2:
                return 7;
            case   3:
                return 6;
            case   4:
                return 10;
            case   5:
                return 5;
            case   6:
                return 4;
            case   12:
                return 3;
            case   13:
                return 1;
            case   14:
                return 2;
            case   15:
                return 0;
            case   16:
                // A custom code may belong to the Date list, so its row is searched there before
                // the custom list.
                return getCustomFormatIndex();
            default:
                return 0;
        }
    }
    /**
     * Lookup order: date codes first, then the custom list; a code found in neither gives row 0.
     */
    private int getCustomFormatIndex() {
        String format = style.getCustomFormat();
        if (format.equals("h:mm.s")) 
            return getArrayIndex(timeListExtendedData, format);
        // A date code returns its row in dateListExtendedData, which is the row index once the
        // Date list is filled.
        if (getArrayIndex(dateListExtendedData, format) >= 0)
            return getArrayIndex(dateListExtendedData, format);
        // Searched in the live list, so formats appended by loadCustomFormats are found too.
        if (inCustomList(format)) {
            for (int j = 0; j < customList.getItemCount(); j++)
                if (customList.getItem(j).equals(format))
                    return j;
            return 0;
        } else
            return 0;
    }
    /**
     * Chooses the category to open for a type-16 style; a code matching a Date list entry returns
     * 3, the Date row, so the dialog opens on that card instead of Custom.
     */
    private int getFormatFromCustom() {
        String customFormat = style.getCustomFormat();
        if (customFormat == "h:mm.s") 
            return 4;
        else if (getArrayIndex(dateListExtendedData, customFormat) >= 0)
            return 3;
        return 7; // actual custom
    }
    /**
     * Inverse of the Date part of getCurrentFormatIndex; e.g. row 7 gives type 2 and
     * getCurrentFormatIndex turns type 2 back into row 7. Rows not listed give 16, whose code
     * comes from the row's hidden entry.
     */
    private int getDateFormat() {
        switch (dateTimeList.getSelectedIndex()) {
            case 7:       return 2;
            case 6:       return 3;
            case 5:       return 5;
            case 4:       return 6;
            case 10:      return 4;
            default:      return 16;
        }
    }
    /**
     * Maps the selected category to its type code; Date and Time take it from the list row, and
     * General or no selection give 8.
     */
    public int getFormatStyle() {
        switch (categoryList.getSelectedIndex()) {
            case CATEGORY_FORMAT_FIXED:
                return 7;
            case CATEGORY_FORMAT_CURRENCY:
                return 1;
            case CATEGORY_FORMAT_DATE:
                return getDateFormat();
            case CATEGORY_FORMAT_TIME:
                return getTimeFormat();
            case CATEGORY_FORMAT_CUSTOM:
                return 16;
            case CATEGORY_FORMAT_PERCENT:
                return 9;
            case CATEGORY_FORMAT_SCIENTIFIC:
                return 10;
            case CATEGORY_FORMAT_GENERAL:
            default:
                return 8;
        }
    }
    /**
     * Returns the color button's background converted to the C color form; every category takes
     * the same path.
     */
    private int getNegativeColor() {
        switch (categoryList.getSelectedIndex()) {
            case   CATEGORY_FORMAT_FIXED:
            case   CATEGORY_FORMAT_PERCENT:
            case   CATEGORY_FORMAT_SCIENTIFIC:
            case   CATEGORY_FORMAT_CURRENCY:
                return Util.convertColorToCColor(negativeBox.getBackground());
            default:
                return Util.convertColorToCColor(negativeBox.getBackground());
        }
    }
    /**
     * Also stores samplePanel, sampleText and sampleBorder in fields, so it must run before
     * formatSample writes to sampleText; initControls calls it once.
     */
    private LabelBeveledPanel getSampleArea() {
        samplePanel = new Panel(new GridBagLayout());
        sampleText=new Label("");
        sampleBorder=new LabelBeveledPanel();
        samplePanel.add(sampleText, new GridBagConstraints2(0, 0, 
            1, 1, 1.0, 0.0, 18, 2, new Insets(-2, 4, -2, 4), 0, 0));
        sampleBorder.setLayout(new GridBagLayout()); 
        sampleBorder.add(samplePanel, new GridBagConstraints2(0, 0, 
            1, 1, 1.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, 0));                
        sampleBorder.setTextLabel("Sample:");
        return sampleBorder;
    }
    /**********************************************************************
    * Returns the format type for the selected time entry.
    **********************************************************************/
    private int getTimeFormat() {
        switch (dateTimeList.getSelectedIndex()) {
            case 0:        return 15;
            case 1:        return 13;
            case 2:        return 14;
            case 3:        return 12;
            // Rows 4 to 6 have no fixed type, so formatTimeSample uses their hidden codes as
            // custom formats.
            default:       return 16;
        }
    }
    /**
     * Bit 4 of attr holds the thousands separator flag that setUseCommas and the thousands box
     * write.
     */
    public boolean getUseCommas() {
        if ((cNumericStyle.attr & 4) == 0 )
            return false;
        else
            return true;
    }
    /**
     * Bit 8 of attr holds the parentheses flag that setUseParens and the parens box write.
     */
    public boolean getUseParens() {
        if ((cNumericStyle.attr & 8) == 0 )
            return false;
        else
            return true;
    }
    /**
     * Compares by equals against the current rows, so formats appended from the book count as
     * well; a null text is never found.
     */
    private boolean inCustomList(String text) {
        for (int i = 0; i < customList.getItemCount(); i++)
            if (customList.getItem(i).equals(text))
                return true;
        return false;
    }
    /**
     * Card names given here are the keys later passed to CardLayout.show.
     */
    private void initCardPanel() {
        cardPanel.setLayout(new CardLayout(0,0));
        // General is added first, so CardLayout shows it until a category handler switches cards.
        addGeneralCard();
        addNumberCard();
        addDateTimeCard();
        addCustomCard();
    }
    /**
     * Builds the outer grid: category label and list on the left, sample area above the card panel
     * on the right, then the delete button and description across the bottom.
     */
    private void initControls() {
        // Any exception while building is caught and dropped, so construction goes on to
        // addListeners with whatever controls were created.
        try {
            setName("NumberPanelTemp");
            setLayout(new GridBagLayout());
            setSize(426, 240);
            
            categoryLabel = new Label("Category:");
            categoryList = new List(0, false);
            // Filled before any listener exists, so the initial select(0) inside fillList triggers
            // no category handler.
            fillList(categoryList, categoryListItems);
            
            delete = new Button("Delete");
            delete.setActionCommand("button");
            
            formatDescr = new MultiLineLabel("Format Description Goes Here.");
            formatDescr.setBounds(8, 204, 344, 40);
            
            // lay out the category list, sample area and card panel
            cardPanel = new Panel();
            add(categoryLabel,new GridBagConstraints2(0, 0, 
                1, 1, 0.0, 0.0, 18, 2, new Insets(0, 0, 0, 0), 0, -20));
                
            add(categoryList, new GridBagConstraints2(0, 1, 
                1, 2, 1.0, 1.0, 18, 1, new Insets(4, 0, 4, 4), 0, 0));
            add(getSampleArea(), new GridBagConstraints2(1, 0, 
                1, 2, 1.0, 0.0, 18, 2, new Insets(4, 0, 4, 4), 0, 0));
            // cardPanel is placed before initCardPanel adds its cards, which only needs the panel
            // object to exist.
            add(cardPanel, new GridBagConstraints2(1, 2, 
                1, 1, 0.0, 0.0, 18, 1, new Insets(1, 0, 1, 0), 0, 0));
            initCardPanel();
            add(delete, new GridBagConstraints2(0, 3, 
                1, 1, 1.0, 0.0, 17, 0, new Insets(1, 4, 1, 4), 0, 0));
            add(formatDescr, new GridBagConstraints2(0, 4, 
                2, 1, 1.0, 1.0, 18, 1, new Insets(1, 0, 1, 0), 0, 0));

            // This text stands until a category is displayed; each show method then sets its own
            // description.
            formatDescr.setText(
                 "XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
        } catch (Exception e) {
        }
    }
    /**********************************************************************
    *  Sets up all the controls from the given cell style and value.      *
    **********************************************************************/
    public void initCurrentFormat( CellStyle new_style, JSValue v, CBook cb) {

        // Both style and cNumericStyle are replaced on every call, so edits from an earlier cell
        // never carry over.
        style = new_style;
        cNumericStyle = new_style.getCStyle().numericStyle;
        
        //Get "negative" default pallet color
        try {
            // cvalue is borrowed here to read the user property and is replaced with the cell's
            // value further down.
            cvalue = server.getUserProperty("format", "negative");
            int rgb = (int)cvalue.numVal();
            // The property keeps red in the low byte, green in the next and blue in the third;
            // 0x0000ff gives pure red and 0xff0000 pure blue.
            defaultNegativeColor = new Color((rgb & 0xff),
                ((rgb>>8)&0xff),((rgb>>16)&0xff));
        } catch (CException e){
            // Falls back to red when the session cannot supply the property.
            defaultNegativeColor = Color.red;
        }
        
        
        // The button shows the cell's stored negative color before any category card is shown.
        negativeBox.setBackground(style.getNegativeColor());
        cNumericStyle.negative = style.getCStyle().numericStyle.negative;
        
        //Set up the book
        if (cBook != cb ) {
            cBook = cb;
        }

        // get the current text value to show in the sample area
        cvalue = v.asCValue();
        // A null cell value is replaced with a single space so the session has a string value to
        // format in the sample.
        if (cvalue.is_nullVal()) {
            cvalue.strVal(" ");
        }
        
        // load the list Custom entries
        loadCustomFormats();
        // Custom formats are already loaded at this point, so the lookups behind the category and
        // row choice see the book's formats.
        inCategory = getCurrentCategoryIndex();
        // A type-16 style whose code matches a Date list entry opens the Date category rather than
        // Custom.
        if (inCategory == CATEGORY_FORMAT_CUSTOM) {
            inCategory = getFormatFromCustom();
        }
        // select does not route through the item listener here; the category handler is called
        // directly next.
        categoryList.select(inCategory); 
        // Shows the card and resets cNumericStyle for the chosen category, using inCategory to
        // decide what to restore.
        itemStateChanged_category();
        // Must follow the card switch, because it sets controls on the card just shown and reads
        // the rows the show methods filled.
        setCurrentFormat();
    }
    /*************************************************************************
    * Display the proper card on the panel depending on what was selected.
    *************************************************************************/
    void itemStateChanged_category() {
        // Switches the card and resets cNumericStyle from the newly selected category.
        CardLayout cardLayout = getCardLayout();
        displayFormat(cardLayout, categoryList.getSelectedIndex());
    }
    /**
     * Pushes the box state into attr bit 4 and reformats the sample.
     */
    void itemStateChanged_commas() {
        setUseCommas(thousandCBox.getState());
        formatSample(cvalue, cNumericStyle);
    }
    /**
     * Named as an item handler but fired by the color button's action.
     */
    void itemStateChanged_negRed() {
        if (colorPicker == null) {
            colorPicker = new ColorPicker(Util.getFrame(this), "Negative Color", 
                    negativeBox.getBackground(), tooltips);            
        }
        // Places the picker 20 pixels below the button's top-left corner on screen; the button
        // must be showing for getLocationOnScreen to succeed.
        Point pt = negativeBox.getLocationOnScreen();
        pt.y+=20;
        colorPicker.setLocation(pt);
        colorPicker.setDefaultColor(defaultNegativeColor);
        colorPicker.show();
        // Read after show returns; only when OK was pressed are the numeric style, the button
        // color and the sample updated.
        if (colorPicker.isOkPressed()) {
            Color color = colorPicker.getColor();
            cNumericStyle.negative = Util.convertColorToCColor(color);
            negativeBox.setBackground(color);
            formatSample(cvalue, cNumericStyle);
        }
    }
    /**
     * Copies the selected code into the text field and enables deletion only for entries that came
     * from the book.
     */
    void itemStateChanged_customList() {
        if (customField.getText() != customList.getSelectedItem())
            customField.setText(customList.getSelectedItem());
        if (canDeleteItem())
            delete.setEnabled(true);
        else
            delete.setEnabled(false);
    }
    /**
     * Rebuilds the numeric style from the row for Date or Time; in other categories only the
     * sample is redrawn.
     */
    void itemStateChanged_dateTimeList() {
        if (categoryList.getSelectedIndex() == CATEGORY_FORMAT_DATE)
            formatDateSample();
        else if (categoryList.getSelectedIndex() == CATEGORY_FORMAT_TIME)
            formatTimeSample();
        formatSample(cvalue, cNumericStyle);
    }
    /**
     * Pushes the box state into attr bit 8 and reformats the sample.
     */
    void itemStateChanged_parens() {
        setUseParens(parensCBox.getState());
        formatSample(cvalue, cNumericStyle);
    }
    /**********************************************************************
    * Adds new custom formats to the customList.
    **********************************************************************/
    private void loadCustomFormats() {
        String[] formats = null;
        try {
            // On a CException the error is shown and the method returns, leaving the list as it
            // was.
            formats = cBook.getCustomFormats();
        } catch (CException ce) {
            Util.errorMsg("Error " + ce.errorNum + "\n" + ce.errorText, Util.getFrame(this));
            return;
        }
        // reset custom format
        int itemCount = customList.getItemCount();
        // Removing row 0 itemCount times empties the list whatever its length, since the rows
        // shift up after each removal.
        for (int i = 0; i < itemCount; i++) customList.remove(0);
        fillList(customList, customListItems);
        // A null array from the book leaves only the built-in codes.
        if (formats != null) {
            boolean matched;
            int index = 0;
            // Book formats equal to a built-in code are skipped, so the built-ins appear once;
            // repeats among the book's own formats are each appended. With built-ins plus {"0.00",
            // "0.000"}, only "0.000" is added, at row 11.
            for (int i = 0; i < formats.length; i++) {
                matched = false;
                for (int j = 0; j < customListItems.length; j++)
                    if (formats[i].equals(customListItems[j])) {
                        matched = true;
                    break;
                }
                if (!matched) 
                    customList.addItem(formats[i]);
            }
        }
    }
   
    private void setCurrentCategory(int formatType) {
        switch (formatType) {
            case   7:
                categoryList.select(CATEGORY_FORMAT_FIXED);
            case   1:
                categoryList.select(CATEGORY_FORMAT_CURRENCY);
            case   2:
            case   3:
            case   4:
            case   5:
            case   6:
                categoryList.select(CATEGORY_FORMAT_DATE);
            case   12:
            case   13:
            case   14:
            case   15:
                categoryList.select(CATEGORY_FORMAT_TIME);
            case   9:
                categoryList.select(CATEGORY_FORMAT_PERCENT);
            case   10:
                categoryList.select(CATEGORY_FORMAT_SCIENTIFIC);
            case   16:
                categoryList.select(CATEGORY_FORMAT_CUSTOM);
                break;
            default:
                break;
        }
        categoryList.select(CATEGORY_FORMAT_GENERAL);
    }
    private void setCurrentFormat() {
        switch (inCategory) {
            // Number and Currency restore the thousands box, parens box and color, push both flags
            // into attr, and then fall through so the spinner is restored as well.
            case CATEGORY_FORMAT_FIXED:
            case CATEGORY_FORMAT_CURRENCY:
                thousandCBox.setState(style.getUseCommas());
                parensCBox.setState(style.getUseParens());
                negativeBox.setBackground(style.getNegativeColor());
                itemStateChanged_commas();
                itemStateChanged_parens();
            // Percentage and Scientific restore only the precision here.
            case CATEGORY_FORMAT_SCIENTIFIC:
            case CATEGORY_FORMAT_PERCENT:
                decimalSpinner.setValue(style.getPrecision());
                break;
            // Selects the stored row in the list the show method just filled, then rebuilds the
            // numeric style from it.
            case CATEGORY_FORMAT_DATE:
            case CATEGORY_FORMAT_TIME:
                dateTimeList.select(getCurrentFormatIndex());
                itemStateChanged_dateTimeList();
                break;
            // Selects the stored custom row and updates the field and delete button from it.
            case CATEGORY_FORMAT_CUSTOM:
                customList.select(getCurrentFormatIndex());
                itemStateChanged_customList();
                break;
            // no symbols are specified with these categories
            case CATEGORY_FORMAT_GENERAL:
            default:
                break;
        }
        // One final redraw so the sample reflects every restored control.
        formatSample(cvalue, cNumericStyle);
    }
    /**
     * Sets or clears bit 4 without touching the other bits; an attr of 0x8 becomes 0xc when true.
     */
    public void setUseCommas(boolean useCommas) {
        if (useCommas)
            cNumericStyle.attr |= 4;
        else
            cNumericStyle.attr &= ~4;
    }
    /**
     * Sets or clears bit 8 without touching the other bits; an attr of 0x4 becomes 0xc when true.
     */
    public void setUseParens(boolean useParens) {
        if (useParens)
            cNumericStyle.attr |= 8;
        else
            cNumericStyle.attr &= ~8;
    }
    private void showCurrencyFormats(CardLayout cardLayout) {
        formatDescr.setText(
                "Currency formats are used to represent monetary values.");
       thousandCBox.setVisible(true);
       // When the stored type is already currency the controls are loaded from the style;
       // otherwise defaults apply: separator on, 2 decimals, no parens, and the numeric style is
       // updated to match.
       if (style.getFormatType() == 1) {
           thousandCBox.setState(style.getUseCommas());
           decimalSpinner.setValue(style.getPrecision());
           parensCBox.setState(style.getUseParens());
           negativeBox.setBackground(style.getNegativeColor());
       } else {
           thousandCBox.setState(true);
           decimalSpinner.setValue(2);
           parensCBox.setState(false);
           setUseCommas(true);
           setUseParens(false);
           cNumericStyle.negative = Util.convertColorToCColor(style.getNegativeColor());
           cNumericStyle.precision = 2;
       }
       // Currency never uses a custom code, so any earlier one is dropped.
       cNumericStyle.customFormat = null;
       cNumericStyle.formatType = 1;
       delete.setEnabled(false);
       cardLayout.show(cardPanel, "numberCard");

    }
    /**
     * Mirrors the selected row into the field and, for a type-16 style, selects the row holding
     * the stored code; any other style starts on the General row with type 8.
     */
    private void showCustomFormats(CardLayout cardLayout) {
        formatDescr.setText(
                "Type the number format code, using one of the existing\ncodes as a starting point.");
        if (canDeleteItem())
            delete.setEnabled(true);
        else
            delete.setEnabled(false);
        customField.setText(customList.getSelectedItem());
        if (style.getFormatType() == 16) {
            cNumericStyle.customFormat = style.getCustomFormat();
            cNumericStyle.formatType = 16;
            for (int idx = 0; idx < customList.getItemCount(); idx++)
                if (customList.getItem(idx) == cNumericStyle.customFormat) {
                    customList.select(idx);
                } 
        } else {
            cNumericStyle.customFormat = null;
            cNumericStyle.formatType = 8;
            customList.select(0);
        }
        cardLayout.show(cardPanel, "customCard");
    }
    private void showDateFormats(CardLayout cardLayout) {
        formatDescr.setText(
                "Time formats display date and time serial numbers as time\nvalues.  Use Date formats to display just the date portion.");
        // Refilled because the card is shared with Time, which replaces these rows.
        dateTimeList.removeAll();
        fillList(dateTimeList, dateListItems, dateListExtendedData);
        // Only when the dialog opened on Date are the stored type, code and row reused; switching
        // to Date from another category starts on row 0 with its hidden code as a type-16 format.
        if (inCategory == CATEGORY_FORMAT_DATE) {
            if (style.getFormatType() == 16) {
                cNumericStyle.formatType = 16;
                cNumericStyle.customFormat = style.getCustomFormat();
            } else {
                cNumericStyle.formatType = style.getFormatType();
            }
            dateTimeList.select(getCurrentFormatIndex());
        } else {
            cNumericStyle.formatType = 16;
            cNumericStyle.customFormat =
                dateTimeList.getExtendedDataItem(0);
        }
        delete.setEnabled(false);
        cardLayout.show(cardPanel, "dateTimeCard");

    }
    /**
     * Type 8 with precision 15; no custom code or attr bits change here.
     */
    private void showGeneralFormats(CardLayout cardLayout) {
        formatDescr.setText("");
        delete.setEnabled(false);
        cNumericStyle.formatType = 8;
        cNumericStyle.precision = 15;
        cardLayout.show(cardPanel, "generalCard");
    }
    private void showNumberFormats(CardLayout cardLayout) {
        formatDescr.setText(
                "Number is used for general display of numbers.\nCurrency offers specialized formatting for monetary value.");
        thousandCBox.setVisible(true);
        // Stored settings are reused only when the cell is already Number; otherwise the defaults
        // are separator on, 2 decimals and no parens.
        if (style.getFormatType() == 7)  {
            thousandCBox.setState(style.getUseCommas());
            decimalSpinner.setValue(style.getPrecision());
            parensCBox.setState(style.getUseParens());
            negativeBox.setBackground(style.getNegativeColor());
        } else {
            thousandCBox.setState(true);
            decimalSpinner.setValue(2);
            parensCBox.setState(false);
            setUseCommas(true);
            setUseParens(false);
           cNumericStyle.precision = 2;
           cNumericStyle.negative = Util.convertColorToCColor(style.getNegativeColor());
        }
       cNumericStyle.formatType = 7;
       delete.setEnabled(false);
       cardLayout.show(cardPanel, "numberCard");

    }
    /**
     * Percentage defaults differ from Number and Currency: the separator starts off.
     */
    private void showPercentageFormats(CardLayout cardLayout) {
        formatDescr.setText(
                "Percentage formats multiply the cell value by 100 and\ndisplay the result with a percent symbol.");
        // Overwritten by both branches below.
        thousandCBox.setState(true);
       if (style.getFormatType() == 9) {
            decimalSpinner.setValue(style.getPrecision());
            parensCBox.setState(style.getUseParens());
           negativeBox.setBackground(style.getNegativeColor());
           thousandCBox.setState(style.getUseCommas());
       } else {
            decimalSpinner.setValue(2);
            thousandCBox.setState(false);
            parensCBox.setState(false);
            setUseCommas(false);
            setUseParens(false);
           cNumericStyle.precision = 2;
           cNumericStyle.negative = Util.convertColorToCColor(style.getNegativeColor());
       }
       cNumericStyle.formatType = 9;
       delete.setEnabled(false);
       cardLayout.show(cardPanel, "numberCard");

    }
    /**
     * Same defaults as Percentage: 2 decimals, no separator and no parens unless the cell is
     * already Scientific.
     */
    private void showScientificFormats(CardLayout cardLayout) {
        formatDescr.setText("Scientific");
        cardLayout.show(cardPanel, "numberCard");
        thousandCBox.setVisible(true);
       if (style.getFormatType() == 10) {
            decimalSpinner.setValue(style.getPrecision());
            parensCBox.setState(style.getUseParens());
           thousandCBox.setState(style.getUseCommas());
           negativeBox.setBackground(style.getNegativeColor());
       } else {
            decimalSpinner.setValue(2);
            thousandCBox.setState(false);
            parensCBox.setState(false);
            setUseCommas(false);
            setUseParens(false);
            cNumericStyle.precision = 2;
            cNumericStyle.negative = Util.convertColorToCColor(style.getNegativeColor());
       }
       cNumericStyle.formatType = 10;
       delete.setEnabled(false);
       cardLayout.show(cardPanel, "numberCard");
    }
    private void showTimeFormats(CardLayout cardLayout) {
        formatDescr.setText(
                "Date formats display date and time serial numbers as date\nvalues.  Use Time formats to display just the time portion.");
        dateTimeList.removeAll();
        // Row 0 is selected by fillList, and getTimeFormat maps row 0 to 15, which is the type set
        // just below.
        fillList(dateTimeList, timeListItems, timeListExtendedData);
        cNumericStyle.formatType = 15;
        cNumericStyle.customFormat = null;
        delete.setEnabled(false);
        cardLayout.show(cardPanel, "dateTimeCard");
    }
    /**********************************************************************
    * Applies the typed custom format code to the sample.
    **********************************************************************/
    void textValueChanged_custom(TextEvent e) {
        // Ignored outside the Custom category, including the text changes made while other cards
        // are active.
        if (categoryList.getSelectedIndex() != CATEGORY_FORMAT_CUSTOM) return;
        String text = customField.getText();
        int type = 16;
        // The text "General" maps to type 8 with no code; since text becomes null, inCustomList
        // finds nothing and the selection is left alone.
        if ("General".equals(customField.getText())) {
            text = null;
            type = 8;
        }
        // Typing a code that already exists in the list moves the list selection to that row.
        if (inCustomList(text))
            if (customList.getSelectedItem() != text)
                for (int i = 0; i < customList.getItemCount(); i++)
                    if (customList.getItem(i) == text)
                        customList.select(i);
        // Any other text becomes a type-16 code and is sent to the session as typed, so the sample
        // shows how the session renders it.
        cNumericStyle.formatType = type;
        cNumericStyle.customFormat = text;
        formatSample(cvalue, cNumericStyle);
    }
}
