/*
 * Non-modal question dialog that builds and shows itself inside its constructor. Every button goes
 * through actionPerformed, and closing the window counts as no. Subclasses override yes(), and
 * their constructor bodies run only after the dialog is already visible.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A question with a yes and a no button (and a third one that only closes, if it has a label),
 * shown at once over its frame. Subclasses act in yes(); no() closes it.
 */
public class YesNoDialog extends Dialog implements ActionListener
{
    private Button yesButton;

    public YesNoDialog(Frame parent, String title, String msg, String yes, String no, String third)
    {
        // false makes the dialog non-modal, so the constructor returns while it is still on
        // screen.
        super(parent, title, false);
        add(new Label(msg), BorderLayout.CENTER);
        Panel buttons = new Panel(new FlowLayout());
        buttons.add(yesButton = new Button(yes));
        buttons.add(new Button(no));
        if (third != null)
            buttons.add(new Button(third));
        // The panel holds only Buttons, so the cast always holds.
        for (int i = 0; i < buttons.getComponentCount(); i++)
            ((Button)buttons.getComponent(i)).addActionListener(this);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                no();
            }
        });
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Any button other than yes, including the third, calls no().
        if (e.getSource() == yesButton)
            yes();
        else
            no();
    }

    public void yes()
    {
        dispose();
    }

    public void no()
    {
        dispose();
    }
}
