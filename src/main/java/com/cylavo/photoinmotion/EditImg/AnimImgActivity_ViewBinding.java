/*
 * Connects AnimImgActivity's annotated view fields to their views in the layout, and clears them
 * again on unbind, as ButterKnife.bind does for that activity.
 */
package com.cylavo.photoinmotion.EditImg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavo.photoinmotion.R;

public class AnimImgActivity_ViewBinding implements Unbinder {
  private AnimImgActivity target;

  /**
   * Each lookup in source throws, naming the field, when the id is missing or the view is not of
   * the stated type, so the layout must contain all eleven views.
   */
  public AnimImgActivity_ViewBinding(AnimImgActivity target, View source) {
    this.target = target;

    target.rvTools = Utils.findRequiredViewAsType(source, R.id.rvTools, "field 'rvTools'", RecyclerView.class);
    target.flAnim = Utils.findRequiredViewAsType(source, R.id.flAnim, "field 'flAnim'", FrameLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.llHdr = Utils.findRequiredViewAsType(source, R.id.llHdr, "field 'llHdr'", LinearLayout.class);
    target.ivShrink = Utils.findRequiredViewAsType(source, R.id.ivShrink, "field 'ivShrink'", ImageView.class);
    target.ivGrow = Utils.findRequiredViewAsType(source, R.id.ivGrow, "field 'ivGrow'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.ivTap = Utils.findRequiredViewAsType(source, R.id.ivTap, "field 'ivTap'", ImageView.class);
    target.ivSync = Utils.findRequiredViewAsType(source, R.id.ivSync, "field 'ivSync'", ImageView.class);
    target.ivEraser = Utils.findRequiredViewAsType(source, R.id.ivEraser, "field 'ivEraser'", ImageView.class);
  }

  /**
   * Nulls every bound field and drops the target. A second call throws IllegalStateException
   * because the target is already null.
   */
  @Override
  public void unbind() {
    AnimImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTools = null;
    target.flAnim = null;
    target.iv_back = null;
    target.llHdr = null;
    target.ivShrink = null;
    target.ivGrow = null;
    target.ivRight = null;
    target.ivLeft = null;
    target.ivTap = null;
    target.ivSync = null;
    target.ivEraser = null;
  }
}
