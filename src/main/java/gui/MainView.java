/*
 * Builds and runs the main window of an MP3 playlist manager: a toolbar, menus, a split pane with
 * playlist names on the left and the selected list's songs in a table, a log tab and a status bar.
 * Every edit goes through the single Playlists object and is then redrawn, either by
 * updatePlaylist, which rebuilds the name list, the four Move/Copy submenus and the table, or by
 * jList1ValueChanged, which swaps only the table. The constructor's order matters: widgets are
 * created first, then the config is loaded or set up through dialogs, then Playlists is built and
 * the views are filled. Playback goes to an EMPPlayer created on first use. Quitting passes
 * through canExit, which offers to save when the config reports unsaved changes.
 */
package gui;

import app.Config;
import app.EMPApp;
import app.EMPPlayer;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jlgui.basicplayer.BasicPlayerException;

import net.iharder.dnd.FileDrop;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import playlist.Playlists;

/**
 * The application's main frame.
 */
public class MainView extends FrameView implements Application.ExitListener {

    /**
     * Shared model of all playlists, created once in the constructor. The same instance goes to
     * the drop listener, the column-header listener, every Move/Copy menu item and the player, so
     * all of them work on the same lists.
     */
    private Playlists playlists;
    /**
     * Stays null until the first play request. play() creates it once and reuses it afterwards.
     * The stop, next and previous buttons do nothing while it is still null.
     */
    private EMPPlayer player;
    /**
     * Assigned from the constructor argument before initconfig loads it. Afterwards it supplies
     * the save target name and the saved flag that canExit checks.
     */
    private Config conf = null;
    private JButton jButtonAdd;
    private JButton jButtonAddFolder;
    private JButton jButtonDel;
    private JButton jButtonDelList;
    private JButton jButtonNext;
    private JButton jButtonPlay;
    private JButton jButtonPrev;
    private JButton jButtonSave;
    private JButton jButtonStop;
    private JLabel jLabelSong;
    private JLabel jLabelSongList;
    /**
     * Shows one entry per playlist. Its selected index is the list index passed to every Playlists
     * call in this class, and it is -1 when nothing is selected.
     */
    private JList jList1;
    private JMenuBar jMenuBar1;
    private JMenu jMenuCopy;
    private JMenu jMenuEdit;
    private JMenuItem jMenuIemSortTime;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItemAddFolder;
    private JMenuItem jMenuItemAddIngame;
    private JMenuItem jMenuItemAddList;
    private JMenuItem jMenuItemAddMusic;
    private JMenuItem jMenuItemEdit;
    private JMenuItem jMenuItemPlay;
    private JMenuItem jMenuItemRemove;
    private JMenuItem jMenuItemRemove1;
    private JMenuItem jMenuItemRemoveFRomDisk;
    private JMenuItem jMenuItemRemoveSelected;
    private JMenuItem jMenuItemRemoveSelected1;
    private JMenuItem jMenuItemRename;
    private JMenuItem jMenuItemRename1;
    private JMenuItem jMenuItemSave;
    private JMenuItem jMenuItemSortAlbum;
    private JMenuItem jMenuItemSortArtist;
    private JMenuItem jMenuItemSortPath;
    private JMenuItem jMenuItemSortTitle;
    /**
     * These four menus have no fixed items. updatePlaylist empties them and refills each one with
     * an entry per playlist every time it runs.
     */
    private JMenu jMenuMove;
    private JMenu jMenuPlaylist;
    private JMenu jMenuPopupCopy;
    private JMenu jMenuPopupMove;
    private JMenu jMenuSort;
    private JMenu jMenuTools;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    /**
     * Popup for the playlist names, holding rename and remove. jPopupTable is the matching popup
     * for the song table.
     */
    private JPopupMenu jPopupList;
    private JPopupMenu jPopupTable;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JToolBar.Separator jSeparator1;
    private JToolBar.Separator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JToolBar.Separator jSeparator6;
    private JSplitPane jSplitPane1;
    private JTabbedPane jTabbedPane1;
    /**
     * Shows the songs of the selected playlist. Its model is replaced wholesale by updatePlaylist
     * and jList1ValueChanged, never edited in place, and its selected rows are the song indices
     * used for removal, playback and editing.
     */
    private JTable jTable1;
    /**
     * The same text area is handed to Playlists and is written by log(). Any caret change in it
     * brings the log tab to the front.
     */
    private JTextArea jTextAreaLog;
    private JToolBar jToolBar1;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
    /**
     * One-shot timer that clears the status message once the configured timeout has passed. Each
     * new message restarts it, so a message stays visible for the full timeout counted from the
     * last one.
     */
    private final Timer messageTimer;
    /**
     * While a background task runs, this timer steps through busyIcons on the status label. The
     * "done" event stops it and puts the idle icon back.
     */
    private final Timer busyIconTimer;

    private final Icon idleIcon;

    /**
     * The steps run in a fixed order. Widgets come first, because initconfig shows its dialogs
     * over getFrame() and Playlists is given jTextAreaLog. Next comes the config, which can end
     * the process if no music folder is chosen. Then come the data and the views, and last the
     * status-bar timers and the task monitor. The final fields messageTimer, busyIconTimer and
     * idleIcon are assigned only in this constructor, so each of them must be set on every path
     * through it.
     */
    public MainView(SingleFrameApplication app, Config conf) {
        super(app);
        this.conf = conf;
        initComponents();
        // May block on modal dialogs until a usable music folder is picked, or exit the process if
        // the user cancels.
        initconfig();

        // Must be assigned before updatePlaylist. Its setModel and setSelectedIndex calls fire
        // jList1ValueChanged, which reads playlists.getSavedPlaylists().
        playlists = new Playlists(conf, this.jTextAreaLog);
        updatePlaylist();

        // The name list's first selection came from a model that was then replaced, so
        // updatePlaylist fell back to index 0 and loaded list 0 into the table. This line keeps
        // the visible selection on that same list.
        jList1.setSelectedIndex(0);
        // Comes after playlists is set, because the shared drop listener is built with it.
        initDragAndDrop();

        // Typing while the table is active does not move focus into a cell editor. The table is
        // also made non-focusable in initComponents.
        this.jTable1.setSurrendersFocusOnKeystroke(false);
        JTableHeader header=jTable1.getTableHeader();
        // Columns cannot be dragged into a new order. Header mouse events go to
        // ColumnHeaderListener, which receives the table, this view and the shared playlists.
        header.setReorderingAllowed(false);
        header.addMouseListener(new ColumnHeaderListener(jTable1,this,playlists));

        // set the frame icon
        ImageIcon frameIcon = new ImageIcon(getClass().getResource("/gui/resources/icons/icon.png"));
        getFrame().setIconImage(frameIcon.getImage());


        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        // Timer delays are in milliseconds, so this resource value sets how long a status message
        // stays before messageTimer clears it.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        // Without this the timer would clear the label again and again. One firing per message is
        // enough.
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Fills all 15 slots from the keys StatusBar.busyIcons[0] to StatusBar.busyIcons[14]. The
        // count comes from the array length, not from the resources.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The index wraps around, so the animation loops: at index 14 the next tick gives
                // (14 + 1) % 15 = 0 and shows the first frame again.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        // Hidden until a task reports "started" or "progress".
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        taskMonitor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // The animation only restarts from frame 0 when it is not already running, so
                    // a second "started" event does not make the icon jump back.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    // Indeterminate until a "progress" event brings a real value.
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    // Resets every status-bar part a task changed: animation, icon, visibility and
                    // value. The next task then starts from zero.
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String) (evt.getNewValue());
                    // A null message clears the label instead of showing "null". Restarting the
                    // timer gives each message its full display time.
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // The new value is unboxed from an Integer. With the bar's default range of 0
                    // to 100, a value of 40 fills 40 percent and turns off the indeterminate mode
                    // set by "started".
                    int value = (Integer) (evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }

