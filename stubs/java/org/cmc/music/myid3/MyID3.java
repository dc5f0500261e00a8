/*
 * Replacement for the MyID3 tag library, which no registry serves: written from its caller
 * (Playlists.processMp3), with only the members it uses. The tag is read by mp3agic.
 */
package org.cmc.music.myid3;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.IOException;

import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;

public class MyID3 {

    /**
     * Returns the file's ID3v2 tag, or else its ID3v1 tag, or null when it has neither.
     */
    public MusicMetadataSet read(File file) throws IOException {
        Mp3File mp3;
        try {
            mp3 = new Mp3File(file);
        } catch (UnsupportedTagException | InvalidDataException e) {
            throw new IOException(e.getMessage(), e);
        }
        ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
        if (tag == null) {
            return null;
        }
        return new MusicMetadataSet(new MusicMetadata(tag.getArtist(), tag.getAlbum(), tag.getTitle()));
    }
}
