package com.cylavo.photoinmotion.Model;

import android.graphics.Bitmap;

public class ModelItem
{
  static ModelItem instance;
  public boolean selected;
  public Bitmap thumbnail;
  public int iconId;

  public ModelItem(){}

  public ModelItem(boolean selected, int iconId)
  {
    this.selected = selected;
    this.iconId = iconId;
  }

  /**
   * Lazily creates one shared instance with the no-arg constructor: selected false, iconId 0,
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
