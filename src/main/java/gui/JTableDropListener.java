/*
 * Adds files dropped on the playlist table to the playlist selected at drop time, working on a
 * background thread. Files whose path lies under the music folder are passed to addFile as they
 * are; others are copied into the music folder, folders with their whole tree, keeping only .mp3
 * and .ogg files, and the copies are added. The table is refreshed once after the whole drop.
 */
package gui;

import app.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.iharder.dnd.FileDrop;

import playlist.Playlists;

public class JTableDropListener implements FileDrop.Listener, Runnable {

    Playlists playlists;
    MainView f;
    Config conf;
    /**
     * Set only on the per-drop copies made in filesDropped; the registered listener never runs
     * itself.
     */
    int toList;
    File[] files;

    public JTableDropListener(Playlists playlists, MainView f, Config conf) {
        this.playlists = playlists;
        this.f = f;
        this.conf = conf;
    }

    public void filesDropped(File[] files) {
        // Each drop is copied by a listener of its own, so a second drop during the copy does not
        // change the first one's files or list.
        JTableDropListener drop = new JTableDropListener(playlists, f, conf);
        drop.files = files;
        // Read at drop time, so changing the selection during a long copy does not change the
        // target list.
        drop.toList = f.getSelectetList();
        Thread thdrop = new Thread(drop);
        thdrop.start();
    }

    public void filesDroppedThread(File[] files) {
        for (int i = 0; i < files.length; i++) {
            try {
                File newfile = files[i];
                System.out.println(newfile.getCanonicalFile());
                File dest = conf.getMusicDir();
                // A case-insensitive substring test, so C:\wow\music\a.mp3 counts as inside a
                // music folder of C:\WoW\Music.
                if (newfile.getPath().toLowerCase().contains(dest.getPath().toLowerCase())) {
                    playlists.addFile(files[i], toList);
                } else {
                    File destf = new File(conf.getMusicDir() + "/" + files[i].getName());
                    // An existing file or folder of that name is not overwritten; the existing one
                    // is added instead.
                    if (destf.exists()) {
                        f.log("Destination file already exist: " + destf);
                        playlists.addFile(destf, toList);
                    } else {
                        copyAddFiles(files[i].getPath(), destf.getPath());
                    }
                }
            } catch (IOException ex) {
                Logger.getLogger(JTableDropListener.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        f.updatePlaylist();
    }

    public void copyAddFiles(String strPath, String dstPath) {
        File src = new File(strPath);
        File dest = new File(dstPath);

        if (src.isDirectory()) {

            dest.mkdirs();
            String list[] = src.list();
            // A folder that cannot be listed gives null and is treated as empty, after its copy
            // was already created.
            for (int i = 0; list != null && i < list.length; i++) {
                String dest1 = dest.getAbsolutePath() + File.separator + list[i];
                String src1 = src.getAbsolutePath() + File.separator + list[i];
                copyAddFiles(src1, dest1);
            }
        } else {
            try {
                // The extension test ignores case; any other file is only logged.
                if ((src.getName().toUpperCase().endsWith(".MP3") || src.getName().toUpperCase().endsWith(".OGG"))) {
                    System.out.println("Copying: " + src + " to " + dest);
                    f.log("Copying: " + src + " to " + dest);
                    try (FileChannel sourceChannel = new FileInputStream(src).getChannel();
                            FileChannel targetChannel = new FileOutputStream(dest).getChannel()) {
                        sourceChannel.transferTo(0, sourceChannel.size(),
                                targetChannel);
                    }
                    // Added only after the copy finished; an IOException skips the add and logs
                    // the file.
                    playlists.addFile(dest, toList);
                } else {
                    f.log("Not a MP3/OGG File.");

                }

            } catch (IOException ex) {
                f.log("Error at File:" + src + " (" + ex + ")");
            }
        }
    }

    public void run() {
        filesDroppedThread(files);
    }
}
