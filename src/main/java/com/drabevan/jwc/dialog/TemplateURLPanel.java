/*
 * Sets up UrlPanel's controls for entering a template's full URL. It sets the info text, then
 * places the info label, the location label and field, and the OK and Cancel buttons in a grid.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.util.GridBagConstraints2;

import java.awt.Insets;

/**
 * UrlPanel to open a template file requested as a URL.
 */
public class TemplateURLPanel extends UrlPanel
{
    public TemplateURLPanel(TemplateDlg templateDlg)
    {
        super(templateDlg);
    }

    protected void initControls() throws Exception
    {
        super.initControls();
        // Set after the base initialization so this text is the label's final content.
        infoLabel.setText("Use a network file by specifying a full URL.");
    }

    protected void addControls()
    {
        add(
            infoLabel,
            new GridBagConstraints2(
                0, 0, 0, 1, 0.0, 0.0, 17,
                    0,
                new Insets(0, 0, 4, 0), 0, 0));

        add(
            locationLabel,
            new GridBagConstraints2(
                0, 1, 1, 1, 0.0, 0.0, 16,
                    0,
                new Insets(4, 0, 4, 4), 0, 0));

        add(
            locationField,
            new GridBagConstraints2(
                1, 1, 1, 1, 1.0, 0.5, 15,
                    2,
                new Insets(4, 4, 4, 12), 0, 0));

        add(
            ok,
            new GridBagConstraints2(
                2, 2, 1, 1, 0.0, 1.0, 15,
                    2,
                new Insets(4, 4, 4, 0), 0, 0));

        add(
            cancel,
            new GridBagConstraints2(
                2, 3, 1, 1, 0.0, 0.0, 10,
                    2,
                new Insets(4, 4, 0, 0), 0, 0));
    }
}
