package gui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import playlist.Song;

/**
 * Shows a stored playlist as it is, one row per element, so row numbers are list indices and
 * row 0 is the header. Changes to the list show after jTable1.updateUI().
 */
public class TableModel extends AbstractTableModel {

    private static final String[] COLUMNS = {"#", "Artist", "Title", "Album", "Time", "Path"};
    private ArrayList<Song> songs;

    public TableModel(ArrayList<Song> songs) {
        this.songs = songs;
    }

    public int getRowCount() {
        return songs.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column) {
        Song s = songs.get(row);
        switch (column) {
            case 0:
                return row;
            case 1:
                return s.getSongArtist();
            case 2:
                return s.getMp3Title();
            case 3:
                return s.getSongAlbum();
            case 4:
                return s.getMp3Seconds() / 60 + ":" + String.format("%02d", s.getMp3Seconds() % 60);
            default:
                return s.getsongPath();
        }
    }

    /**
     * Artist, title and album of the songs can be edited; the header row can't.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return row > 0 && column >= 1 && column <= 3;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Song s = songs.get(row);
        if (column == 1) {
            s.setSongArtist((String) value);
        } else if (column == 2) {
            s.setMp3Title((String) value);
        } else if (column == 3) {
            s.setSongAlbum((String) value);
        }
        fireTableCellUpdated(row, column);
    }
}
