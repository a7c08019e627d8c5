/*
 * Test harness that stands in for the device around MainActivity, used in this order: serve starts
 * the stub servers, launch resets the app's static state and starts the activity, await, pass,
 * tap, open and surface drive it, and stop tears everything down. The three static fields are
 * shared by all of these and are null between stop and the next serve and launch. Tests run in one
 * JVM, so static state and threads outlive an activity unless launch and stop clear them.
 */
package it.alberex.livecamviewfree;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;

import it.alberex.camera.MjpegView;
import it.alberex.classesfree.BaseWidgetThread;
import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.MarkerLoaderThread;
import it.alberex.classesfree.NetworkMonitor;
import it.alberex.classesfree.StreamLauncher;
import it.alberex.classesfree.WebcamExtendedWidget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.CameraStub;
import stubserver.ListServer;

/**
 * The host's part of a run under Robolectric, as Android would do it: a fresh process's static
 * state, the stand-in servers of stubs/, the launcher's start of MainActivity, the main looper's
 * turns while time passes, and the SurfaceHolder callbacks of the player.
 */
public final class Host {
    public static CameraStub cameras;
    public static ListServer lists;
    public static ActivityController<MainActivity> controller;

    /** Serves the given list file and the cameras, and points the app at them. */
    public static void serve(String listFile) throws IOException {
        // Ends any previous run first, so a second serve in a test never leaves old servers or
        // threads behind.
        stop();
        cameras = new CameraStub();
        // The list server is given the camera server's host, tying the list it serves to the stub
        // cameras.
        lists = new ListServer(new File(listFile), cameras.host());
    }

    /** Ends the activity and the threads of its process, as Android does when it leaves, and the servers. */
    public static void stop() {
        // Lifecycle calls are skipped when the activity is already destroyed.
        if (controller != null && !controller.get().isDestroyed()) {
            MjpegView player = controller.get().currentPlayer;
            // The player is told its surface is gone before the activity pauses, as the
            // SurfaceHolder callbacks arrive on a device.
            if (player != null) player.surfaceDestroyed(player.getHolder());
            controller.pause().stop().destroy();
        }
        controller = null;
        // Scans every live thread in the JVM and stops the app's own kinds, each by its own
        // method; they would otherwise keep running into the next test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof BaseWidgetThread) ((BaseWidgetThread) thread).release();
            if (thread instanceof MarkerLoaderThread) ((MarkerLoaderThread) thread).stopLoading();
            if (thread instanceof NetworkMonitor) ((NetworkMonitor) thread).stopMonitor();
        }
        if (cameras != null) cameras.stop();
        if (lists != null) lists.stop();
        cameras = null;
        lists = null;
    }

    /** Starts MainActivity in a fresh process state, as the launcher does. */
    public static MainActivity launch() throws Exception {
        // The registry is static and would keep the previous test's cameras, so every list is
        // replaced with an empty one before the app loads again.
        CamRegistry.activity = null;
        CamRegistry.allCams = new ArrayList();
        CamRegistry.countries = new ArrayList();
        CamRegistry.cities = new ArrayList();
        CamRegistry.categories = new ArrayList();
        CamRegistry.otherCams = new ArrayList();
        CamRegistry.livescopeCams = new ArrayList();
        CamRegistry.recentCams = new ArrayList();
        CamRegistry.xmlUrl = lists.url("/list.xml");
        CamRegistry.photoUrlTemplate = lists.url("/foto/@.jpg");
        // The screen stack starts holding only Loading; the private fields of ScreenManager and
        // StreamLauncher are set by reflection.
        Vector stack = new Vector();
        stack.add(PageState.Loading);
        set(ScreenManager.class, "screenStack", stack);
        set(ScreenManager.class, "activeListTask", null);
        set(ScreenManager.class, "activeExtendedTask", null);
        ScreenManager.videoRunning = false;
        StreamLauncher.runningTask = null;
        StreamLauncher.loading = false;
        set(StreamLauncher.class, "activeTasks", new ArrayList());
        MainActivity.streamStartTime = 0;
        WebcamExtendedWidget.currentCountry = null;
        // setup() takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The result is ignored: after 20 s the activity is returned whatever its state, so
        // callers check the screen themselves.
        await(() -> activity.isFinishing() || ScreenManager.currentScreen() == PageState.Map && pins(activity).size() == CamRegistry.allCams.size(), 20000);
        return activity;
    }

    /**
     * For static fields only, since the receiver is null; a renamed field throws
     * NoSuchFieldException.
     */
    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lets the main looper run while time passes, until the condition holds or the time is up. */
    public static boolean await(BooleanSupplier condition, long millis) {
        // Each step advances the looper's clock 20 ms and also sleeps 20 ms of real time so the
        // app's other threads progress; for 4000 ms that is up to 200 steps. A zero or negative
        // time skips straight to one final check.
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once with false.
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Lets the main looper run for this long. */
    public static void pass(long millis) {
        // The condition never holds, so the whole time always passes.
        await(() -> false, millis);
    }

    /** Opens the camera as a user does: its pin, then its row in the city panel. */
    public static void open(MainActivity activity, CameraInfo camera) {
        // Clicks every pin whose camera is this very object; if none matches nothing is clicked.
        // The panel's first row is then clicked after 1.1 s.
        for (View pin : pins(activity))
            if (CamRegistry.allCams.get(Integer.parseInt(((Marker) pin.getTag()).getTitle())) == camera) pin.performClick();
        pass(1100);
        activity.neighbourList.getChildAt(0).performClick();
    }

    /** Once the player is on screen, gives it its surface, as Android does. */
    public static MjpegView surface(MainActivity activity) {
        // The wait's result is ignored, so a player that never appears surfaces as a failure in
        // the lines below.
        await(() -> activity.videoContainer.getChildAt(0) instanceof MjpegView, 10000);
        MjpegView player = activity.currentPlayer;
        player.surfaceCreated(player.getHolder());
        // The surface takes the container's width and the height recorded in
        // ScreenMetrics.screenHeight.
        player.surfaceChanged(player.getHolder(), PixelFormat.RGBX_8888, activity.videoContainer.getWidth(), ScreenMetrics.screenHeight);
        return player;
    }

    /** A tap on the middle of the view, where the window shows it, as the touch screen delivers it. */
    public static void tap(MainActivity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (100, 200) that is 80 by 40 is tapped at
        // (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the touch posted, such as the click, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map's pins, each a view tagged with its marker. */
    public static List<View> pins(MainActivity activity) {
        List<View> pins = new ArrayList<>();
        collect(activity.mapContainer, pins);
        return pins;
    }

    /**
     * Any view tagged with a Marker counts as a pin, found parent before children.
     */
    private static void collect(View view, List<View> pins) {
        if (view.getTag() instanceof Marker) pins.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), pins);
    }

    /** Saves what the window shows as a PNG. */
    public static File screenshot(MainActivity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
