package it.alberex.livecamviewfree;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import com.google.android.gms.maps.SupportMapFragment;

import it.alberex.camera.CameraControlPanel;
import it.alberex.camera.MjpegView;
import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.Category;
import it.alberex.classesfree.FavoritesStore;
import it.alberex.classesfree.NetworkMonitor;
import it.alberex.classesfree.SearchFilter;
import it.alberex.classesfree.StreamLauncher;
import it.alberex.dialog.BaseDialogFragment;
import it.alberex.dialog.ConfirmDialog;
import it.alberex.livecamviewfree.a.ImageLoader;
import it.alberex.livecamviewfree.a.ImageUtils;
import it.alberex.viewsfree.MainButtonView;
import it.alberex.viewsfree.MosaicView;
import it.alberex.viewsfree.MyScrollView;
import it.alberex.viewsfree.MyTextView;
import it.alberex.viewsfree.VerticalSlider;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * main activity class
 * host the application UI
 */

public class MainActivity extends FragmentActivity {



	/**
	 * start time of the current stream, the reference for the back button delay
	 */
	public static long streamStartTime=0;

	//controller

	/**
	 * network state monitor
	 */
	public NetworkMonitor networkMonitor = null;

	/**
	 * search filter manager
	 */
	public SearchFilter searchFilter = null;

	/**
	 * when set, scrolling does not move the slider
	 */
	public boolean ignoreScroll = false;


	/**
	 * sound player
	 */
	MediaPlayer clickSound = null;

	// layouts
	/**
	 * main layout
	 */
	public FrameLayout mainLayout;

	/**
	 * loading layout
	 */
	public FrameLayout loaderContainer;

	/**
	 * random neighbour layout container
	 */
	public FrameLayout neighbourContainer;

	/**
	 * random neighbour layout content
	 */
	public LinearLayout neighbourList;

	/**
	 * main container
	 */
	public FrameLayout mainContainer;

	/**
	 * embedded map container
	 */
	public FrameLayout mapContainer;

	/**
	 * video container
	 */
	public FrameLayout videoContainer;

	/**
	 *  the video overlay
	 */
	public FrameLayout videoOverlay;

	/**
	 * the embedded map fragment
	 */
	public Fragment mapFragment;

	/**
	 * the main button page buttons
	 */
	public FrameLayout mainBtnContainer;

	/**
	 * the video commands button page
	 */
	public FrameLayout videoCmdBtnContainer;

	/**
	 * the top command page of the video command buttons
	 */
	public FrameLayout videoCmdTopContainer;

	/**
	 * subbar of the command bar of the video buttons
	 */
	public TableLayout videoCmdBtnSubBar;

	/**
	 * camera list scroll view
	 */
	public ScrollView camListScroll;

	/**
	 * camera list content
	 */
	public LinearLayout camListContent;

	/**
	 * the video info overlay surface
	 */
	public LinearLayout videoInfoOverlay;

	/**
	 * the container of the extended camera list
	 */
	public FrameLayout extendedListContainer;


	// views of the extended camera list
	/**
	 * extended list scroll view
	 */
	public MyScrollView extendedCamList;

	/**
	 * extended list contents
	 */
	public LinearLayout extendedListContent;

	/**
	 * the scroll position slider
	 */
	public VerticalSlider scrollSlider;

	/**
	 * country info layout of the extended list
	 */
	public LinearLayout countryInfoLayout;

	/**
	 * country flag image
	 */
	public ImageView countryFlag;

	/**
	 * country name text view
	 */
	public MyTextView countryName;


	/**
	 * search form
	 */
	public RelativeLayout camSearchLayout;

	/**
	 * random list scroll view
	 */
	public ScrollView randomCamScroll;

	/**
	 * mosaic view
	 */
	public MosaicView mosaicView;


	/**
	 * the view switch button
	 */
	public MainButtonView viewSwitchButton;

	/**
	 * add video to favorite button
	 */
	public MainButtonView favButton;

	/**
	 * video status icon
	 */
	public ImageView statusIcon;


	/**
	 * player of the current camera stream
	 */
	public MjpegView currentPlayer;

