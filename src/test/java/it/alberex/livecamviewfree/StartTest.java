/*
 * Robolectric tests of the app's start with each test serving its own list before launching: a
 * readable list must give one map pin per camera with an icon chosen by state, and an unreadable
 * one must show the no-network toast and finish. Host.stop in tearDown ends each run.
 */
package it.alberex.livecamviewfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.CameraInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void startShowsOnePinPerListedCameraColouredByType() throws Exception {
        Host.serve("stubs/cameras.xml");
        MainActivity activity = Host.launch();
        // A second wait, since Host.launch returns after 20 s even if the map is not ready.
        assertTrue(Host.await(() -> ScreenManager.currentScreen() == PageState.Map && Host.pins(activity).size() == 67, 20000));
        Host.pass(1200);
        assertEquals(View.GONE, activity.loaderContainer.getVisibility());
        for (View pin : Host.pins(activity)) {
            CameraInfo cam = (CameraInfo) CamRegistry.allCams.get(Integer.parseInt(((Marker) pin.getTag()).getTitle()));
            // Offline wins over type: an offline Livescope camera still expects the yellow pin.
            int icon = cam.offline ? R.drawable.pin_yellow_small : cam.stream.type.name().equals("Livescope") ? R.drawable.pin_red : R.drawable.pin_green;
            assertEquals(cam.name, icon, cam.markerOptions.getIcon().resourceId);
        }
    }

    @Test
    public void aListThatCannotBeReadToastsAndFinishes() throws Exception {
        Host.serve("stubs/missing.xml");
        MainActivity activity = Host.launch();
        assertTrue(Host.await(activity::isFinishing, 10000));
        Host.pass(100);
        assertEquals(activity.getString(R.string.txtNoNetwork), ShadowToast.getTextOfLatestToast());
    }
}