            public void windowOpened(WindowEvent e) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            public void windowClosing(WindowEvent e) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            public void windowClosed(WindowEvent e) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            public void windowIconified(WindowEvent e) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            public void windowDeiconified(WindowEvent e) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            public void windowActivated(WindowEvent e) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            public void windowDeactivated(WindowEvent e) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    /**
     * Set the new song + list name
     * @param list the list name
     * @param title the songs title
     */
    public void setSong(String list, String title) {
        // Updates the two toolbar labels that show the current playlist name and song title.
        // EMPPlayer is built with this view, so it has access to this method.
        this.jLabelSongList.setText(list);
        this.jLabelSong.setText(title);
    }

    @Action
    public void showAboutBox() {
        // The about box is created on the first request and then reused. Later calls only show it
        // again, centred on the main frame.
        if (aboutBox == null) {
            JFrame mainFrame = EMPApp.getApplication().getMainFrame();
            aboutBox = new AboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        EMPApp.getApplication().show(aboutBox);
    }

    /**
     * add the music of a folder to the playlist
     */
    private void addMuiscFolder() {
        // Only directories can be picked, several at once. Approved folders are handed to a fresh
        // JTableDropListener as if they had been dropped on the table, so adding folders and
        // drag-and-drop share one code path. Cancelling does nothing.
        final JFileChooser jf = new JFileChooser();
        jf.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jf.setMultiSelectionEnabled(true);
        int returnVal = jf.showOpenDialog(this.getFrame());

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            JTableDropListener l = new JTableDropListener(this.playlists, this, conf);
            l.filesDropped(jf.getSelectedFiles());
        }

    }

    /**
     * Adds files to the playlist
     */
    private void addMusicFiles() {
        // Lets the user pick several files at once. Approved files go through the same
        // JTableDropListener path as dropped files.
        final JFileChooser jf = new JFileChooser();
        jf.setMultiSelectionEnabled(true);
        jf.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                // Directories must pass the filter, or the user could not navigate into them.
                if (f.isDirectory()) {
                    return true;
                }
                // The check ignores case, so "Song.MP3" and "song.mp3" both pass. Any other
                // extension is hidden from the list.
                if (f.getName().toLowerCase().endsWith(".mp3")) {
                    return true;
                }
                return false;

            }