	/**
	 * main map fragment handle
	 */
	public SupportMapFragment mapFragmentHolder;

	/**
	 * map overlay manager
	 */
	public MapController mapManager;

	/**
	 * video control panel
	 */
	public CameraControlPanel controlPanel;

	/**
	 * image loader, with its memory and disk caches
	 */
	public ImageLoader imageLoader;

	/**
	 * container of the help page
	 */
	public FrameLayout helpContainer;

	/**
	 * search button
	 */
	public MainButtonView searchButton;

	/**
	 * random button
	 */
	public MainButtonView randomButton;

	/**
	 * favorite button
	 */
	public MainButtonView favoritesButton;

	/**
	 * recent button
	 */
	public MainButtonView recentButton;


	// event handlers
	/**
	 * click handler of the country list rows
	 */
	public View.OnClickListener onCountryClick;

	/**
	 * click handler of the city list rows
	 */
	public View.OnClickListener onCityClick;

	/**
	 * click handler of the category list rows
	 */
	public View.OnClickListener onCategoryClick;


	//data stores
	/**
	 * the favorites manager
	 */
	public FavoritesStore camStore;




	// initialization



	/**
	 * initialize views and do some of the layout configuration
	 */
	private void initViews(){
		// Must run after setContentView and ScreenMetrics.init: the lookups below need the
		// inflated layout, and the image widths need screenWidth.
		imageLoader = new ImageLoader(getApplicationContext());
		ScreenManager.mainActivity = this;
		loaderContainer = (FrameLayout)this.findViewById(R.id.view_loader);

		{
			// Cap for the three loader images. For example, a 1080 px wide screen gives 270 px
			// each.
			int width = ScreenMetrics.screenWidth / 4;

			//set image sizes
			ImageView logo = (ImageView)loaderContainer.getChildAt(0);
			logo.setAdjustViewBounds(true);
			logo.setScaleType(ImageView.ScaleType.CENTER_CROP);

			ImageView h = (ImageView)loaderContainer.getChildAt(1);
			h.setAdjustViewBounds(true);
			h.setMaxWidth(width);
			h.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			ImageView p = (ImageView)loaderContainer.getChildAt(2);
			p.setAdjustViewBounds(true);
			p.setMaxWidth(width);
			p.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			ImageView f = (ImageView)loaderContainer.getChildAt(3);
			f.setAdjustViewBounds(true);
			f.setMaxWidth(width);
			f.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}


		mainLayout = (FrameLayout)this.findViewById(R.id.mainLayout);
		neighbourContainer = (FrameLayout)this.findViewById(R.id.view_listCamNeigh);
		// The neighbour list is the first child of the container's first child.
		neighbourList = (LinearLayout)((ViewGroup)neighbourContainer.getChildAt(0)).getChildAt(0);

		mainContainer=(FrameLayout)this.findViewById(R.id.mainContainer);
		mapContainer=(FrameLayout)this.findViewById(R.id.mapContainer);
		videoContainer=(FrameLayout)this.findViewById(R.id.videoContainer);
		videoOverlay=(FrameLayout)this.findViewById(R.id.videoOverlay);

		mapFragment = getSupportFragmentManager().findFragmentById(R.id.map);

		mainBtnContainer =(FrameLayout)this.findViewById(R.id.mainBtnContainer);
		videoCmdBtnContainer=(FrameLayout)this.findViewById(R.id.videoCmdBtnContainer);
		videoCmdTopContainer=(FrameLayout)this.findViewById(R.id.videoCmdTopContainer);
		videoCmdBtnSubBar = (TableLayout)this.findViewById(R.id.videoCmdBtnSubBar);
		helpContainer =(FrameLayout)this.findViewById(R.id.view_helpContainer);
		viewSwitchButton=(MainButtonView)this.findViewById(R.id.btnMain_viewSwitch);

		camListScroll=(ScrollView)this.findViewById(R.id.view_camList);
		camListContent = (LinearLayout)(camListScroll.getChildAt(0));

		camSearchLayout = (RelativeLayout)this.findViewById(R.id.view_camSearch);

		randomCamScroll = (ScrollView)findViewById(R.id.view_listCamRandom);
		mosaicView = (MosaicView)randomCamScroll.getChildAt(0);
		mosaicView.setColumns(4);

		statusIcon = (ImageView)this.findViewById(R.id.btnMain_status);

		extendedCamList = (MyScrollView)this.findViewById(R.id.view_listCamExtended);

		// The extended list's parent must hold the slider at index 1 and the country info at index
		// 2.
		extendedListContainer = (FrameLayout)extendedCamList.getParent();
		extendedListContent  = (LinearLayout)extendedCamList.getChildAt(0);

		extendedCamList.initContainer();
		scrollSlider  = (VerticalSlider)extendedListContainer.getChildAt(1);
		scrollSlider.move(100);
		scrollSlider.setOnTouchListener(new MapTouchListener(this));
		scrollSlider.setOnSeekBarChangeListener(new SliderListener(this));


		countryInfoLayout = (LinearLayout)extendedListContainer.getChildAt(2);
		countryFlag = (ImageView)countryInfoLayout.getChildAt(0);
		countryName = (MyTextView)countryInfoLayout.getChildAt(1);

		videoInfoOverlay = (LinearLayout)this.findViewById(R.id.videoInfoOverlay);

        controlPanel = new CameraControlPanel(this);

		searchButton= (MainButtonView)this.findViewById(R.id.btnMain_search);
		randomButton= (MainButtonView)this.findViewById(R.id.btnMain_random);
		favoritesButton= (MainButtonView)this.findViewById(R.id.btnMain_favorites);
		recentButton= (MainButtonView)this.findViewById(R.id.btnMain_recent);
	}



