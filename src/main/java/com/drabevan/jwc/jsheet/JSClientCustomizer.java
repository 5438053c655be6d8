/*
 * Three label-and-field rows edit a JSClient's host, user and workbook settings. setObject must be
 * called first. It binds the bean, copies the bean's current values into the fields and only then
 * registers for text events. After that, every keystroke updates the bean and fires a change to
 * the listeners held in pcs.
 */
package com.drabevan.jwc.jsheet;

import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The customizer that bean builders show for a JSClient (see JSClientBeanInfo): the server
 * host, the user name and the workbook to open at startup. Each edit is written to the bean
 * at once and reported as a property change.
 */
public class JSClientCustomizer extends Panel implements Customizer, TextListener {

    private JSClient bean;
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private TextField hostName = new TextField(20);
    private TextField userName = new TextField(20);
    private TextField fileName = new TextField(20);

    public JSClientCustomizer() {
        setLayout(new GridLayout(3, 2, 4, 4));
        add(new Label("Host name:"));
        add(hostName);
        add(new Label("User name:"));
        add(userName);
        add(new Label("Workbook:"));
        add(fileName);
    }

    public void setObject(Object bean) {
        // Throws ClassCastException unless the object is a JSClient.
        this.bean = (JSClient) bean;
        hostName.setText(this.bean.getHostName());
        userName.setText(this.bean.getUserName());
        try {
            // If reading the workbook name throws JSException, the field keeps its current text,
            // which is empty on a fresh customizer.
            fileName.setText(this.bean.getFileName());
        } catch (JSException e) {
        }
        // Listening starts after the fields are filled, so filling them reports nothing.
        hostName.addTextListener(this);
        userName.addTextListener(this);
        fileName.addTextListener(this);
    }

    public void textValueChanged(TextEvent e) {
        Object src = e.getSource();
        String value = ((TextField) src).getText();
        if (src == hostName) {
            bean.setHostName(value);
            // A null old value makes PropertyChangeSupport always fire, even when the text is
            // unchanged.
            pcs.firePropertyChange("hostName", null, value);
        } else if (src == userName) {
            bean.setUserName(value);
            pcs.firePropertyChange("userName", null, value);
        } else {
            // Any other source is taken to be the workbook field, the only remaining field
            // listened to.
            bean.setFileName(value);
            pcs.firePropertyChange("fileName", null, value);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }
}
