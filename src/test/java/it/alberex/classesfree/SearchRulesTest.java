/*
 * Tests the camera search rules on the cameras from stubs/cameras.xml. SearchGroup.collectCams
 * builds each choice list, narrowed by the other choices and by the two type toggles.
 * SearchFilter.applyFilters picks the matching cameras, and buildPager splits large results into
 * pages. CamRegistry keeps the recent list, and GroupItem sorts its items by name. The filter
 * state belongs to the activity's searchFilter and lasts across calls within one test, so the
 * order of the set and reset calls matters.
 */
package it.alberex.classesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import it.alberex.livecamviewfree.Host;
import it.alberex.livecamviewfree.MainActivity;
import it.alberex.livecamviewfree.PageState;
import it.alberex.livecamviewfree.ScreenManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    MainActivity activity;
    SearchFilter filter;

    @Before
    public void setUp() throws Exception {
        Host.serve("stubs/cameras.xml");
        activity = Host.launch();
        filter = activity.searchFilter;
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Maps each group to its name, keeping the list's order.
     */
    static List<String> names(List groups) {
        List<String> names = new ArrayList<>();
        for (Object g : groups) names.add(((SearchGroup) g).name);
        return names;
    }

    @Test
    public void collectCamsNarrowsEachListByTheOtherChoicesAndTheToggles() {
        // Recreating the activity gives a new searchFilter, which the lists must then read.
        Host.controller.recreate(); // a turn of the screen: the lists read the new form's choices
        filter = Host.controller.get().searchFilter;
        filter.setCategory("  Harbour");
        // Each list starts with its "All" entry and then the names in order. The Harbour category
        // leaves only three countries.
        assertEquals(List.of("All countries", "France", "Germany", "Norway"), names(SearchGroup.collectCams(FilterType.country)));
        assertEquals(List.of("All cities", "Bergen", "Hamburg", "Paris"), names(SearchGroup.collectCams(FilterType.city)));
        filter.setCountry("  Norway");
        // Choosing Norway narrows the cities to Bergen.
        assertEquals(List.of("All cities", "Bergen"), names(SearchGroup.collectCams(FilterType.city)));
        filter.setCategory(null);
        assertEquals(List.of("All categories", "Harbour", "Mountain"), names(SearchGroup.collectCams(FilterType.category)));
        filter.setCity("  Tromso");
        assertEquals(List.of("All countries", "Norway"), names(SearchGroup.collectCams(FilterType.country)));
        // With only the city chosen, both the country and the category lists shrink to that city's
        // values.
        assertEquals(List.of("All categories", "Mountain"), names(SearchGroup.collectCams(FilterType.category)));
        filter.resetFilters();
        filter.setPtzOn(false);
        CameraInfo lake = camera("lake", "1", "Rome");
        lake.region = "Lakes";
        lake.tag = "Towers";
        CamRegistry.registerCam(lake);
        // A camera's region and its tag both appear as categories.
        assertTrue(names(SearchGroup.collectCams(FilterType.category)).containsAll(List.of("Lakes", "Towers")));
        filter.setPtzOn(true);
        filter.setCdzOn(false);
        // With only the PTZ toggle on, every city group after "All cities" must hold a Livescope
        // camera. The list is built twice, once for its size.
        for (Object g : SearchGroup.collectCams(FilterType.city).subList(1, SearchGroup.collectCams(FilterType.city).size()))
            assertTrue(((SearchGroup) g).hasLivescopeCam);
        filter.setPtzOn(false);
        // With both toggles off, only the "All" entry is left.
        assertEquals(1, SearchGroup.collectCams(FilterType.category).size());
    }

    @Test
    public void applyFiltersKeepsTheToggledTypesAndLetsTheCityReplaceTheCountry() {
        filter.setCdzOn(false);
        for (Object c : filter.applyFilters()) assertEquals(StreamType.Livescope, ((CameraInfo) c).stream.type);
        // applyFilters also stores its result, since getCameras returns a list of the same size
        // afterwards.
        assertEquals(CamRegistry.livescopeCams.size(), filter.getCameras().size());
        filter.setCdzOn(true);
        filter.setPtzOn(false);
        assertEquals(CamRegistry.otherCams.size(), filter.applyFilters().size());
        filter.setPtzOn(true);
        filter.setCountry("  Japan");
        filter.setCity("  Bergen");
        // A chosen city wins over a country it does not belong to: Japan with Bergen still gives
        // Bergen cameras.
        for (Object c : filter.applyFilters()) assertEquals("Bergen", ((CameraInfo) c).details.city);
        filter.setCategory("  City");
        assertEquals(0, filter.applyFilters().size());
        filter.setCdzOn(false);
        filter.setPtzOn(false);
        filter.resetFilters();
        // The reset brings back every camera, even though both toggles were turned off first.
        assertEquals(CamRegistry.allCams.size(), filter.applyFilters().size());
    }

    @Test
    public void matchesPast150ArePagedWithArrowsAndPageNumbers() {
        List many = new ArrayList();
        for (int i = 0; i < 320; i++) many.add(CamRegistry.allCams.get(i % CamRegistry.allCams.size()));
        filter.setCameras(many);
        // 320 matches at 150 per page make three pages, the last with 320 - 300 = 20.
        assertEquals(3, filter.pages.length);
        assertEquals(20, filter.pages[2].size());
        ViewGroup pager = filter.buildPager(true);
        // The pager holds five children: two arrows around three page numbers, with "3" at index
        // 3.
        assertEquals(5, pager.getChildCount());
        assertEquals("3", ((TextView) pager.getChildAt(3)).getText().toString());
        // The forward arrow moves to the second page and shows the extended list screen.
        pager.getChildAt(4).performClick();
        assertEquals(1, filter.pageIndex);
        assertEquals(PageState.CamExtended, ScreenManager.currentScreen());
        assertEquals(filter.pages[1], filter.getCurrentPage());
        pager.getChildAt(0).performClick();
        // Two clicks back from the second page stop at the first page.
        pager.getChildAt(0).performClick();
        assertEquals(0, filter.pageIndex);
        pager.getChildAt(3).performClick();
        filter.setCameras(many.subList(0, 160)); // a new search with two pages starts on the first
        filter.buildPager(false).getChildAt(0).performClick();
        assertEquals(filter.pages[0], filter.getCurrentPage());
        filter.setCameras(many.subList(0, 149));
        // 149 matches fit one page, so no pager is built.
        assertNull(filter.buildPager(false));
    }

    /**
     * Builds a Jpg camera in the City category with the given date and city. The other details are
     * fixed.
     */
    static CameraInfo camera(String name, String date, String city) {
        CameraInfo c = new CameraInfo(name, "false", "", "City", "", "", date);
        c.setDetails("1", "1", "UTC", "Europe", "Italy", city, "Here");
        c.setStream("x", "x", "jpg", "1", "1");
        return c;
    }

    @Test
    public void recentCamerasStayNewestFirstAndCappedAt36() {
        List recent = CamRegistry.recentCams;
        assertEquals(36, recent.size());
        for (int i = 1; i < recent.size(); i++)
            assertTrue(((CameraInfo) recent.get(i - 1)).number >= ((CameraInfo) recent.get(i)).number);
        CameraInfo newest = camera("new", "2099-01-01", "Rome");
        CameraInfo oldest = camera("old", "1999-01-01", "Rome");
        CamRegistry.registerCam(oldest);
        CamRegistry.registerCam(newest);
        assertEquals(newest, recent.get(0));
        assertEquals(36, recent.size());
        // The new camera goes to the head and the list stays at 36, so the old camera never gets
        // in.
        assertTrue(!recent.contains(oldest));
    }

    @Test
    public void groupsAreSortedByName() {
        GroupItem group = new GroupItem(null);
        for (String city : new String[]{"b", "C", "a"})
            group.addCam(camera(city, "1", city));
        group.sortItems();
        assertEquals("a", ((CameraInfo) group.items.get(0)).details.city);
        // The order ignores case: "a", "b", "C". Plain String order would have put "C" first.
        assertEquals("C", ((CameraInfo) group.items.get(2)).details.city);
    }
}
