/*
 * Each field is one view of the anim-image layout, found by its id. Activities reach the header
 * buttons, the flAnim drawing area, the rvTools tool list and the ad banner through these fields
 * instead of calling findViewById. The first three constructor arguments pass unchanged to
 * ViewDataBinding.
 */
package com.cylavo.photoinmotion.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

/**
 * Holds the anim-image views as final fields set once by the constructor. Subclasses must pass the
 * views in this parameter order.
 */
public abstract class ActivityAnimImgBinding extends ViewDataBinding {
  public final AdView adView;

  public final RelativeLayout appBar;

  public final FrameLayout flAnim;

  public final ImageView ivBack;

  public final ImageView ivDone;

  public final ImageView ivEraser;

  public final ImageView ivGrow;

  public final ImageView ivLeft;

  public final ImageView ivRight;

  public final ImageView ivShrink;

  public final ImageView ivSync;

  public final ImageView ivTap;

  public final LinearLayout llHdr;

  public final RecyclerView rvTools;

  /**
   * A concrete subclass resolves each view from the root and passes it here. Because the fields
   * are final, each is fixed at construction and a null argument stays null.
   */
  protected ActivityAnimImgBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AdView adView, RelativeLayout appBar, FrameLayout flAnim, ImageView ivBack, ImageView ivDone,
      ImageView ivEraser, ImageView ivGrow, ImageView ivLeft, ImageView ivRight, ImageView ivShrink,
      ImageView ivSync, ImageView ivTap, LinearLayout llHdr, RecyclerView rvTools) {
    // ViewDataBinding receives the binding component, the root view and the count of observed
    // local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.appBar = appBar;
    this.flAnim = flAnim;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.ivEraser = ivEraser;
    this.ivGrow = ivGrow;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivShrink = ivShrink;
    this.ivSync = ivSync;
    this.ivTap = ivTap;
    this.llHdr = llHdr;
    this.rvTools = rvTools;
  }
}
