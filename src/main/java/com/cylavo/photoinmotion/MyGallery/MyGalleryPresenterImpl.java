package com.cylavo.photoinmotion.MyGallery;

/**
 * Presenter holding the view passed to its constructor and declaring no further behavior.
 */
public class MyGalleryPresenterImpl
  implements MyGalleryContract.Presenter
{
  private MyGalleryContract.MainView view;
  
  public MyGalleryPresenterImpl(MyGalleryContract.MainView view)
  {
    this.view = view;
  }
}
