package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import static org.junit.Assert.fail;

/**
 * Drives the Swing window from a test thread: everything that touches components runs on the
 * event thread, and clicks that open a modal dialog are queued so the test can answer it.
 */
public class Gui {

    public static <T> T onEdt(Callable<T> call) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        FutureTask<T> task = new FutureTask<T>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * The first component of the type, and of the name unless it is null, under root, menus
     * included.
     */
    public static <T extends Component> T find(Container root, Class<T> type, String name) {
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
        for (Component c : children) {
            if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks a button later on the event thread, so that a modal dialog it opens doesn't block
     * the test.
     */
    public static void click(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Waits for a showing window that holds the text (or a component of the type given as text).
     */
    public static Window window(final String text) throws Exception {
        final Window[] found = new Window[1];
        waitFor("a window with " + text, new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && holds(w, text)) {
                        found[0] = w;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    private static boolean holds(Component c, String text) {
        if (c.getClass().getSimpleName().equals(text) || text.equals(textOf(c))) {
            return true;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                if (holds(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String textOf(Component c) {
        try {
            return String.valueOf(c.getClass().getMethod("getText").invoke(c));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clicks the button with this text in the window.
     */
    public static void press(final Window w, final String text) throws Exception {
        click(onEdt(new Callable<AbstractButton>() {
            public AbstractButton call() {
                return findButton(w, text);
            }
        }));
    }

    private static AbstractButton findButton(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = findButton((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Waits for a file chooser and approves the files.
     */
    public static void choose(final File... files) throws Exception {
        final Window w = window("JFileChooser");
        onEdt(new Callable<Void>() {
            public Void call() {
                JFileChooser chooser = find(w, JFileChooser.class, null);
                if (chooser.isMultiSelectionEnabled()) {
                    chooser.setSelectedFiles(files);
                } else {
                    chooser.setSelectedFile(files[0]);
                }
                chooser.approveSelection();
                return null;
            }
        });
    }
}
