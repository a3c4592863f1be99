package com.cylavo.photoinmotion.MyGallery;

/**
 * Marker interfaces for the gallery screen. Neither declares methods, so view and presenter share
 * no calls.
 */
public abstract interface MyGalleryContract
{
  public static abstract interface MainView {}
  
  public static abstract interface Presenter {}
}
