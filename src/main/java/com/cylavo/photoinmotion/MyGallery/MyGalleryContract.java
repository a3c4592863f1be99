package com.cylavo.photoinmotion.MyGallery;

/**
 * Pairs an empty view interface with an empty presenter interface; neither declares methods.
 */
public interface MyGalleryContract
{
  interface MainView {}
  
  interface Presenter {}
}
