/*
 * Runs the app once for a look rather than a check: nothing is asserted, it only saves and prints.
 * Native graphics mode makes Robolectric draw real pixels, without which the screenshot would come
 * out blank.
 */
package it.alberex.livecamviewfree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: serves stubs/cameras.xml, starts MainActivity as Android would, waits for the map
 * screen, saves the window as target/start.png and prints how many pins the map shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.serve("stubs/cameras.xml");
        MainActivity activity = Host.launch();
        // Extra time after launch lets pending work draw before the capture.
        Host.pass(1500);
        System.out.println("Screen: " + ScreenManager.currentScreen() + ", saved " + Host.screenshot(activity, "target/start.png"));
        System.out.println("Pins on the map: " + Host.pins(activity).size());
        Host.stop();
    }
}
