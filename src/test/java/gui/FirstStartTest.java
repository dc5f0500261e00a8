/*
 * Runs the program the way a user starts it the first time. A folder outside the game folder is
 * refused and the user is asked again. After the real music folder is chosen, an account is picked
 * from the list. The test then checks that emp.config records all these choices, and that a later
 * MainView reads the file instead of asking again.
 */
package gui;

import app.Config;
import app.EMPApp;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.JList;

import org.junit.Test;

import playlist.GameFolder;

import static gui.Gui.*;
import static org.junit.Assert.*;

/**
 * A first start without emp.config: the music folder and the account are asked for, then the
 * window opens; a later start loads emp.config and opens the window without asking.
 */
public class FirstStartTest {

    @Test
    public void aFirstStartAsksForTheMusicFolderAndTheAccountALaterOneDoesNot() throws Exception {
        // emp.config lives in the working folder; without it main() treats the start as a first
        // one.
        new File("emp.config").delete();
        File root = Files.createTempDirectory("first").toFile();
        final GameFolder game = new GameFolder(root);

        EMPApp.main(new String[0]);
        press(window("Please select a folder for your music."), "OK");
        choose(root);
        // Choosing the temporary root, which is not the music folder inside the game folder, is
        // refused and the folder question comes again.
        press(window("Music folder is not in World of Warcraft folder"), "OK");
        choose(game.music);
        // The account dialog is found by its class name, because it has no unique text.
        final Window accounts = window("SelectAccountDialog");
        onEdt(new Callable<Void>() {
            public Void call() {
                find(accounts, JList.class, "jListAccounts").setSelectedValue("BOB", false);
                return null;
            }
        });
        press(accounts, "OK");
        waitFor("the main window", new Callable<Boolean>() {
            public Boolean call() {
                return EMPApp.getApplication().getMainFrame().isShowing();
            }
        });
        // The file holds exactly these lines in this order. The save target defaults to all
        // accounts, and duplicates stay off until the options change them.
        assertEquals(Arrays.asList("musicfolder=" + game.music, "wowfolder=" + game.wow, "loadfrom=BOB", "saveto=all-accounts", "dublicate=false"),
                Files.readAllLines(new File("emp.config").toPath()));
        // Two lists are loaded from the chosen account's file.
        assertEquals(2, listsOf(EMPApp.getApplication().getMainFrame().getRootPane()).getModel().getSize());

        // A second MainView built from a fresh Config finds the saved emp.config and shows the
        // lists without any dialog.
        MainView later = onEdt(new Callable<MainView>() {
            public MainView call() {
                return new MainView(EMPApp.getApplication(), new Config());
            }
        });
        assertEquals("Ingame", listsOf(later.getComponent()).getModel().getElementAt(1));
    }

    private static JList listsOf(java.awt.Container root) {
        return find(root, JList.class, "jList1");
    }
}
