/*
 * Starts the program once for all tests, against a temporary game folder whose first account holds
 * eleven prepared playlists, and drives the main window through its named components. Console
 * output is copied into a buffer so that playback tests can search the printed messages about
 * audio lines opening and closing. Helpers select lists and rows on the event thread, read table
 * columns, and poll labels, the log, files and threads until a condition holds. The window and its
 * lists are shared by every test, so each test changes only its own list, and the playback tests
 * stop playback before they return.
 */
package gui;

import app.Config;
import app.EMPApp;
import app.EMPPlayer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.text.AbstractDocument;

import org.junit.BeforeClass;
import org.junit.Test;

import playlist.GameFolder;
import playlist.Playlists;
import playlist.Song;

import static gui.Gui.*;
import static org.junit.Assert.*;

/**
 * Starts the program as main() does, on a temporary game folder and an emp.config in the
 * working folder, and uses the window through its own parts. Each test works on its own list.
 */
public class MainWindowTest {

    /**
     * Every byte printed since startup is kept here; waitForPrinted and printedSince take its
     * current size as a mark and search only the output after it.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * These static fields are set once in startTheProgram and shared by every test in the class.
     */
    private static GameFolder game;
    private static File outside;
    private static JFrame frame;
    private static JList lists;
    private static JTable table;

