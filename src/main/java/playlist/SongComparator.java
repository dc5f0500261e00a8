package playlist;

import java.util.Comparator;

/**
 * Orders songs by one field: 0 path, 1 title, 2 artist, 3 album, 4 seconds. Text compares
 * ignoring case. The whole stored list is sorted, so the header (the song with the empty path)
 * always comes first.
 */
public class SongComparator implements Comparator<Song> {

    private int field;

    public SongComparator(int field) {
        this.field = field;
    }

    public int compare(Song a, Song b) {
        boolean aHeader = a.getsongPath().equals("");
        boolean bHeader = b.getsongPath().equals("");
        if (aHeader || bHeader) {
            return Boolean.compare(bHeader, aHeader);
        }
        switch (field) {
            case 0:
                return a.getsongPath().compareToIgnoreCase(b.getsongPath());
            case 1:
                return a.getMp3Title().compareToIgnoreCase(b.getMp3Title());
            case 2:
                return a.getSongArtist().compareToIgnoreCase(b.getSongArtist());
            case 3:
                return a.getSongAlbum().compareToIgnoreCase(b.getSongAlbum());
            default:
                return Integer.compare(a.getMp3Seconds(), b.getMp3Seconds());
        }
    }
}
