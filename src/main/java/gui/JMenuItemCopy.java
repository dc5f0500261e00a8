/*
 * A menu item that passes the main view's selected songs and selected list, with its action
 * command, which defaults to the item's title, to Playlists.copySongs and then refreshes the
 * table.
 */
package gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import playlist.Playlists;

public class JMenuItemCopy extends JMenuItem implements ActionListener {

    Playlists lists;
    MainView mv;

    public JMenuItemCopy(String titel, MainView mv, Playlists lists) {
        super(titel);
        this.lists = lists;
        addActionListener(this);
        this.mv = mv;
    }

    public void actionPerformed(ActionEvent e) {
        lists.copySongs(mv.getSelectetSongs(), mv.getSelectetList(), e.getActionCommand());
        mv.updatePlaylist();
    }
}
