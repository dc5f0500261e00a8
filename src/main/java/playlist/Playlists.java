/*
 * Keeps the in-memory set of named playlists and moves it between disk, folder scans and edits.
 * Each playlist is a list whose element 0 is a header Song carrying the playlist name as its
 * title, with real songs from index 1. The constructor loads an account's saved-variables file,
 * falls back to the bundled NewList.lua, and splits the file's other lines into savedConfig. Scans
 * turn .mp3 and .ogg files into Songs with escaped relative paths. save writes the playlist table
 * fresh and then appends savedConfig to each target file, so writePlaylists must run before
 * writeList.
 */
package playlist;

import app.Config;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JTextArea;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Header;

import org.cmc.music.metadata.MusicMetadata;
import org.cmc.music.metadata.MusicMetadataSet;
import org.cmc.music.myid3.MyID3;
import org.cmc.shared.util.Debug;
import org.tritonus.share.sampled.file.TAudioFileFormat;

public class Playlists {

    /**
     * Returned by getNewPlaylist; nothing in this class assigns it.
     */
    private List newPlaylist;
    /**
     * One entry per playlist; index 0 of each inner list is the header Song whose title is the
     * list name, and songs start at index 1.
     */
    private List<ArrayList> savedPlaylists;
    /**
     * Raw lines of the saved-variables file, filled by readSavedVariables.
     */
    private List tempCopy;
    /**
     * Every saved-variables line outside the EpicMusicPlayer_PlayList table; writeList appends
     * these after the table so the other saved settings survive a save.
     */
    private List savedConfig;
    private Config conf;
    private JTextArea jLog;

