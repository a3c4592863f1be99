/*
 * Abstract binding base for the edit-image layout. It exposes the adView, appBar, flZoom, ivBack
 * and ivDone views as final fields, set once by the subclass constructor from views already found.
 */
package com.cylavo.photoinmotion.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

public abstract class ActivityEditImgBinding extends ViewDataBinding {
  public final AdView adView;

  public final RelativeLayout appBar;

  public final FrameLayout flZoom;

  public final ImageView ivBack;

  public final ImageView ivDone;

  protected ActivityEditImgBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AdView adView, RelativeLayout appBar, FrameLayout flZoom, ImageView ivBack, ImageView ivDone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.appBar = appBar;
    this.flZoom = flZoom;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
  }
}
