package app;

import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import playlist.GameFolder;
import playlist.Playlists;
import playlist.Song;

import static org.junit.Assert.fail;

public class EMPPlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * No song can start: the only one is missing, the next list is empty, and the bundled in-game
     * list, whose songs end the playback, is removed.
     */
    @Test(timeout = 10000)
    public void nextEndsWhenNoSongCanStart() throws Exception {
        Config conf = new GameFolder(tmp.getRoot()).config("ALICE");
        Playlists lists = new Playlists(conf, null);
        lists.removePlaylist(1);
        lists.getPlaylist(0).add(new Song("gone.mp3", "Gone", "", "", 10));
        lists.addList("Empty");
        EMPPlayer player = new EMPPlayer(lists, conf, null);
        try {
            player.play(0, 1);
            fail();
        } catch (FileNotFoundException expected) {
        }
        player.playnext();
    }
}
