package app;

import gui.MainView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.Player;
import javazoom.jlgui.basicplayer.BasicController;
import javazoom.jlgui.basicplayer.BasicPlayer;
import javazoom.jlgui.basicplayer.BasicPlayerException;

import playlist.Playlists;
import playlist.Song;

/**
 * Plays playlist songs. MP3 files go through a JLayer Player on its own thread, which moves to the
 * next song when one ends. Other formats go through BasicPlayer and do not advance on their own.
 */
public class EMPPlayer implements Runnable {

    private BasicController control;
    private ArrayList<Song> songlist;
    private int mp3index;
    private int listindex;
    private Config conf;
    private MainView mainFrame;
    private Playlists playList;
    /**
     * While true, the MP3 thread goes on to the next song when the current one ends. stop() and
     * play() clear it first. Volatile, so the previous player's thread sees it cleared.
     */
    private volatile boolean play;
    private Player player;
    /**
     * The thread that plays the current MP3 player. Only this thread may advance when its song ends.
     */
    private Thread thplayer;

    public EMPPlayer(Playlists playlist, Config conf, MainView f) throws FileNotFoundException, JavaLayerException {
        this.playList = playlist;
        this.conf = conf;
        this.mainFrame = f;
        this.control = new BasicPlayer();
    }

    public void stop() {
        play = false;
        if (player != null) {
            player.close();
        }
        if (control != null) {
            try {
                control.stop();
                mainFrame.setSong("", "");

            } catch (BasicPlayerException ex) {
                Logger.getLogger(EMPPlayer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void play(int listindex, int mp3index) throws FileNotFoundException, BasicPlayerException, JavaLayerException {
        // Index 0 is never played. Playable entries start at 1, and playnext() wraps back to 1.
        if (mp3index < 1) {
            Logger.getLogger(EMPPlayer.class.getName()).log(Level.INFO, "Not playing index < 1 mp3index=" + mp3index);
            return;
        }
        this.mp3index = mp3index;
        this.listindex = listindex;

        // Cleared before closing the previous player. Its thread may return from play() only after
        // the flag is set again for the new song, so run() also checks that it is still thplayer.
        play = false;
        if (player != null) {
            player.close();
        }
        control.stop();
        this.songlist = playList.getPlaylist(listindex);
        Song s = songlist.get(mp3index);
        String path = s.getsongPath();
        String album = s.getSongAlbum();
        // Song paths are stored relative to the music folder.
        path = conf.getMusicDir().getPath() + "/" + path;

        // This check comes after the previous players were stopped, so an "ingame" entry silently
        // ends the playback.
        if (album != null && album.equals("ingame")) {
            mainFrame.log("Can't play ingame songs, sorry.");
            return;
        }

        if (path.toUpperCase().endsWith(".MP3")) {
            // The device comes first, so a failure to get one leaves no file open.
            AudioDevice dev = FactoryRegistry.systemRegistry().createAudioDevice();
            FileInputStream fin = new FileInputStream(path);
            BufferedInputStream bin = new BufferedInputStream(fin);
            player = new Player(bin, dev);
            // Player.play() blocks until the song ends, so it runs on a separate thread, and run()
            // continues afterwards. The thread is stored before the flag is set, so the previous
            // player's thread never finds the flag set while it is still thplayer.
            thplayer = new Thread(this);
            this.play = true;
            System.out.println("playing " + listindex + "  " + mp3index);
            Logger.getLogger(EMPPlayer.class.getName()).log(Level.INFO, "playing " + path);

            thplayer.start();
        } else {
            control.open(new File(path));
            control.play();
        }

        mainFrame.setSong(playList.getPlaylistName(listindex) + ": ", "[" + s.getSongArtist() + " " + s.getMp3Title() + "]");
        Logger.getLogger(EMPPlayer.class.getName()).log(Level.INFO, "playing " + path);
    }

    /**
     * Moves forward one song. After the last song it goes to index 1 of the next playlist, and
     * after the last playlist back to list 0. For example, with 5 songs at index 4 the next song
     * is index 1 of the following list. A song that fails to start, or an empty list, is skipped
     * and the loop tries the one after, until it is back at list 0 a second time: then every song
     * has failed, and it stops.
     */
    public void playnext() {
        boolean again = true;
        int wraps = 0;
        while (again) {
            System.out.println("playnext " + listindex + "  " + mp3index + "  mp3list.size()" + songlist.size());
            try {
                if (mp3index < songlist.size() - 1) {
                    mp3index++;
                } else {
                    if (listindex < playList.getPlaylistCount() - 1) {
                        listindex++;
                        mp3index = 1;
                    } else {
                        listindex = 0;
                        mp3index = 1;
                        wraps++;
                    }

                }
                play(listindex, mp3index);
                again = false;
            } catch (JavaLayerException ex) {
                Logger.getLogger(EMPPlayer.class.getName()).log(Level.SEVERE, null, ex);
                again = wraps < 2;
            } catch (FileNotFoundException ex) {
                Logger.getLogger(EMPPlayer.class.getName()).log(Level.SEVERE, null, ex);
                again = wraps < 2;
            } catch (BasicPlayerException | IndexOutOfBoundsException ex) {
                Logger.getLogger(EMPPlayer.class.getName()).log(Level.SEVERE, null, ex);
                again = wraps < 2;
            }

        }
    }

    /**
     * Steps back one song within the current playlist. A song that fails to start is skipped and
     * the loop tries the one before it, but stops at song 1, which has none before it.
     */
    public void playlast() {
        boolean again = true;
        while (again) {
            System.out.println("playnext " + listindex + "  " + mp3index + "  mp3list.size()" + songlist.size());
            try {
                if (mp3index > 1) {
                    mp3index--;
                } else {
                    mp3index = 1;
                }
                play(listindex, mp3index);
                again = false;
            } catch (JavaLayerException ex) {
                Logger.getLogger(EMPPlayer.class.getName()).log(Level.SEVERE, null, ex);
                again = mp3index > 1;
            } catch (FileNotFoundException ex) {
                Logger.getLogger(EMPPlayer.class.getName()).log(Level.SEVERE, null, ex);
                again = mp3index > 1;
            } catch (BasicPlayerException ex) {
                Logger.getLogger(EMPPlayer.class.getName()).log(Level.SEVERE, null, ex);
                again = mp3index > 1;
            }

        }
    }

    @Override
    public void run() {

        try {
            player.play();
        } catch (JavaLayerException ex) {
            Logger.getLogger(EMPPlayer.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Advances only if neither stop() nor a newer play() cleared the flag or started another thread.
        if (play && thplayer == Thread.currentThread()) {
            playnext();
        }
    }
}
