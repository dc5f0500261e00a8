/*
 * Sorts the selected playlist when a table header is clicked, with model columns 1 to 5 choosing
 * artist, title, album, time or path, and then has the main view redraw the playlist. A click on
 * column 0 or outside the columns does nothing.
 */
package gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import playlist.Playlists;

public class ColumnHeaderListener extends MouseAdapter {

    JTable table;
    Playlists playlists;
    MainView mainFrame;

    public ColumnHeaderListener(JTable table, MainView f, Playlists playlists) {
        this.mainFrame = f;
        this.playlists = playlists;
        this.table = table;
    }

    public void mouseClicked(MouseEvent evt) {

        // The field is replaced by the clicked header's table on every click, so the constructor's
        // table only holds until the first click.
        table = ((JTableHeader) evt.getSource()).getTable();
        TableColumnModel colModel = table.getColumnModel();

        // The index of the column whose header was clicked 
        int vColIndex = colModel.getColumnIndexAtX(evt.getX());
        // The model index keeps each sort tied to its column after columns are dragged: if title
        // is dragged to view position 1, vColIndex 1 becomes model 2 and sorts by title. A click
        // past the last column gives -1, which matches no branch.
        int mColIndex = table.convertColumnIndexToModel(vColIndex);

        if (mColIndex == 1) {
            playlists.sortPlaylistByArtist(mainFrame.getSelectetList());
            mainFrame.updatePlaylist();
        }
        if (mColIndex == 2) {
            playlists.sortPlaylistByTitle(mainFrame.getSelectetList());
            mainFrame.updatePlaylist();
        }
        if (mColIndex == 3) {
            playlists.sortPlaylistByAlbum(mainFrame.getSelectetList());
            mainFrame.updatePlaylist();
        }
        if (mColIndex == 4) {
            playlists.sortPlaylistByTime(mainFrame.getSelectetList());
            mainFrame.updatePlaylist();
        }
        if (mColIndex == 5) {
            playlists.sortPlaylistByPath(mainFrame.getSelectetList());
            mainFrame.updatePlaylist();
        }
    }
}
