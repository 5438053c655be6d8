// Stand-in for the Graphic Java Toolkit's gjt.ImageButton, which no registry serves.
// An image in a 3-D border: raised, or inset while pressed. A sticky button keeps the state a
// click gave it; a plain one is inset only while the mouse is down. The bubble help is a ToolTip.
package gjt;

import com.drabevan.util.ToolTip;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class ImageButton extends Canvas {
    private Image image;
    private int thickness;
    private boolean sticky;
    private boolean bubbles;
    private boolean inset = false;
    private String bubbleHelp;
    private int bubbleInterval = 250;
    private ToolTip tip;
    private ActionListener actionListener;

    public ImageButton(Image image, int thickness, StickyImageButtonListener listener, boolean bubbles) {
        this.image = image;
        this.thickness = thickness;
        this.sticky = listener != null;
        this.bubbles = bubbles;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                hideBubble();
                if (!isEnabled()) return;
                if (!sticky) setInset();
            }

            public void mouseReleased(MouseEvent e) {
                if (!isEnabled()) return;
                if (sticky) {
                    if (inset) setRaised(); else setInset();
                }
                else if (!inset) return;
                else setRaised();
                if (contains(e.getX(), e.getY()) && actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(ImageButton.this, ActionEvent.ACTION_PERFORMED, ""));
            }

            public void mouseEntered(MouseEvent e) {
                if (ImageButton.this.bubbles && bubbleHelp != null && isShowing()) {
                    tip = new ToolTip(ImageButton.this, bubbleHelp, bubbleInterval);
                    tip.setLocation(getLocationOnScreen().x, getLocationOnScreen().y + getSize().height + 2);
                    tip.show();
                }
            }

            public void mouseExited(MouseEvent e) {
                hideBubble();
            }
        });
    }

    private void hideBubble() {
        if (tip != null) {
            tip.dispose();
            tip = null;
        }
    }

    public void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public void setBubbleHelp(String help) {
        bubbleHelp = help;
    }

    public void setBubbleInterval(int interval) {
        bubbleInterval = interval;
    }

    public boolean isInset() {
        return inset;
    }

    public void setInset() {
        inset = true;
        repaint();
    }

    public void setRaised() {
        inset = false;
        repaint();
    }

    public boolean isDisabled() {
        return !isEnabled();
    }

    public Dimension getPreferredSize() {
        int w = image == null ? 16 : Math.max(image.getWidth(this), 0);
        int h = image == null ? 16 : Math.max(image.getHeight(this), 0);
        return new Dimension(w + 2 * thickness + 2, h + 2 * thickness + 2);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        int off = inset ? 1 : 0;
        if (image != null)
            g.drawImage(image, thickness + 1 + off, thickness + 1 + off, this);
        for (int i = 0; i < thickness; i++) {
            g.setColor(inset ? SystemColor.controlShadow : SystemColor.controlLtHighlight);
            g.drawLine(i, i, size.width - 1 - i, i);
            g.drawLine(i, i, i, size.height - 1 - i);
            g.setColor(inset ? SystemColor.controlLtHighlight : SystemColor.controlShadow);
            g.drawLine(size.width - 1 - i, i, size.width - 1 - i, size.height - 1 - i);
            g.drawLine(i, size.height - 1 - i, size.width - 1 - i, size.height - 1 - i);
        }
    }
}
