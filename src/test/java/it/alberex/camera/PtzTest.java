/*
 * Drives the pan, tilt and zoom control of a Livescope camera end to end: a CameraStub served by
 * Host plays the camera, and the tests both read and change its state to act as the camera would.
 * Each test opens the camera through open() and then works the CameraControlPanel buttons, sliders
 * and player touches, waiting with Host.await for the stub or the UI to change. The cases are
 * getting, using, losing and releasing control; waiting while another connection holds it; a
 * control time limit; presets and the light; hiding the panel and the camera clock; and a refused
 * request. tearDown stops the served stubs after every test.
 */
package it.alberex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.StreamType;
import it.alberex.livecamviewfree.Host;
import it.alberex.livecamviewfree.MainActivity;
import it.alberex.livecamviewfree.PageState;
import it.alberex.livecamviewfree.R;
import it.alberex.livecamviewfree.ScreenManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CameraStub;

@RunWith(RobolectricTestRunner.class)
public class PtzTest {
    MainActivity activity;
    CameraControlPanel panel;
    CameraInfo cam;
    MjpegView player;

    @Before
    public void setUp() throws Exception {
        Host.serve("stubs/cameras.xml");
        activity = Host.launch();
        panel = activity.controlPanel;
        cam = VideoTest.camera(StreamType.Livescope);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Returns only once the first 320-wide frame is drawn and the session has loaded the camera's
     * info, so later commands have a session to go through.
     */
    void open() {
        Host.open(activity, cam);
        player = Host.surface(activity);
        assertTrue(Host.await(() -> player.getFrameWidth() == 320 && panel.session != null && panel.session.cameraInfoLoaded, 5000));
    }

    /**
     * The stub's live pan, tilt, zoom and controller state for this camera.
     */
    CameraStub.Ptz state() {
        return Host.cameras.camera(cam.name);
    }

    /**
     * Tells the control states apart by the drawable resource that the button's first image was
     * created from.
     */
    int icon() {
        return shadowOf(((ImageView) panel.controlButton.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    String label(int id) {
        return ((it.alberex.viewsfree.MainButtonView) activity.findViewById(id)).getTextView().getText().toString();
    }

    @Test
    public void controlIsGrantedUsedAndReleased() {
        open();
        assertEquals(R.drawable.vidbtn_control_idle, icon());
        panel.controlButton.performClick();
        // Control is granted only after a round trip to the stub, so this polls until the time is
        // set and the icon turns active.
        assertTrue(Host.await(() -> panel.controlTime > 0 && icon() == R.drawable.vidbtn_control_active, 5000));
        Host.pass(1100);
        // A little over a second later, the countdown label must read under a minute, with the
        // seconds in the fifties.
        assertTrue(label(R.id.btnVid_control).startsWith(activity.getString(R.string.btnInControl) + ": 0:5"));
        ((ViewGroup) panel.sliderContainer.getChildAt(6)).getChildAt(1).performClick();
        // The second button of the sixth slider row must move the camera's pan above zero.
        assertTrue(Host.await(() -> state().pan > 0, 3000));
        ((ViewGroup) panel.sliderContainer.getChildAt(4)).getChildAt(0).performClick();
        assertTrue(Host.await(() -> state().tilt > 0, 3000));
        state().controller = null; // the camera took control back: the app asks again and goes on
        ((ViewGroup) panel.sliderContainer.getChildAt(8)).getChildAt(0).performClick();
        // Zoom still moves after the stub dropped the controller, because the app asks for control
        // again by itself.
        assertTrue(Host.await(() -> state().zoom < 3000, 3000));
        int pan = state().pan;
        // A touch at the player's right edge, halfway down, must pan the camera further right.
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, player.getWidth() - 1, player.getHeight() / 2, 0));
        assertTrue(Host.await(() -> state().pan > pan, 3000));
        state().zoom = CameraStub.ZOOM_WIDE;
        // Changing the stub's zoom behind the app's back must show on the slider, so the panel
        // keeps reading the camera's position while in control.
        assertTrue(Host.await(() -> panel.zoomSlider.getPosition() == 0, 6000));
        panel.controlButton.performClick();
        // Releasing must reach the stub, which clears its controller, and must reset both the icon
        // and the label.
        assertTrue(Host.await(() -> icon() == R.drawable.vidbtn_control_idle && state().controller == null, 3000));
        assertEquals(activity.getString(R.string.btnControl), label(R.id.btnVid_control));
        panel.controlButton.performClick();
        assertTrue(Host.await(() -> panel.controlTime > 0, 5000));
        Host.pass(500);
        state().zoom = 3000;
        // After control is gained again, the slider must follow the camera's zoom again.
        assertTrue(Host.await(() -> panel.zoomSlider.getPosition() > 0, 6000));
    }

    @Test
    public void waitCountsDownThenControlTimesOut() throws Exception {
        // Another connection takes control with a 3000 limit straight over HTTP. The app's own
        // limit is 6000.
        Host.cameras.timeLimit = 3000;
        String base = "http://" + Host.cameras.host() + "/ptz/" + cam.name + "/-wvhttp-01-/";
        // The reply carries "connection_id=" and then the id, which is cut out after trimming.
        String other = get(base + "OpenCameraServer").trim().substring("connection_id=".length());
        get(base + "GetCameraControl?connection_id=" + other);
        Host.cameras.timeLimit = 6000;
        open();
        panel.controlButton.performClick();
        // While the other connection holds control, the app must show the wait icon with a
        // positive wait time.
        assertTrue(Host.await(() -> panel.waitTime > 0 && icon() == R.drawable.vidbtn_control_wait, 3000));
        // The wait label shows under ten seconds: a minutes digit of 0 and a tens digit of 0.
        assertTrue(Host.await(() -> label(R.id.btnVid_control).startsWith(activity.getString(R.string.btnWait) + ": 0:0"), 3000));
        // Control comes to the app once the other connection's 3000 limit runs out.
        assertTrue(Host.await(() -> panel.controlTime > 0, 8000));
        // asked again, as in the wait's last second: a second grant comes back
        panel.requestControl();
        Host.pass(1100);
        int level = panel.controlTime;
        Host.pass(2000);
        // Over the 2000 that passed, controlTime may fall by at most 2000, even after the repeated
        // request.
        assertTrue(level + " to " + panel.controlTime, level - panel.controlTime <= 2000);
        // With the 6000 limit spent, control ends on its own and the icon goes back to idle.
        assertTrue(Host.await(() -> icon() == R.drawable.vidbtn_control_idle && panel.controlTime <= 0, 6000));
    }

    @Test
    public void aClosedSessionReturnsFromItsCommands() throws Exception {
        open();
        CameraConnection session = panel.session;
        session.shutdown();
        // The command runs on a daemon thread, so a hang cannot keep the test JVM alive. Join
        // waits up to three seconds before checking that the thread ended.
        Thread pan = new Thread(() -> session.setPan(0));
        pan.setDaemon(true);
        pan.start();
        pan.join(3000);
        assertFalse(pan.isAlive());
    }

    static String get(String url) throws Exception {
        // The "\\A" delimiter matches only at the start of the input, so next() returns the whole
        // body. An empty body gives "".
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    public void presetsAreListedAndSentAndTheLightSwitches() {
        open();
        panel.controlButton.performClick();
        // The presets button is enabled only once control has been granted.
        assertTrue(Host.await(() -> panel.presetsButton.isEnabled(), 5000));
        panel.presetsButton.performClick();
        Host.pass(1100);
        assertEquals(PageState.PresetsList, ScreenManager.currentScreen());
        // The list shows three rows, and the row at index 1 is the "Centre" preset.
        assertEquals(3, panel.presetList.getChildCount());
        assertEquals("Centre", ((TextView) panel.presetList.getChildAt(1)).getText().toString());
        panel.presetList.getChildAt(1).performClick();
        assertEquals(PageState.Video, ScreenManager.currentScreen());
        // Choosing a preset goes back to the video and must send that preset's pan 0, tilt 1500,
        // zoom 1200 and light to the camera.
        assertTrue(Host.await(() -> state().pan == 0 && state().tilt == 1500 && state().zoom == 1200 && state().backLight, 3000));
        panel.lightButton.performClick();
        assertTrue(Host.await(() -> !state().backLight, 3000));
        ImageView light = (ImageView) panel.lightButton.getChildAt(panel.lightButton.getChildCount() - 1);
        // The light icon changes only after the camera answers, so it is polled rather than read
        // at once.
        assertTrue(Host.await(() -> shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.btn_icon_light_off, 3000));
        panel.lightButton.performClick();
        assertTrue(Host.await(() -> shadowOf(light.getDrawable()).getCreatedFromResId() == R.drawable.btn_icon_light_on, 3000));
    }

    @Test
    public void panelHidesAndShowsAndTheClockShowsTheCameraTime() {
        open();
        // A tap, not a click, hides the top container and relabels the button "Show". A click
        // shows it again.
        Host.tap(activity, panel.hideButton);
        assertEquals(View.INVISIBLE, panel.topContainer.getVisibility());
        assertEquals(activity.getString(R.string.btnShow), label(R.id.btnVid_hide));
        panel.hideButton.performClick();
        assertEquals(View.VISIBLE, panel.topContainer.getVisibility());
        assertEquals(activity.getString(R.string.btnHide), label(R.id.btnVid_hide));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(cam.details.timeZone));
        // The clock must show the hour in the camera's own time zone, two digits and a colon.
        String hour = String.format("%02d:", now.get(Calendar.HOUR_OF_DAY));
        assertTrue(panel.timeText.getText().toString().startsWith(hour));
    }

    @Test
    public void refusedControlIsReleased() {
        Host.cameras.refuseControl = true;
        open();
        panel.controlButton.performClick();
        // With the stub refusing, the session marks control as denied and the label says no
        // control. The stub ends with no controller, so the request is released.
        assertTrue(Host.await(() -> panel.session.controlDenied, 3000));
        assertTrue(Host.await(() -> label(R.id.btnVid_control).equals(activity.getString(R.string.btnNoControl)), 3000));
        assertNull(state().controller);
    }
}
