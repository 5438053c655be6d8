/*
 * Shows the version string centred in a dialog titled with the program name, with an OK button
 * beneath it; the button and the window's close box both call dispose, which releases the dialog's
 * native resources rather than just hiding it.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Help > About: the daemon's name and version.
 */
public class AboutDialog extends Dialog
{
    public AboutDialog(Frame parent, boolean modal)
    {
        super(parent, "About " + Constants.PROGNAME, modal);
        setFont(DJGuiConsole.createSystemFont(12));
        add(new Label(Constants.ACTIVATOR_VERSION, Label.CENTER), BorderLayout.CENTER);
        Button ok = new Button("OK");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        Panel p = new Panel();
        p.add(ok);
        add(p, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });
        // pack has to follow every add so the size fits all components, and centring over the
        // parent uses that size, so it comes last.
        pack();
        setLocationRelativeTo(parent);
    }
}
