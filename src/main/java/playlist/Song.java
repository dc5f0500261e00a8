package playlist;

/**
 * One entry of a playlist. Element 0 of every stored list is a header Song with an empty path,
 * whose title is the playlist name.
 */
public class Song {

    private String songPath;
    private String mp3Title;
    private String songArtist;
    private String songAlbum;
    private int mp3Seconds;

    public Song(String path, String title, String artist, String album, int seconds) {
        this.songPath = path;
        this.mp3Title = title;
        this.songArtist = artist;
        this.songAlbum = album;
        this.mp3Seconds = seconds;
    }

    /**
     * The path relative to the music folder, in the escaped form that is written to Lua.
     */
    public String getsongPath() {
        return songPath;
    }

    public String getMp3Title() {
        return mp3Title;
    }

    public void setMp3Title(String title) {
        this.mp3Title = title;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(String artist) {
        this.songArtist = artist;
    }

    public String getSongAlbum() {
        return songAlbum;
    }

    public void setSongAlbum(String album) {
        this.songAlbum = album;
    }

    public int getMp3Seconds() {
        return mp3Seconds;
    }
}
