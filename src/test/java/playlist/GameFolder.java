package playlist;

import app.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A temporary folder laid out like the game's install: WTF/Account/ALICE and BOB with their
 * SavedVariables, and the add-on's empty music folder.
 */
public class GameFolder {

    public final File wow;
    public final File music;

    public GameFolder(File root) {
        wow = new File(root, "wow");
        music = new File(wow, "Interface/AddOns/EpicMusicPlayer/MP3");
        music.mkdirs();
        new File(wow, "WTF/Account/ALICE/SavedVariables").mkdirs();
        new File(wow, "WTF/Account/BOB/SavedVariables").mkdirs();
    }

    /**
     * A Config as the first start leaves it: loads from ALICE, saves to the given target.
     */
    public Config config(String saveto) throws IOException {
        Config conf = new Config();
        conf.setMusicDir(music);
        conf.setLoadfrom("ALICE");
        conf.setSaveto(saveto);
        return conf;
    }

    /**
     * Copies a song of the test data (src/test/resources/music) into the folder.
     */
    public static File copySong(String name, File folder) throws IOException {
        folder.mkdirs();
        File dest = new File(folder, name);
        try (InputStream in = GameFolder.class.getResourceAsStream("/music/" + name)) {
            Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return dest;
    }
}