	/**
	 * set layout weights
	 */
	private void configureLayout(){

		//available height below the main button bar
		int h = ScreenMetrics.screenHeight - mainBtnContainer.getLayoutParams().height;

		//set layouts heights
		FrameLayout.LayoutParams prms = (FrameLayout.LayoutParams)mapContainer.getLayoutParams();
		// The map and neighbour panels fill the height left under the button bar, for example 1920
		// - 160 = 1760 px. This needs the bar's layout height to be a fixed pixel value.
		prms.height = h;
		mapContainer.setLayoutParams(prms);

		prms = (FrameLayout.LayoutParams)neighbourContainer.getLayoutParams();
		prms.height = h;
		neighbourContainer.setLayoutParams(prms);

		//set layout weights
		TableLayout t = (TableLayout)mainBtnContainer.getChildAt(0);
		// Column 0 may shrink, and columns 1 to 6 share the spare width.
		t.setColumnShrinkable(0,true);
		t.setColumnStretchable(1, true);
		t.setColumnStretchable(2, true);
		t.setColumnStretchable(3, true);
		t.setColumnStretchable(4, true);
		t.setColumnStretchable(5, true);
		t.setColumnStretchable(6, true);

		t =((TableLayout)videoCmdBtnContainer.getChildAt(0));
		t.setColumnStretchable(1, true);


		t = ((TableLayout)videoCmdTopContainer.getChildAt(0));
		t.setColumnStretchable(1, true);
		t.setColumnShrinkable(1, true);

		videoCmdBtnSubBar.setColumnStretchable(0, true);
		videoCmdBtnSubBar.setColumnStretchable(1, true);
		videoCmdBtnSubBar.setColumnStretchable(2, true);
		videoCmdBtnSubBar.setColumnStretchable(3, true);
		videoCmdBtnSubBar.setColumnStretchable(4, true);
		videoCmdBtnSubBar.setColumnStretchable(5, true);
	}



