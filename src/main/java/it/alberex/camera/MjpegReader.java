/*
 * Runs on its own thread to read JPEG frames from the owner view's stream and paint them onto the
 * view's surface, sized and placed by the owner's display mode. The owner's running and
 * surfaceReady flags steer the loop. The owner's view size, written under a lock on the surface
 * holder, feeds the placement math together with the base zoom, extra zoom and pan offsets kept
 * here. drawFrame repaints the last frame on the caller's thread, so a zoom or pan change shows at
 * once without waiting for the next frame.
 */
package it.alberex.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;

import it.alberex.classesfree.StreamLauncher;
import it.alberex.livecamviewfree.ScreenMetrics;

import java.io.EOFException;
import java.io.IOException;

/**
 * Il thread di lettura/display
 *
 */
public class MjpegReader extends Thread {
	final MjpegView owner;
	/**
	 * Pan position as a percentage of the gap between the view and the scaled frame; 50 centres
	 * the frame in mode 16.
	 */
	int offsetX= 50;
	int offsetY= 50;
	/**
	 * Extra zoom added on top of baseZoom; mode 16 applies only 80 percent of it.
	 */
	int zoom=50;
	/**
	 * Percentage scale at which the frame just covers the view, set by computeBaseZoom.
	 */
	protected int baseZoom = 100;
	public Bitmap frame;
	protected SurfaceHolder holder;
	public MjpegView view;

	public MjpegReader(final MjpegView aOwner,SurfaceHolder holder, Context context) {
		super();
		owner = aOwner;
		this.holder=holder;
	}

	/**
	 * Repaints the current frame on the calling thread and posts the canvas outside the lock.
	 */
	public void drawFrame() {
		if (frame != null) {
			Canvas c=holder.lockCanvas();
			final Paint p = new Paint();
			// Holding the lock keeps the view size steady while the rectangle is computed.
			synchronized (holder) {
				if (frame != null && c != null) {
					int fWidth = frame.getWidth();
					int fHeight = frame.getHeight();
					Rect frameRect = computeFrameRect(fWidth, fHeight);
					c.drawColor(Color.BLACK);
					c.drawBitmap(frame, null, frameRect, p);
				}
			}
			if (c != null) {
				try {
					holder.unlockCanvasAndPost(c);
				} catch (Exception e) {
					Log.w("MjpegView", e);
				}
			}
		}
	}

