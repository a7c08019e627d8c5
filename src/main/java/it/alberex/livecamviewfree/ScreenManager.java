/*
 * Static navigation controller for the main activity, which keeps a stack of PageState values
 * whose top is the current screen. Each show method changes view visibility and pushes a state,
 * while the hide methods and goBack undo one step and pop it. mainActivity must be assigned before
 * any method that touches views. Long lists add their first rows directly and hand the rest to a
 * background loader: activeListTask serves the filter list and mosaics, and activeExtendedTask
 * serves the extended list. These loaders are paused, resumed or released as screens change. Most
 * visibility changes are posted with runOnUiThread, while mapContainer is handled separately.
 */
package it.alberex.livecamviewfree;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.FilterLoaderThread;
import it.alberex.classesfree.FilterType;
import it.alberex.classesfree.MosaicLoaderThread;
import it.alberex.classesfree.SearchGroup;
import it.alberex.classesfree.WebcamExtendedWidget;
import it.alberex.classesfree.BaseWidgetThread;
import it.alberex.classesfree.StreamLauncher;
import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.CameraListItem;
import it.alberex.classesfree.StreamType;
import it.alberex.classesfree.CameraDetailView;
import it.alberex.classesfree.WidgetLoaderThread;
import it.alberex.camera.Preset;
import it.alberex.viewsfree.MainButtonView;
import it.alberex.viewsfree.MyTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class ScreenManager {
	/**
	 * The one loader that fills the category list or the mosaic. Methods release it before they
	 * start a new one, so two loaders never write to the same view.
	 */
	private static BaseWidgetThread activeListTask = null;
	/**
	 * Loader for the deferred rows of the extended camera list. It is paused rather than released
	 * while the filter is unchanged, so the list can resume where it stopped.
	 */
	private static WidgetLoaderThread activeExtendedTask = null;
	
	/**
	 * Raw Vector of PageState entries. popScreen never removes the last entry, so after the
	 * initializer the stack keeps at least one entry.
	 */
	private static Vector screenStack = new Vector();
	public static boolean videoRunning = false;
	public static MainActivity mainActivity = null;
	
	static {		
		// The stack starts with Loading, so a back press before the map is shown reaches the
		// ExitCallback branch of goBack.
		pushScreen(PageState.Loading);
	}
	
	/**
	 * Returns the top entry without removing it, or null when the stack is empty.
	 */
	public static PageState currentScreen(){
		PageState state = null;
		
		if(screenStack.size() > 0){
			state = (PageState) screenStack.lastElement();
		}
		
		return state;
	}
	
	/**
	 * Disables input, pauses both loaders and pushes Video before placing the new player.
	 * stopVideo later undoes each of these steps.
	 */
	public static void showVideo(View player) {
		setControlsEnabled(false);
		
		if(activeListTask != null){
			activeListTask.pause();
		}

		// The extended loader is paused only when the video starts from CamExtended. stopVideo
		// resumes it under the same condition after popping Video.
		if(currentScreen() == PageState.CamExtended && activeExtendedTask != null){
			activeExtendedTask.pause();
		}
		
		pushScreen(PageState.Video);
		
		if(mainActivity.videoContainer.getChildCount() > 1)
		{
			//remove current video player container
			mainActivity.videoContainer.removeViewAt(0);
		}
		
		// The player gets full width and the full screen height before the container slides in by
		// that same height.
		player.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				ScreenMetrics.screenHeight));
		
		setViewVisibility(mainActivity.mapContainer, false);
		animateView(mainActivity.videoContainer, ScreenMetrics.screenHeight, false);
	}
	
	/**
	 * Passes !horizontal as the end-visible flag: vertical slides pass true and horizontal slides
	 * pass false.
	 */
	private static void animateView(View view, int pixelsY, boolean horizontal){
		slideView(view, pixelsY, horizontal, !horizontal);
	}
	
	/**
	 * The map container is made visible at once on the calling thread. Any other view is animated
	 * through a ShowViewTask posted to the UI thread.
	 */
	private static void slideView(View view, int pixelsY, boolean horizontal, boolean endVisible){
		if (!view.equals(mainActivity.mapContainer)) {
			mainActivity.runOnUiThread(new ShowViewTask(view, pixelsY, horizontal, endVisible));
		}else{
			view.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Calls for the map container do nothing here. Any other view gets a HideViewTask posted to
	 * the UI thread.
	 */
	private static void setViewVisibility(View view, boolean visible) {
		if (!view.equals(mainActivity.mapContainer)) {
			mainActivity.runOnUiThread(new HideViewTask(visible, view));
		}
	}
	
	/**
	 * Releases the previous loader and rebuilds neighbourList before adding rows, so rows from an
	 * earlier list do not remain.
	 */
	public static void showCategoryList(FilterType type) {
		if(activeListTask != null){
			activeListTask.release();
		}

		rebuildWidgetLayout();
		
		OnClickListener listener = null;
		// For FilterType values other than these three, the listener stays null and the rows have
		// no click handler.
		switch(type){
		case country: listener = mainActivity.onCountryClick; break;
		case city: listener = mainActivity.onCityClick; break;
		case category: listener = mainActivity.onCategoryClick; break;
		}
		
		List<SearchGroup> groups = SearchGroup.collectCams(type);
		List<SearchGroup> childGroups = new ArrayList<SearchGroup>();
		int count = 0;
		for (SearchGroup searchGroup : groups) {
			count += 1;
			// count starts at 1, so groups 1 to 39 become rows now. With 100 groups, 39 are shown
			// directly and 61 go to the FilterLoaderThread.
			if(count < 40){
				MyTextView textView = new MyTextView(mainActivity);
				textView.setText("  " + searchGroup.name);
				textView.setHeight(ScreenMetrics.iconSize);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setOnClickListener(listener);			
				
				mainActivity.neighbourList.addView(textView);
			} else childGroups.add(searchGroup);
		}
		
		if(childGroups.size() > 0){
			startListTask(childGroups, type);
		}
		
		animateView(mainActivity.neighbourContainer, ScreenMetrics.panelWidthWithPadding, true);
		pushScreen(PageState.CamWidgetList);
	}
	
	/**
	 * The group's own view goes first with the flag set to true. Its other members are added after
	 * it with the flag set to false.
	 */
	public static void showCameraWidgets(CameraInfo group) {
		List<CameraInfo> children = group.getGroupItems();
		
		rebuildWidgetLayout();
		
		mainActivity.neighbourList.addView(new CameraDetailView(mainActivity, group, true));
		
		for (CameraInfo child : children) {
			// The group itself is also in getGroupItems, so equals skips it to avoid a second
			// view.
			if(!child.equals(group)){

				// With both toggles on, every member is shown; with CDZ only, non-Livescope
				// members; with PTZ only, Livescope members; with neither, none.
				if(mainActivity.searchFilter.isCdzOn() && mainActivity.searchFilter.isPtzOn()){
					mainActivity.neighbourList.addView(new CameraDetailView(mainActivity, child, false));
				}else if(mainActivity.searchFilter.isCdzOn() && child.stream.type != StreamType.Livescope){
					mainActivity.neighbourList.addView(new CameraDetailView(mainActivity, child, false));
				}else if(mainActivity.searchFilter.isPtzOn() && child.stream.type == StreamType.Livescope){
					mainActivity.neighbourList.addView(new CameraDetailView(mainActivity, child, false));
				}				
			}
		}
		
		animateView(mainActivity.neighbourContainer, ScreenMetrics.panelWidthWithPadding + 6, true);
		pushScreen(PageState.CamWidgetList);
	}
	
	private static void pushScreen(PageState screenState) {
		setScreen(screenState, false);
	}

	/**
	 * With resetStack set, the stack is replaced by a single entry. Otherwise a state equal to the
	 * current top is not added again. Example: pushing CamWidgetList onto [Map, CamWidgetList]
	 * leaves the stack unchanged, so one pop returns to Map.
	 */
	private static void setScreen(PageState screenState, boolean resetStack){
		if(resetStack){
			screenStack = new Vector();
			screenStack.add(screenState);
		}else{
			if(currentScreen() != screenState){
				screenStack.add(screenState);
			}
		}		
	}
	
	/**
	 * Clears all five menu buttons before highlighting one. Passing null just clears them all.
	 */
	public static void selectMenuButton(MainButtonView selectedButton) {
		mainActivity.viewSwitchButton.setHighlighted(false);
		mainActivity.searchButton.setHighlighted(false);
		mainActivity.randomButton.setHighlighted(false);
		mainActivity.favoritesButton.setHighlighted(false);
		mainActivity.recentButton.setHighlighted(false);
		
		if(selectedButton != null){
			selectedButton.setHighlighted(true);
		}
	}

	/**
	 * Overwrites activeListTask without releasing the old loader. Its caller, showCategoryList,
	 * releases that loader first.
	 */
	private static void startListTask(List<SearchGroup> items, FilterType filterType) {
		OnClickListener listener = null;
		switch(filterType){
		case country: listener = mainActivity.onCountryClick; break;
		case city: listener = mainActivity.onCityClick; break;
		case category: listener = mainActivity.onCategoryClick; break;
		}
		
		activeListTask = new FilterLoaderThread(items, mainActivity.neighbourList, listener);
		activeListTask.start();
	}
	
	public static void showExtendedList(List<CameraInfo> result, boolean keepMapState) {
		if(activeListTask != null){
			activeListTask.release();
		}
		
		showExtendedCameras(result, keepMapState);
	}

	/**
	 * Dispatches on the top screen. Most handlers end in popScreen, while Map opens the exit
	 * dialog and Loading calls ExitCallback(true). States without a case do nothing.
	 */
	public static void goBack(boolean keepMapState) {
		switch (currentScreen()) {
		case CamExtended: showExtendedPanel(keepMapState); break;
		case Help: hideHelp(); break;
		case VideoInfo: hideVideoInfo(); break;
		case Search: showSearchPanel(keepMapState); break;
		case CamMosaicList: showMosaicPanel(keepMapState); break;
		case CamWidgetList: hideWidgetList(); break;
		case PresetsList: hidePresetsList(); break;
		case Video: stopVideo(); break;
		case Map: CamRegistry.activity.showExitDialog(); break;
		case Loading: CamRegistry.activity.ExitCallback(true); break;
		}
	}
	
    /**
     * Hides the loader and makes Map the only stack entry, so back navigation from the map stops
     * at the exit dialog.
     */
    public static void showMapScreen() {
		setViewVisibility(mainActivity.loaderContainer, false);
		
		// the map becomes the only screen on the stack
		setScreen(PageState.Map, true);
    }
    
    /**
     * Does nothing when no player exists, and pushes VideoInfo only after the overlay is filled.
     */
    public static void showCameraInfo(CameraInfo camera){
    	if(mainActivity.currentPlayer != null){
			 MyTextView infoText = new MyTextView(CamRegistry.activity);
			 
			 int width = mainActivity.currentPlayer.getFrameWidth();
			 int height = mainActivity.currentPlayer.getFrameHeight();
			 
			 // A frame size of zero or less falls back to the stream's stored size. Example: frame
			 // 0x0 and stream 640x480 give "640x480", and the result stays "N/A" while either side
			 // is still 0.
			 if(width <= 0){
				 width = camera.stream.width;
			 }

			 if(height <= 0){
				 height = camera.stream.height;
			 }
			 
			 String res = "N/A";
			 if(width != 0 && height != 0)
				   res = width + "x" + height;
			 
			 // Html.fromHtml turns the <br/> tags into line breaks. The %.2f fields round latitude
			 // and longitude to two decimals, and Livescope streams are labelled PTZ while all
			 // others are labelled CDZ.
			 infoText.setText(Html.fromHtml(String.format("City: %s<br/>Location: %s<br/>Country: %s<br/><br/>Lat: %.2f<br/>Lon: %.2f<br/><br/>Camera type: %s<br/>Resolution: %s", 
					 camera.details.city, camera.details.place, camera.details.country, 
					 camera.details.lat, camera.details.lng, 
					 (camera.stream.type == StreamType.Livescope ? "PTZ" : "CDZ"),
					 res)));
			 
			 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					 LinearLayout.LayoutParams.WRAP_CONTENT, 
					 LinearLayout.LayoutParams.WRAP_CONTENT);
			 
			 lp.gravity = Gravity.CENTER;
			 infoText.setTextSize(22f);
			 infoText.setLayoutParams(lp);
			 
			 ScreenManager.mainActivity.videoInfoOverlay.setGravity(Gravity.CENTER);
			 ScreenManager.mainActivity.videoInfoOverlay.addView(infoText);
			 ScreenManager.mainActivity.videoInfoOverlay.setVisibility(View.VISIBLE);
			 
			 // The overlay fills its parent while shown; hideVideoInfo shrinks it back to 0x0 and
			 // hides it.
			 FrameLayout.LayoutParams lp2 =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
			 ScreenManager.mainActivity.videoInfoOverlay.setLayoutParams(lp2);
			 
			 pushScreen(PageState.VideoInfo);
		}
    }
    
    /**
     * The list is rebuilt only when the filter changed or keepMapState is set. Otherwise the
     * paused loader is resumed and the existing rows are kept.
     */
    private static void showExtendedCameras(List<CameraInfo> result, boolean keepMapState){
    	selectMenuButton(mainActivity.viewSwitchButton);
    	String viewText = mainActivity.getResources().getString(R.string.btnMap);
		mainActivity.viewSwitchButton.setLabel(viewText);
    	
    	if(mainActivity.searchFilter.hasChanged() || keepMapState){
    		if(activeExtendedTask != null){
    			activeExtendedTask.release();
    		}
    		
    		mainActivity.searchFilter.clearChanged();
    		
    		// With keepMapState set, the map markers are left as they are and only the list is
    		// rebuilt.
    		if(!keepMapState){
    			mainActivity.mapManager.showMarkers(mainActivity.searchFilter.getCameras());
    		}
    		
			mainActivity.extendedListContent.removeAllViews();
			mainActivity.extendedCamList.scrollTo(0, 0);
			mainActivity.updateSlider();
			
			WebcamExtendedWidget.currentCountry = null;
			
			List<CameraInfo> deferredList = new ArrayList<CameraInfo>();
			
			ViewGroup searchHeader = mainActivity.searchFilter.buildPager(true);
			// result.get(0) requires a non-empty result, and its group.parent decides which flag
			// is shown.
			mainActivity.showCountryFlag(result.get(0).group.parent);
				
			if(searchHeader != null){
				mainActivity.extendedListContent.addView(searchHeader);
				// currentCountry is set only when a header exists, so later widgets can compare
				// their country against the first camera's.
				WebcamExtendedWidget.currentCountry = result.get(0).details.country; 
			}
			
			// Counters 1 to 4 get widgets with the flag set to false, counters 5 to 9 get the flag
			// set to true, and later cameras are deferred. Example: 12 cameras give 4, 5 and 3.
			int counter = 0;
			for (CameraInfo candidate : result) {
				counter += 1;
				
				if(counter < 5){
					mainActivity.extendedListContent.addView(new WebcamExtendedWidget(mainActivity, candidate, false));
				}else if(counter < 10){
					mainActivity.extendedListContent.addView(new WebcamExtendedWidget(mainActivity, candidate, true));
				}else{
					deferredList.add(candidate);
				}
			}
			
			if(deferredList.size() > 0){
				activeExtendedTask = new WidgetLoaderThread(deferredList, mainActivity.extendedListContent);
				activeExtendedTask.start();
			}else{
				// The footer pager is added here only when every camera fit in the direct rows.
				ViewGroup searchFooter = mainActivity.searchFilter.buildPager(false);
				if(searchFooter != null){
					mainActivity.extendedListContent.addView(searchFooter);
				}
			}
    	}else{
    		if(activeExtendedTask != null){
    			activeExtendedTask.unpause();
    		}
    	}
		
		animateView(mainActivity.extendedListContainer, mainActivity.neighbourContainer.getHeight(), false);
    	
		pushScreen(PageState.CamExtended);    	
    }

    /**
     * Reached from goBack on CamExtended: it hides the extended list, shows the map again unless
     * keepMapState is set, and pops the screen.
     */
    public static void showExtendedPanel(boolean keepMapState){
    	clearMenuSelection();
    	
    	if(activeListTask != null) {
    		activeListTask.release();
    	}
    	
    	setViewVisibility(mainActivity.extendedListContainer, false);
    	
    	if(!keepMapState){
    		animateView(mainActivity.mapContainer, mainActivity.neighbourContainer.getHeight(), false);
    	}
    	
    	popScreen();
    }

    /**
     * When the filter changed, the extended list is cleared and its loader released, so the next
     * showExtendedCameras rebuilds it. Otherwise the loader is only paused.
     */
    public static void popScreen(){
    	if(activeExtendedTask != null){
    		if(mainActivity.searchFilter.hasChanged()){
    			mainActivity.extendedListContent.removeAllViews();
    			mainActivity.extendedCamList.scrollTo(0, 0);
    			mainActivity.updateSlider();
    			activeExtendedTask.release();
    		}else{
    			activeExtendedTask.pause();
    		}
    	}
    	
    	// Leaving Video keeps activeListTask so stopVideo can resume it. Leaving any other screen
    	// releases it.
    	if(currentScreen() == PageState.Video){
			mainActivity.controlPanel.reset();
		}else{
	    	if(activeListTask != null) {
	    		activeListTask.release();
	    	}
		}

    	// The bottom entry is never removed, so currentScreen keeps returning a state.
    	if(screenStack.size() > 1){
    		screenStack.removeElementAt(screenStack.size()-1);
    	}
		
    	// Back on the map, the switch button label changes to the list label.
    	if(currentScreen() == PageState.Map){
    		mainActivity.viewSwitchButton.setLabel(mainActivity.getResources().getString(R.string.btnList));
    	}
    }    
    
    /**
     * Undoes showSearchScreen: it hides the search layout, shows the map unless keepMapState is
     * set, and pops.
     */
    public static void showSearchPanel(boolean keepMapState){
    	clearMenuSelection();
    	
    	if(activeListTask != null) {
    		activeListTask.release();
    	}
    	
    	setViewVisibility(mainActivity.camSearchLayout, false);
    	
    	if(!keepMapState){
    		animateView(mainActivity.mapContainer, mainActivity.neighbourContainer.getHeight(), false);
    	}
    	
    	popScreen();
    }
    
    /**
     * Undoes the mosaic screens: it hides the mosaic scroll view, shows the map unless
     * keepMapState is set, and pops.
     */
    public static void showMosaicPanel(boolean keepMapState){
    	clearMenuSelection();
    	
    	if(activeListTask != null) {
    		activeListTask.release();
    	}
    	
    	setViewVisibility(mainActivity.randomCamScroll, false);
    	
    	if(!keepMapState){
    		animateView(mainActivity.mapContainer, mainActivity.neighbourContainer.getHeight(), false);
    	}
    	
    	popScreen();
    }

    public static boolean isNotVideoScreen(){
    	return currentScreen() != PageState.Video && currentScreen() != PageState.VideoInfo;
    }
    
    public static void goBackOnce(){
    	goBack(false);
    }
    
    /**
     * Toggles the four main content areas; showVideo turns them off and stopVideo turns them back
     * on.
     */
    private static void setControlsEnabled(boolean enabled){
		mainActivity.mapContainer.setEnabled(enabled);
		mainActivity.extendedListContent.setEnabled(enabled);
		mainActivity.mosaicView.setEnabled(enabled);
		mainActivity.neighbourList.setEnabled(enabled);
    }
    
    /**
     * Calls goBack until Map is on top, so every handler reached on the way must pop the stack for
     * the loop to end.
     */
    public static void returnToMap(){
		selectMenuButton(null);
		while(currentScreen() != PageState.Map){
			ScreenManager.goBackOnce();
		}    	
    }

	/**
	 * Clears the rows and shrinks the container to 1 pixel wide before hiding it, so the next
	 * horizontal slide starts from that narrow width.
	 */
	public static void hideWidgetList() {
		if(activeListTask != null){
			activeListTask.release();
		}
		
		mainActivity.neighbourList.removeAllViews();
		mainActivity.neighbourContainer.getLayoutParams().width = 1;
		mainActivity.neighbourContainer.setVisibility(View.GONE);

		popScreen();
	}

	/**
	 * Stops and detaches the player, restores the main container and the map, and pops Video. It
	 * also resumes the loaders that showVideo paused.
	 */
	public static void stopVideo(){
		videoRunning = false;
		
		//cancel all current pending requests
		CamRegistry.cancelRequests();
		
		// resume list loader task
		if(activeListTask != null){
			activeListTask.unpause();
		}
		
		StreamLauncher.loading = false;
		
		mainActivity.controlPanel.reset();

		// Cancels any stream launch still in progress, with interruption allowed, so it cannot
		// attach a player after the video screen is gone.
		if(StreamLauncher.runningTask != null){
			StreamLauncher.runningTask.cancel(true);
		}
		
		if(mainActivity.currentPlayer != null){
			mainActivity.currentPlayer.stopPlayback();
			mainActivity.currentPlayer = null;
		}
		
		// When more than one child remains, the player at index 0 is removed.
		if(mainActivity.videoContainer.getChildCount() > 1){
			mainActivity.videoContainer.removeViewAt(0);
		}
		
		// re-attach the main container if it was detached
		if(CamRegistry.activity.mainContainer.getParent() == null){
			CamRegistry.activity.mainLayout.addView(CamRegistry.activity.mainContainer, 0);
		}
		setViewVisibility(mainActivity.videoContainer, false);
		
		// The pop happens only when Video is on top, and it runs before the CamExtended check so
		// that check sees the screen underneath.
		if(currentScreen() == PageState.Video){
			popScreen();
		}
		
    	if(currentScreen() == PageState.CamExtended && activeExtendedTask != null){
    		activeExtendedTask.unpause();
		}
			
		animateView(mainActivity.mapContainer, mainActivity.neighbourContainer.getHeight(), false);
		
		setControlsEnabled(true);
	}


	/**
	 * Rebuilds the preset rows from the control panel's session state on each call and pushes
	 * PresetsList.
	 */
	public static void showPresetsList() {
		LinearLayout presetsList = mainActivity.controlPanel.presetList;
		presetsList.removeAllViews();
		
		boolean firstItem = true;
		for (Preset preset : mainActivity.controlPanel.session.state.presets)
		{
			 MyTextView presetRow = new MyTextView(ScreenManager.mainActivity);
			 
			 SpannableString itemName = new SpannableString(preset.name);
			 itemName.setSpan(new StyleSpan(Typeface.BOLD), 0, itemName.length(), 0);
			 presetRow.setText(itemName);
			 
			 presetRow.setTextSize(20f);
			 presetRow.setMaxLines(1);

			 LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					 LinearLayout.LayoutParams.FILL_PARENT,
					 LinearLayout.LayoutParams.WRAP_CONTENT);
			 
			 // The first row gets a top margin of 15 and later rows get 8, so the gap above the
			 // list is larger than the gaps between rows.
			 lp.setMargins(15, (firstItem ? 15 : 8), 15, 8);
			 presetRow.setLayoutParams(lp);
			 
			 // Each row's listener holds its own preset id, so a click acts on that preset.
			 presetRow.setOnClickListener(new HighlightClickListener(preset.id));
			 		          
			 presetsList.addView(presetRow);
			 
			 firstItem = false;
		}
		
		// The slide distance is the screen height minus 250 pixels.
		animateView(mainActivity.controlPanel.presetScroll, ScreenMetrics.screenHeight - 250, false);
		
		pushScreen(PageState.PresetsList);
	}
	
	public static void hidePresetsList(){
		setViewVisibility(mainActivity.controlPanel.presetScroll, false);
		
		popScreen();
	}

	public static void showHelp() {
		animateView(mainActivity.helpContainer, ScreenMetrics.screenHeight, false);
		pushScreen(PageState.Help);
	}
	
	public static void hideHelp(){
		setViewVisibility(mainActivity.helpContainer, false);
		// Closing help brings the map back, since showHelp did not hide it.
		animateView(mainActivity.mapContainer, mainActivity.neighbourContainer.getHeight(), false);		
		
		popScreen();
	}

	public static void showSearchScreen() {
		selectMenuButton(mainActivity.searchButton);
		
		animateView(mainActivity.camSearchLayout, mainActivity.neighbourContainer.getHeight(), false);
		setViewVisibility(mainActivity.mapContainer, false);
		mainActivity.viewSwitchButton.setLabel(mainActivity.getResources().getString(R.string.btnMap));
		
		pushScreen(PageState.Search);
	}

	/**
	 * Passes true to setViewVisibility for the neighbour container, then releases the list loader
	 * and pops.
	 */
	public static void hideWidgetPanel() {
		if(activeListTask != null) {
    		activeListTask.release();
    	}
    	
    	setViewVisibility(mainActivity.neighbourContainer, true);
    	
    	popScreen();
	}
	
	
	/**
	 * Fills 32 slots, choosing the standard or livescope pool by a coin flip for each slot and
	 * retrying until an unused camera that is neither hidden nor on standby is found. nextInt throws
	 * if a pool is empty. The retry loop only ends while the chosen pool still has eligible
	 * cameras left.
	 */
	public static void showRandomMosaic(){
		selectMenuButton(mainActivity.randomButton);
		mainActivity.viewSwitchButton.setLabel(mainActivity.getResources().getString(R.string.btnMap));
			
		if(activeListTask != null) {
    		activeListTask.release();
    	}
		
		mainActivity.mosaicView.removeAllViews();
		
		List<CameraInfo> randomCams = new ArrayList<CameraInfo>(32);
		
		//Fill a list with camera references
		Random rand = new Random();
		
		// Pool sizes are read once; both must be above zero, because rand.nextInt needs a positive
		// bound.
		int activeStandard = CamRegistry.otherCams.size();
		int activeLivescope = CamRegistry.livescopeCams.size();
		
		// The 32 picks are unique because of the contains check, so each pool needs enough
		// eligible cameras for the picks that land on it.
		for (int i = 0; i < 32; i++) {
			if(rand.nextBoolean()){
				boolean found = false;
				while(found == false){
					int camIndex = rand.nextInt(activeStandard);
					
					if(camIndex < activeStandard){
						CameraInfo selectedCam = (CameraInfo) CamRegistry.otherCams.get(camIndex);
						if(!selectedCam.hidden && !selectedCam.standby && !randomCams.contains(selectedCam)){
							randomCams.add(selectedCam);
							found = true;
						}
					}
				}
			}else{
				boolean found = false;
				while(found == false){
					int camIndex = rand.nextInt(activeLivescope);
					
					if(camIndex < activeLivescope){
						CameraInfo selectedCam = (CameraInfo) CamRegistry.livescopeCams.get(camIndex);
						if(!selectedCam.hidden && !selectedCam.standby && !randomCams.contains(selectedCam)){
							randomCams.add(selectedCam);
							found = true;
						}
					}
				}
			}
		}
		
		List<CameraInfo> deferredList = new ArrayList<CameraInfo>(32);
		
		int camRow = 1;
		int camCol = 0;
		
		// camCol runs 1 to 4 and each fifth camera starts a new row. Example: camera 5 gives
		// column 1, row 2, and camera 9 gives row 3, so cameras 1 to 8 are added directly and the
		// remaining 24 are deferred.
		for (CameraInfo randomCam : randomCams){
			camCol += 1;
			// cameras are laid out in rows of 4, only the first 2 rows are added directly
			if(camCol > 4){
				camCol -= 4;//reset column
				camRow += 1;//switch to next row			
			}
			
			if(camRow <= 2){
				mainActivity.mosaicView.addView(new CameraListItem(mainActivity, randomCam));
			}else{
				deferredList.add(randomCam);
			}
		}
		
		if(deferredList.size() > 0){
			// The deferred 24 go to a MosaicLoaderThread stored as activeListTask, so leaving the
			// mosaic releases it.
			activeListTask = new MosaicLoaderThread(deferredList, mainActivity.mosaicView);
			activeListTask.start();
		}		
    	
    	animateView(mainActivity.randomCamScroll, mainActivity.neighbourContainer.getHeight(), false);
		
		setViewVisibility(mainActivity.mapContainer, false);

		pushScreen(PageState.CamMosaicList);
	}

	public static void showFavoritesMosaic(){
		//get favorites
		List<CameraInfo> data = mainActivity.camStore.getFavorites();
		// With no favorites, the menu, the mosaic and the stack are left untouched, and only a
		// toast is posted to the UI thread.
		if(data.size() > 0){
			//fill the mosaic
			
			selectMenuButton(mainActivity.favoritesButton);
			mainActivity.viewSwitchButton.setLabel(mainActivity.getResources().getString(R.string.btnMap));
			
			if(activeListTask != null) {
	    		activeListTask.release();
	    	}
			
			mainActivity.mosaicView.removeAllViews();
			
			List<CameraInfo> deferredList = new ArrayList<CameraInfo>();
			
			int camRow = 1;
			int camCol = 0;
			for (CameraInfo camera : data){
				camCol += 1;
				// cameras are laid out in rows of 4, only the first 2 rows are added directly
				if(camCol > 4){
					camCol -= 4;//reset column
					camRow += 1;//switch to next row			
				}
				
				if(camRow <= 2){
					mainActivity.mosaicView.addView(new CameraListItem(mainActivity, camera));
				}else{
					deferredList.add(camera);
				}
			}
			
			if(deferredList.size() > 0){
				activeListTask = new MosaicLoaderThread(deferredList, mainActivity.mosaicView);
				activeListTask.start();
			}		
	    	
	    	animateView(mainActivity.randomCamScroll, mainActivity.neighbourContainer.getHeight(), false);
			
			setViewVisibility(mainActivity.mapContainer, false);

			pushScreen(PageState.CamMosaicList);
		}else{
			CamRegistry.activity.runOnUiThread(new EmptyFavoritesToast());
		}
	}
	
	/**
	 * The menu highlight, label and mosaic clearing happen before the empty check. With no recent
	 * cameras, the mosaic is left empty and no screen is pushed.
	 */
	public static void showRecentMosaic(){
		selectMenuButton(mainActivity.recentButton);
		mainActivity.viewSwitchButton.setLabel(mainActivity.getResources().getString(R.string.btnMap));
			
		if(activeListTask != null) {
	    	activeListTask.release();
	    }
			
		mainActivity.mosaicView.removeAllViews();
			
		// Reads the registry's recent list directly, and the same first-8-rows split as the other
		// mosaics applies.
		List<CameraInfo> data = CamRegistry.recentCams;
		
		if(data.size() > 0){
			List<CameraInfo> deferredList = new ArrayList<CameraInfo>();
			
			int camRow = 1;
			int camCol = 0;
			for (CameraInfo camera : data){
				camCol += 1;
				// cameras are laid out in rows of 4, only the first 2 rows are added directly
				if(camCol > 4){
					camCol -= 4;//reset column
					camRow += 1;//switch to next row			
				}
				
				if(camRow <= 2){
					mainActivity.mosaicView.addView(new CameraListItem(mainActivity, camera));
				}else{
					deferredList.add(camera);
				}
			}
			
			if(deferredList.size() > 0){
				activeListTask = new MosaicLoaderThread(deferredList, mainActivity.mosaicView);
				activeListTask.start();
			}		
	    	
	    	animateView(mainActivity.randomCamScroll, mainActivity.neighbourContainer.getHeight(), false);
			
			setViewVisibility(mainActivity.mapContainer, false);

			pushScreen(PageState.CamMosaicList);
		}
	}

	/**
	 * Removing the text and shrinking the overlay to 0x0 ensures that the next showCameraInfo
	 * starts with a single text view.
	 */
	public static void hideVideoInfo() {
		mainActivity.videoInfoOverlay.removeAllViews();
		
		FrameLayout.LayoutParams lp2 =  new FrameLayout.LayoutParams(0, 0);
		
		mainActivity.videoInfoOverlay.setLayoutParams(lp2);
		mainActivity.videoInfoOverlay.setVisibility(View.GONE);
		
		popScreen();
	}

	public static void clearMenuSelection() {
		selectMenuButton(null);
	}
	
	/**
	 * Replaces neighbourList with a fresh vertical LinearLayout whose width is
	 * panelWidthWithPadding, so rows from a previous list cannot remain.
	 */
	private static void rebuildWidgetLayout(){
		// the widget list is recreated before adding either category details or camera details
		ViewGroup widgetParent = (ViewGroup) mainActivity.neighbourContainer.getChildAt(0);
		widgetParent.removeView(mainActivity.neighbourList);
		mainActivity.neighbourList = new LinearLayout(mainActivity); 
		mainActivity.neighbourList.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.width = ScreenMetrics.panelWidthWithPadding;
		
		mainActivity.neighbourList.setLayoutParams(params);
		widgetParent.addView(mainActivity.neighbourList);
		// Scrolls the parent horizontally to the container's left edge and vertically to the top,
		// so the new list is shown from its first row.
		widgetParent.scrollTo(mainActivity.neighbourContainer.getLeft(), 0);
	}
	
}