            @Override
            public String getDescription() {
                return "*.mp3";
            }
        });
        int returnVal = jf.showOpenDialog(this.getFrame());

        // Cancel or closing the dialog returns a value other than APPROVE_OPTION, and nothing is
        // added.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            JTableDropListener l = new JTableDropListener(this.playlists, this, conf);
            l.filesDropped(jf.getSelectedFiles());
        }
    }

    /**
     * remove a playlist
     */
    private void delPlaylistList() {
        // At least one playlist always remains. When only one is left, the user is offered to
        // empty it instead of removing it. Only YES clears it; NO, Cancel and closing the dialog
        // all leave it untouched.
        if (jList1.getModel().getSize() == 1) {
            int ret = JOptionPane.showConfirmDialog(this.getFrame(), "The Last Playlist can not be removed! Remove all songs from list?", "EpicMusicPlayer", JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                playlists.clearPlaylist(0);
                updatePlaylist();
            }
            return;
        }
        try {
            // The prompt names the playlist at the current selection, which is the one that YES
            // removes.
            int ret = JOptionPane.showConfirmDialog(this.getFrame(), "Remove Playlist: " + playlists.getPlaylistName(jList1.getSelectedIndex()), "EpicMusicPlayer", JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret == JOptionPane.YES_OPTION) {

                // After removal the selection is moved to 0 before updatePlaylist runs, so the
                // rebuilt view always shows the first list. For example, removing list 2 of 4
                // leaves three lists with list 0 displayed.
                playlists.removePlaylist(jList1.getSelectedIndex());
                jList1.setSelectedIndex(0);

                updatePlaylist();
            }
        } catch (Exception ex) {
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Deletes a song
     */
    private void delSong() {
        // Removes the selected table rows from the selected playlist. getSelectedRow then returns
        // the lowest of the old selected indices, so the selection shrinks to that one row, which
        // now holds the song that came after the removed block. For example, removing rows 3 to 5
        // leaves row 3 selected. With nothing selected the interval is (-1, -1), which the default
        // selection model ignores. No new model is built; updateUI only redraws the table.
        this.playlists.removeSongs(this.jTable1.getSelectedRows(), jList1.getSelectedIndex());
        jTable1.getSelectionModel().setSelectionInterval(jTable1.getSelectedRow(), jTable1.getSelectedRow());
        this.jTable1.updateUI();
    }

    /**
     * Follows the same selection and redraw steps as delSong, but calls deleteFromDisk instead of
     * removeSongs. No confirmation is asked here; the Alt+Delete menu item reaches this method
     * directly.
     */
    private void removeFromSongsDisk(){
        this.playlists.deleteFromDisk(this.jTable1.getSelectedRows(), jList1.getSelectedIndex());
        jTable1.getSelectionModel().setSelectionInterval(jTable1.getSelectedRow(), jTable1.getSelectedRow());
        this.jTable1.updateUI();
    }

    /**
     * Init and config load
     */
    private void initconfig() {
        // Any exception during load leads to the interactive setup below, not only a missing
        // config file.
        try {
            conf.load();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this.getFrame(), "Please select a folder for your music.\nThe music folder can be anywhere INSIDE the WoW folder.", "EpicMusicPlayer Playlist Manager", JOptionPane.INFORMATION_MESSAGE);
            boolean selectetcorrect = false;
            // The loop runs until a folder is accepted or the user cancels, so this method never
            // returns without a music directory.
            while (selectetcorrect == false) {
                final JFileChooser jf = new JFileChooser();
                jf.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                // The chooser opens in the directory named by the ProgramFiles environment
                // variable.
                jf.setCurrentDirectory(new File(System.getenv("ProgramFiles")));
                int returnVal = jf.showOpenDialog(this.getFrame());
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try {
                        // setMusicDir and getAccunts can throw FileNotFoundException. The catch
                        // below explains the problem and the loop asks again.
                        conf.setMusicDir(jf.getSelectedFile());
                        ArrayList<String> accounts = (ArrayList<String>) conf.getAccunts(conf.getWoWDir());
                        // When there is more than one account, the user picks the one to load from
                        // in a modal dialog, and saving goes to the fixed target "all-accounts".
                        if (accounts.size() > 1) {
                            SelectAccountDialog accdialog = new SelectAccountDialog(this.getFrame(), true, accounts);
                            accdialog.setLocationRelativeTo(this.getFrame());
                            accdialog.setVisible(true);
                            conf.setLoadfrom(accdialog.getSelectedAccount());
                            conf.setSaveto("all-accounts");
                        } else {
                            // With a single account, that name is used both to load from and to
                            // save to.
                            String accountname = accounts.get(0);
                            conf.setLoadfrom(accountname);
                            conf.setSaveto(accountname);
                        }
                        selectetcorrect = true;
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
                        JOptionPane.showMessageDialog(this.getFrame(), ex.getMessage() + "\nPlease select a Music folder within the WoW folder.", "EpicMusicPlayer Playlist Manager", JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    // Cancel or closing the chooser ends the process, so the constructor never
                    // finishes in that case.
                    JOptionPane.showMessageDialog(this.getFrame(), "No music directory, the program will close.", "EpicMusicPlayer Playlist Manager", JOptionPane.WARNING_MESSAGE);
                    System.exit(0);
                }
            }
        }
        // Runs both after a successful load and after the setup above. A failure only shows a
        // warning and logs it; the program carries on.
        try {
            conf.save();
        } catch (Exception e) {
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(this.getFrame(), "Error saving the config:" + e.getMessage(), "EpicMusicPlayer Playlist Manager", JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * init drag and drop support
     */
    private void initDragAndDrop() {
        // One listener instance serves both the table and the panel around the split pane, so
        // files dropped on either reach the same code.
        JTableDropListener l = new JTableDropListener(this.playlists, this, conf);
        new FileDrop(this.jTable1, l);
        new FileDrop(this.jPanel5, l);
    }

    /**
     * Play the Song
     */
    private void play() {
        // Plays the selected table row of the selected playlist. A running player is stopped
        // first, so only one song plays at a time. The first call builds the player from
        // playlists, conf and this view. A row index of -1, meaning nothing is selected, is passed
        // on unchanged.
        try {
            if (player != null) {
                player.stop();
                player.play(jList1.getSelectedIndex(), jTable1.getSelectedRow());
            } else {
                player = new EMPPlayer(playlists, conf, this);
                player.play(jList1.getSelectedIndex(), jTable1.getSelectedRow());
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (BasicPlayerException ex) {
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JavaLayerException ex) {
            Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * update the playlist for changes
     */
    public void updatePlaylist() {
        // Rebuilds the playlist list, the four Move/Copy submenus and the table from playlists.
        // The current index is kept only if it is above 0 and below the current list size; -1 (no
        // selection) falls back to 0. It is read before setModel, because JList.setModel clears
        // the selection.
        int selectedindex = 0;
        if (jList1.getSelectedIndex() > 0 && jList1.getSelectedIndex() < jList1.getModel().getSize()) {
            selectedindex = jList1.getSelectedIndex();
        }

        // A fresh list model is built on each call instead of editing the old one.
        DefaultListModel lm = new DefaultListModel();
        int listindex;
        // The submenus are emptied before the loop so items from earlier calls do not pile up.
        // With 3 playlists, the loop adds 3 names to the list model and 3 items to each of the
        // four submenus, 12 items in total.
        jMenuMove.removeAll();
        jMenuCopy.removeAll();
        jMenuPopupMove.removeAll();
        jMenuPopupCopy.removeAll();
        for (listindex = 0; listindex < playlists.getPlaylistCount(); listindex++) {
            lm.addElement(playlists.getPlaylistName(listindex));
            // Each submenu gets its own JMenuItemCopy or JMenuItemMove instance, because a Swing
            // component can sit in only one container at a time.
            jMenuCopy.add(new JMenuItemCopy(playlists.getPlaylistName(listindex), this, playlists));
            jMenuPopupCopy.add(new JMenuItemCopy(playlists.getPlaylistName(listindex), this, playlists));

            jMenuMove.add(new JMenuItemMove(playlists.getPlaylistName(listindex), this, playlists));
            jMenuPopupMove.add(new JMenuItemMove(playlists.getPlaylistName(listindex), this, playlists));
        }
        jList1.setModel(lm);
        // Selecting an index can fire jList1ValueChanged, which may already put a model from
        // getSavedPlaylists into the table. The model set just below, from getPlaylist, replaces
        // it.
        jList1.setSelectedIndex(selectedindex);

        TableModel model = new TableModel(playlists.getPlaylist(selectedindex));
        jTable1.setModel(model);
        // Column widths are fitted to the new content. The table was set to AUTO_RESIZE_OFF, so
        // these widths stay as fitted.
        AutofitTableColumns.autoResizeTable(jTable1, true, 25);
    }

    /**
     * Shows a "Save?" message
     */
    private void exit() {
        JOptionPane.showMessageDialog(null, "Save?", "EpicMusicPlayer", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * add a timestamped line to the log window
     * @param text the text to log
     */
    public void log(String text) {
        // Each line is stamped with a 24-hour time; a call at 14:05:09 appends "[14:05:09] "
        // followed by the text and a newline. The tab pane first switches to index 1, the log tab
        // added second in initComponents. A new formatter is made on each call, so none is shared
        // between calls.
        final Date dt = new Date();
        final SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        jTabbedPane1.setSelectedIndex(1);
        jTextAreaLog.append("[" + df.format(dt) + "] " + text + "\n");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Form-builder code: every widget is created first, then set up from the resource map and
        // laid out. Each listener only forwards to a named handler method further down, so
        // behaviour changes belong in those handlers.
        mainPanel = new JPanel();
        jToolBar1 = new JToolBar();
        jButtonAddFolder = new JButton();
        jButtonAdd = new JButton();
        jButtonSave = new JButton();
        jSeparator6 = new JToolBar.Separator();
        jButtonDel = new JButton();
        jButtonDelList = new JButton();
        jSeparator1 = new JToolBar.Separator();
        jButtonPlay = new JButton();
        jButtonStop = new JButton();
        jButtonPrev = new JButton();
        jButtonNext = new JButton();
        jSeparator2 = new JToolBar.Separator();
        jLabelSongList = new JLabel();
        jLabelSong = new JLabel();
        jTabbedPane1 = new JTabbedPane();
        jPanel5 = new JPanel();
        jSplitPane1 = new JSplitPane();
        jScrollPane2 = new JScrollPane();
        jList1 = new JList<Object>();
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextAreaLog = new JTextArea();
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu();
        jMenuItemAddMusic = new JMenuItem();
        jMenuItemAddFolder = new JMenuItem();
        jMenuItemSave = new JMenuItem();
        jSeparator5 = new JSeparator();
        JMenuItem exitMenuItem = new JMenuItem();
        jMenuEdit = new JMenu();
        jSeparator3 = new JSeparator();
        jMenuMove = new JMenu();
        jMenuCopy = new JMenu();
        jMenuItemRemoveSelected = new JMenuItem();
        jMenuItemRemoveFRomDisk = new JMenuItem();
        jMenuPlaylist = new JMenu();
        jMenuItemAddList = new JMenuItem();
        jMenuItemRename = new JMenuItem();
        jMenuItemRemove = new JMenuItem();
        jMenuItemAddIngame = new JMenuItem();
        jSeparator4 = new JSeparator();
        jMenuSort = new JMenu();
        jMenuItemSortTitle = new JMenuItem();
        jMenuItemSortPath = new JMenuItem();
        jMenuItemSortArtist = new JMenuItem();
        jMenuItemSortAlbum = new JMenuItem();
        jMenuIemSortTime = new JMenuItem();
        jMenuBar1 = new JMenuBar();
        jMenuTools = new JMenu();
        jMenuItem1 = new JMenuItem();
        JMenu helpMenu = new JMenu();
        JMenuItem aboutMenuItem = new JMenuItem();
        statusPanel = new JPanel();
        JSeparator statusPanelSeparator = new JSeparator();
        statusMessageLabel = new JLabel();
        statusAnimationLabel = new JLabel();
        progressBar = new JProgressBar();
        jPanel2 = new JPanel();
        jPopupTable = new JPopupMenu();
        jMenuItemPlay = new JMenuItem();
        jMenuItemEdit = new JMenuItem();
        jMenuItemRemoveSelected1 = new JMenuItem();
        jMenuPopupMove = new JMenu();
        jMenuPopupCopy = new JMenu();
        jPopupList = new JPopupMenu();
        jMenuItemRename1 = new JMenuItem();
        jMenuItemRemove1 = new JMenuItem();

        mainPanel.setName("mainPanel"); // NOI18N

        jToolBar1.setBorder(BorderFactory.createEtchedBorder());
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setName("jToolBar1"); // NOI18N

        // Texts, icons, fonts and colours come from MainView's resource map under keys of the form
        // "component.property", such as "jButtonAdd.icon".
        ResourceMap resourceMap = Application.getInstance(EMPApp.class).getContext().getResourceMap(MainView.class);
        jButtonAddFolder.setIcon(resourceMap.getIcon("jButtonAddFolder.icon")); // NOI18N
        jButtonAddFolder.setText(resourceMap.getString("jButtonAddFolder.text")); // NOI18N
        jButtonAddFolder.setToolTipText(resourceMap.getString("jButtonAddFolder.toolTipText")); // NOI18N
        // The toolbar buttons take no keyboard focus, so clicking them does not pull focus away
        // from the list or table.
        jButtonAddFolder.setFocusable(false);
        jButtonAddFolder.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonAddFolder.setName("jButtonAddFolder"); // NOI18N
        jButtonAddFolder.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonAddFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddFolderActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonAddFolder);

        jButtonAdd.setIcon(resourceMap.getIcon("jButtonAdd.icon")); // NOI18N
        jButtonAdd.setText(resourceMap.getString("jButtonAdd.text")); // NOI18N
        jButtonAdd.setToolTipText(resourceMap.getString("jButtonAdd.toolTipText")); // NOI18N
        jButtonAdd.setFocusable(false);
        jButtonAdd.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonAdd.setName("jButtonAdd"); // NOI18N
        jButtonAdd.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonAdd);

        jButtonSave.setIcon(resourceMap.getIcon("jButtonSave.icon")); // NOI18N
        jButtonSave.setText(resourceMap.getString("jButtonSave.text")); // NOI18N
        jButtonSave.setToolTipText(resourceMap.getString("jButtonSave.toolTipText")); // NOI18N
        jButtonSave.setFocusable(false);
        jButtonSave.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonSave.setName("jButtonSave"); // NOI18N
        jButtonSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonSave);

        jSeparator6.setName("jSeparator6"); // NOI18N
        jToolBar1.add(jSeparator6);

        jButtonDel.setIcon(resourceMap.getIcon("jButtonDel.icon")); // NOI18N
        jButtonDel.setText(resourceMap.getString("jButtonDel.text")); // NOI18N
        jButtonDel.setToolTipText(resourceMap.getString("jButtonDel.toolTipText")); // NOI18N
        jButtonDel.setFocusable(false);
        jButtonDel.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonDel.setName("jButtonDel"); // NOI18N
        jButtonDel.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonDel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDelActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonDel);

        jButtonDelList.setIcon(resourceMap.getIcon("jButtonDelList.icon")); // NOI18N
        jButtonDelList.setText(resourceMap.getString("jButtonDelList.text")); // NOI18N
        jButtonDelList.setToolTipText(resourceMap.getString("jButtonDelList.toolTipText")); // NOI18N
        jButtonDelList.setFocusable(false);
        jButtonDelList.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonDelList.setName("jButtonDelList"); // NOI18N
        jButtonDelList.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonDelList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDelListActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonDelList);

        jSeparator1.setName("jSeparator1"); // NOI18N
        jToolBar1.add(jSeparator1);

        jButtonPlay.setIcon(resourceMap.getIcon("jButtonPlay.icon")); // NOI18N
        jButtonPlay.setText(resourceMap.getString("jButtonPlay.text")); // NOI18N
        jButtonPlay.setToolTipText(resourceMap.getString("jButtonPlay.toolTipText")); // NOI18N
        jButtonPlay.setFocusable(false);
        jButtonPlay.setHorizontalTextPosition(SwingConstants.CENTER);
        // The four playback buttons get no left or right margin, so they sit closer together than
        // the editing buttons before them.
        jButtonPlay.setMargin(new Insets(2, 0, 2, 0));
        jButtonPlay.setName("jButtonPlay"); // NOI18N
        jButtonPlay.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonPlay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPlayActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonPlay);

        jButtonStop.setIcon(resourceMap.getIcon("jButtonStop.icon")); // NOI18N
        jButtonStop.setText(resourceMap.getString("jButtonStop.text")); // NOI18N
        jButtonStop.setToolTipText(resourceMap.getString("jButtonStop.toolTipText")); // NOI18N
        jButtonStop.setFocusable(false);
        jButtonStop.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonStop.setMargin(new Insets(2, 0, 2, 0));
        jButtonStop.setName("jButtonStop"); // NOI18N
        jButtonStop.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonStopActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonStop);

        jButtonPrev.setIcon(resourceMap.getIcon("jButtonPrev.icon")); // NOI18N
        jButtonPrev.setText(resourceMap.getString("jButtonPrev.text")); // NOI18N
        jButtonPrev.setToolTipText(resourceMap.getString("jButtonPrev.toolTipText")); // NOI18N
        jButtonPrev.setFocusable(false);
        jButtonPrev.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonPrev.setMargin(new Insets(2, 0, 2, 0));
        jButtonPrev.setName("jButtonPrev"); // NOI18N
        jButtonPrev.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPrevActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonPrev);

        jButtonNext.setIcon(resourceMap.getIcon("jButtonNext.icon")); // NOI18N
        jButtonNext.setText(resourceMap.getString("jButtonNext.text")); // NOI18N
        jButtonNext.setToolTipText(resourceMap.getString("jButtonNext.toolTipText")); // NOI18N
        jButtonNext.setFocusable(false);
        jButtonNext.setHorizontalTextPosition(SwingConstants.CENTER);
        jButtonNext.setMargin(new Insets(2, 0, 2, 0));
        jButtonNext.setName("jButtonNext"); // NOI18N
        jButtonNext.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButtonNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });
        jToolBar1.add(jButtonNext);

        jSeparator2.setName("jSeparator2"); // NOI18N
        jToolBar1.add(jSeparator2);

        jLabelSongList.setFont(resourceMap.getFont("jLabelSongList.font")); // NOI18N
        jLabelSongList.setForeground(resourceMap.getColor("jLabelSongList.foreground")); // NOI18N
        jLabelSongList.setText(resourceMap.getString("jLabelSongList.text")); // NOI18N
        jLabelSongList.setName("jLabelSongList"); // NOI18N
        jToolBar1.add(jLabelSongList);

        jLabelSong.setFont(resourceMap.getFont("jLabelSong.font")); // NOI18N
        jLabelSong.setForeground(resourceMap.getColor("jLabelSong.foreground")); // NOI18N
        jLabelSong.setText(resourceMap.getString("jLabelSong.text")); // NOI18N
        jLabelSong.setName("jLabelSong"); // NOI18N
        jToolBar1.add(jLabelSong);

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        jPanel5.setName("jPanel5"); // NOI18N

        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // This model only exists until the constructor's call to updatePlaylist replaces it with
        // the real playlist names.
        jList1.setModel(new AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jList1.setName("jList1"); // NOI18N
        jList1.setSelectionBackground(resourceMap.getColor("jList1.selectionBackground")); // NOI18N
        // Press and release both go to jList1MouseReleased, because isPopupTrigger is true on the
        // press on some platforms and on the release on others.
        jList1.addMouseListener(new MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jList1MouseReleased(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jList1MouseReleased(evt);
            }
        });
        // Each selection change loads the chosen playlist into the table through
        // jList1ValueChanged.
        jList1.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jList1ValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jList1);

        jSplitPane1.setLeftComponent(jScrollPane2);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Like the list model above, this model is replaced during construction by one built from
        // the real playlist.
        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // With auto-resize off, columns keep the widths AutofitTableColumns gives them, and the
        // scroll pane scrolls sideways when they are wider than the view.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jTable1.setFocusable(false);
        jTable1.setName("jTable1"); // NOI18N
        jTable1.setSelectionBackground(resourceMap.getColor("jTable1.selectionBackground")); // NOI18N
        // A double click plays a song through mouseClicked; press and release both decide on the
        // popup, as with the list.
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTable1MousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTable1MouseReleased(evt);
            }
        });
        jScrollPane1.setViewportView(jTable1);

        jSplitPane1.setRightComponent(jScrollPane1);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSplitPane1, GroupLayout.DEFAULT_SIZE, 679, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSplitPane1, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
        );

        // The song panel is added first and becomes tab 0. The log panel added below becomes tab
        // 1, the index used by log() and the caret handler.
        jTabbedPane1.addTab(resourceMap.getString("jPanel5.TabConstraints.tabTitle"), jPanel5); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jScrollPane3.setName("jScrollPane3"); // NOI18N

        jTextAreaLog.setColumns(20);
        jTextAreaLog.setEditable(false);
        jTextAreaLog.setLineWrap(true);
        jTextAreaLog.setRows(5);
        jTextAreaLog.setName("jTextAreaLog"); // NOI18N
        // Any caret movement in the log area brings the log tab to the front through
        // jTextAreaLogCaretUpdate.
        jTextAreaLog.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                jTextAreaLogCaretUpdate(evt);
            }
        });
        jScrollPane3.setViewportView(jTextAreaLog);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 679, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jScrollPane3, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
        );

        jTabbedPane1.addTab(resourceMap.getString("jPanel3.TabConstraints.tabTitle"), jPanel3); // NOI18N

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 684, Short.MAX_VALUE)
            .add(jToolBar1, GroupLayout.DEFAULT_SIZE, 684, Short.MAX_VALUE)
        );
        // Vertically, the toolbar keeps its preferred height and the tab pane takes all the
        // remaining space.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE)
                .addContainerGap())
        );

        menuBar.setBorder(null);
        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        jMenuItemAddMusic.setIcon(resourceMap.getIcon("jMenuItemAddMusic.icon")); // NOI18N
        jMenuItemAddMusic.setText(resourceMap.getString("jMenuItemAddMusic.text")); // NOI18N
        jMenuItemAddMusic.setName("jMenuItemAddMusic"); // NOI18N
        jMenuItemAddMusic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddMusicActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemAddMusic);

        jMenuItemAddFolder.setIcon(resourceMap.getIcon("jMenuItemAddFolder.icon")); // NOI18N
        jMenuItemAddFolder.setText(resourceMap.getString("jMenuItemAddFolder.text")); // NOI18N
        jMenuItemAddFolder.setName("jMenuItemAddFolder"); // NOI18N
        jMenuItemAddFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddFolderActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemAddFolder);

        jMenuItemSave.setIcon(resourceMap.getIcon("jMenuItemSave.icon")); // NOI18N
        jMenuItemSave.setText(resourceMap.getString("jMenuItemSave.text")); // NOI18N
        jMenuItemSave.setName("jMenuItemSave"); // NOI18N
        jMenuItemSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSaveActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItemSave);

        jSeparator5.setName("jSeparator5"); // NOI18N
        fileMenu.add(jSeparator5);

        // The action map binds menu items to @Action methods. "quit" is the framework's own
        // action, and "showAboutBox" is the method of that name in this class.
        ActionMap actionMap = Application.getInstance(EMPApp.class).getContext().getActionMap(MainView.class, this);
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        jMenuEdit.setText(resourceMap.getString("jMenuEdit.text")); // NOI18N
        jMenuEdit.setName("jMenuEdit"); // NOI18N
        jMenuEdit.addMouseListener(new MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jMenuEditMouseReleased(evt);
            }
        });
        jMenuEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuEditActionPerformed(evt);
            }
        });

        jSeparator3.setName("jSeparator3"); // NOI18N
        jMenuEdit.add(jSeparator3);

        jMenuMove.setText(resourceMap.getString("jMenuMove.text")); // NOI18N
        jMenuMove.setName("jMenuMove"); // NOI18N
        jMenuEdit.add(jMenuMove);

        jMenuCopy.setText(resourceMap.getString("jMenuCopy.text")); // NOI18N
        jMenuCopy.setName("jMenuCopy"); // NOI18N
        jMenuEdit.add(jMenuCopy);

        // Plain Delete triggers this item, while Alt+Delete is bound below to removing files from
        // disk, so the two stay on separate key combinations.
        jMenuItemRemoveSelected.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        jMenuItemRemoveSelected.setIcon(resourceMap.getIcon("jMenuItemRemoveSelected.icon")); // NOI18N
        jMenuItemRemoveSelected.setText(resourceMap.getString("jMenuItemRemoveSelected.text")); // NOI18N
        jMenuItemRemoveSelected.setName("jMenuItemRemoveSelected"); // NOI18N
        jMenuItemRemoveSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemoveSelectedActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemRemoveSelected);

        jMenuItemRemoveFRomDisk.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.ALT_MASK));
        jMenuItemRemoveFRomDisk.setText(resourceMap.getString("jMenuItemRemoveFRomDisk.text")); // NOI18N
        jMenuItemRemoveFRomDisk.setName("jMenuItemRemoveFRomDisk"); // NOI18N
        jMenuItemRemoveFRomDisk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemoveFRomDiskActionPerformed(evt);
            }
        });
        jMenuEdit.add(jMenuItemRemoveFRomDisk);

        menuBar.add(jMenuEdit);

        jMenuPlaylist.setText(resourceMap.getString("jMenuPlaylist.text")); // NOI18N
        jMenuPlaylist.setName("jMenuPlaylist"); // NOI18N

        jMenuItemAddList.setIcon(resourceMap.getIcon("jMenuItemAddList.icon")); // NOI18N
        jMenuItemAddList.setText(resourceMap.getString("jMenuItemAddList.text")); // NOI18N
        jMenuItemAddList.setName("jMenuItemAddList"); // NOI18N
        jMenuItemAddList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddListActionPerformed(evt);
            }
        });
        jMenuPlaylist.add(jMenuItemAddList);

        jMenuItemRename.setText(resourceMap.getString("jMenuItemRename.text")); // NOI18N
        jMenuItemRename.setName("jMenuItemRename"); // NOI18N
        jMenuItemRename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRenameActionPerformed(evt);
            }
        });
        jMenuPlaylist.add(jMenuItemRename);

        jMenuItemRemove.setIcon(resourceMap.getIcon("jMenuItemRemove.icon")); // NOI18N
        jMenuItemRemove.setText(resourceMap.getString("jMenuItemRemove.text")); // NOI18N
        jMenuItemRemove.setName("jMenuItemRemove"); // NOI18N
        jMenuItemRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemoveActionPerformed(evt);
            }
        });
        jMenuPlaylist.add(jMenuItemRemove);

        jMenuItemAddIngame.setText(resourceMap.getString("jMenuItemAddIngame.text")); // NOI18N
        jMenuItemAddIngame.setName("jMenuItemAddIngame"); // NOI18N
        jMenuItemAddIngame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemAddIngameActionPerformed(evt);
            }
        });
        jMenuPlaylist.add(jMenuItemAddIngame);

        jSeparator4.setName("jSeparator4"); // NOI18N
        jMenuPlaylist.add(jSeparator4);

        jMenuSort.setText(resourceMap.getString("jMenuSort.text")); // NOI18N
        jMenuSort.setName("jMenuSort"); // NOI18N

        jMenuItemSortTitle.setText(resourceMap.getString("jMenuItemSortTitle.text")); // NOI18N
        jMenuItemSortTitle.setName("jMenuItemSortTitle"); // NOI18N
        jMenuItemSortTitle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSortTitleActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuItemSortTitle);

        jMenuItemSortPath.setText(resourceMap.getString("jMenuItemSortPath.text")); // NOI18N
        jMenuItemSortPath.setName("jMenuItemSortPath"); // NOI18N
        jMenuItemSortPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSortPathActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuItemSortPath);

        jMenuItemSortArtist.setText(resourceMap.getString("jMenuItemSortArtist.text")); // NOI18N
        jMenuItemSortArtist.setName("jMenuItemSortArtist"); // NOI18N
        jMenuItemSortArtist.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSortArtistActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuItemSortArtist);

        jMenuItemSortAlbum.setText(resourceMap.getString("jMenuItemSortAlbum.text")); // NOI18N
        jMenuItemSortAlbum.setName("jMenuItemSortAlbum"); // NOI18N
        jMenuItemSortAlbum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemSortAlbumActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuItemSortAlbum);

        jMenuIemSortTime.setText(resourceMap.getString("jMenuIemSortTime.text")); // NOI18N
        jMenuIemSortTime.setName("jMenuIemSortTime"); // NOI18N
        jMenuIemSortTime.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuIemSortTimeActionPerformed(evt);
            }
        });
        jMenuSort.add(jMenuIemSortTime);

        jMenuPlaylist.add(jMenuSort);

        jMenuBar1.setName("jMenuBar1"); // NOI18N
        jMenuPlaylist.add(jMenuBar1);

        menuBar.add(jMenuPlaylist);

        jMenuTools.setText(resourceMap.getString("jMenuTools.text")); // NOI18N
        jMenuTools.setName("jMenuTools"); // NOI18N
        jMenuTools.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuToolsActionPerformed(evt);
            }
        });

        jMenuItem1.setText(resourceMap.getString("jMenuItem1.text")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jMenuTools.add(jMenuItem1);

        menuBar.add(jMenuTools);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        // The about item gets its text and behaviour from the showAboutBox action, not from a
        // hand-written listener.
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        aboutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setName("progressBar"); // NOI18N

        GroupLayout statusPanelLayout = new GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        // The message label sits at the left, and a stretchable gap of at least 514 pushes the
        // progress bar and the animation icon to the right edge.
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(statusPanelSeparator, GroupLayout.DEFAULT_SIZE, 684, Short.MAX_VALUE)
            .add(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(statusMessageLabel)
                .addPreferredGap(LayoutStyle.RELATED, 514, Short.MAX_VALUE)
                .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(statusAnimationLabel)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(statusPanelLayout.createSequentialGroup()
                .add(statusPanelSeparator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(statusPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(statusMessageLabel)
                    .add(statusAnimationLabel)
                    .add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3))
        );

        jPanel2.setName("jPanel2"); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        jPopupTable.setName("jPopupTable"); // NOI18N

        jMenuItemPlay.setText(resourceMap.getString("jMenuItemPlay.text")); // NOI18N
        jMenuItemPlay.setName("jMenuItemPlay"); // NOI18N
        jMenuItemPlay.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemPlayActionPerformed(evt);
            }
        });
        jPopupTable.add(jMenuItemPlay);

        jMenuItemEdit.setText(resourceMap.getString("jMenuItemEdit.text")); // NOI18N
        jMenuItemEdit.setName("jMenuItemEdit"); // NOI18N
        jMenuItemEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemEditActionPerformed(evt);
            }
        });
        jPopupTable.add(jMenuItemEdit);

        jMenuItemRemoveSelected1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        // The popup's remove item reuses the Edit menu item's icon key and the same Delete
        // accelerator, but has its own text key.
        jMenuItemRemoveSelected1.setIcon(resourceMap.getIcon("jMenuItemRemoveSelected.icon")); // NOI18N
        jMenuItemRemoveSelected1.setText(resourceMap.getString("jMenuItemRemoveSelected1.text")); // NOI18N
        jMenuItemRemoveSelected1.setName("jMenuItemRemoveSelected1"); // NOI18N
        jMenuItemRemoveSelected1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemoveSelected1ActionPerformed(evt);
            }
        });
        jPopupTable.add(jMenuItemRemoveSelected1);

        jMenuPopupMove.setText(resourceMap.getString("jMenuPopupMove.text")); // NOI18N
        jMenuPopupMove.setName("jMenuPopupMove"); // NOI18N
        jPopupTable.add(jMenuPopupMove);

        jMenuPopupCopy.setText(resourceMap.getString("jMenuPopupCopy.text")); // NOI18N
        jMenuPopupCopy.setName("jMenuPopupCopy"); // NOI18N
        jPopupTable.add(jMenuPopupCopy);

        jPopupList.setName("jPopupList"); // NOI18N

        jMenuItemRename1.setText(resourceMap.getString("jMenuItemRename1.text")); // NOI18N
        jMenuItemRename1.setName("jMenuItemRename1"); // NOI18N
        jMenuItemRename1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRename1ActionPerformed(evt);
            }
        });
        jPopupList.add(jMenuItemRename1);

        jMenuItemRemove1.setIcon(resourceMap.getIcon("jMenuItemRemove1.icon")); // NOI18N
        jMenuItemRemove1.setText(resourceMap.getString("jMenuItemRemove1.text")); // NOI18N
        jMenuItemRemove1.setName("jMenuItemRemove1"); // NOI18N
        jMenuItemRemove1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItemRemove1ActionPerformed(evt);
            }
        });
        jPopupList.add(jMenuItemRemove1);

        // The frame view places these four parts itself: the main panel as content, plus the menu
        // bar, status bar and toolbar.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
        setToolBar(jToolBar1);

        addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                formPropertyChange(evt);
            }
        });
    }// </editor-fold>//GEN-END:initComponents

    private void jMenuItemRemoveSelectedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemoveSelectedActionPerformed
        // Does the same as delSong, here reached through the Edit menu or the Delete key.
        this.playlists.removeSongs(this.jTable1.getSelectedRows(), this.jList1.getSelectedIndex());
        this.jTable1.getSelectionModel().setSelectionInterval(this.jTable1.getSelectedRow(), this.jTable1.getSelectedRow());
        this.jTable1.updateUI();
    }//GEN-LAST:event_jMenuItemRemoveSelectedActionPerformed

    private void jButtonSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        // Saves to the target name kept in the config: the single account name, or "all-accounts"
        // when initconfig found several accounts.
        this.playlists.save(conf.getSaveto());
    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void jMenuItemAddListActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddListActionPerformed
        // The dialog returns null on Cancel, and an empty name is rejected as well, so only a
        // non-empty name creates a list. The dialog title reuses the frame's title.
        String listname = JOptionPane.showInputDialog(this.getFrame(), "Playlistname:", this.getFrame().getTitle(), JOptionPane.PLAIN_MESSAGE);
        if (listname != null && listname.length() > 0) {
            playlists.addList(listname);
            updatePlaylist();
        }
    }//GEN-LAST:event_jMenuItemAddListActionPerformed

    private void jButtonPlayActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonPlayActionPerformed
        play();
    }//GEN-LAST:event_jButtonPlayActionPerformed

    private void jButtonStopActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonStopActionPerformed
        // Before the first play there is no player, so Stop has nothing to act on.
        if (this.player != null) {
            this.player.stop();
        }
    }//GEN-LAST:event_jButtonStopActionPerformed

    private void jButtonNextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonNextActionPerformed
        if (this.player != null) {
            // Next and previous move within whatever the player is currently playing. They do
            // nothing until a first play call has created the player.
            this.player.playnext();
        }
    }//GEN-LAST:event_jButtonNextActionPerformed

    private void jButtonPrevActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonPrevActionPerformed
        if (this.player != null) {
            this.player.playlast();
        }
    }//GEN-LAST:event_jButtonPrevActionPerformed

    private void jButtonDelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDelActionPerformed
        this.delSong();
    }//GEN-LAST:event_jButtonDelActionPerformed

    private void formPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_formPropertyChange
    }//GEN-LAST:event_formPropertyChange

    private void jMenuItemRemoveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemoveActionPerformed
        this.delPlaylistList();
    }//GEN-LAST:event_jMenuItemRemoveActionPerformed

    private void jMenuItemSortTitleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemSortTitleActionPerformed
        // Sorts the selected playlist in place, then rebuilds the views so the table and submenus
        // show the new order. The four sort handlers below follow the same pattern with a
        // different key.
        playlists.sortPlaylistByTitle(jList1.getSelectedIndex());
        this.updatePlaylist();
    }//GEN-LAST:event_jMenuItemSortTitleActionPerformed

    private void jMenuItemSortPathActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemSortPathActionPerformed
        playlists.sortPlaylistByPath(jList1.getSelectedIndex());
        this.updatePlaylist();
    }//GEN-LAST:event_jMenuItemSortPathActionPerformed

    private void jMenuItemSortAlbumActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemSortAlbumActionPerformed
        playlists.sortPlaylistByAlbum(jList1.getSelectedIndex());
        this.updatePlaylist();
    }//GEN-LAST:event_jMenuItemSortAlbumActionPerformed

    private void jMenuIemSortTimeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuIemSortTimeActionPerformed
        playlists.sortPlaylistByTime(jList1.getSelectedIndex());
        this.updatePlaylist();
    }//GEN-LAST:event_jMenuIemSortTimeActionPerformed

    private void jMenuItemSortArtistActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemSortArtistActionPerformed
        playlists.sortPlaylistByArtist(jList1.getSelectedIndex());
        this.updatePlaylist();
    }//GEN-LAST:event_jMenuItemSortArtistActionPerformed

    private void jMenuItemSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveActionPerformed
        this.playlists.save(conf.getSaveto());
    }//GEN-LAST:event_jMenuItemSaveActionPerformed

    private void jMenuItemAddMusicActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddMusicActionPerformed
        this.addMusicFiles();
    }//GEN-LAST:event_jMenuItemAddMusicActionPerformed

    private void jMenuItemRenameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRenameActionPerformed
        renamePlaylist();
    }//GEN-LAST:event_jMenuItemRenameActionPerformed

    private void jMenuItemAddFolderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddFolderActionPerformed
        this.addMuiscFolder();
    }//GEN-LAST:event_jMenuItemAddFolderActionPerformed

    private void jMenuItemRename1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRename1ActionPerformed
        renamePlaylist();
    }//GEN-LAST:event_jMenuItemRename1ActionPerformed

    private void jMenuItemRemove1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemove1ActionPerformed
        this.delPlaylistList();
    }//GEN-LAST:event_jMenuItemRemove1ActionPerformed

    private void jMenuItemRemoveSelected1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemoveSelected1ActionPerformed
        this.delSong();
    }//GEN-LAST:event_jMenuItemRemoveSelected1ActionPerformed

    private void jMenuItemPlayActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemPlayActionPerformed
        this.play();
    }//GEN-LAST:event_jMenuItemPlayActionPerformed

    private void jMenuEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuEditActionPerformed
    }//GEN-LAST:event_jMenuEditActionPerformed

    private void jMenuEditMouseReleased(MouseEvent evt) {//GEN-FIRST:event_jMenuEditMouseReleased
    }//GEN-LAST:event_jMenuEditMouseReleased

    private void jButtonDelListActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDelListActionPerformed
        this.delPlaylistList();
    }//GEN-LAST:event_jButtonDelListActionPerformed

    private void jButtonAddFolderActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAddFolderActionPerformed
        this.addMuiscFolder();
    }//GEN-LAST:event_jButtonAddFolderActionPerformed

    private void jButtonAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        this.addMusicFiles();
    }//GEN-LAST:event_jButtonAddActionPerformed

    private void jTextAreaLogCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_jTextAreaLogCaretUpdate
        // Brings tab 1, the log tab, to the front whenever the log's caret moves.
        this.jTabbedPane1.setSelectedIndex(1);
    }//GEN-LAST:event_jTextAreaLogCaretUpdate

    private void jTable1MouseReleased(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseReleased
        // The popup is handled on release. If the clicked row is already selected, the whole
        // multi-row selection is kept so the popup acts on all of it. Otherwise only the clicked
        // row is selected; outside any row, rowAtPoint gives -1. On X11, where the trigger comes
        // with the press, jTable1MousePressed hands the press here too.
        if (evt.isPopupTrigger()) {
            // Checks whether the row under the pointer is already selected. For example, with rows
            // {2, 3, 4} selected, a right-click on row 3 shows the popup and keeps all three rows,
            // so Move, Copy and Remove act on the whole group.
            for(int i : this.jTable1.getSelectedRows()){
                if(this.jTable1.rowAtPoint(evt.getPoint())==i){
                    this.jPopupTable.show(evt.getComponent(), evt.getX(), evt.getY());
                    return;
                }
            }
            this.jTable1.getSelectionModel().setSelectionInterval(this.jTable1.rowAtPoint(evt.getPoint()),this.jTable1.rowAtPoint(evt.getPoint()));
            this.jPopupTable.show(evt.getComponent(), evt.getX(), evt.getY());


        }
    }//GEN-LAST:event_jTable1MouseReleased

    private void jTable1MousePressed(MouseEvent evt) {//GEN-FIRST:event_jTable1MousePressed
        jTable1MouseReleased(evt);
    }//GEN-LAST:event_jTable1MousePressed

    private void jTable1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
        // A click count of 2 or more plays the song. The first click of the pair has already
        // selected the row through JTable's own handling, and play() reads that selection.
        if (evt.getClickCount() >= 2) {
            play();
        }
    }//GEN-LAST:event_jTable1MouseClicked

    private void jList1ValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_jList1ValueChanged
        List savedplaylists = this.playlists.getSavedPlaylists();
        int listindex = 0;
        // Uses the same index rule as updatePlaylist: -1 or an out-of-range index falls back to
        // list 0.
        if (this.jList1.getSelectedIndex() > 0 && this.jList1.getSelectedIndex() < this.jList1.getModel().getSize()) {
            listindex = this.jList1.getSelectedIndex();
        }

        // Reads from getSavedPlaylists rather than getPlaylist and casts the element to a raw
        // ArrayList for the new table model.
        TableModel model = new TableModel((ArrayList) savedplaylists.get(listindex));
        jTable1.setModel(model);
        AutofitTableColumns.autoResizeTable(jTable1, true, 25);
    }//GEN-LAST:event_jList1ValueChanged

    private void jList1MouseReleased(MouseEvent evt) {//GEN-FIRST:event_jList1MouseReleased
        if (evt.isPopupTrigger()) {
            // The item under the pointer is selected before the popup opens, so Rename and Remove
            // act on it. locationToIndex returns the nearest cell, so a right-click below the last
            // name selects the last playlist.
            jList1.setSelectedIndex(jList1.locationToIndex(evt.getPoint()));
            jPopupList.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }//GEN-LAST:event_jList1MouseReleased

    private void jMenuItemRemoveFRomDiskActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemRemoveFRomDiskActionPerformed
        this.removeFromSongsDisk();
    }//GEN-LAST:event_jMenuItemRemoveFRomDiskActionPerformed

    private void jMenuToolsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuToolsActionPerformed
    }//GEN-LAST:event_jMenuToolsActionPerformed

    private void aboutMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        // Opens the modal options dialog over the main frame, editing the same Config instance
        // this view uses.
        OptionsDialog op=new OptionsDialog(this.getFrame(), true, conf);
        op.setLocationRelativeTo(this.getFrame());
        EMPApp.getApplication().show(op);
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItemEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemEditActionPerformed
        // Starts editing the cell at the selected row and column. Whether editing actually begins
        // depends on the table model's isCellEditable.
        this.jTable1.editCellAt(this.jTable1.getSelectedRow(), this.jTable1.getSelectedColumn());
    }//GEN-LAST:event_jMenuItemEditActionPerformed

    private void jButtonNewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonNewActionPerformed
        String listname = JOptionPane.showInputDialog(this.getFrame(), "Playlistname:", this.getFrame().getTitle(), JOptionPane.PLAIN_MESSAGE);
        if (listname != null && listname.length() > 0) {
            playlists.addList(listname);
            updatePlaylist();
        }
    }//GEN-LAST:event_jButtonNewActionPerformed

    private void jMenuItemAddIngameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItemAddIngameActionPerformed
        // Asks for a name, with the same null and empty-string checks as adding a normal list, but
        // creates it through addStoredIngameList.
        String listname = JOptionPane.showInputDialog(this.getFrame(), "Playlistname:", this.getFrame().getTitle(), JOptionPane.PLAIN_MESSAGE);
        if (listname != null && listname.length() > 0) {
            playlists.addStoredIngameList(listname);
            updatePlaylist();
        }
    }//GEN-LAST:event_jMenuItemAddIngameActionPerformed

    /**
     * Frames for the busy animation. The array length fixes both how many icons the constructor
     * loads and the modulus used when cycling.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Current frame of the busy animation. It is reset to 0 on each new task start and advanced by
     * busyIconTimer.
     */
    private int busyIconIndex = 0;
    /**
     * Created on the first showAboutBox call and kept for later ones.
     */
    private JDialog aboutBox;

    /**
     * Only asks when conf reports unsaved changes. YES saves to the configured target and allows
     * exit; NO allows exit without saving. Cancel, or closing the dialog, which returns
     * CLOSED_OPTION, returns false and keeps the application open.
     */
    public boolean canExit(EventObject event) {
        if (!conf.isSaved()) {
            int ret = JOptionPane.showConfirmDialog(this.getFrame(), "Save Playlist?", "EpicMusicPlayer", JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                this.playlists.save(conf.getSaveto());
                return true;
            } else if (ret == JOptionPane.NO_OPTION) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public void willExit(EventObject event) {
    }

    /**
     * Return the selected list
     * @return the index of the selected list
     */
    public int getSelectetList(){
        // Returns -1 when no playlist is selected.
        return this.jList1.getSelectedIndex();
    }

    /**
     * Return the selected songs
     * @return the indices of the selected rows
     */
    public int[] getSelectetSongs(){
        // Returns the selected row indices in ascending order, or an empty array when no row is
        // selected.
        return this.jTable1.getSelectedRows();
    }

    /**
     * Cancel or an empty name leaves the playlist unchanged. If the rename throws, the exception
     * is only logged and the views are not rebuilt.
     */
    private void renamePlaylist(){
        String listname = JOptionPane.showInputDialog(this.getFrame(), "New Playlistname:", this.getFrame().getTitle(), JOptionPane.PLAIN_MESSAGE);
        if (listname != null && listname.length() > 0) {
            try {
                playlists.renamePlaylist(this.jList1.getSelectedIndex(), listname);
                updatePlaylist();
            } catch (Exception ex) {
                Logger.getLogger(MainView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
