/*
 * Checks that Config survives a round trip through emp.config in the working folder. It also
 * checks that a config with no folders set is refused on load. A third test shows that a music
 * folder outside the game folder is refused with the folders left as they were.
 */
package app;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import playlist.GameFolder;

import static org.junit.Assert.*;

public class ConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedSettingsLoadAgain() throws Exception {
        GameFolder game = new GameFolder(tmp.getRoot());
        // The save target passed in here is the one read back below.
        Config conf = game.config("all-accounts");
        conf.setDuplicate(true);
        conf.save();

        // A fresh Config reads the file that save() wrote, so every assertion compares values that
        // went through emp.config.
        Config loaded = new Config();
        loaded.load();
        assertEquals(game.music, loaded.getMusicDir());
        assertEquals(game.wow, loaded.getWoWDir());
        assertEquals("ALICE", loaded.getLoadfrom());
        assertEquals("all-accounts", loaded.getSaveto());
        assertTrue(loaded.isDuplicate());
        assertEquals(new File(game.wow, "WTF/Account/ALICE/SavedVariables/EpicMusicPlayer.lua"), loaded.getPlaylistFile("ALICE"));
        // The game folder built by GameFolder holds two accounts.
        assertEquals(2, loaded.getAccunts(loaded.getWoWDir()).size());
    }

    @Test
    public void aConfigWithAnUnsetFolderDoesNotLoad() throws Exception {
        // Saves a Config whose folders were never set, then expects loading it to fail with this
        // message.
        new Config().save();
        try {
            new Config().load();
            fail();
        } catch (Exception expected) {
            assertEquals("Error loading config.", expected.getMessage());
        }
    }

    @Test
    public void aMusicFolderOutsideAGameFolderIsRefused() throws Exception {
        GameFolder game = new GameFolder(tmp.getRoot());
        Config conf = game.config("ALICE");
        try {
            // The folder lies in the temporary root but not in the game folder.
            conf.setMusicDir(tmp.newFolder("elsewhere"));
            fail();
        } catch (FileNotFoundException expected) {
            assertEquals("Music folder is not in World of Warcraft folder", expected.getMessage());
        }
        // The refused call leaves both folders unchanged.
        assertEquals(game.music, conf.getMusicDir());
        assertEquals(game.wow, conf.getWoWDir());
    }
}
