/*
 * Edits three settings of a shared Config: whether duplicate songs are allowed, the account
 * playlists load from, and where they are saved. The account names come from the game folder the
 * Config points at. Both combos start on the stored values. OK copies the widget states into the
 * Config, writes it with save() and closes. Cancel closes without touching the Config.
 */
package gui;

import app.Config;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Tools menu's options: allow duplicate songs, the account to load from and the target to
 * save to. OK applies them and writes emp.config; Cancel changes nothing.
 */
public class OptionsDialog extends JDialog {

    /**
     * The same Config object the caller holds; apply() changes it in place, so the caller sees the
     * new values even if writing the file fails.
     */
    private Config conf;
    private JCheckBox jCheckBoxDuplicate;
    private JComboBox jComboBoxLoadfrom;
    private JComboBox jComboBoxSaveto;

    public OptionsDialog(JFrame parent, boolean modal, Config conf) {
        super(parent, modal);
        this.conf = conf;
        setTitle("Options");

        // Starts empty so the dialog still opens, with empty combos, when the account folders
        // can't be read.
        List accounts = new ArrayList();
        try {
            accounts = conf.getAccunts(conf.getWoWDir());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(OptionsDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Tests look these components up by the names set here.
        jCheckBoxDuplicate = new JCheckBox("Allow duplicate songs", conf.isDuplicate());
        jCheckBoxDuplicate.setName("jCheckBoxDuplicate"); // NOI18N
        jComboBoxLoadfrom = new JComboBox(accounts.toArray());
        jComboBoxLoadfrom.setName("jComboBoxLoadfrom"); // NOI18N
        // The stored account is selected only if it is among the items; otherwise the combo stays
        // on its first item.
        jComboBoxLoadfrom.setSelectedItem(conf.getLoadfrom());
        // toArray already copied the accounts into the load combo, so this extra entry appears
        // only as a save target. Loading from all accounts at once is not offered.
        accounts.add("all-accounts");
        jComboBoxSaveto = new JComboBox(accounts.toArray());
        jComboBoxSaveto.setName("jComboBoxSaveto"); // NOI18N
        jComboBoxSaveto.setSelectedItem(conf.getSaveto());

        // A two-column grid; the empty label fills the cell beside the checkbox so that each later
        // label lines up with its combo.
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 6));
        fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        fields.add(jCheckBoxDuplicate);
        fields.add(new JLabel());
        fields.add(new JLabel("Load playlists from account (next start):"));
        fields.add(jComboBoxLoadfrom);
        fields.add(new JLabel("Save playlists to:"));
        fields.add(jComboBoxSaveto);

        JButton okButton = new JButton("OK");
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Reads the widgets only when OK is pressed; nothing changes while the user edits.
                apply();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Closes without writing anything to the Config.
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);

        add(fields, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void apply() {
        // The Config is updated before it is saved, so a failed save still leaves the new values
        // in memory.
        conf.setDuplicate(jCheckBoxDuplicate.isSelected());
        conf.setLoadfrom((String) jComboBoxLoadfrom.getSelectedItem());
        // The casts hold because every combo item is a String: an account name or the all-accounts
        // entry.
        conf.setSaveto((String) jComboBoxSaveto.getSelectedItem());
        try {
            conf.save();
        } catch (IOException ex) {
            Logger.getLogger(OptionsDialog.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(this, "Error saving the config:" + ex.getMessage(), getTitle(), JOptionPane.WARNING_MESSAGE);
        }
        // Runs after both a successful and a failed save; the warning is the only sign that the
        // file wasn't written.
        dispose();
    }
}
