package app;

import gui.MainView;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class EMPApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        // The Config is handed over without load() being called here.
        Config conf = new Config();

        MainView m = new MainView(this, conf);
        // Registers MainView as an exit listener, so it is consulted when the application exits.
        addExitListener(m);
        show(m);
    }

    /**
     * Hook to initialize the specified window; no additional configuration
     * is done here.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     *
     * @return the instance of EMPApp
     */
    public static EMPApp getApplication() {
        // Returns the single instance that launch() created.
        return Application.getInstance(EMPApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(EMPApp.class, args);
    }
}
