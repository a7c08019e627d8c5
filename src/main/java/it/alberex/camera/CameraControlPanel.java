/*
 * Ties one bound camera's on-screen controls to commands and timers. The constructor looks up the
 * views and wires the listeners, and bindCamera resets the state for each new camera. The
 * connection callbacks grantControl, enterWait, onControlReleased and showStatus first drop
 * sessions for other cameras. They then update waitTime and controlTime and post Runnables to the
 * UI thread. Commands go out as CommandTask executions keyed by Command values, and controlTime >
 * 0 gates slider and preset commands.
 */
package it.alberex.camera;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;

import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.StreamLauncher;
import it.alberex.livecamviewfree.MainActivity;
import it.alberex.livecamviewfree.R;
import it.alberex.livecamviewfree.a.ImageUtils;
import it.alberex.viewsfree.MainButtonView;
import it.alberex.viewsfree.MyTextView;
import it.alberex.viewsfree.Slider;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Drives the video screen's camera controls: the control request and release state, the pan, tilt
 * and zoom sliders, the light and preset buttons, and the repeating clock and countdown tasks.
 */
public class CameraControlPanel
{

	/**
	 * Set by bindCamera; isSameSession matches a session's serverPath against its name.
	 */
	CameraInfo camera;
	/**
	 * Cleared by bindCamera and reset; pan, tilt, zoom, selectPreset and the light toggle read
	 * conversion, preset and light data from its state.
	 */
	public CameraConnection session = null;
	boolean panelVisible = true;
	/**
	 * Milliseconds, since formatTime divides by 1000; enterWait sets it, grantControl sets -1 and
	 * reset sets 0.
	 */
	public int waitTime = 0;
	/**
	 * Milliseconds of control left; positive means in control, and enterWait or a release click
	 * sets -1.
	 */
	public int controlTime = 0;

	/**
	 * Carries the ClockTicker chain, which reposts itself every ten seconds.
	 */
	Handler timeHandler = new Handler();
	private Runnable timeTask = new ClockTicker(this);

	Handler waitHandler = new Handler();
	private Runnable waitTask = new CountdownRunnable(this);

	Handler controlHandler = new Handler();
	Runnable controlTask = new TimerRunnable(this);

	/**
	 * Button labels loaded once from string resources in the constructor.
	 */
	String hideLabel, showLabel, inControlLabel, waitLabel, controlLabel,
			noControlLabel;
	MainButtonView controlButton, titleButton;
	MyTextView timeText;
	MainButtonView hideButton;
	public ScrollView presetScroll;
	public LinearLayout presetList;
	MainButtonView screenshotButton;
	Slider panSlider, tiltSlider, zoomSlider;
	OnSeekBarChangeListener defaultSeekListener;
	OnSeekBarChangeListener panSeekListener;
	OnSeekBarChangeListener tiltSeekListener;
	OnSeekBarChangeListener zoomSeekListener;
	MainButtonView lightButton;
	MainButtonView presetsButton;
	MainButtonView backButton;
	FrameLayout sliderContainer;
	FrameLayout topContainer;
	TableLayout subBar;

	/**
	 * controlButton switches between emptyListener and requestControlListener as the control state
	 * changes.
	 */
	OnClickListener emptyListener;
	OnClickListener requestControlListener;
	OnClickListener lightListener;

