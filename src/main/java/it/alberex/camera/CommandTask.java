/*
 * Runs one camera command off the UI thread against the control panel's current session. A
 * constructor stores the one argument the command needs, and execute is then called with the
 * Command as its only parameter. doInBackground casts that parameter and forwards it to
 * runCommand. Any exception, including a malformed args string, is swallowed, and the result is
 * always null.
 */
package it.alberex.camera;

import android.os.AsyncTask;

import it.alberex.classesfree.CamRegistry;

public class CommandTask extends AsyncTask
{
    int value;
    boolean enabled;
    String args;

    /**
     * Only params[0] is read. Light uses enabled; Pan, Tilt and Zoom use value; Preset and PanTilt
     * parse args.
     */
    protected Void runCommand(Command... params)
    {
        try
        {
            // The session is looked up when the task runs, not when it is built, so a null session
            // ends in the catch and nothing is sent.
            CameraConnection session = CamRegistry.activity.controlPanel.session;

            switch (params[0])
            {
            case Control:
                session.refreshState();
                break;

            case ReleaseControl:
                session.release();
                break;

            case Light:
                session.setBacklight(enabled);
                break;

            case Pan:
                session.setPan(value);
                break;

            case Tilt:
                session.setTilt(value);
                break;

            case Zoom:
                session.setZoom(value);
                break;

            case Preset:
                // arguments are underscore-separated values
                String[] tokens = args.split("_");
                // Example: args "10_-5_3_1" sets pan 10, tilt -5, zoom 3 and backlight on; any
                // fourth token other than "1" turns the backlight off.
                session.setAllControls(Integer.parseInt(tokens[0]), Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]), tokens[3].equals("1"));
                break;

            case PanTilt:
                tokens = args.split("_");
                session.moveOnScreen(Integer.parseInt(tokens[0]), Integer.parseInt(tokens[1]));
                break;
            }

        }
        catch (Exception ex)
        {
        }

        return null;
    }

    public CommandTask(boolean enabled)
    {
        this.enabled = enabled;
    }

    public CommandTask(int value)
    {
        this.value = value;
    }

    public CommandTask(String args)
    {
        this.args = args;
    }

    public CommandTask()
    {
    }

    protected Object doInBackground(Object... params)
    {
        return runCommand((Command) params[0]);
    }
}