    public Playlists(Config conf, JTextArea jlog) {
        this.conf = conf;
        this.jLog = jlog;

        savedConfig = new ArrayList();
        tempCopy = new ArrayList();
        savedPlaylists = new ArrayList();

        // Loads from the account's file when it exists, otherwise from the bundled default list.
        if (conf.getPlaylistFile(conf.getLoadfrom()).exists()) {
            try {
                savedPlaylists = readPlaylist(conf.getPlaylistFile(conf.getLoadfrom()).getPath());
            } catch (FileNotFoundException ex) {
                log("Error loading plylist: " + conf.getPlaylistFile(conf.getLoadfrom()).getPath() + " " + ex.getMessage(), 0);
                Logger.getLogger(Playlists.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            InputStream is = Playlists.class.getResourceAsStream("/gui/resources/NewList.lua");
            savedPlaylists = readPlaylist(is);

        }

        // readPlaylist returns null on read errors or when no ListName line was found, so an empty
        // or broken file also falls back to the default list.
        if (savedPlaylists == null) {
            log("Error loading plylist from: " + conf.getPlaylistFile(conf.getLoadfrom()).getPath(), 0);
            log("Loading default list.", 0);
            InputStream is = Playlists.class.getResourceAsStream("/gui/resources/NewList.lua");
            savedPlaylists = readPlaylist(is);
        }

        // Runs on the same file to collect its non-playlist lines; if this throws, the playlists
        // are reset to the bundled default even if the file parsed.
        try {
            readSavedVariables(conf.getPlaylistFile(conf.getLoadfrom()).getPath());
        } catch (Exception e) {
            InputStream is = Playlists.class.getResourceAsStream("/gui/resources/NewList.lua");
            savedPlaylists = readPlaylist(is);
            Logger.getLogger(Playlists.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Writes all lists as one flat PlayList table with no list headers. Song numbering in the
     * trailing comments restarts with each list, because it comes from mp3index.
     */
    public void expoertSimpleMp3(String filename) {
        // The argument is a directory; the file is always named Playlist.lua inside it.
        filename += "/Playlist.lua";

        System.out.println("writing playlist to=" + filename);
        try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), "UTF8"))) {


            out.newLine();
            out.write("PlayList = {");
            out.newLine();
            for (int listindex = 0; listindex < savedPlaylists.size(); listindex++) {
                ArrayList mp3list = savedPlaylists.get(listindex);
                // Starts at 1 to skip the header Song that only holds the list name.
                for (int mp3index = 1; mp3index < mp3list.size(); mp3index++) {
                    out.write("    {");
                    out.newLine();
                    out.write("      [\"Album\"] = \"" + ((Song) mp3list.get(mp3index)).getSongAlbum() + "\",");
                    out.newLine();
                    out.write("      [\"Song\"] = \"" + ((Song) mp3list.get(mp3index)).getMp3Title() + "\",");
                    out.newLine();
                    out.write("      [\"Name\"] = \"" + ((Song) mp3list.get(mp3index)).getsongPath() + "\",");
                    out.newLine();
                    out.write("      [\"Length\"] = " + ((Song) mp3list.get(mp3index)).getMp3Seconds() + ",");
                    out.newLine();
                    out.write("      [\"Artist\"] =  \"" + ((Song) mp3list.get(mp3index)).getSongArtist() + "\",");
                    out.newLine();
                    out.write("    }, -- [" + (mp3index + 1) + "]");
                    out.newLine();
                }
            }
            out.write("}");
            out.newLine();
        } catch (IOException e) {
            log("Error writing playlist: " + filename + " " + e.getMessage(), 0);
        }
    }

    /**
     * Returns the title of the header Song; an invalid index is logged and yields "".
     */
    public String getPlaylistName(int index) {
        String title = "";
        try {
            ArrayList l = savedPlaylists.get(index);
            Song song = (Song) l.get(0);
            title = song.getMp3Title();
        } catch (Exception e) {
            Logger.getLogger(Playlists.class.getName()).log(Level.SEVERE, null, e);
        }
        return title;
    }

    /**
     * Returns the live inner list, not a copy, so edits to it change the stored playlist; an
     * invalid index is logged and yields null.
     */
    public ArrayList<Song> getPlaylist(int index) {
        ArrayList<Song> list = null;
        try {
            list = savedPlaylists.get(index);
        } catch (Exception e) {
            Logger.getLogger(Playlists.class.getName()).log(Level.SEVERE, null, e);
        }
        return list;
    }

    public int getPlaylistCount() {
        return savedPlaylists.size();
    }

    public void removePlaylist(int index) throws Exception {
        conf.setSaved(false);
        // A negative index still passes this check and fails inside remove with the list's own
        // exception.
        if (index < savedPlaylists.size()) {
            savedPlaylists.remove(index);
        } else {
            throw new Exception("Index out of range.");
        }
    }

    public void renamePlaylist(int index, String newname) throws Exception {
        conf.setSaved(false);
        if (index < savedPlaylists.size()) {
            ArrayList l = savedPlaylists.get(index);
            // Renaming only changes the header Song's title; the songs themselves are untouched.
            Song song = (Song) l.get(0);
            song.setMp3Title(newname);
            l.set(0, song);
        } else {
            throw new Exception("Index out of range.");
        }
    }

    /**
     * Pass "all-accounts" to write every account found under the game directory, or an account
     * name to write one file; a backup is written first in both cases.
     */
    public void save(String account) {

        String musicdir = conf.getMusicDir().getPath();
        // Makes the music directory relative to the game directory and doubles its backslashes for
        // a Lua string, ending with an escaped separator. Example: game dir C:\WoW and music dir
        // C:\WoW\Interface\Music become Interface\\Music\\ in the file.
        musicdir = musicdir.substring(conf.getWoWDir().getPath().length() + 1);
        musicdir = musicdir.replaceAll("\\\\", "\\\\\\\\");
        musicdir += "\\\\";

        saveBackup(musicdir);

        if (account.equalsIgnoreCase("all-accounts")) {
            try {
                List accounts = conf.getAccunts(conf.getWoWDir());
                // Marked saved before the writes; a write that fails marks it unsaved again.
                conf.setSaved(true);
                for (int i = 0; i < accounts.size(); i++) {

                    // The file is deleted and rewritten by writePlaylists, then writeList appends
                    // savedConfig to it; swapping these two calls would let the table write
                    // truncate the appended settings.
                    File f = conf.getPlaylistFile((String) accounts.get(i));
                    f.delete();
                    writePlaylists(savedPlaylists, conf.getPlaylistFile((String) accounts.get(i)).getPath(), musicdir);
                    writeList(savedConfig, conf.getPlaylistFile((String) accounts.get(i)).getPath());
                }
            } catch (FileNotFoundException ex) {
                Logger.getLogger(Playlists.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {

            conf.setSaved(true);
            File f = conf.getPlaylistFile(account);
            f.delete();
            writePlaylists(savedPlaylists, conf.getPlaylistFile(account).getPath(), musicdir);
            writeList(savedConfig, conf.getPlaylistFile(account).getPath());
        }

    }

    /**
     * Writes backup.lua in the working directory, in the same layout as an account file.
     */
    public void saveBackup(String musicdir) {
        File f = new File("backup.lua");
        f.delete();
        writePlaylists(savedPlaylists, f.getPath(), musicdir);
        writeList(savedConfig, f.getPath());
    }

    /**
     * Walks dir recursively and returns how many songs were added to mp3list. Files other than
     * .mp3 or .ogg are ignored, and paths skipped as already listed go into sumlist. A parse
     * failure is logged and the walk continues with the next file.
     */
    public int visitAllFiles(File dir, List mp3list, List sumlist) {
        conf.setSaved(false);
        int count = 0;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // dir.list() can return null for unreadable directories; the null check ends the loop
            // instead of throwing.
            for (int i = 0; children != null && i < children.length; i++) {
                count += visitAllFiles(new File(dir, children[i]), mp3list, sumlist);
            }
        } else {
            // The extension test is case-insensitive, so .MP3 and .Mp3 match too.
            if (dir.getName().toLowerCase().endsWith(".mp3")) {
                try {
                    Song song = processMp3(dir, sumlist);
                    if (song != null) {
                        mp3list.add(song);
                        count++;
                        log("Added " + count + ": \"" + song.getsongPath() + "\"", 1);
                    }
                } catch (Exception ex) {
                    log("oO Error parsing:" + dir.getPath() + "(" + ex + ")", 0);
                    Logger.getLogger(Playlists.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                if (dir.getName().toLowerCase().endsWith(".ogg")) {
                    try {
                        Song song = processOgg(dir, sumlist);
                        if (song != null) {
                            mp3list.add(song);
                            count++;
                            log("Added " + count + ": \"" + song.getsongPath() + "\"", 1);
                        }
                    } catch (Exception ex) {
                        log("oO Error parsing:" + dir.getPath() + "(" + ex + ")", 0);
                        Logger.getLogger(Playlists.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        return count;
    }

    /**
     * Builds a Song from ID3 tags, filling an empty album or title from the path, and reads the
     * duration from the first MP3 frame header. Returns null when the path is already in a
     * playlist and duplicates are disabled.
     */
    public Song processMp3(File src, List summlist) throws BitstreamException, IOException {
        String path = src.getPath();
        // Stored paths are relative to the music directory with each backslash doubled, the same
        // form checkInPlaylist compares against and writePlaylists writes.
        path = path.substring(conf.getMusicDir().getPath().length() + 1);
        path = path.replaceAll("\\\\", "\\\\\\\\");

        int ret = checkInPlaylist(path);
        if ((ret > -1) && (!conf.isDuplicate())) {
            // Collected so the caller can report how many files were skipped as already listed.
            summlist.add(path);
            log("Song already in Playlist: " + getPlaylistName(ret) + " File: " + path, 2);
            return null;
        }

        String artist = "";
        String album = "";
        String song_title = "";


        MusicMetadataSet src_set = new MyID3().read(src); // read metadata

        // With no readable tags, all three fields stay empty and are derived from the path below.
        if (src_set == null) {
            Debug.debug("src_set", src_set);
        } else {
            MusicMetadata metadata;
            metadata = (MusicMetadata) src_set.getSimplified();

            artist = metadata.getArtist();
            album = metadata.getAlbum();
            song_title = metadata.getSongTitle();
        }

        if (artist == null) {
            artist = "";
        }
        if (album == null || album.equals("")) {
            album = toAlbum(path);
        }
        if (song_title == null || song_title.equals("")) {
            song_title = toTitel(path);
        }

        // Double quotes would end the Lua string literal in the saved file and break
        // readPlaylist's split on quotes, so they become spaces.
        path = path.replace('"', ' ');
        song_title = song_title.replace('"', ' ');
        artist = artist.replace('"', ' ');
        album = album.replace('"', ' ');

        return new Song(path, song_title, artist, album, getSeconds(src));
    }

    /**
     * Process one Ogg File
     *
     * @param src
     * @param summlist
     * @return the song, or null if it is already in a playlist or has no length
     * @throws BitstreamException
     * @throws IOException
     */
    public Song processOgg(File src, List summlist) throws BitstreamException, IOException {
        // Uses the same path form and duplicate check as processMp3.
        String path = src.getPath();
        path = path.substring(conf.getMusicDir().getPath().length() + 1);
        path = path.replaceAll("\\\\", "\\\\\\\\");

        int ret = checkInPlaylist(path);
        if ((ret > -1) && (!conf.isDuplicate())) {
            summlist.add(path);
            log("Song already in Playlist: " + getPlaylistName(ret) + " File: " + path, 2);
            return null;
        }

        String artist = null;
        String album = null;
        String song_title = null;
        int seconds = 0;

        AudioFileFormat baseFileFormat = null;
        AudioFormat baseFormat = null;
        try {
            baseFileFormat = AudioSystem.getAudioFileFormat(src);
            baseFormat = baseFileFormat.getFormat();
            if (baseFileFormat instanceof TAudioFileFormat) {
                // Tags and duration come from the properties map of tritonus' TAudioFileFormat;
                // other AudioFileFormat types leave seconds at 0.
                Map properties = ((TAudioFileFormat) baseFileFormat).properties();
                artist = (String) properties.get("author");
                song_title = (String) properties.get("title");
                album = (String) properties.get("album");
                // The duration property is in microseconds: 215400000 becomes 215 seconds.
                seconds = (int) (Long.parseLong(properties.get("duration") + "") / 1000000);
            }
        } catch (UnsupportedAudioFileException e) {
            e.printStackTrace();
        }

        // Songs under one second, including any with no duration found, are not added.
        if (seconds < 1) {
            return null;
        }

        if (artist == null) {
            artist = "";
        }
        if (album == null || album.equals("")) {
            album = toAlbum(path);
        }
        if (song_title == null || song_title.equals("")) {
            song_title = toTitel(path);
        }

        path = path.replace('"', ' ');
        song_title = song_title.replace('"', ' ');
        artist = artist.replace('"', ' ');
        album = album.replace('"', ' ');

        return new Song(path, song_title, artist, album, seconds);
    }

    /**
     * Get the Song titel from the Path
     * <br>
     * f:\\mp3\\<b>song</b>.mp3
     *
     * @param path
     * @return song
     */
    public String toTitel(String path) {
        String titel = "";
        try {
            // Takes the text after the last backslash and drops a four-character extension.
            // Example: Rock\\Hits\\a.mp3 gives "a". A path shorter than four characters with no
            // backslash throws and yields "error".
            titel = path.substring(path.lastIndexOf('\\') + 1, path.length() - 4);
        } catch (StringIndexOutOfBoundsException e) {
            titel = "error";
        }

        return titel;
    }

    /**
     * Get the last subdir as album from the Path
     * <br>
     * f:\\mp3\\<b>album</b>\\song.mp3
     *
     * @param path
     * @return album
     */
    public String toAlbum(String path) {
        String album = "";
        try {
            // Cutting at lastIndexOf minus 1 removes both characters of the doubled separator.
            // Example: Rock\\Hits\\a.mp3 gives dirs Rock\\Hits and album Hits. With no backslash
            // at all the index is -2 and the result is "".
            String dirs = path.substring(0, path.lastIndexOf('\\') - 1);
            album = dirs.substring(dirs.lastIndexOf('\\') + 1, dirs.length());
        } catch (StringIndexOutOfBoundsException e) {
            album = "";
        }

        return album;
    }

    /**
     * Parses the layout that writePlaylists produces. A ListName line opens a new list with its
     * header Song, and an Album line must be followed by exactly the Song, Name, Length and Artist
     * lines in that order. PlaylistVersion and MusicDir lines are ignored.
     */
    private List readPlaylist(InputStream is) {

        int listnumber = -1;
        ArrayList savedlists = null;

        try (BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF8"))) {
            savedlists = new ArrayList();


            String[] album;
            String[] song;
            String[] length;
            String[] artist;
            String[] listname;
            String[] name;
            String line;


            int linenumber = 1;
            for (line = in.readLine(); line != null; line = in.readLine()) {
                linenumber++;

                if (line.contains("[\"ListName\"]")) {
                    listnumber++;

                    // Splitting on quotes puts the value at index 3: [, ListName, ] = , Rock, ,
                    // gives "Rock".
                    listname = line.split("\"");
                    Song mp3 = new Song("", listname[3], "", "", 0);

                    ArrayList list = new ArrayList();
                    list.add(mp3);

                    savedlists.add(list);

                } else if (line.contains("[\"Album\"]")) {
                    album = line.split("\"");

                    // Reads the next four lines directly, so a song entry whose fields are out of
                    // order or missing is misparsed.
                    line = in.readLine();
                    song = line.split("\"");

                    line = in.readLine();
                    name = line.split("\"");
                    String line1 = line;

                    line = in.readLine();
                    // Length is unquoted, so it is split on "=" instead: " 215," becomes "215".
                    length = line.split("=");
                    length[1] = length[1].replaceAll(",", "");
                    length[1] = length[1].trim();

                    line = in.readLine();
                    artist = line.split("\"");

                    try {
                        Song mp3 = new Song(name[3], song[3], artist[3], album[3], Integer.parseInt(length[1]));
                        // Songs go to the most recently opened list. A song entry before any
                        // ListName line gives index -1, and that exception is caught below,
                        // skipping the song.
                        ArrayList list = (ArrayList) savedlists.get(listnumber);
                        list.add(mp3);
                    } catch (IndexOutOfBoundsException e) {
                        System.out.println("Error reading linenr " + linenumber + ": " + line1);
                        e.printStackTrace();
                    }
                }

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            savedlists = null;
        } catch (IOException e) {
            e.printStackTrace();
            savedlists = null;
        } catch (ArrayIndexOutOfBoundsException e1) {
            e1.printStackTrace();
            savedlists = null;
        }

        // Returns null instead of an empty list, and callers treat null as "use the default list".
        if (savedlists == null || savedlists.size() < 1) {
            return null;
        }

        return savedlists;
    }

    public List readPlaylist(String filename) throws FileNotFoundException {
        InputStream is = new FileInputStream(filename);
        return readPlaylist(is);
    }

    /**
     * Does nothing if the file is missing. Lines are added to tempCopy and savedConfig without
     * clearing them first, so repeated calls accumulate.
     */
    public void readSavedVariables(String filename) throws IOException {
        File f = new File(filename);
        String line = "";
        if (!f.exists()) {
            return;
        }

        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF8"))) {
            line = in.readLine();
            for (; line != null; line = in.readLine()) {
                tempCopy.add(line);
            }
        }


        // keep everything except the playlist table
        Iterator it = tempCopy.iterator();
        line = "";
        while (it.hasNext()) {
            line = (String) it.next();
            // A nil playlist assignment is dropped because save writes a new table ahead of the
            // kept lines.
            if (line.equals("EpicMusicPlayer_PlayList = nil")) {
                continue;
            } else if (line.equals("EpicMusicPlayer_PlayList = {")) {
                // Skips lines up to a line that is exactly "}", which is the closing line
                // writePlaylists emits for the table.
                while (!((String) it.next()).equals("}")) {
                }
            } else {
                savedConfig.add(line);
            }
        }
    }

    public void writeList(List list, String filename) {
        // Opens in append mode, so these lines follow whatever writePlaylists just wrote to the
        // same file.
        try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename, true), "UTF8"))) {
            for (int i = 0; i < list.size(); i++) {
                out.write((String) list.get(i));
                out.newLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
            log("Error writing playlist: " + filename + " " + e.getMessage(), 0);
            // A failed write clears the saved flag that save set before writing.
            conf.setSaved(false);
        }
    }

    /**
     * Overwrites filename with one Lua table: per playlist, a first entry with name, version and
     * musicdir, then one entry per song. Trailing comments number the entries from 1, so song k in
     * the list is entry k+1.
     */
    public void writePlaylists(List list, String filename, String musicdir) {
        System.out.println("writing playlist to=" + filename);
        try (BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), "UTF8"))) {

            out.newLine();
            out.write("EpicMusicPlayer_PlayList = {");
            out.newLine();
            for (int listindex = 0; listindex < list.size(); listindex++) {
                out.write("  {");
                out.newLine();
                out.write("    {");
                out.newLine();
                ArrayList mp3list = (ArrayList) list.get(listindex);
                // The header Song's title becomes ListName, which readPlaylist later uses to open
                // a list.
                out.write("      [\"ListName\"] = \"" + ((Song) mp3list.get(0)).getMp3Title() + "\",");
                out.newLine();
                out.write("      [\"PlaylistVersion\"] = \"1.0\",");
                out.newLine();
                out.write("      [\"MusicDir\"] = \"" + musicdir + "\",");
                out.newLine();
                out.write("    }, -- [1]");
                out.newLine();
                for (int mp3index = 1; mp3index < mp3list.size(); mp3index++) {
                    out.write("    {");
                    out.newLine();
                    out.write("      [\"Album\"] = \"" + ((Song) mp3list.get(mp3index)).getSongAlbum() + "\",");
                    out.newLine();
                    out.write("      [\"Song\"] = \"" + ((Song) mp3list.get(mp3index)).getMp3Title() + "\",");
                    out.newLine();
                    out.write("      [\"Name\"] = \"" + ((Song) mp3list.get(mp3index)).getsongPath() + "\",");
                    out.newLine();
                    out.write("      [\"Length\"] = " + ((Song) mp3list.get(mp3index)).getMp3Seconds() + ",");
                    out.newLine();
                    out.write("      [\"Artist\"] =  \"" + ((Song) mp3list.get(mp3index)).getSongArtist() + "\",");
                    out.newLine();
                    out.write("    }, -- [" + (mp3index + 1) + "]");
                    out.newLine();
                }
                out.write("  }, -- [" + (listindex + 1) + "]");
                out.newLine();
            }
            out.write("}");
            out.newLine();
        } catch (IOException e) {
            log("Error writing playlist: " + filename + " " + e.getMessage(), 0);
            conf.setSaved(false);
        }
    }

    /**
     * Estimates the playing time of an MP3 file from its first frame header.
     *
     * @return the length in seconds, or 0 if no frame was found
     */
    public static int getSeconds(File file) throws BitstreamException, IOException {
        // Only the file stream is closed by try-with-resources; the buffered stream and Bitstream
        // wrap it.
        try (FileInputStream fin = new FileInputStream(file)) {
            BufferedInputStream bin = new BufferedInputStream(fin);
            Bitstream bitstream = new Bitstream(bin);

            // Only the first frame is decoded. total_ms estimates the length from that frame's
            // header and the byte count still available, then it is truncated to whole seconds.
            Header h = bitstream.readFrame();
            if (h == null) {
                return 0;
            }

            return (int) (h.total_ms(bin.available()) / 1000f);
        }
    }

    public static void testing() {
        File file;
        String[] paths;

        file = new File("C:/Programme/World of Warcraft/Interface/AddOns/EpicMusicPlayer/MP3");

        // files and sub-directories of the directory
		paths = file.list();
        
        if(paths != null)
        for (int i = 0; i < paths.length; i++) {
            String filename;
            filename = paths[i];

        }


        // only files ending in .mp3
        FilenameFilter mp3filter = new FilenameFilter() {

            public boolean accept(File dir, String name) {
                // convert to uppercase to ignore file extension case
                String upper = name.toUpperCase();
                return upper.endsWith(".MP3");
            }
        };
        file.listFiles(mp3filter);


        // only sub-directories
        FileFilter fileFilter = new FileFilter() {

            public boolean accept(File file) {
                return file.isDirectory();
            }
        };
        File[] dirs = file.listFiles(fileFilter);
        for (int i = 0; i < dirs.length; i++) {
            File[] files1 = dirs[i].listFiles();

            for (int i1 = 0; i1 < files1.length; i1++) {
            }
        }
    }

    /**
     * check if the song is already in any playlist
     *
     * @param path
     * @return zero based index of the playlist, or -1 if not found
     */
    private int checkInPlaylist(String path) {
        // Compares the escaped relative path with every song in every list and returns the first
        // list that holds it.
        for (int listindex = 0; listindex < savedPlaylists.size(); listindex++) {
            ArrayList mp3list = savedPlaylists.get(listindex);
            // Starts at 1 so header Songs, whose path is "", never match.
            for (int mp3index = 1; mp3index < mp3list.size(); mp3index++) {
                if (path.equals(((Song) mp3list.get(mp3index)).getsongPath())) {
                    return listindex;
                }
            }
        }

        return -1;
    }

    /**
     * Logs the list of error lines, then counts of added, already-listed and failed songs for one
     * import.
     */
    public void printSumary(List<String> errors, int notadded, int added, String listname) {

        log("", 1);
        log("---------------- Errors, songs not added! ---------------", 1);
        if (errors.size() < 1) {
            log("No errors", 1);
        }
        for (String s : errors) {
            log(s, 0);
        }

        log("---------------- Summary ---------------------", 1);
        log("", 1);
        log(added + " songs added to list \"" + listname + "\"", 1);
        log(notadded + " songs are already in some playlist.", 1);
        log(errors.size() + " errors.", 1);
    }

    /**
     * Names must be unique. A duplicate is logged and returns false without changing anything,
     * though the saved flag is cleared either way.
     */
    public boolean addList(String listname) {
        conf.setSaved(false);
        for (int listindex = 0; listindex < savedPlaylists.size(); listindex++) {
            ArrayList mp3list = savedPlaylists.get(listindex);
            if (listname.equals(((Song) mp3list.get(0)).getMp3Title())) {
                log("Playlist \"" + listname + "\" already exists.", 1);
                return false;
            }
        }

        // A new list holds only its header Song, with the name as its title.
        Song mp3 = new Song("", listname, "", "", 0);

        ArrayList list = new ArrayList();
        list.add(mp3);

        savedPlaylists.add(list);
        return true;
    }

    /**
     * Replaces the list at listindex. The caller's list should start with a header Song for the
     * name lookups to work.
     */
    public void replaceList(ArrayList<Song> l, int listindex) {
        savedPlaylists.set(listindex, l);
    }

    /**
     * Scans f, a file or a directory, into the chosen list. Skipped paths go into a local list
     * that is then discarded.
     */
    public void addFile(File f, int listindex) {
        conf.setSaved(false);
        ArrayList summlistinlist = new ArrayList();

        ArrayList mp3list = savedPlaylists.get(listindex);
        visitAllFiles(f, mp3list, summlistinlist);
    }

    /**
     * Empties the list but keeps its header Song so the playlist keeps its name.
     */
    public void clearPlaylist(int listindex) {
        conf.setSaved(false);
        ArrayList songlist = savedPlaylists.get(listindex);
        Song song = (Song) songlist.get(0);
        songlist.clear();
        songlist.add(song);
    }

    /**
     * Remove songs from the current playlist
     *
     * @param songs
     * @param listindex
     */
    public void removeSongs(int[] songs, int listindex) {
        conf.setSaved(false);
        ArrayList mp3list = savedPlaylists.get(listindex);

        int c = 0;
        for (int i = 0; i < songs.length; i++) {
            if (songs[i] > 0) {
                mp3list.remove(songs[i] - c);
                c++;
            }
        }
    }

    /**
     *
     * Remove songs from the current playlist and delete them from disk
     *
     * @param songs
     * @param listindex
     */
    public void deleteFromDisk(int[] songs, int listindex) {
        conf.setSaved(false);
        ArrayList mp3list = savedPlaylists.get(listindex);

        int c = 0;
        for (int i = 0; i < songs.length; i++) {

            if (songs[i] > 0) {
                Song song = (Song) mp3list.get(songs[i] - c);

                // The stored path is relative to the music directory; its backslashes are doubled,
                // which Windows path parsing tolerates as separators.
                File file = new File(conf.getMusicDir() + "/" + song.getsongPath());

                if (!file.exists()) {
                    log("file does not exist: " + file.getPath(), 1);
                } else if (!file.canWrite()) {
                    log("file is wirte protected: " + file.getPath(), 1);
                } else if (file.delete()) {
                    log("removed from disk: " + file.getPath(), 1);
                    //remove from list
                    mp3list.remove(songs[i] - c);
                    c++;
                } else {
                    log("error removing file from disk: " + file.getPath(), 1);
                }




            }
        }
    }

    /**
     * Copy songs from the current playlist
	 * to a new playlist
     *
     * @param songs
     * @param listindex
     */
    public void copySongs(int[] songs, int listindex, String newlist) {
        conf.setSaved(false);
        ArrayList<Song> destlist = getPlaylist(getPlaylistIndex(newlist));
        ArrayList<Song> srclist = savedPlaylists.get(listindex);

        for (int i = 0; i < songs.length; i++) {
            if (songs[i] > 0) {
                Song s = srclist.get(songs[i]);
                System.out.println(s.getMp3Title());
                destlist.add(s);
            }
        }
    }

    /**
     * Remove songs from the current playlist and move them to a new playlist
     *
     * @param songs
     * @param listindex
     */
    public void moveSongs(int[] songs, int listindex, String newlist) {
        conf.setSaved(false);
        ArrayList<Song> destlist = getPlaylist(getPlaylistIndex(newlist));
        ArrayList<Song> srclist = savedPlaylists.get(listindex);

        for (int i = 0; i < songs.length; i++) {
            if (songs[i] > 0) {
                Song s = srclist.get(songs[i]);
                System.out.println(s.getMp3Title());
                destlist.add(s);
            }
        }
        removeSongs(songs, listindex);
    }

    /**
     * Returns the index of the first list whose header title equals listname. With no match, the
     * loop ends with i at the last index, so the result is size - 1, or -1 when there are no
     * lists.
     */
    public int getPlaylistIndex(String listname) {
        int i = -1;
        for (ArrayList songlist : savedPlaylists) {
            i++;
            Song s = (Song) songlist.get(0);
            if (s.getMp3Title().equals(listname)) {
                return i;
            }
        }
        return i;
    }

    /**
     * The number passed to SongComparator picks the sort key. The whole list, index 0 included, is
     * sorted in place, and an index at or beyond the list count is ignored.
     */
    public void sortPlaylistByPath(int listindex) {
        conf.setSaved(false);
        if (listindex < savedPlaylists.size()) {
            ArrayList mp3list = savedPlaylists.get(listindex);
            SongComparator comp = new SongComparator(0);
            Collections.sort(mp3list, comp);
        }
    }

    public void sortPlaylistByTitle(int listindex) {
        conf.setSaved(false);
        if (listindex < savedPlaylists.size()) {
            ArrayList mp3list = savedPlaylists.get(listindex);
            SongComparator comp = new SongComparator(1);
            Collections.sort(mp3list, comp);
        }
    }

    public void sortPlaylistByArtist(int listindex) {
        conf.setSaved(false);
        if (listindex < savedPlaylists.size()) {
            ArrayList mp3list = savedPlaylists.get(listindex);
            SongComparator comp = new SongComparator(2);
            Collections.sort(mp3list, comp);
        }
    }

    public void sortPlaylistByAlbum(int listindex) {
        conf.setSaved(false);
        if (listindex < savedPlaylists.size()) {
            ArrayList mp3list = savedPlaylists.get(listindex);
            SongComparator comp = new SongComparator(3);
            Collections.sort(mp3list, comp);
        }
    }

    public void sortPlaylistByTime(int listindex) {
        conf.setSaved(false);
        if (listindex < savedPlaylists.size()) {
            ArrayList mp3list = savedPlaylists.get(listindex);
            SongComparator comp = new SongComparator(4);
            Collections.sort(mp3list, comp);
        }
    }

    /**
     * @return the newPlayList
     */
    public List getNewPlaylist() {
        return newPlaylist;
    }

    /**
     * Get the saved playlists
     *
     * @return the savedPlaylists
     */
    public List<ArrayList> getSavedPlaylists() {
        return savedPlaylists;
    }

    /**
     * Adds a new empty list and then replaces it, at the last position, with the bundled Ingame
     * list renamed to listname. If the name already exists nothing happens. If the bundled list
     * has no Ingame entry, the empty list stays.
     */
    public void addStoredIngameList(String listname) {
        if (!addList(listname)) {
            return;
        }

        InputStream is = Playlists.class.getResourceAsStream("/gui/resources/NewList.lua");

        // The bundled resource is parsed fresh on each call, so the inserted list is not shared
        // with other calls.
        ArrayList lists = (ArrayList) readPlaylist(is);

        for (int listindex = 0; listindex < lists.size(); listindex++) {
            ArrayList mp3list = (ArrayList) lists.get(listindex);
            Song s = (Song) mp3list.get(0);
            if (s.getMp3Title().equals("Ingame")) {
                s.setMp3Title(listname);
                savedPlaylists.set(savedPlaylists.size() - 1, mp3list);
                return;
            }
        }
        log("Error: Ingame playlist not found.", 0);

    }

    /**
     * Write a timestamped log line to jLog, or to stdout if there is no jLog
     *
     * @param text
     * @param level not used
     */
    public void log(String text, int level) {

        Date dt = new Date();
        // SimpleDateFormat is not thread-safe, so a new one per call avoids sharing it.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

        if (jLog == null) {
            System.out.print("[" + df.format(dt) + "] " + text + "\n");
        } else {
            jLog.append("[" + df.format(dt) + "] " + text + "\n");
            // Moves the caret to the end so the text area scrolls to show the newest line.
            jLog.setCaretPosition(jLog.getDocument().getLength());
            jLog.validate();
        }

    }
}
