/*
 * Abstract binding base that exposes the gallery layout's adView and the rlCam, rlGallery and
 * rlMyCre layouts as final fields, set once from views the subclass has already found.
 */
package com.cylavo.photoinmotion.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

public abstract class ActivityMyGalleryBinding extends ViewDataBinding {
  public final AdView adView;

  public final RelativeLayout rlCam;

  public final RelativeLayout rlGallery;

  public final RelativeLayout rlMyCre;

  protected ActivityMyGalleryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AdView adView, RelativeLayout rlCam, RelativeLayout rlGallery, RelativeLayout rlMyCre) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.rlCam = rlCam;
    this.rlGallery = rlGallery;
    this.rlMyCre = rlMyCre;
  }
}
