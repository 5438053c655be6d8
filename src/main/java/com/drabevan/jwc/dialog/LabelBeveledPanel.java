/*
 * A BeveledPanel whose own grid bag holds a text label in row 0 and an inner panel in row 1. Every
 * add and setLayout call is redirected to the inner panel, so callers only lay out their own
 * children. The label gets a negative top inset equal to its own height, and getInsets reserves
 * exactly that height at the top, which lifts the label into the top border. The inset is
 * recomputed and reapplied on addNotify, on font changes and on text changes, and text changes
 * also fire a "textLabel" property change.
 */
package com.drabevan.jwc.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A container panel with a beveled border and a label at the top.
 */
public class LabelBeveledPanel extends BeveledPanel {
  /**
   * Created in the constructor; setTextLabel fires "textLabel" events through it.
   */
  protected PropertyChangeSupport pcs;

  /**
   * Used as the container for the components, placed below the text
   * label.
   */
  private Panel m_ComponentsPanel = new Panel();
  private Label m_textLabel = new Label("text");
  /**
   * These constraints are kept as fields so that their insets can be replaced later and pushed
   * back with setConstraints.
   */
  private GridBagConstraints m_textLabelConstraints = new GridBagConstraints();
  private GridBagConstraints m_componentsPanelConstraints =
  new GridBagConstraints();

  public LabelBeveledPanel() {
    // super.setLayout is needed because this class's setLayout only changes the inner panel.
    super.setLayout(new GridBagLayout());
    pcs = new PropertyChangeSupport(this);
    GridBagConstraints c = new GridBagConstraints();
    m_textLabelConstraints.gridx = 0;
    m_textLabelConstraints.gridy = 0;
    m_textLabelConstraints.weightx = 0.0;
    m_textLabelConstraints.weighty = 0.0;
    m_textLabelConstraints.fill = GridBagConstraints.NONE;
    m_textLabelConstraints.anchor = GridBagConstraints.WEST;
    // Example: a label 20 pixels high gets insets (-20, 4, 0, 0), which pulls it up into the
    // 20-pixel top inset.
    m_textLabelConstraints.insets = new Insets(
            -m_textLabel.getPreferredSize().height, 4, 0, 0);
    m_textLabelConstraints.ipadx = 0;
    m_textLabelConstraints.ipady = 0;
    // super.add is used because this class's add methods put components into the inner panel.
    super.add(m_textLabel, m_textLabelConstraints);
    m_componentsPanelConstraints.gridx = 0;
    m_componentsPanelConstraints.gridy = 1;
    m_componentsPanelConstraints.weightx = 1.0;
    m_componentsPanelConstraints.weighty = 1.0;
    m_componentsPanelConstraints.anchor = GridBagConstraints.NORTH;
    m_componentsPanelConstraints.fill = GridBagConstraints.BOTH;
    m_componentsPanelConstraints.insets = new Insets(0, 0, 0, 0);
    super.add(m_ComponentsPanel, m_componentsPanelConstraints);
  }

  public void addNotify() {
    super.addNotify();
    // The label's preferred height can change once it has a peer and real font metrics, so the
    // negative inset is recalculated here.
    m_textLabelConstraints.insets = new Insets(
            -m_textLabel.getPreferredSize().height, 4, 0, 0);
    {
      // super.getLayout is needed because getLayout returns the inner panel's layout, not this
      // grid bag.
      GridBagLayout gbl = (GridBagLayout)super.getLayout();
      gbl.setConstraints(m_textLabel, m_textLabelConstraints);
    }
    repaint();
  }

  public Component add(Component comp) {
    // Every add variant also registers this panel as a mouse listener on the child, so mouse
    // events on children reach this panel's handlers.
    m_ComponentsPanel.add(comp);
    comp.addMouseListener(this);
    return comp;
  }

  public Component add(String name, Component comp) {
    m_ComponentsPanel.add(name, comp);
    comp.addMouseListener(this);
    return comp;
  }

  public Component add(Component comp, int index) {
    m_ComponentsPanel.add(comp, index);
    comp.addMouseListener(this);
    return comp;
  }

  public void add(Component comp, Object constraints) {
    m_ComponentsPanel.add(comp, constraints);
    comp.addMouseListener(this);
  }

  public void add(Component comp, Object constraints, int index) {
    m_ComponentsPanel.add(comp, constraints, index);
    comp.addMouseListener(this);
  }

  /**
   * Sets the background color of this panel.
   * @param c - The new color.
   */
  public void setBackground(Color c) {
    super.setBackground(c);
    // Both fields are null while superclass constructors run, because field initializers have not
    // executed yet, so an override called then must skip them.
    if (m_ComponentsPanel != null) {
      m_ComponentsPanel.setBackground(c);
    }
    if (m_textLabel != null) {
      m_textLabel.setBackground(c);
    }
  }

  /**
   * @return the background color of this panel.
   */
  public Color getBackground() {
    return super.getBackground();
  }

  public void setFont(Font f) {
    super.setFont(f);
    m_textLabelConstraints.insets = new Insets(
            -m_textLabel.getPreferredSize().height, 4, 0, 0);
    {
      GridBagLayout gbl = (GridBagLayout)super.getLayout();
      gbl.setConstraints(m_textLabel, m_textLabelConstraints);
    }
    m_textLabel.invalidate();
  }

  public Font getFont() {
    return super.getFont();
  }

  public void setLayout(LayoutManager mgr) {
    // Only the inner panel's layout changes; the outer grid bag stays fixed. A call made before
    // the inner panel exists is ignored.
    if (m_ComponentsPanel != null) {
      m_ComponentsPanel.setLayout(mgr);
    }
  }

  public LayoutManager getLayout() {
    return m_ComponentsPanel.getLayout();
  }

  public void setTextLabel(String label) {
    String oldValue = getTextLabel();
    m_textLabel.setText(label);
    m_textLabelConstraints.insets = new Insets(
            -m_textLabel.getPreferredSize().height, 4, 0, 0);
    {
      GridBagLayout gbl = (GridBagLayout)super.getLayout();
      gbl.setConstraints(m_textLabel, m_textLabelConstraints);
    }
    // Fired after the constraints are updated. PropertyChangeSupport sends nothing when the old
    // and new text are equal and non-null.
    pcs.firePropertyChange("textLabel", oldValue, label);
    m_textLabel.invalidate();
    repaint();
  }

  public String getTextLabel() {
    return m_textLabel.getText();
  }

  public Insets getInsets() {
    // The top inset is always the label's preferred height; the other three sides come from
    // BeveledPanel.
    return new Insets(m_textLabel.getPreferredSize().height,
            super.getInsets().left, super.getInsets().bottom,
            super.getInsets().right);
  }

  public void setEnabled(boolean b) {
    m_textLabel.setEnabled(b);
    super.setEnabled(b);
  }

  public void paint(Graphics g) {
    super.paint(g);
    // Validating the label after each paint lays out any pending text or font change.
    m_textLabel.validate();
  }

  /**
   * Adds the specified PropertyChangeListener to this LabelBeveledPanel
   * To remove a PropertyChangeListener from this LabelBeveledPanel,
   * use the <code>removePropertyChangeListener()</code> method..
   * <P>
   * @param listener The PropertyChangeListener to be added.
   *
   * @see #removePropertyChangeListener
   */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    pcs.addPropertyChangeListener(listener);
  }
  /**
   * Removes the specified PropertyChangeListener from this LabelBeveledPanel.
   * <P>
   * @param listener The PropertyChangeListener to be removed.
   *
   * @see #addPropertyChangeListener
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    pcs.removePropertyChangeListener(listener);
  }

}
