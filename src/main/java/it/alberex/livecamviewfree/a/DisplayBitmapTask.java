/*
 * Runs through the loader's handler to show a loaded bitmap on its view, unless that view has
 * since been given another url.
 */
package it.alberex.livecamviewfree.a;

import android.graphics.Bitmap;

import it.alberex.livecamviewfree.R;

class DisplayBitmapTask implements Runnable{
    final ImageLoader loader;

    Bitmap bitmap;
    PhotoToLoad photo;

    public DisplayBitmapTask(ImageLoader loader, Bitmap bitmap, PhotoToLoad photo){
        this.loader = loader;
        this.bitmap=bitmap;
        this.photo=photo;
    }

    @Override
    public void run() {
        if(loader.imageViewReused(photo))
            return;
        // A null bitmap means fetching or decoding failed, so the stub drawable is shown.
        if(bitmap!=null) {
            photo.imageView.setImageBitmap(bitmap);
            photo.imageView.onSizeHint(bitmap.getWidth(), bitmap.getHeight());
        } else {
            photo.imageView.setImageResource(R.drawable.stub);
        }
    }

}