	/**
	 * A zero view size first falls back to the screen size. Taking the larger axis ratio makes the
	 * frame cover the view on both axes; for example, a 640x480 frame in a 1280x720 view gives 200
	 * and 150, so baseZoom becomes 200.
	 */
	public void computeBaseZoom(int bitmapWidth, int bitmapHeight) {
		if (owner.viewWidth == 0) owner.viewWidth = ScreenMetrics.screenWidth;
		if (owner.viewHeight == 0) owner.viewHeight = ScreenMetrics.screenHeight;
		
        // base zoom that makes the frame cover the whole view
        int vw = owner.viewWidth * 100 / bitmapWidth;
        int vh = owner.viewHeight * 100 / bitmapHeight;
        if (vw > vh) baseZoom = vw;
        else baseZoom = vh;	
	}
	protected Rect computeFrameRect(int bWidth,int bHeight){
		Rect frameRect;
		// Scales to the view width, then to the height if that is too tall, and centres the
		// result; for example, 640x480 in 1280x720 gives 960x720 at x 160.
		if (owner.displayMode == 4) {		// fit keeping the aspect ratio
			float bRatio = (float) bWidth / bHeight;
			int dWidth = owner.viewWidth;
			int dHeight = (int) (owner.viewWidth / bRatio);
			if (dHeight > owner.viewHeight) {
				dHeight = owner.viewHeight;
				dWidth = (int) (owner.viewHeight * bRatio);
			}
			int dx = owner.viewWidth / 2 - dWidth / 2;
			int dy = owner.viewHeight / 2 - dHeight / 2;
			frameRect = new Rect(dx, dy, dWidth + dx, dHeight + dy);				
		} else if (owner.displayMode == 32) {		// fill the whole view
			int dWidth = owner.viewWidth;
			int dHeight = owner.viewHeight;
			frameRect = new Rect(0, 0, dWidth, dHeight);				
		} else if (owner.displayMode == 16) {		// zoom and pan
			// With baseZoom 200 and zoom 50 the scale is 240, so 640x480 becomes 1536x1152; dxMax
			// is then -256 and offsetX 50 shifts the frame left by 128 to centre it.
			int try_zoom = baseZoom + ((int) (zoom * 0.8));
			int dWidth = (bWidth * try_zoom / 100);
			int dHeight = (try_zoom * bHeight / 100);
			int dxMax = owner.viewWidth - dWidth;
			int dyMax = owner.viewHeight - dHeight;
			int dx = dxMax * offsetX / 100;
			int dy = offsetY * dyMax / 100;
			frameRect = new Rect(dx, dy, dWidth + dx, dHeight + dy);				
		} else if (owner.displayMode == 1) {		// original size, centered
			// The frame keeps its own size, so it can spill past the view edges or leave borders.
			int dx0 = owner.viewWidth / 2 - bWidth / 2;
			int dwWidth = bWidth;
			int dy0 = owner.viewHeight / 2 - bHeight / 2;
			int dwHeight = bHeight;
			frameRect = new Rect(dx0, dy0, dwWidth + dx0, dwHeight + dy0);				
		} else if (owner.displayMode == 8) {		// stretch to the view
			frameRect = new Rect(0, 0, owner.viewWidth, owner.viewHeight);				
	    } else {
	    	frameRect = null;
	    };
	    return frameRect;
	}
	/**
	 * The lock matches the one held while painting, so the size never changes mid-paint.
	 */
	public void setViewSize(int width,int height) { synchronized (holder) {owner.viewWidth = width;owner.viewHeight = height; }}
	@Override
	public void run(){
		
		// Width and height stay 0 until a first frame arrives, which runs computeBaseZoom once.
		int width=0;
		int height=0;
		frame=null;
		Canvas c = null;
		Paint p = new Paint();
		// Reads one frame before the loop so the base zoom is known early; a failure is only
		// logged.
		try {
			if (owner.singleFrame){frame=owner.source.decodeFrame();}
			else {frame = owner.source.readJpegFrame();}
		} catch (IOException e) {
			Log.w("MjpegView - IOEx", e);} 			
		catch (NullPointerException npe) {
			Log.w("MjpegView - NullPoint", npe);}
		catch (NegativeArraySizeException npe) {
			Log.w("MjpegView - NegArray", npe);}
		catch (OutOfMemoryError npe) {
			Log.w("MjpegView - OutOfMem", npe);}
		catch (Exception e) {
			Log.w("Exception", e);} 			
		if (frame!=null) {
			width = frame.getWidth();
			height = frame.getHeight();
			computeBaseZoom(width, height);
		}			

		int retry=0;

		while (owner.running) {
			if (owner.surfaceReady) {
				try {
					try {
						if (owner.singleFrame){
							// Single-frame mode reopens the source for every frame. A null frame leaves
							// the last one on screen.
							owner.source=MjpegStream.reopen(owner.source);
							if (owner.source!=null)
								{
								Bitmap newframe = owner.source.decodeFrame();
								if (newframe!=null) 
								{
								frame=newframe;
								if (width == 0) {
										width = frame.getWidth();
										height = frame.getHeight();
										computeBaseZoom(width, height);
									}
								}						
							}					
						}
						else {
							frame = owner.source.readJpegFrame();
					    
						if (width==0) {
							width=frame.getWidth();
							height=frame.getHeight();
							computeBaseZoom(width, height);
						}
						}
						// A successful read resets the EOF count, so only back-to-back EOFs
						// reconnect or stop.
						retry=0;
						}
					 catch (EOFException e) { 
						Log.w("MjpegView - EOF", e); 
						// On consecutive EOFs, the first only retries, the second reconnects and
						// waits one second, and the third stops playback. The reconnect restarts
						// the Livescope stream under remote control and otherwise reopens the same
						// URI.
						retry++;if (retry>=3) owner.running=false;
						if (retry==2 && owner.running) 
							{
							
							owner.source.client.close();
							if (view.remoteControl) {
								StreamLauncher.restartStream();
							}
							else{
								MjpegStream source = MjpegStream.open(owner.source.uri.toString()); 
								owner.source=source;
							}
							try {Thread.sleep(1000);} catch (InterruptedException interruptedException) {	}
								}
						
					} catch (IOException e) {Log.w("MjpegView - IOEx", e); } 			
					 catch (NullPointerException npe) {Log.w("MjpegView - NullPoint", npe);}
					 catch (NegativeArraySizeException npe) {Log.w("MjpegView - NegArray", npe);}
					 catch (OutOfMemoryError npe) {Log.w("MjpegView - OutOfMem", npe);}
					 catch (Exception npe) {Log.w("Exception", npe);}

					// ----------------------
					c = holder.lockCanvas();
					// Paints under the same lock as drawFrame and setViewSize.
					synchronized (holder) {
						if (frame != null && c != null) {
							Rect viewRect = computeFrameRect(width, height);
							c.drawColor(Color.BLACK);
							c.drawBitmap(frame, null, viewRect, p);
						}
					}

				} finally { if (c != null) {try { 
					// Posting from finally releases the canvas even when reading or painting
					// throws.
					holder.unlockCanvasAndPost(c);
				} catch (Exception e) {Log.w("MjpegView", e);}}
				}
			}
		}
		// Closes the connection whenever running turns false.
		try {owner.source.client.close();
		} catch (Exception e) {Log.w("MjpegView - CloseHTTP", e);}
	}
}