    @BeforeClass
    public static void startTheProgram() throws Exception {
        // The original stream is kept so that output still reaches the console; each byte goes to
        // both streams.
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));

        // The outside folder sits under the temporary root but not in the game folder, so files
        // put there must be copied into the music folder when they are added.
        File root = Files.createTempDirectory("window").toFile();
        outside = new File(root, "outside");
        game = new GameFolder(root);
        Config conf = game.config("ALICE");
        // Writing emp.config before main() runs makes the program skip the first-start questions.
        conf.save();
        // Real audio files let the playback tests play; r1.mp3 is created empty only so that
        // removing it from disk has a file to delete.
        for (String song : new String[]{"morning.mp3", "evening.mp3", "night.ogg"}) {
            GameFolder.copySong(song, game.music);
        }
        new File(game.music, "r1.mp3").createNewFile();

        // Removing list 1 leaves only list 0, renamed Road. The added lists follow it in the order
        // the first test expects.
        Playlists p = new Playlists(conf, null);
        p.removePlaylist(1);
        p.renamePlaylist(0, "Road");
        for (String name : new String[]{"Sort", "Source", "Target", "Edit", "Remove", "Added", "Dropped", "Dropped too", "Ogg", "Missing"}) {
            p.addList(name);
        }
        // The fourth path is in the escaped in-game form. Its 180 seconds show as 180/60 = 3 and
        // 180%60 = 0, giving "3:00" in the Time column.
        add(p, "Road", new Song("morning.mp3", "Morning", "Alpha", "First", 2), new Song("evening.mp3", "Evening", "Beta", "Second", 2),
                new Song("night.ogg", "Night", "Gamma", "Third", 2), new Song("Sound\\\\Music\\\\Town.mp3", "Town", "Ingame", "ingame", 180));
        // Mixed case makes the case-insensitive sort visible. By title the order is alpha, beta,
        // Gamma; by artist it is alice, Bob, Carol, which puts the titles in the order Gamma,
        // alpha, beta.
        add(p, "Sort", new Song("c.mp3", "beta", "Carol", "x", 30), new Song("a.mp3", "Gamma", "alice", "Y", 200), new Song("b.mp3", "alpha", "Bob", "z", 5));
        add(p, "Source", song("s1"), song("s2"), song("s3"));
        add(p, "Edit", song("e1"));
        add(p, "Remove", song("r1"), song("r2"), song("r3"));
        add(p, "Ogg", new Song("night.ogg", "Night", "Gamma", "Third", 2), new Song("morning.mp3", "Morning", "Alpha", "First", 2));
        // The first song's file doesn't exist, while the second can play; the previous-song test
        // steps back onto the missing one.
        add(p, "Missing", song("gone"), new Song("morning.mp3", "Morning", "Alpha", "First", 2));
        // Writes the lists into the first account's saved-variables file, then appends an
        // unrelated line so that the save test can check the line is kept.
        p.save("ALICE");
        Files.write(conf.getPlaylistFile("ALICE").toPath(), Arrays.asList("PlayerSettings = 1"), StandardOpenOption.APPEND);

        // Startup finishes on other threads, so the test polls until the main frame is showing.
        EMPApp.main(new String[0]);
        waitFor("the main window", new Callable<Boolean>() {
            public Boolean call() {
                return EMPApp.getApplication().getMainFrame().isShowing();
            }
        });
        frame = EMPApp.getApplication().getMainFrame();
        // Both components are found by their names; every later helper works on these two.
        lists = find(frame, JList.class, "jList1");
        table = find(frame, JTable.class, "jTable1");
    }

    private static Song song(String name) {
        // The path is the name plus .mp3, with no artist or album and 10 seconds; only r1.mp3
        // exists on disk.
        return new Song(name + ".mp3", name, "", "", 10);
    }

    private static void add(Playlists p, String list, Song... songs) {
        // addAll appends after element 0, the header, so the songs take rows 1 onward.
        p.getPlaylist(p.getPlaylistIndex(list)).addAll(Arrays.asList(songs));
    }

    private static <T extends java.awt.Component> T part(Class<T> type, String name) {
        // Searching from the root pane also reaches the menu bar, so menu items can be found by
        // name.
        return find(frame.getRootPane(), type, name);
    }

    /**
     * Brings the playlist tab to the front (a log line switches to the log tab) and selects the
     * list.
     */
    private static void selectList(final String name) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                // Tab 0 holds the playlists; the log tab may be in front after an earlier log
                // line.
                part(JTabbedPane.class, "jTabbedPane1").setSelectedIndex(0);
                lists.setSelectedValue(name, false);
                return null;
            }
        });
    }

    private static void selectRows(final int... rows) throws Exception {
        onEdt(new Callable<Void>() {
            public Void call() {
                // Clearing first leaves exactly the given rows selected; row numbers are list
                // indices, so the header is row 0.
                table.clearSelection();
                for (int row : rows) {
                    table.addRowSelectionInterval(row, row);
                }
                return null;
            }
        });
    }

    /**
     * The column's values from row 0, the header, on.
     */
    private static List<Object> column(final int column) throws Exception {
        // For Road, column(2) gives [Road, Morning, Evening, Night, Town].
        return onEdt(new Callable<List<Object>>() {
            public List<Object> call() {
                List<Object> values = new ArrayList<Object>();
                for (int row = 0; row < table.getRowCount(); row++) {
                    values.add(table.getValueAt(row, column));
                }
                return values;
            }
        });
    }

    private static void waitForTitles(final Object... titles) throws Exception {
        // Changes arrive from other threads or later events, so the titles are polled rather than
        // read once.
        waitFor("titles " + Arrays.asList(titles), new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return column(2).equals(Arrays.asList(titles));
            }
        });
    }

    /**
     * Added and dropped files are copied and scanned on a thread of their own, which refreshes
     * the window when it ends.
     */
    private static void waitForTheCopyToEnd() throws Exception {
        waitFor("the copying thread to end", new Callable<Boolean>() {
            public Boolean call() {
                // The copy is running while any thread has a JTableDropListener frame on its
                // stack. If no such frame is found, including before the copy thread has started,
                // the wait ends at once.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().equals(JTableDropListener.class.getName())) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }

    private static void waitForText(final String name, final String text) throws Exception {
        waitFor(name + " showing " + text, new Callable<Boolean>() {
            public Boolean call() {
                // The label is read on the event thread through waitFor, so its text reflects
                // updates already processed there.
                return part(JLabel.class, name).getText().equals(text);
            }
        });
    }

    private static void waitForPrinted(final String regex) throws Exception {
        // The mark is taken before waiting, so output printed before this call can't satisfy the
        // pattern.
        final int from = printed.size();
        waitFor("a printed " + regex, new Callable<Boolean>() {
            public Boolean call() {
                return Pattern.compile(regex).matcher(printedSince(from)).find();
            }
        });
    }

    private static String printedSince(int mark) {
        // The buffer is decoded as a whole and then cut at the mark.
        return new String(printed.toByteArray(), StandardCharsets.UTF_8).substring(mark);
    }

    private static String labelText(final String name) throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                return part(JLabel.class, name).getText();
            }
        });
    }

    /**
     * Selects the list and the row, and presses Play.
     */
    private static void play(String list, int row) throws Exception {
        selectList(list);
        selectRows(row);
        // click queues the press on the event thread, so the test goes on without waiting for
        // playback to start.
        click(part(JButton.class, "jButtonPlay"));
    }

    private static void stopPlaying() throws Exception {
        click(part(JButton.class, "jButtonStop"));
        // Waiting for the empty song label ensures that nothing is still playing when the next
        // test starts.
        waitForText("jLabelSong", "");
    }

    private static void waitForLog(final String text) throws Exception {
        waitFor("the log line " + text, new Callable<Boolean>() {
            public Boolean call() {
                // Matches a part of the log, which keeps every earlier line.
                return part(JTextArea.class, "jTextAreaLog").getText().contains(text);
            }
        });
    }

    @Test
    public void theWindowShowsTheListsAndTheFirstListsSongs() throws Exception {
        // The lists appear in the order they were added, with Road first.
        assertEquals(Arrays.asList("Road", "Sort", "Source", "Target", "Edit", "Remove", "Added", "Dropped", "Dropped too", "Ogg", "Missing"), onEdt(new Callable<Object>() {
            public Object call() {
                List<Object> names = new ArrayList<Object>();
                for (int i = 0; i < lists.getModel().getSize(); i++) {
                    names.add(lists.getModel().getElementAt(i));
                }
                return names;
            }
        }));
        selectList("Road");
        // Row 0 is the header, so it shows the list name as its title and an empty artist.
        assertEquals(Arrays.asList("Road", "Morning", "Evening", "Night", "Town"), column(2));
        assertEquals(Arrays.asList("", "Alpha", "Beta", "Gamma", "Ingame"), column(1));
        assertEquals("3:00", column(4).get(4));
        assertEquals("night.ogg", column(5).get(3));
    }

    @Test
    public void clickingAColumnHeaderSortsTheList() throws Exception {
        selectList("Sort");
        // Clicks the title header first, then the artist header, with a synthetic click two pixels
        // inside the header cell.
        for (final int col : new int[]{2, 1}) {
            onEdt(new Callable<Void>() {
                public Void call() {
                    JTableHeader header = table.getTableHeader();
                    Rectangle r = header.getHeaderRect(col);
                    header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false));
                    return null;
                }
            });
            // Each click sorts the whole stored list by that column, ignoring case, and the header
            // stays first.
            assertEquals(col == 2 ? Arrays.asList("Sort", "alpha", "beta", "Gamma") : Arrays.asList("Sort", "Gamma", "alpha", "beta"), column(2));
        }
    }

    @Test
    public void theEditMenuCopiesAndMovesTheSelectedSongs() throws Exception {
        selectList("Source");
        selectRows(1, 3);
        // The copy leaves the Source list unchanged; the rows are selected again so that the move
        // acts on the same two songs.
        click(itemFor(JMenuItemCopy.class, "jMenuCopy", "Target"));
        selectRows(1, 3);
        click(itemFor(JMenuItemMove.class, "jMenuMove", "Target"));
        waitForTitles("Source", "s2");
        selectList("Target");
        // Target holds the two copies followed by the two moved songs.
        assertEquals(Arrays.asList("Target", "s1", "s3", "s1", "s3"), column(2));
    }

    /**
     * The Copy and Move menus hold one item per list, named after the list; the item is matched by
     * its class and its text.
     */
    private static JMenuItem itemFor(final Class<? extends JMenuItem> type, final String menu, final String list) throws Exception {
        return onEdt(new Callable<JMenuItem>() {
            public JMenuItem call() {
                for (java.awt.Component c : ((javax.swing.JMenu) part(JMenuItem.class, menu)).getMenuComponents()) {
                    if (type.isInstance(c) && ((JMenuItem) c).getText().equals(list)) {
                        return (JMenuItem) c;
                    }
                }
                return null;
            }
        });
    }

    @Test
    public void anEditedTitleIsStoredInTheSong() throws Exception {
        selectList("Edit");
        onEdt(new Callable<Void>() {
            public Void call() {
                table.changeSelection(1, 2, false, false);
                Rectangle r = table.getCellRect(1, 2, false);
                // The last argument marks the press as a popup trigger, which opens the table's
                // context menu over the selected cell.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, true));
                return null;
            }
        });
        click(onEdt(new Callable<JMenuItem>() {
            public JMenuItem call() {
                // The popup that just opened is the first element of the menu selection path.
                JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
                return find(popup, JMenuItem.class, "jMenuItemEdit");
            }
        }));
        waitFor("the cell editor", new Callable<Boolean>() {
            public Boolean call() {
                return table.isEditing();
            }
        });
        onEdt(new Callable<Void>() {
            public Void call() {
                ((JTextField) table.getEditorComponent()).setText("Renamed");
                // Stopping the edit commits the text through the table model into the song.
                table.getCellEditor().stopCellEditing();
                return null;
            }
        });
        // Switching away and back rebuilds the table from the list, so the assertion sees the
        // stored song rather than the editor's text.
        selectList("Road");
        selectList("Edit");
        assertEquals(Arrays.asList("Edit", "Renamed"), column(2));
    }

    @Test
    public void removeSongsFromTheListAndFromTheDisk() throws Exception {
        selectList("Remove");
        selectRows(2, 3);
        // Delete removes rows 2 and 3 from the list only, so r1 stays; its file is removed next.
        click(part(JButton.class, "jButtonDel"));
        waitForTitles("Remove", "r1");
        selectRows(1);
        // This menu item deletes the selected song's file as well as its row.
        click(part(JMenuItem.class, "jMenuItemRemoveFRomDisk"));
        waitForTitles("Remove");
        assertFalse(new File(game.music, "r1.mp3").exists());
    }

    @Test
    public void aChosenFolderIsCopiedIntoTheMusicFolderAndAdded() throws Exception {
        File folder = new File(outside, "fresh");
        // The copy is renamed so that the added path differs from the bundled song, while its tags
        // still give the title Morning.
        GameFolder.copySong("morning.mp3", folder).renameTo(new File(folder, "dawn.mp3"));
        selectList("Added");
        click(part(JButton.class, "jButtonAddFolder"));
        choose(folder);
        waitForTitles("Added", "Morning");
        waitForTheCopyToEnd();
        // Paths are stored relative to the music folder, so the copied file reads fresh/dawn.mp3.
        assertEquals("fresh/dawn.mp3", column(5).get(1));
        assertTrue(new File(game.music, "fresh/dawn.mp3").exists());
    }

    /**
     * The second drop comes while the first one's copy waits for the log, which the test holds.
     */
    @Test
    public void droppedFilesAreCopiedIntoTheMusicFolderAndAdded() throws Exception {
        final File dropped = new File(outside, "dusk.mp3");
        GameFolder.copySong("evening.mp3", outside).renameTo(dropped);
        final File second = new File(outside, "noon.mp3");
        GameFolder.copySong("morning.mp3", outside).renameTo(second);
        selectList("Dropped");
        onEdt(new Callable<Void>() {
            public Void call() {
                ((AbstractDocument) part(JTextArea.class, "jTextAreaLog").getDocument()).render(new Runnable() {
                    public void run() {
                        drop(dropped);
                        // The selection changes between the drops; each file must land in the list
                        // selected when it was dropped.
                        lists.setSelectedValue("Dropped too", false);
                        drop(second);
                    }
                });
                return null;
            }
        });
        waitForTheCopyToEnd();
        selectList("Dropped");
        // The first drop went to Dropped even though another list was selected when its copy
        // finished.
        waitForTitles("Dropped", "Evening");
        assertTrue(new File(game.music, "dusk.mp3").exists());
        selectList("Dropped too");
        waitForTitles("Dropped too", "Morning");
    }

    /**
     * Drops the file on the table, as the desktop hands it over; on the event thread.
     */
    private static void drop(final File file) {
        DropTarget target = table.getDropTarget();
        // The event is given straight to the table's drop target, and its transferable offers the
        // one file as a Java file list.
        target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Transferable getTransferable() {
                return new Transferable() {
                    public DataFlavor[] getTransferDataFlavors() {
                        return new DataFlavor[]{DataFlavor.javaFileListFlavor};
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        return DataFlavor.javaFileListFlavor.equals(flavor);
                    }

                    public Object getTransferData(DataFlavor flavor) {
                        return Arrays.asList(file);
                    }
                };
            }

            // These are empty because no real drag operation lies behind the event.
            public void acceptDrop(int action) {
            }

            public void dropComplete(boolean success) {
            }
        });
    }

    @Test
    public void aNewListIsSavedIntoTheAccountsFileWithItsOtherLines() throws Exception {
        click(part(JMenuItem.class, "jMenuItemAddList"));
        // The name prompt is found by its label text.
        final Window ask = window("Playlistname:");
        onEdt(new Callable<Void>() {
            public Void call() {
                find(ask, JTextField.class, null).setText("Saved list");
                return null;
            }
        });
        press(ask, "OK");
        // Deleting backup.lua first means its presence afterwards shows that Save wrote a new
        // backup.
        new File("backup.lua").delete();
        click(part(JButton.class, "jButtonSave"));
        final File saved = new File(game.wow, "WTF/Account/ALICE/SavedVariables/EpicMusicPlayer.lua");
        waitFor("the saved list", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Saving may finish later, so the file is polled for the new list's name entry.
                return new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("[\"ListName\"] = \"Saved list\",");
            }
        });
        // The line appended at setup is still at the end of the file, after the playlists.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).endsWith("}\n\nPlayerSettings = 1\n"));
        assertTrue(new File("backup.lua").exists());
    }

    @Test
    public void playStopNextAndPreviousAndTheNextSongStartsByItself() throws Exception {
        play("Road", 1);
        waitForText("jLabelSong", "[Alpha Morning]");
        // The list label carries the playing list's name while a song plays.
        waitForText("jLabelSongList", "Road: ");
        // The next song starts by itself after the first one ends.
        waitForText("jLabelSong", "[Beta Evening]");
        click(part(JButton.class, "jButtonNext"));
        waitForText("jLabelSong", "[Gamma Night]");
        // The Ogg song plays through BasicPlayer to its end.
        waitForPrinted("line closed: [1-9][0-9]* bytes played");
        // Prev steps back one song, from Night to Evening.
        click(part(JButton.class, "jButtonPrev"));
        waitForText("jLabelSong", "[Beta Evening]");
        stopPlaying();
        waitForText("jLabelSongList", "");
    }

    /**
     * This test and the next two wait 1 s: the audio stand-in notices a closed line within 20 ms,
     * and each test song lasts 2.5 s, so a song started or stopped by mistake shows by then.
     */
    @Test
    public void nextStartsTheNextSongAndNothingAfterIt() throws Exception {
        play("Road", 1);
        waitForText("jLabelSong", "[Alpha Morning]");
        click(part(JButton.class, "jButtonNext"));
        waitForText("jLabelSong", "[Beta Evening]");
        Thread.sleep(1000);
        assertEquals("[Beta Evening]", labelText("jLabelSong"));
        stopPlaying();
    }

    @Test
    public void nextFromAnOggSongStopsIt() throws Exception {
        int mark = printed.size();
        play("Ogg", 1);
        waitForText("jLabelSong", "[Gamma Night]");
        click(part(JButton.class, "jButtonNext"));
        waitForText("jLabelSong", "[Alpha Morning]");
        Thread.sleep(1000);
        String lines = printedSince(mark);
        // Splitting with limit -1 gives one more piece than there are matches, so the difference
        // equals lines opened minus lines closed. For example, 2 opened and 1 closed give 3 - 2 =
        // 1: only Morning's line is open, and the Ogg line was closed.
        assertEquals("lines open", 1, lines.split("line opened", -1).length - lines.split("line closed", -1).length);
        stopPlaying();
    }

    @Test
    public void previousOnTheFirstSongPlaysItAgainAtOnce() throws Exception {
        play("Road", 1);
        waitForText("jLabelSong", "[Alpha Morning]");
        int mark = printed.size();
        click(part(JButton.class, "jButtonPrev"));
        Thread.sleep(1000);
        // The player prints this when it starts a song, here list 0, row 1; the text must appear
        // within the second.
        assertTrue("song 1 started again", printedSince(mark).contains("playing 0  1"));
        stopPlaying();
    }

    @Test(timeout = 10000)
    public void previousPastAMissingFirstSongEndsThere() throws Exception {
        final List<String> failures = new ArrayList<String>();
        // The handler records what was thrown with each record logged by EMPPlayer.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                failures.add(String.valueOf(record.getThrown()));
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // Kept in a variable: the log manager holds loggers weakly, and the handler must stay on it.
        Logger log = Logger.getLogger(EMPPlayer.class.getName());
        log.addHandler(handler);
        // Row 2 is Morning, so Prev steps back onto row 1, whose file is missing.
        play("Missing", 2);
        waitForText("jLabelSong", "[Alpha Morning]");
        click(part(JButton.class, "jButtonPrev"));
        waitFor("the failure in the log", new Callable<Boolean>() {
            public Boolean call() {
                return failures.toString().contains("gone.mp3");
            }
        });
        stopPlaying();
        // The handler is removed so that later tests don't feed it.
        log.removeHandler(handler);
    }

    @Test
    public void ingameSongsAreRefused() throws Exception {
        // Row 4 is the in-game song; Play refuses it with a log line instead of starting it.
        play("Road", 4);
        waitForLog("Can't play ingame songs, sorry.");
    }

    @Test
    public void theOptionsAreWrittenToTheConfig() throws Exception {
        // This item opens OptionsDialog, which is then found by its class name.
        click(part(JMenuItem.class, "jMenuItem1"));
        final Window options = window("OptionsDialog");
        onEdt(new Callable<Void>() {
            public Void call() {
                find(options, JCheckBox.class, "jCheckBoxDuplicate").setSelected(true);
                find(options, JComboBox.class, "jComboBoxLoadfrom").setSelectedItem("BOB");
                find(options, JComboBox.class, "jComboBoxSaveto").setSelectedItem("all-accounts");
                return null;
            }
        });
        press(options, "OK");
        waitFor("the written options", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // containsAll is used because the file also holds the folder lines.
                return Files.readAllLines(new File("emp.config").toPath()).containsAll(Arrays.asList("loadfrom=BOB", "saveto=all-accounts", "dublicate=true"));
            }
        });
    }

    @Test
    public void theAboutBoxShowsTheVersion() throws Exception {
        click(part(JMenuItem.class, "aboutMenuItem"));
        // The dialog is found by the text of its version label.
        final Window about = window("Version 0.6");
        press(about, "Close");
        // Close disposes the dialog on the event thread, so the test waits until it is no longer
        // showing.
        waitFor("the about box to close", new Callable<Boolean>() {
            public Boolean call() {
                return !about.isShowing();
            }
        });
    }

    @Test
    public void quittingWithUnsavedChangesAsksToSave() throws Exception {
        selectList("Sort");
        // Sorting changes a list, so the window now has unsaved changes.
        click(part(JMenuItem.class, "jMenuItemSortTitle"));
        // Cancel keeps the program open; Yes saves and allows the exit; after that save nothing is
        // unsaved, so no question is asked.
        assertFalse(quit("Cancel"));
        assertTrue(quit("Yes"));
        assertTrue(quit(null));
    }

    /**
     * Asks the window whether the program may exit, giving the answer to "Save Playlist?".
     */
    private static boolean quit(String answer) throws Exception {
        final MainView view = (MainView) EMPApp.getApplication().getMainView();
        // canExit blocks inside its modal question. It is therefore queued with invokeLater rather
        // than run through onEdt, so that the test thread stays free to answer it.
        FutureTask<Boolean> canExit = new FutureTask<Boolean>(new Callable<Boolean>() {
            public Boolean call() {
                return view.canExit(null);
            }
        });
        SwingUtilities.invokeLater(canExit);
        if (answer != null) {
            press(window("Save Playlist?"), answer);
        }
        // The answer must come within 10 seconds, or the test fails.
        return canExit.get(10, TimeUnit.SECONDS);
    }
}
