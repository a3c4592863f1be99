package com.cylavo.photoinmotion.Model;

import android.graphics.Bitmap;

public class ModelItem
{
  static ModelItem instance;
  public boolean selected;
  public Bitmap thumbnail;
  public int position;

  public ModelItem(){}

  public ModelItem(boolean selected, int position)
  {
    this.selected = selected;
    this.position = position;
  }

  /**
   * Lazily creates one shared instance with the no-arg constructor: selected false, position 0,
   * thumbnail null.
   */
  public static ModelItem getInstance()
  {
    if (instance == null) {
      instance = new ModelItem();
    }
    return instance;
  }
}
