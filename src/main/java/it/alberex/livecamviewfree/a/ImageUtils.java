package it.alberex.livecamviewfree.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

	/**
	 * Converts dp to pixel.
	 *
	 * @param dp the dp
	 * @param context the context
	 * @return the float
	 */
	public static float dpToPx(float dp, Context context){
		// densityDpi/160 is the scale factor: 10 dp at 240 dpi gives 15 px.
		return context.getResources().getDisplayMetrics().densityDpi / 160f * dp;
	}
	
    /**
     * Loads a bitmap from the assets folder.
     *
     * @param context the context
     * @param path the path
     * @return the bitmap
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) throws IOException {
    	try (InputStream in = context.getAssets().open(path)) {
    		return BitmapFactory.decodeStream(in);
    	}
    }
	
	/**
	 * Gets the simple class name.
	 *
	 * @param o the object
	 * @return the simple class name
	 */
	public static String getSimpleClassName(Object o){
		String tmp = o.getClass().getName();
        int i = tmp.lastIndexOf('.');
        // E.g. "a.b.MyTextView" gives "MyTextView"; a nested class keeps "Outer$Inner".
        return i != -1? tmp.substring(i + 1) : tmp;
	}

	/**
	 * Pad left.
	 *
	 * @param str the str
	 * @param padChar the pad char
	 * @param length the length
	 * @return the string
	 */
	public static String padLeft(final String str, final char padChar, final int length){
		final StringBuilder result = new StringBuilder(length);
		// Adds nothing when str already reaches length and never truncates. E.g. ("7", '0', 3)
		// gives "007".
		for (int i = 0;  i < length - str.length(); i++)
			result.append(padChar);
		result.append(str);
		return result.toString();
	}
	
    /**
     * Copies in 1 KB chunks until end of stream. Any read or write error ends the copy silently,
     * and neither stream is closed here.
     */
    public static void copyStream(InputStream is, OutputStream os){
        final int buffer_size=1024;
        try{
            byte[] bytes=new byte[buffer_size];
            for(;;){
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch(Exception ignored){}
    }
}
