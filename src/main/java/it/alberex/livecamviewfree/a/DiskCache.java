package it.alberex.livecamviewfree.a;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Uses external storage when it is mounted, otherwise the app cache dir. Files are named by url
 * hash code.
 */
public class DiskCache {

    private File cacheDir;

    public DiskCache(Context context){
        //Find the dir to save cached images
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir=new File(Environment.getExternalStorageDirectory(),"LazyList");
        else
            cacheDir=context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }

    /**
     * Return a file given an url
     * @param url The url to transform to file path
     * @return A file object of the url
     */
    public File fileForUrl(String url) {
        // Two urls with the same hashCode share one file, so each overwrites the other's image. A
        // negative hash gives a name like "-123".
        String filename=String.valueOf(url.hashCode());
        return new File(cacheDir, filename);
    }

    /**
     * Clear the cache
     */
    public void clear(){
        File[] files=cacheDir.listFiles();
        // listFiles returns null when the dir is missing or unreadable, so there is nothing to
        // clear.
        if(files==null)
            return;
        for(File f:files){
            f.delete();
        }
    }
}
