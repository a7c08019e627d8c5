/*
 * Saves a bitmap as a quality-100 JPEG in a webcam_screens folder on external storage, then asks
 * the media scanner to index it. The file name is built from the camera's city and place plus the
 * current local time. The method returns false if the folder cannot be created, if the name would
 * resolve outside that folder, or if writing throws.
 */
package it.alberex.classesfree;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import it.alberex.livecamviewfree.a.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ScreenshotSaver {
	public static boolean saveScreenshot(Bitmap img, CameraInfo ci) {
		boolean ret = true;
		File dir = new File(Environment.getExternalStorageDirectory() + "/webcam_screens");
		boolean exists = true;
		if (!dir.exists()) {
			// mkdir creates only the last path level. A folder that already exists skips this step
			// and counts as success.
			exists = dir.mkdir();
		}

		if (exists) {
			Calendar cal = Calendar.getInstance();
			String year = ImageUtils.padLeft("" + cal.get(Calendar.YEAR), '0', 4);
			String month = ImageUtils.padLeft("" + (cal.get(Calendar.MONTH) + 1), '0', 2);
			String day = ImageUtils.padLeft("" + cal.get(Calendar.DAY_OF_MONTH), '0', 2);
			String hour = ImageUtils.padLeft("" + cal.get(Calendar.HOUR_OF_DAY), '0', 2);
			String minute = ImageUtils.padLeft("" + cal.get(Calendar.MINUTE), '0', 2);
			String sec = ImageUtils.padLeft("" + cal.get(Calendar.SECOND), '0', 2);
			// Milliseconds are left unpadded, so the name ends with one to three digits here,
			// unlike the zero-padded fields before it.
			String mil = "" + cal.get(Calendar.MILLISECOND);

			String filename = ci.details.city + "-" + ci.details.place + "-" + year + month + day + hour + minute + sec + mil
					+ ".jpg";
			File aFile = new File(dir, filename);
			// City and place text goes straight into the file name. A separator or ".." in it
			// could point elsewhere, so only a file whose canonical parent is the folder itself is
			// written.
			if (!isDirectChild(dir, aFile)) {
				return false;
			}
			if (aFile.exists()) {
				aFile.delete();
			}
			try {
				FileOutputStream out = new FileOutputStream(aFile);
				img.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				// registriamo il file salvato, in modo che sia vista dallo sdcard media manager, ossia da ES o da Gallery
				MediaScannerConnection.scanFile(CamRegistry.activity, new String[] { aFile.getAbsolutePath() },
						new String[1], null);
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}
		} else
			ret = false;
		return ret;
	}

	/**
	 * Compares canonical paths, so "." and ".." segments are resolved first. An IOException during
	 * resolution counts as not a child.
	 */
	private static boolean isDirectChild(File dir, File file) {
		try {
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(dir.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}
}
