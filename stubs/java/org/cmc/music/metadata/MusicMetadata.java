/*
 * Replacement for the MyID3 tag library's tag values, which no registry serves: written from its
 * caller (Playlists.processMp3), with only the members it uses.
 */
package org.cmc.music.metadata;

public class MusicMetadata {

    private final String artist;
    private final String album;
    private final String songTitle;

    public MusicMetadata(String artist, String album, String songTitle) {
        this.artist = artist;
        this.album = album;
        this.songTitle = songTitle;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getSongTitle() {
        return songTitle;
    }
}