	/**
	 * Every view is looked up by id on main, so its video layout must already be inflated.
	 */
	public CameraControlPanel(MainActivity main)
	{
		Resources res = main.getResources();

		hideLabel = res.getString(R.string.btnHide);
		showLabel = res.getString(R.string.btnShow);
		inControlLabel = res.getString(R.string.btnInControl);
		waitLabel = res.getString(R.string.btnWait);

		controlLabel = res.getString(R.string.btnControl);
		noControlLabel = res.getString(R.string.btnNoControl);

		controlButton = (MainButtonView) main
				.findViewById(R.id.btnVid_control);

		titleButton = (MainButtonView) main.findViewById(R.id.btnVid_title);
		timeText = (MyTextView) main.findViewById(R.id.view_vidTime);

		hideButton = (MainButtonView) main.findViewById(R.id.btnVid_hide);

		presetScroll = (ScrollView) main
				.findViewById(R.id.view_listCmdPresets);
		// The preset list is the first child of the preset scroll view.
		presetList = (LinearLayout) presetScroll.getChildAt(0);

		screenshotButton = (MainButtonView) main
				.findViewById(R.id.btnVid_screenshot);

		panSlider = (Slider) main.findViewById(R.id.videoCmdPan);
		tiltSlider = (Slider) main.findViewById(R.id.videoCmdTilt);
		zoomSlider = (Slider) main.findViewById(R.id.videoCmdZoom);

		defaultSeekListener = new EmptySeekListener(this);

		panSeekListener = new PanSeekListener(this, main);
		panSlider.setOnSeekBarChangeListener(panSeekListener);

		tiltSeekListener = new TiltSeekListener(this, main);
		tiltSlider.setOnSeekBarChangeListener(tiltSeekListener);
		// Tilt runs inverted on screen, matching the 1 - tilt conversion in setPanTilt and
		// syncSliders.
		tiltSlider.inverted = true;

		zoomSeekListener = new ZoomSeekListener(this, main);
		zoomSlider.setOnSeekBarChangeListener(zoomSeekListener);

		lightButton = (MainButtonView) main.findViewById(R.id.btnVid_light);
		presetsButton = (MainButtonView) main.findViewById(R.id.btnVid_presets);
		backButton = (MainButtonView) main.findViewById(R.id.btnVid_back);

		sliderContainer = (FrameLayout) main
				.findViewById(R.id.videoSliders);
		topContainer = (FrameLayout) main.findViewById(R.id.videoCmdTopContainer);

		subBar = (TableLayout) main.findViewById(R.id.videoCmdBtnSubBar);

		emptyListener = new EmptyClickListener(this);
		requestControlListener = new RequestControlListener(this);
		lightListener = new LightToggleListener(this);
		lightButton.setOnClickListener(lightListener);

		hideButton.setOnClickListener(new HidePanelListener(this));
		backButton.setOnClickListener(new BackListener(this));
		screenshotButton.setOnClickListener(new PlayerStopListener(this));
		presetsButton.setOnClickListener(new RecordListener(this));

		// Children of sliderContainer are found by position: index 4 holds the tilt buttons, 6 the
		// pan buttons and 8 the zoom buttons, so reordering the layout breaks this wiring.
		ViewGroup tiltSlide = (ViewGroup) sliderContainer
				.getChildAt(4);
		View tiltUp = tiltSlide.getChildAt(0);
		View tiltDown = tiltSlide.getChildAt(1);
		tiltUp.setOnClickListener(new TiltUpListener(this));
		tiltDown.setOnClickListener(new TiltDownListener(this));

		ViewGroup panSlide = (ViewGroup) sliderContainer
				.getChildAt(6);

		View panLeft = panSlide.getChildAt(0);
		View panRight = panSlide.getChildAt(1);
		panLeft.setOnClickListener(new PanLeftListener(this));
		panRight.setOnClickListener(new PanRightListener(this));

		ViewGroup zoomSlide = (ViewGroup) sliderContainer
				.getChildAt(8);
		View zoomIn = zoomSlide.getChildAt(0);
		zoomIn.setOnClickListener(new IncrementClickListener(this));
		View zoomOut = zoomSlide.getChildAt(1);
		zoomOut.setOnClickListener(new DecrementClickListener(this));
	}

	/**
	 * A disabled button is also drawn at half alpha.
	 */
	void setButtonEnabled(MainButtonView mainButtonView, boolean b)
	{
		mainButtonView.setEnabled(b);
		mainButtonView.setAlphaChannel(b ? 1 : 0.5f);

	}

	// a session for another camera is shut down
	private boolean isSameSession(CameraConnection session)
	{
		// Callers return at once on false, so callbacks from a session for another camera change
		// no panel state.
		if (!session.serverPath.equals(camera.name))
		{
			session.shutdown();
			return false;
		}
		return true;
	}

	/**
	 * Splits milliseconds into minutes and zero-padded seconds: 125000 gives 2 and 5, shown as
	 * "2:05"; -1 gives "0:00".
	 */
	private String formatTime(int time)
	{
		int min = time / 1000 / 60;
		int sec = time / 1000 % 60;
		return min + ":" + (sec < 10 ? "0" : "") + sec;
	}

	/**
	 * Sends a Light command carrying the wanted on or off state.
	 */
	final void setLight(boolean state)
	{
		new CommandTask(state).execute(Command.Light);
	}

