/*
 * Replacement for the MyID3 tag library's tag set, which no registry serves: written from its
 * caller (Playlists.processMp3), with only the members it uses.
 */
package org.cmc.music.metadata;

public class MusicMetadataSet {

    private final MusicMetadata simplified;

    public MusicMetadataSet(MusicMetadata simplified) {
        this.simplified = simplified;
    }

    public MusicMetadata getSimplified() {
        return simplified;
    }
}
