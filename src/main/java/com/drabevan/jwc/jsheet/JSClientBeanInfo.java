/*
 * Describes the JSClient bean to JavaBeans introspection: its bean and customizer classes, an
 * icon, and a fixed list of properties with short descriptions. The two classes are loaded by name
 * on first use and cached in static fields shared by every instance and by the static property
 * helper. A failed load surfaces as NoClassDefFoundError.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.dialog.FileListBox;
import com.drabevan.util.ImageUtil;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JSClientBeanInfo extends SimpleBeanInfo {

    /**
     * Static fields are null until first assigned, so the first instance loads the class and
     * caches it, and later instances reuse it.
     */
    private final Class m_beanClass =
         (jsClientClass != null) ? jsClientClass :
         (jsClientClass = classForName("com.drabevan.jwc.jsheet.JSClient"));
    private final Class m_customizerClass = 
        (jsClientCustomizerClass != null) ? jsClientCustomizerClass :
        (jsClientCustomizerClass =
       classForName("com.drabevan.jwc.jsheet.JSClientCustomizer"));
    
    static Class jsClientClass;
    static Class jsClientCustomizerClass;

    /**
     * The same image is returned for every requested icon type.
     */
    public Image getIcon(final int iconType) {
        return ImageUtil.createImage(FileListBox.WINGZFILE_IMG);
    }

    public BeanDescriptor getBeanDescriptor() {
        return new BeanDescriptor(m_beanClass, m_customizerClass);
    }

    /**
     * Builds a descriptor for a named JSClient property; PropertyDescriptor throws
     * IntrospectionException when the class lacks matching standard accessors.
     */
    public static PropertyDescriptor property(final String property,
                                       final String description) throws IntrospectionException {
        final PropertyDescriptor pd =
             new PropertyDescriptor(property, (jsClientClass != null) ?
                      jsClientClass : (jsClientClass =
                         classForName("com.drabevan.jwc.jsheet.JSClient")));
        pd.setShortDescription(description);
        return pd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // A single entry without matching accessors makes the whole array fail, and the catch
            // below returns null.
            PropertyDescriptor[] properties = {
	        property("hostName", "The name of the machine running " + 
		         "the JavaSheet Server"),
		property("userName", "Sets user name"),
		property("userPassword", "Sets password"),
                property("openNewBook", "Sets whether a new book is " +
		         "opened at startup"),
		property("fileName", "Sets file name to open or for new " +
		         "book"),
		property("showGridComponents", "Sets whether to display " +
		         "grid interface"),
		property("showInfoDialogs", "Shows/hides informational " +
		         "dialog messages"),
                property("showExceptions", "Shows/hides exception " +
		         "dialogs"),
		property("showFormatBar", "Shows/hides format bar"),
		property("showFormulaBar", "Shows/hides formula bar"),
		property("showStatusBar", "Shows/hides status bar"),
		property("showPopupMenu", "Shows/hides popup menu"),
		property("tracking", "Sets cell tracking"),
		property("trackingUpColor", "Color for increasing cell " +
		         "numbers"),
		property("trackingDownColor", "Color for decreasing cell "+
		         "numbers"),
		property("trackingDuration", "Time interval for cell " +
		         "change notification"),
		property("throwExceptions", "To throw or not to throw") };
	
	    System.out.println("getPropertyDescriptors");
            return properties;
        } catch(IntrospectionException e) {
            System.out.println("JSClientBeanInfo::getPropertyDescriptors "
	                       + e.toString());
            // Returning null from a SimpleBeanInfo method makes introspection fall back to
            // analysing the class itself.
            return null;
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into an Error, which lets the field initializers
     * above call this without a throws clause.
     */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
