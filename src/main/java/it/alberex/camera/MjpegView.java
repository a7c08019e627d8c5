package it.alberex.camera;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.CameraInfo;
import it.alberex.classesfree.ScreenshotSaver;
import it.alberex.classesfree.StreamType;
import it.alberex.livecamviewfree.R;

/**
 * A MJPEG Stream Player
 * 
 */
public class MjpegView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
	
	public ParamRanges viewHelper;
	public CameraInfo cameraInfo;
	
	private MjpegReader reader;
	int viewWidth;
	int viewHeight;
	int displayMode;

	
	/**
	 * Uno stream puo' avere ingrandimento e spostamento del frame "scaled" (le webcam) 
	 * oppure gestito dalla videocamera stessa (Livescope)
	 * Dunque
	 * - Se scaled true oltre a settare i parametri Zoom e Offset, la classe MJpegView
	 * - deve applicare zoom e spostamento sul frame prima di visualizzarlo
	 * - Se scaled false, la classe demanda lo spostamento e lo zoom alla videocamera stessa
	 */
	private boolean scaled=true;
	public boolean singleFrame=false;
	public boolean remoteControl=false;

	MjpegStream source = null;
	volatile boolean running = false;
	volatile boolean surfaceReady = false;
    public boolean touchEnabled = false;
	public MjpegView(Context context,CameraInfo cinfo) {
		super(context);
		initView(context,cinfo);
	}

	private void initView(Context context,CameraInfo cinfo) {
		cameraInfo = cinfo;
		viewHelper = ParamRanges.create(cinfo);
		// Livescope streams zoom and pan on the camera itself. With scaled false, every zoom and
		// offset setter goes to the camera controller instead of moving the local frame.
		if (cameraInfo.stream.type==StreamType.Livescope) { scaled=false;}
		
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		reader = new MjpegReader(this,holder,context);
		setFocusable(true);
		displayMode = 4;	// fit keeping the aspect ratio
		// Before layout these are usually 0. computeBaseZoom then falls back to the screen size,
		// and surfaceChanged later stores the real surface size.
		viewWidth = getWidth();
		viewHeight = getHeight(); 
		setOnTouchListener(this);
	}
	
	public int getFrameWidth()
	{
		if (reader!=null && reader.frame!=null) return reader.frame.getWidth();
		return 0;
	}
	
	/**
	 * In scaled mode zoom is a percentage added to the reader's baseZoom. The frame is redrawn at
	 * once so the change shows before the next stream frame arrives.
	 */
	public void setZoom(int zf)
	{
		if (scaled)
			{
			reader.zoom  = zf;
			reader.drawFrame();
			}
		else CamRegistry.activity.controlPanel.zoom(zf);	
	}
	/**
	 * Scaled offsets are percentages of the pan range, from 0 to 100 with 50 centered. Nothing is
	 * redrawn here, so callers redraw when needed.
	 */
	public void  setOffset(int x,int y) {

		if (scaled)
		{
			reader.offsetX=x;
			reader.offsetY=y;
		} 
		else		
			CamRegistry.activity.controlPanel.sendPanTilt(x,y);		
	};
	
	public int getFrameHeight()
	{
		if (reader!=null && reader.frame!=null) return reader.frame.getHeight();
		return 0;
	}
	public void setOffsetX(int x)
	{
		if (scaled) reader.offsetX=x;
		else CamRegistry.activity.controlPanel.pan(x);
	}

	public void setOffsetY(int y)
	{
		if (scaled)  reader.offsetY=y;
		else CamRegistry.activity.controlPanel.tilt(y); 
	}

	/**
	 * Does nothing until a source is set. A thread can be started only once, so a reader that has
	 * already ended is replaced by a new one.
	 */
	public void startPlayback() { 
		if (source != null) {
			running = true;
			if (reader.getState() == Thread.State.TERMINATED) reader = new MjpegReader(this, getHolder(), getContext());
			reader.view = this;
			reader.setPriority(Thread.MIN_PRIORITY);
			reader.setName("MJpegReader");
			if (!reader.isAlive()) {
				try {
					reader.start();
				} catch (IllegalThreadStateException e) {
				}
			}
		}
	}
	
	/**
	 * Clearing running lets the reader loop end after its current pass. Closing the client also
	 * ends the stream it reads from.
	 */
	public void stopPlayback() {
		running = false;
		if (source != null) {
			try {
				source.client.close();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * The message goes through runOnUiThread because the toast has to be created on the UI thread.
	 */
	public void saveFrame() {
		int idmsg;
		if (ScreenshotSaver.saveScreenshot(reader.frame, cameraInfo))
		{idmsg=R.string.msgSaveOk;}
		else {idmsg=R.string.msgSaveKo;}
		String msg=CamRegistry.activity.getResources().getString(idmsg);
		
		CamRegistry.activity.runOnUiThread(new ToastRunnable(this,msg));
	}

	public MjpegStream getSource()  { return source;}
	
	/**
	 * Only ACTION_DOWN is handled, and every event is reported as consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent me) {
		if(me.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (reader!=null && reader.frame!=null) {
	    	int x, y, dx, dy, _w, _h;
	    	int frameWidth = reader.frame.getWidth();
	    	int frameHeight = reader.frame.getHeight();
	    	Rect frameRect = reader.computeFrameRect(frameWidth, frameHeight);
	    	x=(int) me.getX();
	    	y=(int) me.getY();
	    	float offx = -1;
	    	float offy = -1;
	    	
	    	if (scaled && reader.frame!=null) {
		    		// larghezza e altezza dell'immagine scalate in base allo zoom
		    		int sw = (reader.baseZoom + reader.zoom) * reader.frame.getWidth() / 100;
		    		int sh = (reader.baseZoom + reader.zoom) * reader.frame.getHeight() / 100;
		    		
		    		// la parte di immagine visibile è una frazione degli assi principali
		    		_w = viewWidth;
		    		_h = viewHeight;
		    		// Example: view 1000 wide, frame 1000 wide, baseZoom 100, zoom 50, offsetX 50.
		    		// A tap at x 750 gives offx 0.25 and dx 250. sw is 1500, leaving 500 spare, so
		    		// offx becomes 0.5 + 250/500 = 1.0, the right end of the pan range.
		    		offx = (x / (float) viewWidth) - 0.5f;
		    		offy = (y / (float) viewHeight) - 0.5f;
		    		dx = (int) (offx * _w);
		    		dy = (int) (offy * _h);

		    		// address unused area
		    		_w = sw - _w;
		    		_h = sh - _h;
		    		// offset in positive screen space
		    		float baseOffX = reader.offsetX / 100f;
		    		float baseOffY = reader.offsetY / 100f;
		    		// real relative offset
		    		offx = baseOffX + (dx / (float) _w);
		    		offy = baseOffY + (dy / (float) _h);
		    	};
		    	
		    	// Without local scaling, taps outside the drawn frame are ignored.
		    	if (!scaled && !frameRect.contains(x, y)) return true;
		    	
		    	x = x - frameRect.left;
		    	y = y - frameRect.top;
		    	
		    	// relative bitmap positio
		    	_w = frameRect.width();
		    	_h = frameRect.height();

		    	// The value -1 means the scaled branch did not run. The tap is then taken as a
		    	// fraction of the drawn frame rectangle.
		    	if (offx == -1) offx = x / (float) _w;
		    	if (offy == -1) offy = y / (float) _h;
		    	
		    	int newoffx = (int) (offx * 100f);
		    	int newoffy = (int) (offy * 100f);
		    	
		        // The percent values feed setOffset and must stay between 0 and 100. The fractions
		        // are clamped separately to 0 to 1 for the camera controller.
		        if (newoffx < 0) newoffx = 0;
		        if (newoffy < 0) newoffy = 0;
		        if (newoffx > 100) newoffx = 100;
		        if (newoffy > 100) newoffy = 100;
		        // For relative offset
		        if (offx < 0) offx = 0;
		        if (offy < 0) offy = 0;
		        if (offx > 1f) offx = 1f;
		        if (offy > 1f) offy = 1f;
		    	{
		    		if (scaled || touchEnabled)
		    		{
		    			// Scaled mode pans the local frame and also sends the fraction to the
		    			// controller. Otherwise 0..100 maps to -100..100 with Y inverted, so
		    			// newoffx 75 gives 50 and newoffy 25 gives 50.
		    			if (scaled) 
		    			{
		    				setOffset(newoffx, newoffy);
		    				reader.drawFrame();
		    				
		    				CamRegistry.activity.controlPanel.setPanTilt(offx,offy);
		    			}
		    			else 
		    				setOffset(-100 + 2 * newoffx, -(-100 + 2 * newoffy));		    			

		    		}
		    	} 
				}
			}
		
		return true;
	}

	public void setDisplayMode(int mode) {
		displayMode = mode;
	}

	/**
	 * Starts the reader unless it is already running. A running reader picks up the new source on
	 * its next read.
	 */
	public void setSource(MjpegStream source) {
		this.source = source;
		if (!running) { startPlayback(); }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int f, int w, int h) { reader.setViewSize(w,h);}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
			surfaceReady = true;
			
	}
	
	/**
	 * The reader skips reading and drawing while surfaceReady is false, and stopping playback ends
	 * its loop.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
			surfaceReady = false;
			stopPlayback();
	}


}
