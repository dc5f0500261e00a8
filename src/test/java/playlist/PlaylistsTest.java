/*
 * Exercises Playlists against a temporary game install built by GameFolder. Each test starts from
 * a Config that loads from and saves to ALICE, builds a Playlists from it, and checks list names,
 * song rows, the files written and the Config's saved flag. The helpers names and titles flatten
 * lists into plain string lists so assertions also check order, and withRockList appends a known
 * five-song list after the bundled "Playlist" and "Ingame". Tests that change a saved file build a
 * new Playlists afterwards to see the effect.
 */
package playlist;

import app.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class PlaylistsTest {

    /**
     * JUnit gives each test a fresh root and deletes it afterwards, so a file saved in one test
     * never reaches another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private GameFolder game;
    private Config conf;

    @Before
    public void setUp() throws IOException {
        game = new GameFolder(tmp.getRoot());
        // Loading and saving both use ALICE, so a save followed by a new Playlists reads back what
        // was just written.
        conf = game.config("ALICE");
    }

    /**
     * Collects names in index order, so a comparison also checks where each list sits.
     */
    private static List<String> names(Playlists p) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < p.getPlaylistCount(); i++) {
            names.add(p.getPlaylistName(i));
        }
        return names;
    }

    /**
     * The row-0 title is the list's header row carrying the list name (e.g. "Rock"), followed by
     * the songs' titles.
     */
    private static List<String> titles(ArrayList<Song> list) {
        List<String> titles = new ArrayList<String>();
        for (Song s : list) {
            titles.add(s.getMp3Title());
        }
        return titles;
    }

    /**
     * A list "Rock" after the bundled ones, holding songs a to e (paths a.mp3 ...).
     */
    private Playlists withRockList() {
        Playlists p = new Playlists(conf, null);
        p.addList("Rock");
        // Looked up by name; after the two bundled lists Rock sits at index 2 in every test here.
        ArrayList<Song> rock = p.getPlaylist(p.getPlaylistIndex("Rock"));
        for (String t : new String[]{"a", "b", "c", "d", "e"}) {
            // Song "c" gets path c.mp3, artist "artist c", album "album c" and 60 seconds; it
            // lands at row 3, after the header, a and b, which the round-trip test checks.
            rock.add(new Song(t + ".mp3", t, "artist " + t, "album " + t, 60));
        }
        return p;
    }

    private File savedFile(String account) {
        return conf.getPlaylistFile(account);
    }

    @Test
    public void anAccountWithoutSavedFileGetsTheBundledLists() {
        Playlists p = new Playlists(conf, null);
        // With no saved file only the two bundled lists exist, and row 1 of Ingame, its first
        // song, has album "ingame".
        assertEquals(Arrays.asList("Playlist", "Ingame"), names(p));
        assertEquals("ingame", p.getPlaylist(1).get(1).getSongAlbum());
    }

    @Test
    public void savedListsAreLoadedAgainWithTheFilesOtherLines() throws IOException {
        Playlists p = withRockList();
        // The second withRockList is built after this file exists; on save, its unrelated lines
        // must be kept and the nil playlist line dropped.
        Files.write(savedFile("ALICE").toPath(), Arrays.asList("Other_Setting = 5", "EpicMusicPlayer_PlayList = nil", "Another = {", "}"));
        p = withRockList();
        p.save("ALICE");
        assertTrue(conf.isSaved());
        // backup.lua is looked for in the working directory, not in the temporary folder.
        assertTrue(new File("backup.lua").exists());

        Playlists again = new Playlists(conf, null);
        assertEquals(names(p), names(again));
        ArrayList<Song> rock = again.getPlaylist(2);
        assertEquals(Arrays.asList("Rock", "a", "b", "c", "d", "e"), titles(rock));
        assertEquals("artist c", rock.get(3).getSongArtist());
        assertEquals("album c", rock.get(3).getSongAlbum());
        assertEquals("c.mp3", rock.get(3).getsongPath());
        assertEquals(60, rock.get(3).getMp3Seconds());

        String text = new String(Files.readAllBytes(savedFile("ALICE").toPath()), StandardCharsets.UTF_8);
        // The Java literal holds two backslashes, so the file must contain the music folder
        // relative to the game root ending in Lua's escaped backslash.
        assertTrue(text.contains("[\"MusicDir\"] = \"Interface/AddOns/EpicMusicPlayer/MP3\\\\\""));
        // The kept lines follow the playlist table's closing brace in their original order,
        // without the nil line.
        assertTrue(text.endsWith("}\nOther_Setting = 5\nAnother = {\n}\n"));
        assertFalse(text.contains("= nil"));
        // A second save must neither lose nor repeat the kept lines.
        again.save("ALICE");
        text = new String(Files.readAllBytes(savedFile("ALICE").toPath()), StandardCharsets.UTF_8);
        assertTrue(text.endsWith("\nOther_Setting = 5\nAnother = {\n}\n"));
    }

    @Test
    public void savingToAllAccountsWritesEveryAccount() {
        // Every account folder is written; each is checked by switching loadfrom and building a
        // fresh Playlists.
        withRockList().save("all-accounts");
        for (String account : new String[]{"ALICE", "BOB"}) {
            conf.setLoadfrom(account);
            assertEquals(Arrays.asList("Playlist", "Ingame", "Rock"), names(new Playlists(conf, null)));
        }
    }

    @Test
    public void aFailedWriteLeavesTheChangesUnsaved() {
        Playlists p = withRockList();
        // A folder where BOB's file belongs: it can be neither deleted nor written.
        new File(savedFile("BOB"), "x").mkdirs();
        p.save("all-accounts");
        // The failure for BOB alone must leave the changes counted as unsaved.
        assertFalse(conf.isSaved());
    }

    @Test
    public void aFileThatDoesNotParseFallsBackToTheBundledLists() throws IOException {
        // An unquoted value is enough to reject the whole file.
        Files.write(savedFile("ALICE").toPath(), Arrays.asList("    [\"ListName\"] = Rock,"));
        assertEquals(Arrays.asList("Playlist", "Ingame"), names(new Playlists(conf, null)));

        // A playlist table without its closing brace.
        Files.write(savedFile("ALICE").toPath(), Arrays.asList("EpicMusicPlayer_PlayList = {",
                "  {", "    {", "      [\"ListName\"] = \"Rock\",", "    }, -- [1]", "  }, -- [1]"));
        // The unclosed table is ignored entirely: not even Rock is loaded from it.
        assertEquals(Arrays.asList("Playlist", "Ingame"), names(new Playlists(conf, null)));
    }

    @Test
    public void aTakenListNameIsRefused() {
        Playlists p = withRockList();
        // Marked saved first so the final assertion shows that a successful add clears the flag.
        conf.setSaved(true);
        // Names are compared case-sensitively: "Rock" is refused, "rock" is accepted and appended
        // last.
        assertFalse(p.addList("Rock"));
        assertTrue(p.addList("rock"));
        assertEquals(Arrays.asList("Playlist", "Ingame", "Rock", "rock"), names(p));
        assertFalse(conf.isSaved());
    }

    @Test
    public void renameAndRemoveAList() throws Exception {
        Playlists p = withRockList();
        p.renamePlaylist(2, "Pop");
        // Removing index 0 shifts Pop from 2 to 1, leaving two lists, so index 2 is then out of
        // range.
        p.removePlaylist(0);
        assertEquals(Arrays.asList("Ingame", "Pop"), names(p));
        try {
            p.removePlaylist(2);
            fail();
        } catch (Exception expected) {
            assertEquals("Index out of range.", expected.getMessage());
        }
    }

    @Test
    public void emptyingAListKeepsItsNameAndCountsAsUnsaved() {
        Playlists p = withRockList();
        conf.setSaved(true);
        // The header row stays, so only "Rock" remains.
        p.clearPlaylist(2);
        assertEquals(Arrays.asList("Rock"), titles(p.getPlaylist(2)));
        assertFalse(conf.isSaved());
    }

    @Test
    public void removingSeveralRowsShiftsTheLaterIndices() {
        Playlists p = withRockList();
        // Row 0 is the header and stays; rows 2 and 4 are b and d, and d (not e) goes, so the
        // indices refer to the list before any removal.
        p.removeSongs(new int[]{0, 2, 4}, 2);
        assertEquals(Arrays.asList("Rock", "a", "c", "e"), titles(p.getPlaylist(2)));
    }

    @Test
    public void deleteFromDiskRemovesOnlyTheSongsWhoseFilesAreDeleted() throws IOException {
        Playlists p = withRockList();
        new File(game.music, "b.mp3").createNewFile();
        new File(game.music, "d.mp3").createNewFile();
        // Rows 1, 2 and 4 are a, b and d; only b.mp3 and d.mp3 exist, so a stays in the list.
        p.deleteFromDisk(new int[]{1, 2, 4}, 2);
        assertEquals(Arrays.asList("Rock", "a", "c", "e"), titles(p.getPlaylist(2)));
        assertFalse(new File(game.music, "b.mp3").exists());
        assertFalse(new File(game.music, "d.mp3").exists());
    }

    @Test
    public void copyAndMoveSongsToAnotherList() {
        Playlists p = withRockList();
        // Rows 0 to 2 are header, a and b; only a and b arrive in Playlist, and Rock keeps all six
        // rows.
        p.copySongs(new int[]{0, 1, 2}, 2, "Playlist");
        assertEquals(Arrays.asList("Playlist", "a", "b"), titles(p.getPlaylist(0)));
        assertEquals(6, p.getPlaylist(2).size());

        // Rows 3 and 5 are c and e: appended to Playlist and removed from Rock.
        p.moveSongs(new int[]{3, 5}, 2, "Playlist");
        assertEquals(Arrays.asList("Playlist", "a", "b", "c", "e"), titles(p.getPlaylist(0)));
        assertEquals(Arrays.asList("Rock", "a", "b", "d"), titles(p.getPlaylist(2)));
    }

    @Test
    public void everySortKeepsTheHeaderFirst() {
        Playlists p = new Playlists(conf, null);
        ArrayList<Song> list = p.getPlaylist(0);
        // The literal holds two backslashes, so the stored path contains two backslash characters.
        list.add(new Song("z\\\\b.mp3", "beta", "Carol", "x", 30));
        list.add(new Song("A.mp3", "Gamma", "alice", "Y", 200));
        list.add(new Song("m.mp3", "alpha", "Bob", "z", 5));

        // By path, A.mp3 < m.mp3 < z\\b.mp3 gives Gamma, alpha, beta.
        p.sortPlaylistByPath(0);
        assertEquals(Arrays.asList("Playlist", "Gamma", "alpha", "beta"), titles(list));
        // Case is ignored: alpha, beta, Gamma, although "G" sorts before "a" in plain character
        // order.
        p.sortPlaylistByTitle(0);
        assertEquals(Arrays.asList("Playlist", "alpha", "beta", "Gamma"), titles(list));
        // Artists alice, Bob, Carol, again ignoring case.
        p.sortPlaylistByArtist(0);
        assertEquals(Arrays.asList("Playlist", "Gamma", "alpha", "beta"), titles(list));
        // Albums x, Y, z give beta, Gamma, alpha.
        p.sortPlaylistByAlbum(0);
        assertEquals(Arrays.asList("Playlist", "beta", "Gamma", "alpha"), titles(list));
        // Seconds compare as numbers: 5, 30, 200; as text 200 would come first.
        p.sortPlaylistByTime(0);
        assertEquals(Arrays.asList("Playlist", "alpha", "beta", "Gamma"), titles(list));
    }

    @Test
    public void theIngameListIsAddedUnderTheGivenName() {
        Playlists p = new Playlists(conf, null);
        p.addStoredIngameList("Game music");
        assertEquals(Arrays.asList("Playlist", "Ingame", "Game music"), names(p));
        // Four rows, header included, with the stored ingame songs.
        assertEquals(4, p.getPlaylist(2).size());
        assertEquals("ingame", p.getPlaylist(2).get(1).getSongAlbum());

        // A second call with a taken name adds nothing.
        p.addStoredIngameList("Game music");
        assertEquals(3, p.getPlaylistCount());
    }

    @Test
    public void addingAFolderReadsMp3AndOggTags() throws IOException {
        // A subfolder, so paths are recorded relative to the music folder with a forward slash.
        File album = new File(game.music, "album");
        GameFolder.copySong("morning.mp3", album);
        GameFolder.copySong("night.ogg", album);
        new File(album, "cover.txt").createNewFile();
        Playlists p = new Playlists(conf, null);
        // Only the mp3 and ogg files are taken; cover.txt is skipped, giving three rows with the
        // header.
        p.addFile(album, 0);

        ArrayList<Song> list = p.getPlaylist(0);
        // Sorted so morning.mp3 is row 1 and night.ogg row 2 whatever order the folder listing
        // gave.
        p.sortPlaylistByPath(0);
        assertEquals(3, list.size());
        Song mp3 = list.get(1);
        assertEquals("album/morning.mp3", mp3.getsongPath());
        assertEquals("Alpha", mp3.getSongArtist());
        assertEquals("Morning", mp3.getMp3Title());
        assertEquals("First", mp3.getSongAlbum());
        assertEquals(2, mp3.getMp3Seconds());
        Song ogg = list.get(2);
        assertEquals("Gamma", ogg.getSongArtist());
        assertEquals("Night", ogg.getMp3Title());
        assertEquals("Third", ogg.getSongAlbum());
        assertEquals(2, ogg.getMp3Seconds());
        // No file under the album folder may stay open after its tags are read.
        assertFalse(openFiles().toString().contains(album.getPath()));
    }

    /**
     * The paths of the files this process holds open (Linux).
     */
    private static List<String> openFiles() throws IOException {
        List<String> open = new ArrayList<String>();
        // /proc/self/fd exists on Linux; each entry is a symbolic link to what that descriptor
        // refers to.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // A descriptor that closes between listing and reading makes this throw; it is
                    // skipped.
                    open.add(Files.readSymbolicLink(fd).toString());
                } catch (IOException closed) {
                }
            }
        }
        return open;
    }

    @Test
    public void aSongAlreadyInAListIsRefusedUnlessDuplicatesAreAllowed() throws IOException {
        File mp3 = GameFolder.copySong("morning.mp3", game.music);
        File ogg = GameFolder.copySong("night.ogg", game.music);
        Playlists p = new Playlists(conf, null);
        p.addFile(mp3, 0);
        p.addFile(ogg, 0);
        p.addFile(mp3, 1);
        p.addFile(ogg, 1);
        // Playlist gets both files (header plus two); adding the same files to Ingame must leave
        // it at four rows.
        assertEquals(3, p.getPlaylist(0).size());
        assertEquals(4, p.getPlaylist(1).size());

        conf.setDuplicate(true);
        // With duplicates allowed the same two calls both add, giving six rows.
        p.addFile(mp3, 1);
        p.addFile(ogg, 1);
        assertEquals(6, p.getPlaylist(1).size());
    }

    @Test
    public void exportWritesAllSongsAsOneFlatTable() throws IOException {
        Playlists p = withRockList();
        // Writes Playlist.lua into the given folder.
        p.expoertSimpleMp3(tmp.getRoot().getPath());
        String text = new String(Files.readAllBytes(new File(tmp.getRoot(), "Playlist.lua").toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("\nPlayList = {\n    {\n      [\"Album\"] = \"ingame\","));
        // Eight Name keys: Rock's five songs plus three from the bundled lists; header rows add
        // none, as no ListName is written.
        assertEquals(8, text.split("\\[\"Name\"\\]").length - 1);
        assertFalse(text.contains("ListName"));
        // Name holds the song's path, here e.mp3.
        assertTrue(text.contains("[\"Name\"] = \"e.mp3\","));
    }
}
