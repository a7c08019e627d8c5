/*
 * Opens an MJPEG stream in the background from the URL passed to execute. Back on the UI thread it
 * gives the stream to the view and swaps the main container for the video container. If the stream
 * is null or the task was cancelled, video stops when the Video screen is showing.
 */
package it.alberex.camera;

import android.os.AsyncTask;

import it.alberex.classesfree.CamRegistry;
import it.alberex.livecamviewfree.PageState;
import it.alberex.livecamviewfree.ScreenManager;

public class LoadFrameTask extends AsyncTask
{
    public static LoadFrameTask last;
    MjpegView view;

    public LoadFrameTask(MjpegView view)
    {
        this.view = view;
    }

    protected MjpegStream openFrame(String... params)
    {
        // Set when the background work starts, so last names the most recently started task, not
        // the most recently created one.
        last = this;
        return MjpegStream.open(params[0]);
    }

    protected void applyFrame(MjpegStream source)
    {
        if (isCancelled())
            source = null;
        if (view != null)
            if (source != null)
            {
                view.setSource(source);
                CamRegistry.activity.mainLayout.removeView(CamRegistry.activity.mainContainer);
                CamRegistry.activity.videoContainer.addView(view, 0);
            }
            else
            if (ScreenManager.currentScreen() == PageState.Video)
                ScreenManager.stopVideo();
    }

    protected Object doInBackground(Object... params)
    {
        return openFrame((String[]) params);
    }

    protected void onPostExecute(Object result)
    {
        applyFrame((MjpegStream) result);
    }
}
