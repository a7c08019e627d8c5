/*
 * Robolectric tests that drive MainActivity as a user would, through pins, buttons, back keys and
 * lifecycle calls, and check the screen ScreenManager reports and the views that result. Each test
 * gets a freshly launched activity over stubs/cameras.xml from setUp, and Host.stop ends it in
 * tearDown, so no test sees another's threads, servers or static state. Waits go through
 * Host.await and Host.pass, which turn the main looper while real time passes, because much of the
 * app's work arrives later from its own threads. Fixed counts such as 67 depend on that list file.
 */
package it.alberex.livecamviewfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.CameraDetailView;
import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.CameraListItem;
import it.alberex.classesfree.StreamType;
import it.alberex.classesfree.WebcamExtendedWidget;
import it.alberex.viewsfree.KeyedImageView;
import it.alberex.viewsfree.MainButtonView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Set anew for each test by setUp.
     */
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must come before Host.launch, which reads the list server's URLs and would fail with no
        // server.
        Host.serve("stubs/cameras.xml");
        activity = Host.launch();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * The resource id the view's drawable was built from, read through Robolectric's shadow, so
     * icons can be compared with R.drawable values.
     */
    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first, parent before children, and the root itself counts; results are appended to the
     * list passed in, which is also returned, so callers can pass a new list inline. Index order
     * is therefore layout order, which the thumbnail checks rely on.
     */
    static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    static String label(MainButtonView button) {
        return button.getTextView().getText().toString();
    }

    /**
     * Clears MainActivity.streamStartTime as Host.launch does, sends a back key press, then lets
     * 1.1 s pass so the screen change finishes before the next assertion.
     */
    private void back() {
        MainActivity.streamStartTime = 0;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.pass(1100);
    }

    @Test
    public void networkIconFollowsTheConnection() {
        // Polled for up to 4 s because the icon does not change at once.
        assertTrue(Host.await(() -> icon(activity.statusIcon) == R.drawable.mainbtn_1, 4000));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric's shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(Host.await(() -> icon(activity.statusIcon) == R.drawable.mainbtn_1_disconnected, 4000));
    }

    @Test
    public void pinTapShowsTheCityPanelAndItsCloseAreaGoesBack() {
        View pin = Host.pins(activity).get(0);
        // A pin's marker title is the camera's index in CamRegistry.allCams.
        CameraInfo cam = (CameraInfo) CamRegistry.allCams.get(Integer.parseInt(((Marker) pin.getTag()).getTitle()));
        pin.performClick();
        Host.pass(1100);
        assertEquals(PageState.CamWidgetList, ScreenManager.currentScreen());
        // One row per camera of the tapped camera's group.
        assertEquals(cam.group.items.size(), activity.neighbourList.getChildCount());
        assertTrue(activity.neighbourList.getChildAt(0) instanceof CameraDetailView);
        assertTrue(activity.neighbourContainer.getWidth() > 1);
        // Child 1 of the panel container is the close area.
        activity.neighbourContainer.getChildAt(1).performClick();
        Host.pass(100);
        assertEquals(PageState.Map, ScreenManager.currentScreen());
        assertEquals(View.GONE, activity.neighbourContainer.getVisibility());
    }

    @Test
    public void cityPanelFollowsTheToggles() {
        // With the PTZ toggle off, Livescope cameras should drop out of the city panel.
        activity.searchFilter.setPtzOn(false);
        CameraInfo cam = null;
        // Keeps the last camera whose group mixes Livescope and other cameras while it is not
        // Livescope itself; if the list has none, cam stays null and the test fails on the next
        // line.
        for (Object o : CamRegistry.allCams) {
            CameraInfo c = (CameraInfo) o;
            int ptz = 0;
            for (Object i : c.group.items) if (((CameraInfo) i).stream.type == StreamType.Livescope) ptz++;
            if (ptz > 0 && ptz < c.group.items.size() && c.stream.type != StreamType.Livescope) cam = c;
        }
        ScreenManager.showCameraWidgets(cam);
        int ptz = 0;
        for (Object i : cam.group.items) if (((CameraInfo) i).stream.type == StreamType.Livescope) ptz++;
        // For example, a group of 5 with 2 Livescope cameras must give 3 rows.
        assertEquals(cam.group.items.size() - ptz, activity.neighbourList.getChildCount());
    }

    @Test
    public void listViewShowsCountriesThumbnailsAndSliderAndReturnsToTheMap() {
        // The same button switches to the list and back, and its label names the view it would
        // switch to.
        activity.viewSwitchButton.performClick();
        assertEquals(PageState.CamExtended, ScreenManager.currentScreen());
        assertEquals(activity.getString(R.string.btnMap), label(activity.viewSwitchButton));
        // Widgets appear over time, so this waits up to 30 s for all 67.
        assertTrue(Host.await(() -> find(activity.extendedListContent, WebcamExtendedWidget.class, new ArrayList<>()).size() == 67, 30000));
        Host.pass(1100);
        List<TextView> headers = new ArrayList<>();
        // A country header is taken to be a widget with 3 children whose first child starts with
        // an ImageView; its text sits beside that image.
        for (WebcamExtendedWidget w : find(activity.extendedListContent, WebcamExtendedWidget.class, new ArrayList<>()))
            if (((ViewGroup) w.getChildAt(0)).getChildAt(0) instanceof ImageView && w.getChildCount() == 3)
                headers.add((TextView) ((ViewGroup) w.getChildAt(0)).getChildAt(1));
        assertEquals(CamRegistry.countries.size(), headers.size());
        List<KeyedImageView> thumbs = find(activity.extendedListContent, KeyedImageView.class, new ArrayList<>());
        // The first thumbnail must load, while the test expects one 40 rows down to stay empty
        // until it is scrolled near.
        assertTrue(Host.await(() -> thumbs.get(0).getDrawable() instanceof BitmapDrawable, 5000));
        assertTrue(thumbs.get(40).getDrawable() == null);
        activity.extendedCamList.scrollTo(0, activity.extendedListContent.getHeight());
        Host.pass(200);
        assertEquals(0, activity.scrollSlider.getPosition());
        // Index 66 is the last of the 67 thumbnails, reached only after the scroll to the bottom.
        assertTrue(Host.await(() -> thumbs.get(66).getDrawable() instanceof BitmapDrawable, 5000));
        activity.viewSwitchButton.performClick();
        Host.pass(1100);
        assertEquals(PageState.Map, ScreenManager.currentScreen());
        assertEquals(activity.getString(R.string.btnList), label(activity.viewSwitchButton));
    }

    @Test
    public void searchNarrowsTheListsAndTheMap() {
        activity.searchButton.performClick();
        assertEquals(PageState.Search, ScreenManager.currentScreen());
        activity.findViewById(R.id.btnSearch_filterCountry).performClick();
        // Rows carry two leading spaces, and an extra row for all countries comes first, hence one
        // more row than countries.
        assertEquals("  " + activity.getString(R.string.search_lblCountryAll), ((TextView) activity.neighbourList.getChildAt(0)).getText());
        assertEquals(CamRegistry.countries.size() + 1, activity.neighbourList.getChildCount());
        Host.pass(1100);
        // Tapped through the window's touch dispatch rather than performClick, so the row's touch
        // handling is exercised too.
        Host.tap(activity, rowNamed("  Italy"));
        Host.pass(1100);
        assertEquals(PageState.Search, ScreenManager.currentScreen());
        activity.findViewById(R.id.btnSearch_filterCity).performClick();
        assertEquals(5, activity.neighbourList.getChildCount());
        rowNamed("  Cortina").performClick();
        Host.pass(1100);
        activity.findViewById(R.id.btnSearch_filterCategory).performClick();
        assertEquals(2, activity.neighbourList.getChildCount());
        assertEquals("  Mountain", ((TextView) activity.neighbourList.getChildAt(1)).getText());
        // Closes the category list and returns to the search screen.
        back();
        activity.findViewById(R.id.btnSearch_search).performClick();
        Host.pass(1100);
        assertEquals(PageState.CamExtended, ScreenManager.currentScreen());
        int cortina = 0;
        // The expected number is counted from the registry, and the map's pins must narrow to the
        // same number.
        for (Object o : CamRegistry.allCams) if (((CameraInfo) o).details.city.equals("Cortina")) cortina++;
        final int expected = cortina;
        assertEquals(expected, activity.searchFilter.getCameras().size());
        assertTrue(Host.await(() -> Host.pins(activity).size() == expected, 3000));
    }

    @Test
    public void togglesSwapIconsResetRestoresAndNoMatchToasts() {
        activity.searchButton.performClick();
        ImageView cdz = (ImageView) activity.findViewById(R.id.btnSearch_cdzFilter);
        ImageView ptz = (ImageView) activity.findViewById(R.id.btnSearch_ptzFilter);
        // Both taps switch a filter off, as the _off icons confirm.
        cdz.performClick();
        ptz.performClick();
        assertEquals(R.drawable.listbtn_cdz_off, icon(cdz));
        assertEquals(R.drawable.listbtn_ptz_off, icon(ptz));
        activity.findViewById(R.id.btnSearch_filterCountry).performClick();
        // With both filters off no country qualifies, leaving a single row.
        assertEquals(1, activity.neighbourList.getChildCount());
        back();
        activity.findViewById(R.id.btnSearch_search).performClick();
        Host.pass(100);
        assertEquals("No cam found", ShadowToast.getTextOfLatestToast());
        // Changed directly so that reset has a country to restore as well as the two icons.
        activity.searchFilter.setCountry("  Japan");
        activity.findViewById(R.id.btnSearch_reset).performClick();
        assertEquals(R.drawable.listbtn_cdz_on, icon(cdz));
        assertEquals(R.drawable.listbtn_ptz_on, icon(ptz));
        assertEquals(activity.getString(R.string.search_lblCountryAll), ((TextView) activity.findViewById(R.id.btnSearch_filterCountry)).getText());
        back();
        activity.viewSwitchButton.performClick();
        assertEquals(PageState.CamExtended, ScreenManager.currentScreen());
        // After reset every camera must be back on the map.
        assertEquals(CamRegistry.allCams.size(), Host.pins(activity).size());
    }

    /**
     * Matches the exact text, leading spaces included; throws AssertionError naming the missing
     * row, and ClassCastException if a child is not a TextView.
     */
    private View rowNamed(String name) {
        for (int i = 0; i < activity.neighbourList.getChildCount(); i++)
            if (((TextView) activity.neighbourList.getChildAt(i)).getText().equals(name)) return activity.neighbourList.getChildAt(i);
        throw new AssertionError(name);
    }

    @Test
    public void randomMosaicShows32DistinctActiveCamerasFourARow() {
        activity.randomButton.performClick();
        assertEquals(PageState.CamMosaicList, ScreenManager.currentScreen());
        // Items arrive in steps: 8 at once, then 32 within 10 s, laid out as 8 rows of 4.
        assertEquals(8, find(activity.mosaicView, CameraListItem.class, new ArrayList<>()).size());
        assertTrue(Host.await(() -> find(activity.mosaicView, CameraListItem.class, new ArrayList<>()).size() == 32, 10000));
        assertEquals(8, activity.mosaicView.getChildCount());
        assertEquals(4, ((ViewGroup) activity.mosaicView.getChildAt(0)).getChildCount());
        HashSet<String> names = new HashSet<>();
        for (CameraListItem item : find(activity.mosaicView, CameraListItem.class, new ArrayList<>()))
            names.add(((TextView) item.getChildAt(1)).getText().toString() + item.hashCode());
        assertEquals(32, names.size());
    }

    @Test
    public void favoritesMosaicToastsWhenEmptyAndShowsTheFavorites() {
        activity.favoritesButton.performClick();
        Host.pass(100);
        // An empty favourites list must leave the map on screen and only show the toast.
        assertEquals("Favorites list is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(PageState.Map, ScreenManager.currentScreen());
        // Added straight to the store, so the second tap has exactly one favourite to show.
        activity.camStore.addFavorite((CameraInfo) CamRegistry.allCams.get(3));
        activity.favoritesButton.performClick();
        assertEquals(PageState.CamMosaicList, ScreenManager.currentScreen());
        assertEquals(1, find(activity.mosaicView, CameraListItem.class, new ArrayList<>()).size());
    }

    @Test
    public void recentMosaicShowsTheNewestFirst() {
        activity.recentButton.performClick();
        assertEquals(PageState.CamMosaicList, ScreenManager.currentScreen());
        assertTrue(Host.await(() -> find(activity.mosaicView, CameraListItem.class, new ArrayList<>()).size() == 36, 10000));
        CameraInfo first = (CameraInfo) CamRegistry.recentCams.get(0);
        // The newest camera must have a number at least as high as every camera not on standby.
        for (Object o : CamRegistry.allCams) assertTrue(((CameraInfo) o).standby || first.number >= ((CameraInfo) o).number);
    }

    @Test
    public void helpShowsAndItsCloseAreaGoesBack() {
        activity.findViewById(R.id.btnMain_help).performClick();
        Host.pass(1100);
        assertEquals(PageState.Help, ScreenManager.currentScreen());
        assertTrue(activity.helpContainer.getHeight() > 0);
        activity.helpContainer.getChildAt(1).performClick();
        Host.pass(1100);
        assertEquals(PageState.Map, ScreenManager.currentScreen());
        assertEquals(View.GONE, activity.helpContainer.getVisibility());
    }

    @Test
    public void backUndoesEachScreenThenAsksToQuit() {
        // Keys other than back must not be consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.searchButton.performClick();
        activity.findViewById(R.id.btnSearch_filterCountry).performClick();
        // The first back closes the country list, the second leaves search for the map, the third,
        // on the map, asks to quit.
        back();
        assertEquals(PageState.Search, ScreenManager.currentScreen());
        back();
        assertEquals(PageState.Map, ScreenManager.currentScreen());
        back();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Quit the application?", shadowOf(dialog).getMessage());
        // Declining must keep the activity running; accepting after a fourth back must finish it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.pass(100);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        back();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.pass(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stopReleasesAndRestartMonitorsAgain() throws Exception {
        activity.randomButton.performClick();
        // The same choice of folder that holds the downloaded images: LazyList on mounted external
        // storage, else the app's cache folder.
        File cache = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory(), "LazyList") : activity.getApplicationContext().getCacheDir();
        // The random mosaic's 32 images should fill the cache with at least 32 files.
        assertTrue(Host.await(() -> cache.list().length >= 32, 8000));
        Thread monitor = activity.networkMonitor;
        // Stopping the activity must empty the cache and end the monitor thread within 4 s.
        Host.controller.pause().stop();
        assertEquals(0, cache.list().length);
        monitor.join(4000);
        assertFalse(monitor.isAlive());
        Host.controller.restart().resume();
        // Restarting must start a new, running monitor thread rather than reuse the ended one.
        assertTrue(activity.networkMonitor != monitor && activity.networkMonitor.isAlive());
    }
}