	/**
	 * The same Animation instance is started on each child; INVISIBLE keeps hidden children in the
	 * layout.
	 */
	private void fadeSliders(boolean show)
	{
		
		int aniId = show ? android.R.anim.fade_in : android.R.anim.fade_out;
		Animation ani = AnimationUtils
				.loadAnimation(CamRegistry.activity, aniId);
		int vis = show ? View.VISIBLE : View.INVISIBLE; 
		for(int i=0; i< sliderContainer.getChildCount(); i++){
			// children 2, 7 and 8 keep their visibility
			if(i ==2 || i == 7 || i==8) continue;
			View v = sliderContainer.getChildAt(i);
			v.startAnimation(ani);
			v.setVisibility(vis);
		}
	}

	/**
	 * The button gets emptyListener and the wait label before the Control command is sent. The
	 * label update runs on the UI thread.
	 */
	final void requestControl()
	{
		controlButton.setOnClickListener(emptyListener);
		CamRegistry.activity.runOnUiThread(new WaitRunnable(this));

		new CommandTask().execute(Command.Control);
	}

	/**
	 * The release click in RequestControlListener sets controlTime to -1 before this call.
	 */
	final void releaseControl()
	{
		new CommandTask().execute(Command.ReleaseControl);
	}

	/**
	 * Shows the time of day in the camera's time zone as hour and minute, each passed to padLeft
	 * with '0' and width 2, so 9 and 5 become "09:05". Any exception, such as missing camera
	 * details, leaves "N/A".
	 */
	final void updateClock()
	{
		String clock = "N/A";
		try
		{
			TimeZone tz = TimeZone.getTimeZone(camera.details.timeZone);
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(tz);

			String hour = cal.get(Calendar.HOUR_OF_DAY) + "", min = cal
					.get(Calendar.MINUTE) + "";
			clock = ImageUtils.padLeft(hour, '0', 2) + ":"
					+ ImageUtils.padLeft(min, '0', 2);
		}
		catch (Exception ex)
		{

		}

		timeText.setText(clock);

	}

	/**
	 * Used for streams other than Livescope: sliders work at once, and the control button shows
	 * the in-control label but does nothing.
	 */
	private void setActiveState()
	{
		controlButton.setIcon("active");
		controlButton.setLabel(inControlLabel);
		controlButton.setOnClickListener(emptyListener);
		setSlidersEnabled(true);
	}

	/**
	 * Livescope starting state: clicking the control button requests control, while sliders, light
	 * and preset buttons stay disabled until then.
	 */
	final void setIdleState()
	{
		controlButton.setIcon("idle");
		controlButton.setLabel(controlLabel);
		controlButton.setOnClickListener(requestControlListener);
		setSlidersEnabled(false);
		setButtonEnabled(lightButton, false);
		setButtonEnabled(presetsButton, false);
	}

	private String waitText()
	{
		return ": " + formatTime(waitTime);
	}

	private String controlText()
	{
		return ": " + formatTime(controlTime);
	}

	/**
	 * Stops the session's requests and all streams, and removes every pending handler task so no
	 * clock, wait or control tick fires afterwards.
	 */
	public void reset()
	{
		if (session != null)
		{
			session.stopRequests(true);
			session = null;
		}

		StreamLauncher.stopAll();

		timeHandler.removeCallbacks(timeTask);
		waitHandler.removeCallbacks(waitTask);
		controlHandler.removeCallbacks(controlTask);

		waitTime = 0;
		controlTime = 0;
	}

	/**
	 * Session state maps the slider percent to the camera's own pan value before sending.
	 */
	public void pan(float percent)
	{
		int pan = session.state.panForPercent(percent);
		new CommandTask(pan).execute(Command.Pan);
	}

	/**
	 * Tilt is mirrored, so a tilt of 0.2 puts the slider at 0.8.
	 */
	public void setPanTilt(float pan, float tilt)
	{
		panSlider.setFraction(pan);
		tiltSlider.setFraction(1 - tilt);
	}

	/**
	 * Sliders are disabled before they are repositioned and enabled again only while controlTime >
	 * 0; tilt and zoom are mirrored, and the light button's secondary icon becomes "on" or "off".
	 */
	public void syncSliders(float pan, float tilt, float zoom,
			final boolean lightOn)
	{
		setSlidersEnabled(false);
		panSlider.setFraction(pan);
		tiltSlider.setFraction(1 - tilt);
		zoomSlider.setFraction(1 - zoom);

		if (controlTime > 0)
			setSlidersEnabled(true);

		String lightState = lightOn ? "on" : "off";
		lightButton.setSecondaryIcon(lightState);
	}

