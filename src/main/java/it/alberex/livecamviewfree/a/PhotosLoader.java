/*
 * Worker task on the loader's thread pool: it fetches one url from disk or network, caches the
 * result in memory, then posts the display step through the loader's handler.
 */
package it.alberex.livecamviewfree.a;

import android.graphics.Bitmap;

/**
 * The task that retrieves the image url and loads it into the imageView
 */
class PhotosLoader implements Runnable {
    final ImageLoader loader;

    PhotoToLoad photo;

    PhotosLoader(ImageLoader loader, PhotoToLoad photo){
        this.loader = loader;
        this.photo=photo;
    }

    @Override
    public void run() {
        try {
            if (loader.imageViewReused(photo))
                return;
            Bitmap bmp = loader.getBitmap(photo.url);
            loader.memoryCache.put(photo.url, bmp);
            // Rechecked because the view may be rebound during the slow fetch; the bitmap stays
            // cached for later requests.
            if (loader.imageViewReused(photo))
                return;
            DisplayBitmapTask bd = new DisplayBitmapTask(loader, bmp, photo);
            loader.handler.post(bd);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
