/*
 * Holds the state of the camera search form and turns it into a filtered, paged camera list. The
 * constructor binds the form's views and attaches a click listener to each, and the setters store
 * each choice and update its view. applyFilters reads the country, city, category and the two
 * toggles, picks matching cameras from CamRegistry.allCams, and passes them to setCameras, which
 * splits them into pages of 150. pageIndex selects the page that getCurrentPage returns, and
 * buildPager makes a row of page controls over the same pages array.
 */
package it.alberex.classesfree;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.alberex.livecamviewfree.R;
import it.alberex.livecamviewfree.ScreenMetrics;
import it.alberex.livecamviewfree.a.ResourceLookup;
import it.alberex.viewsfree.MainButtonView;
import it.alberex.viewsfree.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter  {



    /**
     * the selected country (prefix removed)
     */
    private String country = "";

    /**
     * the selected city (prefix removed)
     */
    private String city = "";

    /**
     * the selected category (prefix removed)
     */
    private String category = "";

    /**
     * a list of filtered objects
     */

    List cameras = new ArrayList();
    /**
     * Starts true and is set true again by a successful search; clearChanged resets it, and
     * hasChanged reports it.
     */
    boolean changed = true;

    private final int pageSize = 150;

    /**
     * Stays a zero-length array until setCameras first runs, because the constructor assigns
     * cameras without building pages.
     */
    public List[] pages = new ArrayList[0];


    /**
     * the current page index
     */
    int pageIndex = 0;

    /**
     * is the cdz filter on ?
     */
    private boolean cdzOn = true;
    /**
     * True by default, like cdzOn; while both are true, applyFilters skips the stream-type check
     * entirely.
     */
    private boolean ptzOn = true;

    /**
     * all label
     */
    private String countryAllLabel;
    private String cityAllLabel;
    private String categoryAllLabel;

    /**
     * length of the prefix removed from the filter values
     */
    private static int prefixLength = 2;

    /**
     * various views
     */
    final MyTextView countryView;
    final MyTextView cityView;
    final MyTextView categoryView;
    final ImageView ptzView;
    final ImageView cdzView;
    MainButtonView resetButton;
    MainButtonView searchButton;


    /**
     * Each view is looked up by id in the activity's layout, and each click listener keeps this
     * object as its owner; cameras starts as CamRegistry.allCams, but pages is not built here.
     */
    public SearchFilter(Activity activity) {

         cameras = CamRegistry.allCams;
         countryAllLabel = activity.getResources().getString(R.string.search_lblCountryAll);
         cityAllLabel = activity.getResources().getString(R.string.search_lblCityAll);
         categoryAllLabel = activity.getResources().getString(R.string.search_lblCategoryAll);
        //locate views
         countryView = (MyTextView) activity.findViewById(R.id.btnSearch_filterCountry);
         cityView = (MyTextView) activity.findViewById(R.id.btnSearch_filterCity);
         categoryView = (MyTextView) activity.findViewById(R.id.btnSearch_filterCategory);
         ptzView = (ImageView) activity.findViewById(R.id.btnSearch_ptzFilter);
         cdzView = (ImageView) activity.findViewById(R.id.btnSearch_cdzFilter);
         resetButton = (MainButtonView) activity.findViewById(R.id.btnSearch_reset);
        searchButton = (MainButtonView) activity.findViewById(R.id.btnSearch_search);

        //setup listeners
        countryView.setOnClickListener(new CountryClickListener(this));
        cityView.setOnClickListener(new CityClickListener(this));
        categoryView.setOnClickListener(new CategoryClickListener(this));
        ptzView.setOnClickListener(new PtzClickListener(this));
        cdzView.setOnClickListener(new CdzClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));



    }

    /**
     * set the current country (a 2 chars long prefix will be removed)
     * @param country the current country
     */
    public void setCountry(String country) {
        // A null value means no filter and shows the all label. Any other value must be at least
        // two characters long, or substring throws StringIndexOutOfBoundsException; a value like
        // xxRome is stored and shown as Rome.
        if (country != null) {
            country = country.substring(prefixLength);
        }
        this.country = country;
        countryView.setText(country == null ? countryAllLabel : country);
    }

    /**
     * set the current city (a 2 chars long prefix will be removed)
     * @param city the city
     */
    public void setCity(String city) {
        if (city != null) {
            city = city.substring(prefixLength);
        }
        this.city = city;
        cityView.setText(city == null ? cityAllLabel : city);
    }

    /**
     * set the current category (a 2 chars long prefix will be removed)
     * @param category the category
     */
    public void setCategory(String category) {
        if (category != null) {
            category = category.substring(prefixLength);
        }
        this.category = category;
        categoryView.setText(category == null ? categoryAllLabel : category);
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getCategory() {
        return category;
    }

    public List getCurrentPage() {
        return pages[pageIndex];
    }

    public List getCameras() {
        return cameras;
    }

    /**
     * Stores the given list itself rather than a copy, and resets pageIndex to 0 so the first page
     * is shown after every new result.
     */
    public void setCameras(List lst) {
        cameras = lst;
        pageIndex = 0;

        // There is always at least one page, even for an empty list. For example, 320 cameras give
        // 319 / 150 = 2, plus 1 = 3 pages holding 150, 150 and 20, and 150 cameras give one page.
        int np = (cameras.size() - 1) / pageSize + 1;

        // For an empty list np is 1 because Java integer division truncates -1 / 150 toward zero,
        // and that single page stays empty since max is 0.
        pages = new List[np];
        for (int i = 0; i < np; i++) {
            List tmp = new ArrayList();
            pages[i] = tmp;
            int offset = i * pageSize;
            int max = cameras.size() - offset;
            for (int j = 0; j < pageSize && j < max; j++)
                tmp.add(cameras.get(j + offset));
        }

    }

    public boolean isCdzOn() {
        return cdzOn;
    }

    public boolean isPtzOn() {
        return ptzOn;
    }

    public void setCdzOn(boolean enable) {
        cdzOn = enable;

        // The drawable is found by name, so resources listbtn_cdz_on and listbtn_cdz_off must both
        // exist for the icon to follow the state.
        String resName = "listbtn_cdz_" + (cdzOn ? "on" : "off");
        int resourceId = ResourceLookup.getResourceId(resName);
        cdzView.setImageResource(resourceId);
    }


    public void setPtzOn(boolean enable) {
        ptzOn = enable;

        String resName = "listbtn_ptz_" + (ptzOn ? "on" : "off");
        int resourceId = ResourceLookup.getResourceId(resName);
        ptzView.setImageResource(resourceId);
    }


    /**
     * forces to reset all filters to the default values
     */
    public void resetFilters() {
        // Passing null to the three setters is what shows the all labels; both toggles go back on,
        // which turns off the stream-type filter.
        setCountry(null);
        setCity(null);
        setCategory(null);
        setCdzOn(true);
        setPtzOn(true);
    }

    public boolean hasChanged() {
        return changed;
    }

    /**
     * Always returns false, the value just stored.
     */
    public boolean clearChanged() {
        changed = false;
        return changed;
    }

    /**
     * apply all search filters on current cams
     *
     * @return a sub camera list extracted with all filters
     */
    public List applyFilters() {

        List tmpCams = new ArrayList();

        // The filter values are read from the SearchFilter held by CamRegistry.activity, and the
        // candidates always come from CamRegistry.allCams, not from the current cameras list.
        SearchFilter editor = CamRegistry.activity.searchFilter;

        //get the filters
        String country = editor.getCountry();
        String city = editor.getCity();
        String category = editor.getCategory();
        boolean isCdz = editor.isCdzOn();
        boolean isPtz = editor.isPtzOn();

        //determine if we need to filter the country
        Category countryGroup = country != null ?
                SearchGroup.findCountry(country) : null;
        //determine if we should filter the city
        GroupItem cityGroup = city != null ?
                SearchGroup.findCity(city) : null;
        //determine if we should filter the category
        ItemGroup categoryGroup = category != null ?
                SearchGroup.findCategory(category) : null;

        //the city filter replaces the country filter
        if (cityGroup != null) {
            // A city wins over a country: when the city lookup finds a group, the country group is
            // dropped, so only the city's items limit the result.
            countryGroup = null;
        }

        // With both toggles on, every camera passes the stream-type test and only the group
        // filters apply; each null group lets all cameras through.
        if (isCdz && isPtz) {
            for (CameraInfo cam : (List<CameraInfo>) CamRegistry.allCams) {
                //filter country
                if ((countryGroup != null) && (!countryGroup.items.contains(cam))) {
                    continue;
                }
                //filter city
                if ((cityGroup != null) && (!cityGroup.items.contains(cam))) {
                    continue;
                }
                //filter category
                if ((categoryGroup != null) && (!categoryGroup.items.contains(cam))) {
                    continue;
                }
                tmpCams.add(cam);
            }
        } else if (isCdz || isPtz) {
            // With exactly one toggle on, cdz keeps cameras whose stream type is not Livescope and
            // ptz keeps those whose type is Livescope.
            for (CameraInfo cam : (List<CameraInfo>) CamRegistry.allCams) {
                //filter cdz
                if ((isCdz) && (cam.stream.type != StreamType.Livescope)) {
                    //do nothing
                } else if ((isPtz) && (cam.stream.type == StreamType.Livescope)) { //filter ptz
                    //do nothing
                } else {
                    // Reached when the camera's stream type does not match the single enabled
                    // toggle.
                    continue;
                }
                //filter country
                if ((countryGroup != null) && (!countryGroup.items.contains(cam))) {
                    continue;
                }
                //filter city
                if ((cityGroup != null) && (!cityGroup.items.contains(cam))) {
                    continue;
                }
                //filter category
                if ((categoryGroup != null) && (!categoryGroup.items.contains(cam))) {
                    continue;
                }
                tmpCams.add(cam);
            }
        }

        //update pages
        setCameras(tmpCams);

        // With both toggles off neither loop runs, so the result is empty and setCameras leaves
        // one empty page; SearchClickListener then puts the previous list back.
        return tmpCams;

    }

    public ViewGroup buildPager(boolean header) {

        // With one page or none there is nothing to page through, so null is returned and the
        // caller must handle it.
        if (pages.length < 2)
            return null;

        Context context = CamRegistry.activity.getApplicationContext();
        Resources resources = CamRegistry.activity.getResources();

        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        //top padding for the header
        if (header) {
            // Only this top padding is scaled by ScreenMetrics.density; the arrow and label
            // paddings below are raw pixel values.
            view.setPadding(0, (int) (30f * ScreenMetrics.density), 0, 0);
        }

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView v = new ImageView(context);
        // The eight-digit colour is ARGB with zero alpha, so the arrow has a fully transparent
        // background.
        v.setBackgroundColor(Color.parseColor("#00000000"));
        v.setImageDrawable(resources.getDrawable(R.drawable.arrow_left));
        v.setLayoutParams(params);
        v.setPadding(10, 7, 10, 7);
        view.addView(v);
        v.setOnClickListener(new PrevPageClickListener(this));

        params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < pages.length; i++) {
            MyTextView b = new MyTextView(context);
            b.setText(("" + (i + 1)));
            b.setOnClickListener(new SelectPageClickListener(this, i));
            // The label of the page at pageIndex is drawn yellow and the rest white; labels show
            // one-based numbers while the listener gets the zero-based index i.
            b.setTextColor(Color.parseColor(i == pageIndex ? "#FFFF00" : "#FFFFFF"));
            b.setLayoutParams(params);
            b.setPadding(20, 7, 20, 7);
            view.addView(b);
        }

        params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v = new ImageView(context);
        v.setBackgroundColor(Color.parseColor("#00000000"));
        v.setImageDrawable(resources.getDrawable(R.drawable.arrow_right));
        v.setLayoutParams(params);
        v.setPadding(10, 7, 10, 7);

        view.addView(v);

        // NextPageListener moves forward only while pageIndex is below the last page, so clicks on
        // the last page do nothing.
        v.setOnClickListener(new NextPageListener(this));

        return view;
    }


}