	/**
	 * In control, the preset with this id is sent as "pan_tilt_zoom_light", each value cut toward
	 * zero: pan 12.7, tilt -3.2, zoom 40 and light on give "12_-3_40_1". An unknown id sends
	 * nothing. Out of control and not waiting, a control request is sent instead.
	 */
	public void selectPreset(final int id)
	{
		if (controlTime > 0)
		{
			Preset preset = null;

			for (Preset p : session.state.presets)
			{
				if (p.id == id)
				{
					preset = p;
					break;
				}
			}

			if (preset != null)
			{
				String cmd = ((int) preset.pan) + "_" + ((int) preset.tilt) + "_"
						+ ((int) preset.zoom) + "_" + (preset.light ? "1" : "0");
				new CommandTask(cmd).execute(Command.Preset);
			}
		}
		else if (waitTime <= 0)
		{
			requestControl();
		}
	}

	/**
	 * Joins both values with an underscore: 10 and 20 give "10_20".
	 */
	public void sendPanTilt(int pan, int tilt)
	{
		String cmd = pan + "_" + tilt;
		new CommandTask(cmd).execute(Command.PanTilt);
	}

	/**
	 * Each nonzero axis moves its slider one step in the direction of its sign. If the current
	 * camera is not under remote control, the value is stored on currentPlayer; otherwise a
	 * command goes out only while controlTime > 0.
	 */
	public void nudge(int pan, int tilt, int zoom)
	{
		if (pan != 0)
			if (!CamRegistry.activity.currentPlayer.remoteControl)
			{
				panSlider.move(pan);
				// The local player gets the slider percent truncated to an int.
				CamRegistry.activity.currentPlayer.setOffsetX((int) panSlider.getPercent());
			}
			else if (controlTime > 0)
			{
				panSlider.move(pan);
				pan(panSlider.getPercent());
			}

		if (tilt != 0)
			if (!CamRegistry.activity.currentPlayer.remoteControl)
			{
				tiltSlider.move(tilt);
				CamRegistry.activity.currentPlayer.setOffsetY((int) tiltSlider.getPercent());
			}
			else if (controlTime > 0)
			{
				tiltSlider.move(tilt);
				tilt(tiltSlider.getPercent());
			}

		if (zoom != 0)
			if (!CamRegistry.activity.currentPlayer.remoteControl)
			{
				zoomSlider.move(zoom);
				CamRegistry.activity.currentPlayer.setZoom((int) zoomSlider.getPercent());
			}
			else if (controlTime > 0)
			{
				zoomSlider.move(zoom);
				// Unlike pan and tilt, zoom takes the percent as an int.
				zoom((int) zoomSlider.getPercent());
			}
	}

	/**
	 * Makes the control button inert and leaves the rest of the release to ReleaseRunnable on the
	 * UI thread.
	 */
	public void onControlReleased(CameraConnection session)
	{
		if (!isSameSession(session))
			return;

		controlButton.setOnClickListener(emptyListener);
		CamRegistry.activity.runOnUiThread(new ReleaseRunnable(this));
	}

	/**
	 * waitTime -1 marks the wait as over. Because controlTime is now positive, the restored
	 * requestControlListener turns the next click into a release.
	 */
	public void grantControl(CameraConnection session, int duration)
	{
		if (!isSameSession(session))
			return;

		waitTime = -1;
		CamRegistry.activity.currentPlayer.touchEnabled = true;
		controlTime = duration;
		controlButton.setOnClickListener(requestControlListener);

		CamRegistry.activity.runOnUiThread(new StartRunnable(this));
	}

	/**
	 * Applies the reported camera state on the UI thread.
	 */
	public void showStatus(CameraConnection session, CameraState state)
	{
		if (!isSameSession(session))
			return;

		CamRegistry.activity.runOnUiThread(new ApplyConfigRunnable(this,state));
	}

