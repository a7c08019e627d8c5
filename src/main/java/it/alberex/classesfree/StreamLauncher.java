/*
 * Starts playback of a camera: it cancels the previous task, builds an MjpegView and launches the
 * loader matching the stream type, remembering camera and task in static state. Livescope tasks
 * are also kept in activeTasks so stopAll can stop them and removeTask can drop them;
 * restartStream reuses the remembered camera with the activity's current player.
 */
package it.alberex.classesfree;

import android.content.Context;
import android.os.AsyncTask;

import it.alberex.camera.LoadFrameTask;
import it.alberex.camera.LoadStreamTask;
import it.alberex.camera.MjpegView;
import it.alberex.livecamviewfree.MainActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class StreamLauncher {
	public static AsyncTask runningTask = null;
	private static CameraInfo currentCamera;
	public static boolean loading = false;
	static List activeTasks = new ArrayList();
	
	public static MjpegView start(Context context, CameraInfo camera) {
		loading = true;
		currentCamera = camera;
		MjpegView current = null;
				
		MainActivity.streamStartTime = System.currentTimeMillis();
		
		// The previous task is cancelled before the new one is assigned; any error from cancel is
		// ignored.
		try {if (runningTask != null) {runningTask.cancel(true);}}
		catch (Exception e) {/*just ignore*/}
		
		// For an Unknown type no case matches, so start returns null and runningTask still refers
		// to the cancelled task.
		switch (camera.stream.type) {
		// Jpg and MJpeg both load frames with display mode 16; only Jpg sets singleFrame.
		case Jpg: current = new MjpegView(context, camera); current.singleFrame = true; current.setDisplayMode(16); runningTask = new LoadFrameTask(current); runningTask.execute(new String[] {camera.stream.url}); break;
		case MJpeg: current = new MjpegView(context, camera); current.setDisplayMode(16); runningTask = new LoadFrameTask(current); runningTask.execute(new String[] {camera.stream.url}); break;
		// Livescope uses display mode 32 with remote control on, and passes the camera name as a
		// second task argument.
		case Livescope: current = new MjpegView(context, camera); current.setDisplayMode(32); current.remoteControl = true; LoadStreamTask streamTask = new LoadStreamTask(current); activeTasks.add(streamTask); runningTask = streamTask; streamTask.execute(new String[] {camera.stream.url, camera.name}); break;
		}
		
		return current;
	}
	
	/**
	 * Flags each tracked stream task stopped and stops its connection requests, ignoring failures
	 * task by task; the list itself is not cleared here.
	 */
	public static void stopAll() {
		for (int i = 0; i < activeTasks.size(); i++) {
			try {
				((LoadStreamTask) activeTasks.get(i)).stopped = true;
				((LoadStreamTask) activeTasks.get(i)).connection.stopRequests(true);
			} catch (Exception e) {}
		}
	}
	
	public static void removeTask(LoadStreamTask thread) {
		activeTasks.remove(thread);
	}
	
	// stops the running stream task and restarts the stream of the current camera view
	public static void restartStream() {
		MjpegView current = CamRegistry.activity.currentPlayer;
		
		if (current != null) {
			// The cast expects runningTask to be a LoadStreamTask, which in this class only the
			// Livescope branch and this method create.
			if (runningTask != null) {
				((LoadStreamTask) runningTask).stopped = true;
				((LoadStreamTask) runningTask).connection.stopRequests(true);
			}
			LoadStreamTask streamTask = new LoadStreamTask(current);
			activeTasks.add(streamTask);
			runningTask = streamTask;
			// The extra "True" argument is passed only on restart, unlike the two-argument call in
			// start.
			streamTask.execute(new String[] {currentCamera.stream.url, currentCamera.name, "True"});
		}
	}
}
