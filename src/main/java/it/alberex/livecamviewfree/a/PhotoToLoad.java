package it.alberex.livecamviewfree.a;

import it.alberex.viewsfree.KeyedImageView;

/**
* Struct to associate an URL with an imageView
*/
class PhotoToLoad{
    final ImageLoader loader;

   /**
    * Compared with ImageLoader.imageViews to tell whether the view was reused for another url.
    */
   public String url;
   public KeyedImageView imageView;
   
   public PhotoToLoad(ImageLoader loader, String url, KeyedImageView imageView){
       this.loader = loader;
       this.url=url; 
       this.imageView=imageView;
   }
}