	/**
	 * Binds a new camera. It clears the session, restarts the clock, recenters the sliders, shows
	 * the panel, disables the light and preset buttons and sets the favorite button from the
	 * camera's state.
	 */
	public void bindCamera(CameraInfo item)
	{
		camera = item;
		session = null;

		String title = item.details.city + " - " + item.details.country
				+ " - " + item.details.place;

		titleButton.setLabel(title);

		// Removing all three tasks before posting the clock leaves one clock chain and no stale
		// countdowns; post runs the first clock update at once.
		waitHandler.removeCallbacks(waitTask);
		controlHandler.removeCallbacks(controlTask);
		timeHandler.removeCallbacks(timeTask);
		timeHandler.post(timeTask);
		setSlidersEnabled(true);
		panSlider.centerWithListener(panSeekListener);
		panSlider.setFraction(.5f);
		tiltSlider.centerWithListener(tiltSeekListener);
		tiltSlider.setFraction(.5f);
		zoomSlider.centerWithListener(zoomSeekListener);
		zoomSlider.setFraction(.5f);
		panelVisible = true;
		setPanelVisible(true);
		setButtonEnabled(lightButton,false);
		setButtonEnabled(presetsButton,false);

		// Livescope streams start idle and need a control request; every other type starts active.
		switch (camera.stream.type)
		{
			case Livescope:
				setIdleState();
				break;
	
			default:
				setActiveState();
				break;
		}

		boolean favorite = CamRegistry.activity.camStore.isFavorite(item);
		setFavorite(favorite);
		CamRegistry.activity.videoInfoOverlay.removeAllViews();
		titleButton.setOnClickListener(new ToggleClickListener(this));
	}

	public void setFavorite(boolean favorite)
	{
		// A favorite camera passes "off" and any other passes "on".
		final String state = favorite ? "off" : "on";
		CamRegistry.activity.runOnUiThread(new LoadSourceRunnable(this,state));
		
	}
	public void startWaitCountdown(){
		// Removing first keeps at most one wait countdown pending.
		waitHandler.removeCallbacks(waitTask);
		waitHandler.post(waitTask);
	}
	/**
	 * Like pan, the percent is converted by session state into the camera's tilt value.
	 */
	public void tilt(float percent)
	{
		final int tilt = session.state.tiltForPercent(percent);
		new CommandTask(tilt).execute(Command.Tilt);
	}

	/**
	 * The int percent is converted by session state into the camera's zoom value.
	 */
	public void zoom(int percent)
	{
		final int zoom = session.state.zoomForPercent(percent);
		new CommandTask(zoom).execute(Command.Zoom);
	}

	/**
	 * Disables touch on the player, marks control as lost with -1 and makes the control button
	 * inert. StopRunnable is posted only when time is above -1, so a time of -1 changes state
	 * without that UI step.
	 */
	public void enterWait(CameraConnection session, int time)
	{
		if (!isSameSession(session))
			return;
		CamRegistry.activity.currentPlayer.touchEnabled = false;
		waitTime = time;
		controlTime = -1;
		controlButton.setOnClickListener(emptyListener);

		if (waitTime > -1)
			CamRegistry.activity.runOnUiThread(new StopRunnable(this));
	}

	public void setSlidersEnabled(boolean enabled)
	{
		panSlider.setEnabled(enabled);
		tiltSlider.setEnabled(enabled);
		zoomSlider.setEnabled(enabled);
	}

	/**
	 * waitTime 65000 gives the wait label followed by ": 1:05".
	 */
	public void updateWaitLabel()
	{
		controlButton.setLabel(waitLabel + waitText());
	}

	/**
	 * Fades the top container, sub bar and sliders together; fadeSliders skips the same three
	 * children as always.
	 */
	public void setPanelVisible(boolean on)
	{

		hideButton.setLabel(on ? hideLabel : showLabel);

		panelVisible = on;
		int aniId = on ? android.R.anim.fade_in : android.R.anim.fade_out;
		Animation ani = AnimationUtils
				.loadAnimation(CamRegistry.activity, aniId);


		topContainer.startAnimation(ani);
		subBar.startAnimation(ani);
		int vis = on ? View.VISIBLE : View.INVISIBLE; 
		topContainer.setVisibility(vis);
		subBar.setVisibility(vis);
		fadeSliders(on);
	}

	/**
	 * controlTime 90000 gives the in-control label followed by ": 1:30".
	 */
	public void updateControlLabel()
	{
		controlButton.setLabel(inControlLabel + controlText());
	}

}
