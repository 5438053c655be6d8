/*
 * Keeps the value in m_nValue and always shows it in the text field. Arrows and typed text both
 * pass through changeValue, which clamps the value and fires events only when it actually changes.
 * setValue, setMin and setMax clamp silently. The Spinner is the action listener of both arrows
 * and of the text field, and actionPerformed tells them apart by source.
 */
package com.ralsanex.blend.spin.v2_0;

import com.ralsanex.blend.button.v2_0.Arrow;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

/**
 * Integer entry between a minimum and a maximum: a text field with an up and a down arrow that
 * repeat while held. A change made by the user (an arrow, or typed text committed with Enter or
 * on leaving the field) fires an ActionEvent and a "value" PropertyChangeEvent; setValue fires
 * neither.
 */
public class Spinner extends Panel implements ActionListener {
    TextField		m_text = new TextField(4);
    Arrow		m_up = new Arrow(Arrow.UP), m_down = new Arrow(Arrow.DOWN);
    int			m_nValue, m_nMin, m_nMax;
    ActionListener	m_actionListener;

    /**
     * No bounds until setMin and setMax. The flag of both constructors is accepted for the
     * callers' form and changes nothing.
     */
    public Spinner(boolean bFlag) {
        // The full int range acts as no bounds.
        this(Integer.MIN_VALUE, Integer.MAX_VALUE, bFlag);
    }

    public Spinner(int min, int max, boolean bFlag) {
        m_nMin = min;
        m_nMax = max;
        setLayout(new BorderLayout());

        Panel arrows = new Panel(new GridLayout(2, 1));

        m_up.setContinueType(true);
        m_down.setContinueType(true);
        m_up.addActionListener(this);
        m_down.addActionListener(this);
        arrows.add(m_up);
        arrows.add(m_down);
        add(m_text, "Center");
        add(arrows, "East");
        // Enter in the field reaches actionPerformed, whose last branch commits the text.
        m_text.addActionListener(this);
        // Leaving the field commits typed text just as Enter does.
        m_text.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commitText();
            }
        });
        // Clamped like any other value: with a minimum of 5 the spinner starts at 5. This
        // constructor fires no events.
        setValue(0);
    }

    public int getValue() {
        return m_nValue;
    }

    /**
     * The value is kept within the bounds.
     */
    public void setValue(int value) {
        // When the minimum exceeds the maximum, the minimum wins: min 10, max 5 and value 7 give
        // 10.
        m_nValue = Math.max(m_nMin, Math.min(value, m_nMax));
        m_text.setText(String.valueOf(m_nValue));
    }

    public void setMin(int min) {
        m_nMin = min;
        // Re-clamps the current value silently, so a caller who narrows the bounds hears no event
        // for the resulting change.
        setValue(m_nValue);
    }

    public void setMax(int max) {
        m_nMax = max;
        setValue(m_nValue);
    }

    public void addActionListener(ActionListener l) {
        m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
    }

    /**
     * The listener hears the "value" changes only, not the other properties a component fires.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        super.addPropertyChangeListener("value", l);
    }

    /**
     * Keys are typed into the text field, so its listeners are the ones that hear them.
     */
    public synchronized void addKeyListener(KeyListener l) {
        super.addKeyListener(l);
        m_text.addKeyListener(l);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_up) {
            // Stops at the bound, which also keeps m_nValue + 1 from wrapping around at
            // Integer.MAX_VALUE when no maximum is set.
            if (m_nValue < m_nMax)
                changeValue(m_nValue + 1);
        } else if (e.getSource() == m_down) {
            if (m_nValue > m_nMin)
                changeValue(m_nValue - 1);
        } else
            commitText();
    }

    /**
     * Text that is not a number is replaced by the current value.
     */
    void commitText() {
        try {
            // Surrounding spaces are ignored, and a number beyond the bounds is clamped to the
            // nearest bound.
            changeValue(Integer.parseInt(m_text.getText().trim()));
        } catch (NumberFormatException e) {
            // Also catches numbers too large for an int, and puts the current value back into the
            // field.
            setValue(m_nValue);
        }
    }

    void changeValue(int value) {
        int old = m_nValue;

        setValue(value);
        // No events fire when the clamped value equals the old one, such as retyping the same
        // number or pressing an arrow at a bound.
        if (m_nValue == old)
            return;
        if (m_actionListener != null)
            m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                             String.valueOf(m_nValue)));
        firePropertyChange("value", old, m_nValue);
    }
}
