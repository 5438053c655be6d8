/*
 * Checks JSClient through the java.beans machinery: the BeanInfo Introspector builds for its
 * properties and customizer, and construction under Beans design time. Each property is written
 * with the value its type's PropertyEditor makes from a sample text and read back; the customizer
 * is attached to a bean and one text edit is pushed through it. The after-method clears design
 * time and disposes every window, since the flag is global and each test may show frames.
 */
package com.drabevan.jwc.jsheet;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.TextEvent;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

/** JSClient as a bean: what a bean builder learns of it, its customizer, and its design-time book. */
public class JSClientBeanTest {

    @After
    public void closeWindows() {
        // Design time is a global flag; left on, it would change every later JSClient.
        Beans.setDesignTime(false);
        for (Window w : Window.getWindows())
            w.dispose();
    }

    @Test(timeout = 20000)
    public void beanInfoGivesTheSeventeenPropertiesTheirEditorsAndTheCustomizer() throws Exception {
        BeanInfo info = Introspector.getBeanInfo(JSClient.class);
        List<PropertyDescriptor> all = Arrays.asList(info.getPropertyDescriptors());
        JSClient bean = new JSClient();
        List<String> names = new ArrayList<>();
        // Sample texts for the four property types; 0,128,0 is the red, green, blue text the Color
        // editor reads.
        Map<Class<?>, String> texts = Map.of(String.class, "x", boolean.class, "true", int.class, "5",
            Color.class, "0,128,0");
        // Stopping at Applet keeps only what JSClient adds; each must also appear in the full list
        // and carry a description other than its bare name.
        for (PropertyDescriptor pd : Introspector.getBeanInfo(JSClient.class, Applet.class).getPropertyDescriptors()) {
            names.add(pd.getName());
            assertTrue(pd.getName(), all.contains(pd) && !pd.getShortDescription().equals(pd.getName()));
            // Each takes the value that the editor for its type makes of a text.
            PropertyEditor editor = PropertyEditorManager.findEditor(pd.getPropertyType());
            editor.setAsText(texts.get(pd.getPropertyType()));
            pd.getWriteMethod().invoke(bean, editor.getValue());
            assertEquals(pd.getName(), editor.getValue(), pd.getReadMethod().invoke(bean));
        }
        // The seventeen names, in the alphabetical order the list shows.
        assertEquals(Arrays.asList("fileName", "hostName", "openNewBook", "showExceptions", "showFormatBar",
            "showFormulaBar", "showGridComponents", "showInfoDialogs", "showPopupMenu", "showStatusBar",
            "throwExceptions", "tracking", "trackingDownColor", "trackingDuration", "trackingUpColor", "userName",
            "userPassword"), names);

        // The customizer shows the bean's values and writes an edit to the bean, reporting it.
        Class<?> type = info.getBeanDescriptor().getCustomizerClass();
        assertEquals(JSClientCustomizer.class, type);
        // Built through its no-argument constructor, as a bean builder would.
        Customizer customizer = (Customizer) type.getDeclaredConstructor().newInstance();
        bean.setHostName("calc.example");
        // The object is set before the listener is added, so changes holds only what the edit
        // reports.
        customizer.setObject(bean);
        List<PropertyChangeEvent> changes = new ArrayList<>();
        customizer.addPropertyChangeListener(changes::add);
        TextField host = null;
        // The first TextField is taken as the host name field; the next assertion checks it shows
        // the bean's host name.
        for (Component c : ((java.awt.Container) customizer).getComponents())
            if (c instanceof TextField && host == null)
                host = (TextField) c;
        assertEquals("calc.example", host.getText());
        host.setText("sheets.example");
        // The TextEvent is dispatched by hand so the customizer's text listener runs and writes
        // the bean.
        host.dispatchEvent(new TextEvent(host, TextEvent.TEXT_VALUE_CHANGED));
        assertEquals("sheets.example", bean.getHostName());
        assertEquals("hostName", changes.get(changes.size() - 1).getPropertyName());
    }

    @Test(timeout = 20000)
    public void atDesignTimeAddNotifyBuildsTheDesignBookOrWithoutGridTheNBook() throws Exception {
        Beans.setDesignTime(true);
        List<Throwable> failures = new ArrayList<>();
        // Exceptions thrown on the event thread during layout and painting reach the default
        // handler; they are collected here and the list must end empty.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
        JSClient shown = new JSClient(), hidden = new JSClient();
        hidden.setShowGridComponents(false);
        for (JSClient c : new JSClient[] {shown, hidden}) {
            Frame f = new Frame();
            f.add(c);
            f.setSize(400, 300);
            f.setVisible(true);
        }
        // The design book lays itself out and paints without a server.
        for (int i = 0; i < 10; i++) {
            // Ten rounds of sleeping and flushing the event queue give the queued layout and paint
            // time to run before checking.
            Thread.sleep(100);
            EventQueue.invokeAndWait(() -> { });
        }
        Thread.setDefaultUncaughtExceptionHandler(old);
        assertEquals(List.of(), failures);
        // The design book is a Book with no CBook, so it has no server behind it.
        assertTrue(shown.book instanceof Book && ((Book) shown.book).getCBook() == null);
        Book book = (Book) shown.book;
        // The book sits two containers below the main panel.
        assertSame(shown.getMainPanel(), book.getParent().getParent());
        assertEquals("Sheet1", book.getLabelAt(0));
        // Showing but disabled.
        assertTrue(book.isShowing() && !book.isEnabled());
        // With grid components hidden the bean gets an NBook, no main panel and no open book.
        assertTrue(hidden.book instanceof NBook);
        assertNull(hidden.getMainPanel());
        assertFalse(hidden.isBookOpen());
    }
}
