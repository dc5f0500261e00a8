/*
 * Builds the About dialog: three stacked labels holding the application title and description from
 * the application's resource map and the version from Config, above a Close button that disposes
 * the dialog.
 */
package gui;

import app.Config;
import app.EMPApp;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.application.ResourceMap;

/**
 * The Help menu's About box: the program's name and version.
 */
public class AboutBox extends JDialog {

    public AboutBox(JFrame parent) {
        super(parent);
        // The running EMPApp supplies the resource map, so the application must be started before
        // this dialog is built.
        ResourceMap resourceMap = EMPApp.getApplication().getContext().getResourceMap();
        setTitle("About");

        // Zero rows with one column stacks the labels vertically, 6 pixels apart, inside a
        // 12-pixel margin.
        JPanel text = new JPanel(new GridLayout(0, 1, 0, 6));
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        text.add(new JLabel(resourceMap.getString("Application.title")));
        text.add(new JLabel("Version " + Config.getVersion()));
        text.add(new JLabel(resourceMap.getString("Application.description")));

        JButton closeButton = new JButton("Close");
        closeButton.setName("closeButton"); // NOI18N
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(closeButton);

        add(text, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // pack sizes the dialog to its labels; showing it is left to the caller.
        pack();
    }
}
