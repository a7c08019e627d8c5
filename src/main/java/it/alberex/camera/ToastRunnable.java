/*
 * Shows a short toast with a fixed message; MjpegView posts it to the UI thread after saving a
 * frame.
 */
package it.alberex.camera;

import android.widget.Toast;

import it.alberex.classesfree.CamRegistry;

 class ToastRunnable implements Runnable {
	ToastRunnable(final MjpegView aOwner,String message) { owner = aOwner;this.message=message;	}
final MjpegView owner;
private final String message;

@Override
public void run() {
	Toast.makeText(CamRegistry.activity,message, Toast.LENGTH_SHORT).show();
}
}
