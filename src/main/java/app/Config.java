/*
 * Keeps the program's settings, the music folder, the game folder above it, two account names for
 * loading and saving, and a duplicate flag, in a key=value text file named emp.config in the
 * working directory. load() reads that file line by line and passes each value to a setter that
 * rejects empty text or the text null, and save() writes the same five keys back. setMusicDir()
 * sets the music and game folders together by walking up to the folder that holds WTF, and
 * getPlaylistFile() and getAccunts() build paths under the game folder.
 */
package app;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Config {

    private File musicdir;
    private String filename;
    private File playlistfile;
    private File wowDirectory;
    /**
     * Empty until set, so the getters return empty text rather than null before a load.
     */
    private String loadfrom = "";
    private String saveto = "";
    private boolean duplicate = false;
    private boolean saved = true;
    private static String version = "0.6";

    public Config() {
        filename = "emp.config";
    }

    public void load() throws Exception {
        try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
            String line = in.readLine();
            while (line != null) {

                // Keys are matched with contains, so a key anywhere in a line counts. split keeps
                // the part between the first and second equals sign, and a line with nothing after
                // it, such as musicfolder=, has no second part and ends the load with Error
                // loading config.
                if (line.contains("musicfolder")) {
                    String[] path = line.split("=");
                    setMusicFloder(new File(path[1]));
                }
                if (line.contains("wowfolder")) {
                    String[] path = line.split("=");
                    setWoWDir(new File(path[1]));
                }
                if (line.contains("loadfrom")) {
                    String[] path = line.split("=");
                    setLoadfrom(path[1]);
                }

                if (line.contains("saveto")) {
                    String[] path = line.split("=");
                    setSaveto(path[1]);
                }
                // Only true is acted on; any other value leaves the flag as it was.
                if (line.contains("dublicate")) {
                    String[] dub = line.split("=");
                    if (dub[1].equalsIgnoreCase("true")) {
                        setDuplicate(true);
                    }
                }
                line = in.readLine();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            throw new Exception("Configuration file not found.");

        } catch (Exception e) {
            // Any other failure, including a setter rejecting a value, is rethrown with this fixed
            // message, and the cause is only printed as a stack trace.
            e.printStackTrace();
            throw new Exception("Error loading config.");
        }
    }

    public void save() throws IOException {
        // Passing false truncates the file, so all five keys are rewritten each time, and a field
        // never set is written as the text null.
        BufferedWriter out = new BufferedWriter(new FileWriter(filename, false));
        out.write("musicfolder=" + musicdir);
        out.newLine();
        out.write("wowfolder=" + getWoWDir());
        out.newLine();
        out.write("loadfrom=" + getLoadfrom());
        out.newLine();
        out.write("saveto=" + getSaveto());
        out.newLine();
        out.write("dublicate=" + isDuplicate());
        out.newLine();


        out.close();
    }

    private void setMusicFloder(File file) {

        // Rejects null, empty text and null in any case, which is what save() writes for an unset
        // folder.
        if (file != null && !file.getPath().equals("") && !file.getPath().equalsIgnoreCase("null")) {
            this.musicdir = file;
        } else {
            throw new IllegalArgumentException("MusicFloder not set.");
        }
    }

    private void setWoWDir(File file) {
        if (file != null && !file.getPath().equals("") && !file.getPath().equalsIgnoreCase("null")) {
            this.wowDirectory = file;
        } else {
            throw new IllegalArgumentException("WoW folder not set.");
        }
    }

    public File getWoWDir() {
        return this.wowDirectory;
    }

    /**
     * Requires an existing folder. Both folders change only when a WTF folder is found at or above
     * it; otherwise neither changes.
     */
    public void setMusicDir(File musicdir) throws FileNotFoundException {
        if (!musicdir.exists()) {
            throw new FileNotFoundException("Directory not found.\n" + musicdir.getPath());
        }

        File wowdir = findWowDir(musicdir);
        if (wowdir == null) {
            throw new FileNotFoundException("Music folder is not in World of Warcraft folder");
        } else {
            System.out.println("wowdir=" + wowdir.getPath());
            this.musicdir = musicdir;
            this.wowDirectory = wowdir;
        }

    }

    /**
     * Walks upward from the given folder, itself included, and returns the first folder with a
     * child named WTF in any case. For example, .../WoW/Interface/AddOns/Music returns .../WoW if
     * that folder holds WTF. A folder whose children cannot be listed is passed over. At the
     * filesystem root the parent is null, which ends the loop with null.
     */
    private File findWowDir(File musicdir) {
        while (musicdir != null) {
            System.out.println("cheking=" + musicdir.getPath());
            String[] children = musicdir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                if (children[i].equalsIgnoreCase("WTF")) {
                    return musicdir;
                }
            }
            musicdir = musicdir.getParentFile();
        }
        return null;
    }

    /**
     * Requires the game folder to be set. For account ABC it gives the game folder followed by
     * /WTF/Account/ABC/SavedVariables/EpicMusicPlayer.lua.
     */
    public File getPlaylistFile(String accountname) {
        return new File(this.getWoWDir().getPath() + "/WTF/Account/" + accountname + "/SavedVariables/EpicMusicPlayer.lua");
    }

    /**
     * Returns the names of every entry directly inside WTF/Account, files included, in the order
     * File.list gives them.
     */
    public List getAccunts(File wowdir) throws FileNotFoundException {
        File accountsdir = new File(wowdir.getPath() + "/WTF/Account/");
        if (!accountsdir.exists()) {
            throw new FileNotFoundException("Account directory not found in: \n" + accountsdir.getPath());
        }
        List list = new ArrayList();
        String[] children = accountsdir.list();
        for (int i = 0; i < children.length; i++) {
            list.add(children[i]);
        }
        return list;

    }

    public File getMusicDir() {
        return musicdir;
    }

    public boolean isSaved() {
        return this.saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public static String getVersion() {
        return version;
    }

    public String getLoadfrom() {
        return loadfrom;
    }

    public void setLoadfrom(String loadfrom) {

        // Same rule as the folder setters, and setSaveto uses the same message.
        if (loadfrom != null && !loadfrom.equals("") && !loadfrom.equalsIgnoreCase("null")) {
            this.loadfrom = loadfrom;
        } else {
            throw new IllegalArgumentException("Account not set.");
        }
    }

    public String getSaveto() {
        return this.saveto;
    }

    public void setSaveto(String saveto) {
        if (saveto != null && !saveto.equals("") && !saveto.equalsIgnoreCase("null")) {
            this.saveto = saveto;
        } else {
            throw new IllegalArgumentException("Account not set.");
        }
    }

    public boolean isDuplicate() {
        return duplicate;
    }

    public void setDuplicate(boolean duplicate) {
        this.duplicate = duplicate;
    }
}
