/*
 * Shows the account names in a single-selection list with the first one preselected. OK and Enter
 * only close the dialog. The caller reads the choice afterwards through getSelectedAccount, so the
 * dialog is used modally: build it, show it, then read the selection.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Asks on a first start which account the playlists are loaded from. The first account is
 * selected until the user picks another.
 */
public class SelectAccountDialog extends JDialog {

    private JList jListAccounts;

    public SelectAccountDialog(JFrame parent, boolean modal, ArrayList<String> accounts) {
        super(parent, modal);
        setTitle("Select account");

        jListAccounts = new JList(accounts.toArray());
        jListAccounts.setName("jListAccounts"); // NOI18N
        // Single selection means getSelectedAccount returns exactly one name.
        jListAccounts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With an empty account list nothing is selected, and getSelectedAccount then returns
        // null.
        jListAccounts.setSelectedIndex(0);

        JButton okButton = new JButton("OK");
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // OK does not store anything; the chosen value stays in the list for the caller.
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(okButton);

        JLabel label = new JLabel("Load the playlists from account:");
        label.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(label, BorderLayout.NORTH);
        add(new JScrollPane(jListAccounts), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Enter closes the dialog as OK does.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    public String getSelectedAccount() {
        // The cast holds because the list is built from Strings.
        return (String) jListAccounts.getSelectedValue();
    }
}
