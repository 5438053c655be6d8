/*
 * Before each test, builds on the event thread a frame holding a View with one Grid page, waits
 * until the grid is showing, and disposes the frame afterwards. Tests act through dispatched key,
 * mouse and adjustment events or direct grid calls inside run, which blocks until the event thread
 * has done them, and then read back the grid's state. Painting and printing are checked with
 * hasInk, which scans image pixels for a colour other than the background. The print tests pass a
 * Job whose pages are 300 by 200 images.
 */
package com.drabevan.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.drabevan.jwc.orb.CFont;
import com.drabevan.jwc.orb.CStyle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A grid shown as the spreadsheet shows it: a GXGridView page holding a GXGridCore that is set
 * up by initJSheet, in a frame. Input is dispatched to the components as AWT would.
 */
public class GXGridViewTest {
    /**
     * The view's scroll range is the grid's row and column counts; tracking and listener setup are
     * emptied so only the events the tests dispatch act.
     */
    static class View extends GXGridView {
        public void fixScrollRange() {
            getVScrollbar().setMaximum(getGrid().getRowCount());
            getHScrollbar().setMaximum(getGrid().getColCount());
        }
        public void scrollTrack(int n) {}
        public void addListeners() {}
    }

    static class Grid extends GXGridCore {
        /**
         * 101 rows and 27 columns, with row 0 and column 0 as headings. The tests find "C" at row
         * 0, column 3 and "2" at row 2, column 0, and a selection ends at row 100, column 26.
         */
        Grid() { super(101, 27); }
        /** As the sheet does: the grid stays focusable while it holds the focus. */
        public boolean isFocusable() { return true; }
        /**
         * initJSheet runs after the base set-up, so the sheet's settings are applied over the
         * defaults.
         */
        protected void gridInitialUpdate() {
            super.gridInitialUpdate();
            initJSheet();
        }
    }

    /** Stand-in print job: each page is an image; end() is recorded. */
    static class Job extends PrintJob {
        /**
         * getGraphics adds one image per call, so pages.size() is the number of pages printed.
         */
        List<BufferedImage> pages = new ArrayList<>();
        boolean ended;
        public Graphics getGraphics() {
            BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
            pages.add(img);
            Graphics g = img.getGraphics();
            // Paints the page over before handing it out; the tests take 0xffffff as the page's
            // background.
            g.fillRect(0, 0, 300, 200);
            return g;
        }
        public Dimension getPageDimension() { return new Dimension(300, 200); }
        /**
         * At 72 per inch one point is one pixel, so the 300 by 200 point page is also the image's
         * size.
         */
        public int getPageResolution() { return 72; }
        public boolean lastPageFirst() { return false; }
        public void end() { ended = true; }
    }

    Frame frame;
    View view;
    Grid grid;

    @Before
    public void show() throws Exception {
        run(() -> {
            frame = new Frame();
            view = new View();
            grid = new Grid();
            view.addPage("Sheet1", grid);
            view.setGrid(grid);
            frame.add(view);
            frame.setSize(640, 400);
            frame.setVisible(true);
        });
        // setVisible returns before the window is shown, so this polls up to 100 times at 20 ms,
        // two seconds in all.
        for (int i = 0; i < 100 && !grid.isShowing(); i++)
            Thread.sleep(20);
        // The bounds are set after the window is shown, so the cell rectangles the tests compute
        // rest on a 640 by 400 grid.
        run(() -> grid.setBounds(0, 0, 640, 400));
    }

    @After
    public void dispose() throws Exception {
        run(() -> frame.dispose());
    }

    static void run(Runnable r) throws Exception {
        // invokeAndWait runs r on the event thread and waits, so assertions after run see its
        // effects, and an exception thrown in r comes back as an InvocationTargetException.
        EventQueue.invokeAndWait(r);
    }

    static void key(Component c, int code, char ch) {
        // Only KEY_PRESSED is sent, with no modifiers and no matching KEY_TYPED.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
    }

