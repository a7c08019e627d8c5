/*
 * Runs the video screen end to end against cameras served by Host: opening Jpg, MJpeg and
 * Livescope streams, going back, restarting a stream, the Livescope session commands, favourites
 * across a restart, the info overlay, screenshots, digital zoom and pan, the mosaic loader
 * pausing, failed and odd stream addresses, offline and standby cameras, help, and the back key
 * delay. Each test launches a fresh activity on stubs/cameras.xml and stops the stubs afterwards.
 * The static helpers camera, reader and streams are also used by PtzTest. Host.pass moves time on
 * so the screen slides of about a second can finish.
 */
package it.alberex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.alberex.viewsfree.MainButtonView;

import java.io.File;
import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.StreamLauncher;
import it.alberex.classesfree.StreamType;
import it.alberex.livecamviewfree.Host;
import it.alberex.livecamviewfree.MainActivity;
import it.alberex.livecamviewfree.PageState;
import it.alberex.livecamviewfree.R;
import it.alberex.livecamviewfree.ScreenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.serve("stubs/cameras.xml");
        activity = Host.launch();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Returns the first registered camera of the given stream type that is neither offline nor on
     * standby, or null if none matches.
     */
    static CameraInfo camera(StreamType type) {
        for (Object o : CamRegistry.allCams) {
            CameraInfo c = (CameraInfo) o;
            if (c.stream.type == type && !c.offline && !c.standby) return c;
        }
        return null;
    }

    @Test
    public void jpgCameraShowsFramesAndBackStopsIt() {
        // A Jpg camera must reach the video screen and show a 320-wide frame; back then returns to
        // the camera list once the slide of about a second is over.
        Host.open(activity, camera(StreamType.Jpg));
        MjpegView player = Host.surface(activity);
        assertEquals(PageState.Video, ScreenManager.currentScreen());
        assertTrue(Host.await(() -> player.getFrameWidth() == 320, 5000));
        activity.findViewById(R.id.btnVid_back).performClick();
        Host.pass(1100);
        assertEquals(PageState.CamWidgetList, ScreenManager.currentScreen());
    }

    /**
     * Reads MjpegView's private reader field by reflection. Any failure becomes an AssertionError,
     * so callers need no checked exception.
     */
    static MjpegReader reader(MjpegView player) {
        try {
            Field field = MjpegView.class.getDeclaredField("reader");
            field.setAccessible(true);
            return (MjpegReader) field.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls the reader's current frame and keeps the distinct ones in a set. The stream counts as
     * live once more than six different frames are seen within five seconds. add short-circuits
     * the size check whenever the same frame is seen again, and a null frame before the first
     * image takes one entry too.
     */
    static boolean streams(MjpegView player) {
        java.util.Set<Object> frames = new java.util.HashSet<>();
        return Host.await(() -> frames.add(reader(player).frame) && frames.size() > 6, 5000);
    }

    @Test
    public void mjpegAndLivescopeCamerasInARowKeepStreaming() {
        // MJpeg, Livescope, then MJpeg again, so a stream closed by back must not stop the next
        // one of another type from playing.
        for (StreamType type : new StreamType[]{StreamType.MJpeg, StreamType.Livescope, StreamType.MJpeg}) {
            Host.open(activity, camera(type));
            Host.pass(1000); // the surface comes once the video screen has slid in
            assertTrue(type.toString(), streams(Host.surface(activity)));
            activity.findViewById(R.id.btnVid_back).performClick();
            Host.pass(1100);
        }
    }

    @Test
    public void aStreamSetAgainAfterItsSurfaceWentPlaysAgain() {
        Host.open(activity, camera(StreamType.Livescope));
        MjpegView player = Host.surface(activity);
        assertTrue(Host.await(() -> player.getFrameWidth() == 320, 5000));
        // Destroying the surface must end the reader thread before the stream is set again.
        player.surfaceDestroyed(player.getHolder());
        assertTrue(Host.await(() -> !reader(player).isAlive(), 5000));
        Host.surface(activity);
        StreamLauncher.restartStream(); // the reconnect of a dropped Livescope stream
        // The same player must stream again after the restart.
        assertTrue(streams(player));
    }

    @Test
    public void livescopeCameraOpensItsSessionAndStreams() {
        Host.open(activity, camera(StreamType.Livescope));
        MjpegView player = Host.surface(activity);
        assertTrue(Host.await(() -> player.getFrameWidth() == 320, 5000));
        assertNotNull(activity.controlPanel.session);
        // containsAll checks only that each command reached the stub, in any order and among
        // others.
        assertTrue(Host.cameras.commands.containsAll(java.util.List.of("OpenCameraServer", "GetVideoInfo", "GetPresetList", "GetCameraInfo", "GetLiveImage")));
    }

    MainButtonView button(int id) {
        return (MainButtonView) activity.findViewById(id);
    }

    @Test
    public void favoriteToggleIsStoredForANewStart() throws Exception {
        CameraInfo cam = camera(StreamType.Jpg);
        Host.open(activity, cam);
        Host.surface(activity);
        // Adding a favourite reports success with a toast. Host.pass lets the toast post.
        button(R.id.btnVid_fav).performClick();
        Host.pass(100);
        assertEquals(activity.getString(R.string.favAddedOk), ShadowToast.getTextOfLatestToast());
        // Stopping, serving and launching again starts the app anew, so the favourite must come
        // from storage.
        Host.stop();
        Host.serve("stubs/cameras.xml");
        activity = Host.launch();
        assertEquals(cam.name, ((CameraInfo) activity.camStore.getFavorites().get(0)).name);
        Host.open(activity, (CameraInfo) activity.camStore.getFavorites().get(0));
        Host.surface(activity);
        MainButtonView fav = button(R.id.btnVid_fav);
        // For a camera that is already a favourite, the button's last image shows the fav_off
        // icon.
        assertEquals(R.drawable.btn_icon_fav_off, shadowOf(((ImageView) fav.getChildAt(fav.getChildCount() - 1)).getDrawable()).getCreatedFromResId());
        fav.performClick();
        Host.pass(100);
        assertEquals(activity.getString(R.string.favRemovedOk), ShadowToast.getTextOfLatestToast());
        // Removing it empties the favourites list.
        assertEquals(0, activity.camStore.getFavorites().size());
    }

    @Test
    public void titleShowsTheCameraInfoAndATapHidesIt() {
        CameraInfo cam = camera(StreamType.Livescope);
        Host.open(activity, cam);
        MjpegView player = Host.surface(activity);
        assertTrue(Host.await(() -> player.getFrameWidth() == 320, 5000));
        button(R.id.btnVid_title).performClick();
        assertEquals(PageState.VideoInfo, ScreenManager.currentScreen());
        String text = ((TextView) activity.videoInfoOverlay.getChildAt(0)).getText().toString();
        // The overlay text must carry the camera's city, country, place, PTZ type and 320x240
        // resolution.
        assertTrue(text, text.contains("City: " + cam.details.city) && text.contains("Country: " + cam.details.country)
                && text.contains("Location: " + cam.details.place) && text.contains("Camera type: PTZ") && text.contains("Resolution: 320x240"));
        activity.videoInfoOverlay.performClick();
        assertEquals(PageState.Video, ScreenManager.currentScreen());
        // A click on the overlay hides it with GONE and returns to the video.
        assertEquals(View.GONE, activity.videoInfoOverlay.getVisibility());
    }

    @Test
    public void screenshotAsksForTheShutterAndWritesTheFrame() throws Exception {
        Uri click = Uri.parse("file:///system/media/audio/ui/camera_click.ogg");
        // Registers the shutter sound with ShadowMediaPlayer so it can be prepared, and sets a
        // nonzero notification volume before the shot.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, click), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        Host.open(activity, camera(StreamType.MJpeg));
        MjpegView player = Host.surface(activity);
        assertTrue(Host.await(() -> player.getFrameWidth() == 320, 5000));
        button(R.id.btnVid_screenshot).performClick();
        Host.pass(100);
        assertEquals(activity.getString(R.string.msgSaveOk), ShadowToast.getTextOfLatestToast());
        Field sound = MainActivity.class.getDeclaredField("clickSound");
        sound.setAccessible(true);
        // The private clickSound player must have been started by the screenshot.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) sound.get(activity)).getState());
        File[] shots = new File(Environment.getExternalStorageDirectory(), "webcam_screens").listFiles();
        assertEquals(1, shots.length);
        // Exactly one file is written under webcam_screens, and it decodes to the 320-wide frame.
        assertEquals(320, BitmapFactory.decodeFile(shots[0].getPath()).getWidth());
    }

    @Test
    public void digitalZoomAndPanMoveTheDrawnFrame() {
        Host.open(activity, camera(StreamType.Jpg));
        MjpegView player = Host.surface(activity);
        assertTrue(Host.await(() -> player.getFrameWidth() == 320, 5000));
        MjpegReader reader = reader(player);
        Rect before = reader.computeFrameRect(320, 240);
        // On a Jpg camera, a press and release near the start of the zoom slider changes the
        // digital zoom, so the drawn rectangle grows wider than the frame fitted before.
        activity.controlPanel.zoomSlider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
        activity.controlPanel.zoomSlider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 1, 0));
        Rect zoomed = reader.computeFrameRect(320, 240);
        assertTrue(zoomed.width() > before.width());
        ((ViewGroup) activity.controlPanel.sliderContainer.getChildAt(6)).getChildAt(1).performClick();
        // The pan button moves the zoomed rectangle left.
        assertTrue(reader.computeFrameRect(320, 240).left < zoomed.left);
        float pan = activity.controlPanel.panSlider.getPercent();
        player.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A touch at the player's top-left must lower the pan slider's percent.
        assertTrue(activity.controlPanel.panSlider.getPercent() < pan);
    }

    @Test
    public void mosaicLoaderPausesDuringTheVideoAndGoesOnAfter() {
        // The random button fills the mosaic, and its first tile opens the video.
        activity.randomButton.performClick();
        Host.pass(1100);
        ViewGroup firstRow = (ViewGroup) activity.mosaicView.getChildAt(0);
        firstRow.getChildAt(0).performClick();
        assertEquals(PageState.Video, ScreenManager.currentScreen());
        Host.surface(activity);
        int tiles = tiles();
        Host.pass(1000);
        // The tile count stays the same during a second of video, so the mosaic loader is paused.
        assertEquals(tiles, tiles());
        activity.findViewById(R.id.btnVid_back).performClick();
        assertEquals(PageState.CamMosaicList, ScreenManager.currentScreen());
        // Back on the mosaic, loading goes on until there are 32 tiles.
        assertTrue(Host.await(() -> tiles() == 32, 6000));
    }

    /**
     * Sums the tiles across all rows of the mosaic.
     */
    int tiles() {
        int n = 0;
        for (int i = 0; i < activity.mosaicView.getChildCount(); i++) n += ((ViewGroup) activity.mosaicView.getChildAt(i)).getChildCount();
        return n;
    }

    @Test
    public void unreachableStreamReturnsToTheScreenBefore() {
        // With the camera stubs stopped, the stream cannot connect. Within eight seconds the app
        // must fall back to the camera list and drop its player.
        Host.cameras.stop();
        Host.open(activity, camera(StreamType.MJpeg));
        assertTrue(Host.await(() -> ScreenManager.currentScreen() == PageState.CamWidgetList, 8000));
        assertEquals(null, activity.currentPlayer);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBadAddressFailsAndANonImageAnswerTurnsToTheWwwAddress() throws Exception {
        // An address with a space cannot be opened and gives null.
        assertNull(MjpegStream.open("127.0.0.1/a b.jpg"));
        String url = Host.lists.url("/list.xml");
        MjpegStream first = MjpegStream.open(url);
        first.readAllBytes(); // the first answer is read, then the next frame is asked for
        MjpegStream stream = MjpegStream.reopen(first);
        assertNull(stream.decodeFrame());
        assertEquals(url.replace("//", "//www."), stream.uri.toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void offlineOpensTheMarketAndStandbyIsNotClickable() {
        // The text size of a plain TextView at xhdpi is the reference the status labels must fall
        // below.
        float plain = new TextView(activity).getTextSize();
        for (Object o : CamRegistry.allCams) {
            CameraInfo c = (CameraInfo) o;
            if (c.offline) {
                Host.open(activity, c);
                // Opening an offline camera starts the market page and stays on the camera list.
                assertEquals("market://details?id=com.example.livecamview", shadowOf(activity).getNextStartedActivity().getDataString());
                assertEquals(PageState.CamWidgetList, ScreenManager.currentScreen());
                assertTrue(statusLabel().getTextSize() < plain);
                // Clicks the neighbour container's child at index 1 before the loop goes on to the
                // next camera.
                activity.neighbourContainer.getChildAt(1).performClick();
            } else if (c.standby) {
                ScreenManager.showCameraWidgets(c);
                // A standby camera, shown at the head of the neighbour list, must not be
                // clickable.
                assertFalse(activity.neighbourList.getChildAt(0).isClickable());
                assertTrue(statusLabel().getTextSize() < plain);
            }
        }
    }

    /** The "full version" or "not active" label on the photo of the panel's head camera. */
    TextView statusLabel() {
        // Walks the fixed child layout: first neighbour, its third child, that one's first child,
        // and then the label at index 1.
        ViewGroup frame = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.neighbourList.getChildAt(0)).getChildAt(2)).getChildAt(0);
        return (TextView) frame.getChildAt(1);
    }

    @Test
    public void helpShowsOverTheVideoAndItsCloseAreaGoesBackToIt() {
        Host.open(activity, camera(StreamType.Jpg));
        Host.surface(activity);
        button(R.id.btnVid_help).performClick();
        Host.pass(1100);
        assertEquals(PageState.Help, ScreenManager.currentScreen());
        assertTrue(activity.helpContainer.isShown());
        // Tapping the help container's second child closes help, and after the slide the video is
        // back.
        Host.tap(activity, activity.helpContainer.getChildAt(1));
        Host.pass(1100);
        assertEquals(PageState.Video, ScreenManager.currentScreen());
    }

    @Test
    public void backIsIgnoredForThreeSecondsAfterAStreamStarts() {
        Host.open(activity, camera(StreamType.Jpg));
        Host.surface(activity);
        // The first back, right after the stream starts, is ignored.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PageState.Video, ScreenManager.currentScreen());
        // Moving the start time 3001 ms into the past puts it more than three seconds ago, so the
        // next back leaves the video.
        MainActivity.streamStartTime -= 3001;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PageState.CamWidgetList, ScreenManager.currentScreen());
    }
}
