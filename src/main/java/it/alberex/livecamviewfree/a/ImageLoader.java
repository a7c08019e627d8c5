package it.alberex.livecamviewfree.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import it.alberex.classesfree.CamRegistry;
import it.alberex.livecamviewfree.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import it.alberex.viewsfree.KeyedImageView;

/**
 * Loads images into KeyedImageView from the memory cache, then the disk cache, then the network.
 * Work runs on a 3-thread pool and results come back through handler.
 */
public class ImageLoader {

    MemoryCache memoryCache=new MemoryCache();
    DiskCache fileCache;
    /**
     * Holds the url each view last asked for, with weak keys so dropped views can be collected.
     * imageViewReused compares against this to discard stale results.
     */
    private Map imageViews=Collections.synchronizedMap(new WeakHashMap());
    ExecutorService executorService;
    Handler handler;

    final int stubResId=R.drawable.stub;

    /**
     * Instantiate the Image Loader
     * Create a DiskCache and set the Thread Pools
     * @param context The context of the application
     */
    public ImageLoader(Context context){
        // Bound to the constructing thread's looper. DisplayBitmapTask runs there, so construct
        // this on the UI thread.
        handler=new Handler();
        fileCache=new DiskCache(context);
        executorService = Executors.newFixedThreadPool(3);
    }

    /**
     * Decode a file into a Bitmap
     * @param f The file to decode
     * @return The Bitmap
     */
    private Bitmap decodeFile(File f){
        try {
            //decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // First pass reads only the dimensions, so no pixel memory is allocated.
            o.inJustDecodeBounds = true;
            InputStream stream1=new FileInputStream(f);
            BitmapFactory.decodeStream(stream1,null,o);
            stream1.close();

            //Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE=70;
            int width_tmp=o.outWidth, height_tmp=o.outHeight;
            int scale=1;
            // Halves until one more halving would take either side below 70. Example: 400x300 ->
            // 200x150 -> 100x75 gives scale 4; the next step would give 50, so it stops.
            while(true){
                if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
                    break;
                width_tmp/=2;
                height_tmp/=2;
                scale*=2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize=scale;
            InputStream stream2=new FileInputStream(f);
            Bitmap bitmap=BitmapFactory.decodeStream(stream2, null, o2);
            stream2.close();
            return bitmap;
        } catch (FileNotFoundException ignored) {
        } catch (OutOfMemoryError ignored) {
            // On out-of-memory the activity is asked to free memory and null is returned.
            CamRegistry.activity.releaseMemory();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null covers a missing file (a normal cache miss), a failed decode and any caught error.
        return null;
    }

    /**
     * Return a bitmap given an url
     * @param url The bitmap url
     * @return Bitmap or null if an error occurs
     */
    Bitmap getBitmap(String url){
        // Tries the disk cache first; a file that does not exist yet just yields null from
        // decodeFile.
        File f=fileCache.fileForUrl(url);
        Bitmap b = decodeFile(f);
        if(b!=null)
            return b;
        //from web
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is=conn.getInputStream();
            OutputStream os=new FileOutputStream(f);
            // The response goes to the cache file first and is then decoded from disk, so network
            // images get the same downscaling.
            ImageUtils.copyStream(is, os);
            os.close();
            conn.disconnect();
            return decodeFile(f);
        } catch (Throwable ex){
           ex.printStackTrace();
           if(ex instanceof OutOfMemoryError)
               memoryCache.clear();
        }

        return null;
    }

    /**
     * Queue a task to load a photo and set it into the imageView
     * @param url The image url to load
     * @param imageView The imageView to set the loaded image
     */
    private void queuePhoto(String url, KeyedImageView imageView)
    {
        PhotoToLoad p=new PhotoToLoad(this, url,imageView);
        executorService.submit(new PhotosLoader(this, p));
    }

    /**
     * Clear the memory and disk caches
     */
    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }

    /**
     * Load an image into an imageView. Can be loaded from memory, disk cache or network
     * @param url The image url to load
     * @param imageView The imageView to set the loaded image
     */
    public void displayImage(String url, KeyedImageView imageView)
    {
        // Recorded before the lookup so that a pending load of an older url for this view is later
        // seen as stale.
        imageViews.put(imageView, url);
        Bitmap bitmap=memoryCache.get(url);
        if(bitmap!=null) {
            imageView.setImageBitmap(bitmap);
            imageView.onSizeHint(bitmap.getWidth(), bitmap.getHeight());
        } else {
            queuePhoto(url, imageView);
            // The stub stays visible until PhotosLoader posts a result for this url.
            imageView.setImageResource(stubResId);
        }
    }

    /**
     * Checks if an imageView is reused
     * @param photoToLoad The PhotoToLoad object to check
     * @return True if the imageView has been reused
     */
    boolean imageViewReused(PhotoToLoad photoToLoad){
        String tag=(String)imageViews.get(photoToLoad.imageView);
        // True when the view has no url recorded or now wants a different one; loader tasks then
        // drop their result.
        return tag==null || !tag.equals(photoToLoad.url);
    }
}