    static void mouse(Component c, int id, int x, int y) {
        // A one-click button 1 event at (x, y) in the component's coordinates.
        c.dispatchEvent(new MouseEvent(c, id, 0, MouseEvent.BUTTON1_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    Rectangle cell(int row, int col) {
        // The rectangle comes from the grid's current widths, heights and scroll position, so it
        // is read after any scrolling.
        return grid.calcRectFromRowCol(row, col);
    }

    static boolean hasInk(BufferedImage img, Rectangle r, int background) {
        // Only the interior is scanned, one pixel in from each edge, so grid lines on the border
        // are not taken as ink; a 90 by 22 cell checks 88 by 20 pixels, and the alpha byte is
        // masked off.
        for (int x = r.x + 1; x < r.x + r.width - 1; x++)
            for (int y = r.y + 1; y < r.y + r.height - 1; y++)
                if ((img.getRGB(x, y) & 0xffffff) != background)
                    return true;
        return false;
    }

    @Test
    public void showsCellsAndHeadings() throws Exception {
        BufferedImage img = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        run(() -> {
            grid.setCellValue(2, 3, "text");
            grid.paint(img.getGraphics());
        });
        assertEquals("C", grid.getCellValue(0, 3));
        assertEquals("2", grid.getCellValue(2, 0));
        assertTrue("C2 shows its text", hasInk(img, cell(2, 3), 0xffffff));
        assertFalse("C3 is empty", hasInk(img, cell(3, 3), 0xffffff));
        // A pixel two in from the heading's corner gives its fill colour, which then serves as the
        // background for finding the letter's ink.
        int header = img.getRGB(cell(0, 3).x + 2, cell(0, 3).y + 2) & 0xffffff;
        assertTrue("the heading is shaded", header != 0xffffff);
        assertTrue("the heading shows its letter", hasInk(img, cell(0, 3), header));
    }

    @Test
    public void takesTextTypedIntoACell() throws Exception {
        run(() -> {
            Rectangle r = cell(2, 2);
            // A press and release make (2,2) current. "h" typed to the grid opens the editor, and
            // later keys go to the editor's own component. Enter stores "hi" and moves down to
            // (3,2).
            mouse(grid, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + 5);
            mouse(grid, MouseEvent.MOUSE_RELEASED, r.x + 5, r.y + 5);
            key(grid, KeyEvent.VK_H, 'h');
            Component editor = grid.getAwtComponent();
            key(editor, KeyEvent.VK_I, 'i');
            key(editor, KeyEvent.VK_ENTER, '\n');
        });
        assertEquals("hi", grid.getCellValue(2, 2));
        assertEquals(new GXCell(3, 2), grid.getCurrentCell());
    }

    @Test
    public void movesTheCurrentCellWithTheKeys() throws Exception {
        run(() -> {
            // The current cell starts at (1,1): two moves right reach (1,3) and one down reaches
            // (2,3).
            key(grid, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
            key(grid, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
            key(grid, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        });
        assertEquals(new GXCell(2, 3), grid.getCurrentCell());
        run(() -> key(grid, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
        assertEquals(new GXCell(2, 2), grid.getCurrentCell());
        // With Shift and Ctrl, Down and Right extend the selection from (2,2) to the last row,
        // 100, and the last column, 26.
        int shiftCtrl = KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK;
        run(() -> {
            grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, shiftCtrl, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, shiftCtrl, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
        });
        assertEquals("the selection stops at the last row and column", new GXRange(2, 2, 100, 26), grid.getSelectRange());
    }

    @Test
    public void selectsARangeWithTheMouse() throws Exception {
        run(() -> {
            Rectangle a = cell(2, 2), b = cell(4, 4);
            // Press inside (2,2), drag to (4,4) and release: the selection spans both corners.
            mouse(grid, MouseEvent.MOUSE_PRESSED, a.x + 10, a.y + 8);
            mouse(grid, MouseEvent.MOUSE_DRAGGED, b.x + 10, b.y + 8);
            mouse(grid, MouseEvent.MOUSE_RELEASED, b.x + 10, b.y + 8);
        });
        assertEquals(new GXRange(2, 2, 4, 4), grid.getSelectRange());
    }

    @Test
    public void resizesAColumnByItsHeadingEdge() throws Exception {
        int before = grid.getColWidth(2);
        run(() -> {
            Rectangle h = cell(0, 2);
            // x is the right edge of column 2's heading. The MOUSE_MOVED comes first so the grid
            // sees the pointer over the edge before the press. The two drags add 15 pixels each,
            // and the column ends 30 wider.
            int x = h.x + grid.getColWidth(2), y = h.y + h.height / 2;
            grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
            mouse(grid, MouseEvent.MOUSE_PRESSED, x, y);
            mouse(grid, MouseEvent.MOUSE_DRAGGED, x + 15, y);
            mouse(grid, MouseEvent.MOUSE_DRAGGED, x + 30, y);
            mouse(grid, MouseEvent.MOUSE_RELEASED, x + 30, y);
        });
        assertEquals(before + 30, grid.getColWidth(2));
    }

    @Test
    public void scrollsWithItsScrollbars() throws Exception {
        run(() -> {
            Scrollbar v = view.getVScrollbar(), h = view.getHScrollbar();
            // Scrollbar.setValue fires no listener, so the matching AdjustmentEvent is dispatched
            // by hand after each value is set.
            v.setValue(10);
            v.dispatchEvent(new AdjustmentEvent(v, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                                AdjustmentEvent.UNIT_INCREMENT, 10));
            h.setValue(5);
            h.dispatchEvent(new AdjustmentEvent(h, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                                AdjustmentEvent.UNIT_INCREMENT, 5));
        });
        assertTrue("the view's bars are shown", view.getVScrollbar().isShowing() && view.getHScrollbar().isShowing());
        // Frozen rows stay on top, so a bar value of 10 puts row 10 plus the frozen rows at the
        // top; the same holds for columns.
        assertEquals(10 + grid.getFrozenRows(), grid.getTopRow());
        assertEquals(5 + grid.getFrozenCols(), grid.getLeftCol());
        // A point five pixels below the heading row in column 1 lands on the new top row.
        assertEquals(grid.getTopRow(), grid.calcValidClientRowColFromPt(cell(0, 1).x + 5, cell(0, 0).height + 5).row);
    }

    @Test
    public void cutsCopiesAndPastesARange() throws Exception {
        run(() -> {
            grid.setCellValue(2, 2, "a");
            grid.setCellValue(2, 3, "b");
            grid.setCellValue(3, 2, "c");
            grid.setSelectRange(new GXRange(2, 2, 3, 3));
            // The 2 by 2 block (2,2)-(3,3) is copied with (3,3) empty and pasted with its corner
            // at the current cell (6,5): "a" goes to (6,5), "b" to (6,6) and "c" to (7,5), and the
            // source stays.
            grid._copy();
            grid.clearSelection();
            grid.moveTo(6, 5);
            grid._paste();
        });
        assertEquals("a", grid.getCellValue(6, 5));
        assertEquals("b", grid.getCellValue(6, 6));
        assertEquals("c", grid.getCellValue(7, 5));
        assertEquals("a", grid.getCellValue(2, 2));

        run(() -> {
            grid.setSelectRange(new GXRange(6, 5, 6, 6));
            // Cutting the two cells at row 6 and pasting at (10,1) moves them; value maps the
            // emptied cell's null to "".
            assertTrue(grid._cut());
            grid.clearSelection();
            grid.moveTo(10, 1);
            grid._paste();
        });
        assertEquals("", value(6, 5));
        assertEquals("a", grid.getCellValue(10, 1));
        assertEquals("b", grid.getCellValue(10, 2));
    }

    String value(int r, int c) {
        String s = grid.getCellValue(r, c);
        return s == null ? "" : s;
    }

    static int firstRowOf(BufferedImage img, int x, int rgb) {
        int y = 0;
        // Walks down column x to the first pixel of the given colour at full alpha, and returns
        // the image height if there is none.
        while (y < img.getHeight() && img.getRGB(x, y) != (rgb | 0xff000000))
            y++;
        return y;
    }

    @Test
    public void printsTheUsedCellsIntoAPrintJob() throws Exception {
        Job job = new Job();
        run(() -> {
            grid.setCellValue(1, 1, "first");
            grid.setCellValue(12, 2, "last");
            // The used area ends at row 12 and column 2; at four rows a page, 12 rows fill three
            // pages.
            grid.print("Sheet1", job, 12, 2);
        });
        assertTrue(job.ended);
        // Rows of 22 points, the heading row and the title leave room for 4 rows a page.
        assertEquals(3, job.pages.size());
        BufferedImage first = job.pages.get(0), last = job.pages.get(2);
        // x is the left edge of column A on the page, after the heading column. heading is the
        // first row shaded in the header colour, and top is the first data row below it.
        int x = grid.getLeftMargin() + grid.getColWidth(0), rh = grid.getRowHeight(1);
        int heading = firstRowOf(first, x + 3, grid.getHeaderColor().getRGB());
        int top = heading + grid.getRowHeight(0);
        assertTrue("title", hasInk(first, new Rectangle(grid.getLeftMargin(), grid.getTopMargin(), 100, heading - grid.getTopMargin()), 0xffffff));
        assertTrue("A1", hasInk(first, new Rectangle(x, top, grid.getColWidth(1), rh), 0xffffff));
        assertFalse("A2", hasInk(first, new Rectangle(x, top + rh, grid.getColWidth(1), rh), 0xffffff));
        // Row 12 is the fourth row of the last page, which holds rows 9 to 12, so it lies three
        // row heights below top.
        assertTrue("B12", hasInk(last, new Rectangle(x + grid.getColWidth(1), top + 3 * rh, grid.getColWidth(2), rh), 0xffffff));
        // Printing leaves no merge behind at (1,1).
        assertNull(grid.getMergedCellRowCol(1, 1));
    }

    @Test
    public void eachPageKeepsItsScrollPosition() throws Exception {
        Grid second = new Grid();
        run(() -> {
            view.addPage("Sheet2", second);
            Scrollbar v = view.getVScrollbar();
            v.setValue(10);
            v.dispatchEvent(new AdjustmentEvent(v, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                                AdjustmentEvent.UNIT_INCREMENT, 10));
            // The view keeps the vertical bar per page: the new page shows 0, and going back
            // brings 10 and the scrolled top row back.
            view.setCurrentPageAt(1);
        });
        assertSame(second, view.getGrid());
        assertEquals(0, view.getVScrollbar().getValue());
        run(() -> view.setCurrentPageAt(0));
        assertSame(grid, view.getGrid());
        assertEquals(10, view.getVScrollbar().getValue());
        assertEquals(10 + grid.getFrozenRows(), grid.getTopRow());
    }

    @Test
    public void mergesEqualNeighboursInTheModeAskedAndSplitsThemAgain() throws Exception {
        run(() -> {
            for (int c = 1; c <= 3; c++)
                grid.setCellValue(2, c, "x");
            grid.setCellValue(3, 1, "x");
            // Row 2 holds "x" in columns 1 to 3 and (3,1) holds "x" too, but with no merge mode
            // set mergeCell joins nothing.
            grid.mergeCell(2, 2);
        });
        assertNull("merging is off by default", grid.getMergedCellRowCol(2, 2));

        run(() -> {
            // With horizontal merging, the run (2,1)-(2,3) becomes one range, found from any of
            // its cells, and no vertical range is made.
            grid.setMergeCellsMode(GXGridCore.MergeHorz, false);
            grid.mergeCell(2, 2);
        });
        assertEquals(new GXRange(2, 1, 2, 3), grid.getMergedCellRowCol(2, 3));
        assertEquals(new GXRange(2, 1, 2, 3), grid.getMergedCellRowCol(GXGridCore.MergeHorz, 2, 2));
        assertNull(grid.getMergedCellRowCol(GXGridCore.MergeVert, 2, 1));

        run(() -> {
            // A different middle value breaks the run, and merging again at (2,2) removes the
            // range from both ends.
            grid.setCellValue(2, 2, "y");
            grid.mergeCell(2, 2);
        });
        assertNull(grid.getMergedCellRowCol(2, 1));
        assertNull(grid.getMergedCellRowCol(2, 3));

        run(() -> {
            // Mode 3 merges both ways: the row run (2,1)-(2,3) and the column run (2,1)-(3,1) are
            // kept side by side.
            grid.setMergeCellsMode(3, false);
            grid.setCellValue(2, 2, "x");
            grid.mergeCell(2, 1);
        });
        assertEquals(new GXRange(2, 1, 2, 3), grid.getMergedCellRowCol(GXGridCore.MergeHorz, 2, 1));
        assertEquals(new GXRange(2, 1, 3, 1), grid.getMergedCellRowCol(GXGridCore.MergeVert, 2, 1));

        // Mode 0 drops the merges already made.
        run(() -> grid.setMergeCellsMode(0, false));
        assertNull(grid.getMergedCellRowCol(2, 1));

        run(() -> {
            GXStyle style = new GXStyle();
            // MERGE_COMPSTYLE joins empty cells that share one style, so (5,1) and (5,2) merge
            // though neither has a value.
            style.setMergeCell(GXStyle.MERGE_COMPSTYLE);
            style.setCStyle(new CStyle("bold", new CFont("Dialog", 1, 10), 0, 0, 1, 0, 0, null, null, 0, 0));
            grid.setStyleRange(new GXRange(5, 1, 5, 2), style);
            grid.setMergeCellsMode(GXGridCore.MergeHorz, false);
            grid.mergeCell(5, 1);
        });
        assertEquals("cells of one style merge by style", new GXRange(5, 1, 5, 2), grid.getMergedCellRowCol(5, 1));
    }

    @Test
    public void keepsLaterMergesAfterOneLeftOfAnEarlierMergeInItsRow() throws Exception {
        run(() -> {
            grid.setMergeCellsMode(GXGridCore.MergeHorz, false);
            grid.setCellValue(2, 5, "a");
            grid.setCellValue(2, 6, "a");
            grid.mergeCell(2, 5);
            grid.setCellValue(2, 1, "b");
            grid.setCellValue(2, 2, "b");
            // The run at (2,1)-(2,2) lies left of the one made earlier at (2,5)-(2,6) in the same
            // row; a merge made after both must still be found.
            grid.mergeCell(2, 1);
            grid.setCellValue(4, 1, "c");
            grid.setCellValue(4, 2, "c");
            grid.mergeCell(4, 1);
        });
        assertEquals(new GXRange(4, 1, 4, 2), grid.getMergedCellRowCol(4, 1));
    }

    @Test
    public void printsASelectionWithoutHeadingsDownThenAcross() throws Exception {
        Job job = new Job();
        run(() -> {
            for (int c = 1; c <= 4; c++)
                grid.setCellValue(1, c, "r1");
            grid.setCellValue(9, 4, "r9");
            // The range is rows 1 to 9 and columns 1 to 4, with no title. Five rows and two
            // columns fit a page, so pages run down then across: rows 1-5 and 6-9 of A-B, then the
            // same rows of C-D. D9 is the fourth row, second column of page 4.
            grid.printSelection(null, job, new com.drabevan.jwc.jsheet.Range(1, 1, 9, 4));
        });
        assertTrue(job.ended);
        // 228 by 128 points inside the margins: two 90-point columns and five 22-point rows a page.
        assertEquals(4, job.pages.size());
        int x = grid.getLeftMargin(), y = grid.getTopMargin(), rh = grid.getRowHeight(1);
        assertTrue("A1 at the corner", hasInk(job.pages.get(0), new Rectangle(x, y, 90, rh), 0xffffff));
        assertFalse("rows 6 to 9 below", hasInk(job.pages.get(1), new Rectangle(x, y, 90, rh), 0xffffff));
        assertTrue("C1 on the third page", hasInk(job.pages.get(2), new Rectangle(x, y, 90, rh), 0xffffff));
        assertTrue("D9 on the last page", hasInk(job.pages.get(3), new Rectangle(x + 90, y + 3 * rh, 90, rh), 0xffffff));
    }
}