	/**
	 * setup events
	 */
	private void setupListeners(){
		videoInfoOverlay.setOnClickListener(new ReloadClickListener(this));

		MainButtonView help1 = (MainButtonView)this.findViewById(R.id.btnMain_help);
		MainButtonView help2 = (MainButtonView)this.findViewById(R.id.btnVid_help);
		// Both help buttons share a single listener instance.
		View.OnClickListener c = new CloseClickListener(this);
		help1.setOnClickListener(c);
		help2.setOnClickListener(c);

		viewSwitchButton.setOnClickListener(new MapBackClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		onCountryClick = new AddTagClickListener(this);
		onCityClick = new RemoveTagClickListener(this);
		onCategoryClick = new ToggleTagClickListener(this);
		randomButton.setOnClickListener(new MenuClickListener(this));

		favButton = (MainButtonView)this.findViewById(R.id.btnVid_fav);
		favButton.setOnClickListener(new FavoriteClickListener(this));
		favoritesButton.setOnClickListener(new ListClickListener(this));
		recentButton.setOnClickListener(new MapClickListener(this));

		//setup listener for the neighbour view and help view
		View.OnClickListener onClickListener = new ResetClickListener(this);
		// Child 1 of both the help and neighbour containers must stay clickable. The two share one
		// listener.
		this.helpContainer.getChildAt(1).setOnClickListener(onClickListener);
		this.neighbourContainer.getChildAt(1).setOnClickListener(onClickListener);
	}



	/**
	 * callback of the exit dialog
	 * @param ok user choice
	 */
	public void ExitCallback(boolean ok){
		// Must stay public with this exact name and a single boolean parameter, because
		// showExitDialog finds it by reflection. A mismatch there is swallowed and no dialog
		// appears.
		if(ok)
			finish();
		else
			BaseDialogFragment.current.dismiss();
	}



	/**
	 * when a marker is clicked show the associated cam
	 * @param cam the camera to show
	 */
	public void showCamera(CameraInfo cam){

		//only when the video screen is not shown
		if(ScreenManager.isNotVideoScreen()){
			// Set before the stream is started, so other code sees the video state while it loads.
			ScreenManager.videoRunning=true;

			//load the camera
			MjpegView info = StreamLauncher.start(this,cam);
			// A new view is adopted only when its config differs from the current one, so picking
			// the same camera again, or one with no view, keeps the running stream.
			if(currentPlayer==null||(info!=null&&!currentPlayer.cameraInfo.equals(info.cameraInfo))){
				currentPlayer = info;
				if(currentPlayer!=null){
					controlPanel.bindCamera(cam);
					ScreenManager.showVideo(currentPlayer);
				}
			}

		}
	}


	/**
	 * loads a given country flag and set the country text
	 * @param obj the tag object
	 */
	public void showCountryFlag(Category obj){

		Bitmap map =  null;

		Context ctx =  getApplicationContext();
		try {
			// If the country's flag asset is missing, flags/Void.png is shown instead. If that
			// also fails, the previous flag stays, but the name is still updated.
			map =ImageUtils.loadAssetBitmap(ctx, "flags/"+obj.name + ".png");
		} catch (IOException e) {
			try {
				map = ImageUtils.loadAssetBitmap(ctx, "flags/Void.png");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		if(map!=null)
			countryFlag.setImageBitmap(map);
		countryName.setText(obj.name);
	}


	/**
	 * set the current streaming icon
	 * @param connected is the stream connected ?
	 */
	public void setConnectedIcon(final boolean connected){
			int resourceID  = 0;
			if (connected)
				resourceID= R.drawable.mainbtn_1;
			else
				resourceID = R.drawable.mainbtn_1_disconnected;
			if(resourceID!=0)
				runOnUiThread(new ImageResourceTask(this,resourceID));
	}


	/**
	 * update the slider position
	 */
	public void updateSlider() {

		if (!ignoreScroll) {
			float height = extendedListContent.getHeight();
			float scrollPosition = extendedCamList.getScrollY();
			int o = (int) height - extendedCamList.getHeight();

			// The fraction is scroll offset over scrollable range. For example, with 3000 px of
			// content in a 1000 px view, a scroll of 500 gives 500 / 2000 = 0.25, clamped to the
			// range 0 to 1.
			float pos = scrollPosition / (float)o;

			if (pos < 0)
				pos = 0;
			else if (pos > 1)
				pos = 1;

			scrollSlider.setFraction(pos);

		}
	}


	/**
	 * Initializes the map
	 */
	public void initMap() {

		//retrieve map fragment handle
		mapFragmentHolder = (SupportMapFragment) mapFragment;

		// The fragment is null when the layout has no map, and then no markers are added.
		if (null != mapFragmentHolder) {
			mapManager = new MapController(mapFragmentHolder.getMap());
			mapManager.addMarkers(CamRegistry.allCams);
		}
	}


	/**
	 * initialize the camera selection  datasource
	 */
	public void initData(){
		camStore = new FavoritesStore();
		// SearchFilter must be built after initViews, because its constructor looks up the search
		// form views. It takes CamRegistry.allCams as its initial camera list.
		networkMonitor = new NetworkMonitor();
		networkMonitor.start();
		searchFilter = new SearchFilter(this);
		CamRegistry.sortAll();
		checkDataAndStart();
	}


	/**
	 * start the UI if the activity is registered, otherwise exit
	 */
	public void checkDataAndStart(){

		// CamRegistry.activity is set in onCreate. If it is null, the app exits instead of
		// refreshing.
		if(CamRegistry.activity!=null)
			runOnUiThread(new RefreshTask(this));
		else
			this.ExitCallback(true);
	}


	/**
	 * exit application
	 */
	public void exitApp(){
		runOnUiThread(new NoNetworkToast(this));
		ExitCallback(true);
	}


	/**
	 * show exit dialog
	 */
	public void showExitDialog(){
		try {
			Class cls = MainActivity.class;
			Method cb = cls.getMethod("ExitCallback", new Class[]{boolean.class});
			// Stored statically so ExitCallback can dismiss this dialog when the user declines.
			BaseDialogFragment.current = new ConfirmDialog("Quit the application?", cb, this);
			BaseDialogFragment.current.show(this.getSupportFragmentManager(), "confirm");
		}catch(Exception e){
		}
	}


	/**
	 * request for memory release to the garbage collector
	 */
	public void releaseMemory(){
		imageLoader.clearCache();
		// System.gc only requests a collection. The image cache is cleared first, so its bitmaps
		// can be reclaimed.
		System.gc();
	}


	/**
	 * play the camera shutter sound
	 */
	public void playShutterSound(){
		try{
			AudioManager manager = (AudioManager)getSystemService(AUDIO_SERVICE);
			// No sound plays when notification volume is zero. The player is created once and
			// reused, and MediaPlayer.create returns null if it cannot load the file.
			if(manager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)!=0){//silence
				if(clickSound == null){
					//create the player
					clickSound = MediaPlayer.create(MainActivity.this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
				}
				if(clickSound!=null){
					clickSound.start();
				}
			}
		}catch(Exception e){
			//do nothing
		}
	}


	/**
	 * open the market page of the app
	 */
	public void openMarketPage(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.example.livecamview"));
		startActivity(intent);
	}


	// activity event handlers
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered before anything else, so code that reads CamRegistry.activity during startup
		// finds this instance.
		CamRegistry.activity=this;
		setContentView(R.layout.activity_main);
		// Lets the activity show over a non-secure keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		ScreenMetrics.init(this);
		initViews();
		configureLayout();
		setupListeners();
		// With no cameras loaded yet, loading runs in an async task. Otherwise the data setup runs
		// at once.
		if(CamRegistry.allCams.size()==0){
			new CamListLoader().execute();
		}else{
			if(networkMonitor!=null)
				networkMonitor.startMonitor();
			initData();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added shows no options menu.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:{
					 long t= System.currentTimeMillis();
					 // Back is acted on only when more than 3000 ms have passed since streamStartTime.
					 // It is consumed either way, so the system back action never finishes the
					 // activity here.
					 long delta = t-streamStartTime;
					 if( delta > 3000){
							ScreenManager.goBackOnce();
					 }
					return true;

				}
		}
		// Every other key goes on to the system, so volume and the other keys keep working.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		// onStop stopped the previous monitor, so a fresh one is created and started when the
		// activity comes back.
		networkMonitor = new NetworkMonitor();
		networkMonitor.start();
		super.onRestart();
	}

	@Override
		public void onStop() {

			// While the activity is hidden, polling stops and the image cache is released.
			if(networkMonitor!=null)
				networkMonitor.stopMonitor();
			releaseMemory();
			super.onStop();
		}

}
