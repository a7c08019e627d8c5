/*
 * Builds a camera connection in the background and opens its live MJPEG stream; execute takes an
 * address, a name and an optional "True" to share the existing session. On the UI thread, a usable
 * stream is installed in the view and its connection becomes the panel's session; otherwise video
 * stops and the stream is closed. Either way StreamLauncher then drops the task.
 */
package it.alberex.camera;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import it.alberex.classesfree.CamRegistry;
import it.alberex.classesfree.StreamLauncher;
import it.alberex.livecamviewfree.PageState;
import it.alberex.livecamviewfree.ScreenManager;

public class LoadStreamTask extends AsyncTask
{
    private void reset()
    {
    }

    /**
     * Closes the stream's client and then the stream, each in its own try so that a failure in one
     * still lets the other run; a null source is ignored.
     */
    private void closeStream(MjpegStream source)
    {
        reset();
        if (source != null)
        {
            try
            {
                source.client.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            try
            {
                source.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    protected MjpegStream openStream(String... params)
    {
        String addr = params[0];
        String name = params[1];
        // a third argument of "True" reuses the current panel session
        boolean reusePanel = params.length > 2 && params[2].equals("True");
        if (!addr.startsWith("http"))
            addr = "http://" + addr;
        if (!addr.endsWith("/"))
            addr = addr + "/";
        addr = addr + "-wvhttp-01-/";

        MjpegStream source;
        try
        {
            if (!stopped)
            {
                if (reusePanel && CamRegistry.activity.controlPanel.session != null)
                    connection = new CameraConnection(new URL(addr), name, CamRegistry.activity.controlPanel.session);
                else
                    connection = new CameraConnection(new URL(addr), name);
                if (ScreenManager.videoRunning)
                    connection.openServer();
                // A null connectionId means no server connection was set up, so null is returned
                // and applyResult takes the failure path.
                if (connection.connectionId == null)
                    return null;
                addr = addr + "GetLiveImage?frame_count=0&connection_id=" + connection.connectionId;
            }
            if (stopped)
            {
                if (connection != null)
                    connection.stopRequests(true);
                // An empty MjpegStream marks a start that was stopped or failed, and applyResult
                // checks it through its empty flag.
                source = new MjpegStream();
            }
            else
            {
                source = MjpegStream.open(addr);
            }
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            source = new MjpegStream();
        }
        return source;
    }

    protected void applyResult(MjpegStream source)
    {
        // A cancelled task closes whatever stream it opened and shuts its connection down, then
        // falls through as a failure.
        if (isCancelled())
        {
            closeStream(source);
            source = null;
            connection.shutdown();
        }
        if (view != null)
        {
            if (source != null && !source.empty)
            {
                CamRegistry.activity.controlPanel.session = connection;
                view.setSource(source);
                CamRegistry.activity.mainLayout.removeView(CamRegistry.activity.mainContainer);
                // The view is added only when it has no parent, because Android throws when a view
                // that already has a parent is added.
                if (view.getParent() == null)
                    CamRegistry.activity.videoContainer.addView(view, 0);
            }
            else
            {
                reset();
                if (ScreenManager.currentScreen() == PageState.Video)
                    ScreenManager.stopVideo();
            }
        }
        else
        {
            closeStream(source);
        }
        StreamLauncher.removeTask(this);
    }

    public CameraConnection connection;
    public boolean stopped;
    MjpegView view;

    public LoadStreamTask(MjpegView view)
    {
        connection = null;
        stopped = false;
        this.view = view;
    }

    protected Object doInBackground(Object... params)
    {
        return openStream((String[]) params);
    }

    protected void onPostExecute(Object result)
    {
        applyResult((MjpegStream) result);
    }
}
