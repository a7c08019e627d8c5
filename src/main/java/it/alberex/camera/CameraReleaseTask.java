/*
 * Runs CameraConnection.shutdown on an AsyncTask background thread, so that the blocking HTTP
 * calls it makes stay off the caller's thread.
 */
package it.alberex.camera;

import android.os.AsyncTask;

class CameraReleaseTask extends AsyncTask {
    final CameraConnection owner;
    private final CameraConnection camera;

    CameraReleaseTask(CameraConnection owner, CameraConnection camera) {
        this.owner = owner;
        this.camera = camera;
    }

    protected Void releaseInBackground(Void... params) {
        this.camera.shutdown();
        return null;
    }

    /**
     * The cast holds because the only caller shown passes an empty Void[] to execute.
     */
    @Override
    protected Object doInBackground(Object... params) {
        return releaseInBackground((Void[]) params);
    }
}
