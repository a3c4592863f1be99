package com.cylavo.photoinmotion.EditImg;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavo.photoinmotion.R;

/**
 * Fills the six VideoViewActivity view fields from the root view. Each lookup throws if its id is
 * missing or has another type.
 */
public class VideoViewActivity_ViewBinding implements Unbinder
{
  private VideoViewActivity target;
  
  public VideoViewActivity_ViewBinding(VideoViewActivity paramVideoViewActivity, View paramView)
  {
    this.target = paramVideoViewActivity;
    paramVideoViewActivity.ivPlayToggle = Utils.findRequiredViewAsType(paramView, R.id.ivPlayToggle, "field 'ivPlayToggle'", ImageView.class);
    paramVideoViewActivity.ivDel = Utils.findRequiredViewAsType(paramView, R.id.ivDel, "field 'ivDel'", ImageView.class);
    paramVideoViewActivity.iv_back = Utils.findRequiredViewAsType(paramView, R.id.iv_back, "field 'iv_back'", ImageView.class);
    paramVideoViewActivity.ivShare = Utils.findRequiredViewAsType(paramView, R.id.ivShare, "field 'ivShare'", ImageView.class);
    paramVideoViewActivity.pbVdo = Utils.findRequiredViewAsType(paramView, R.id.pbVdo, "field 'pbVdo'", ProgressBar.class);
    paramVideoViewActivity.vvVdo = Utils.findRequiredViewAsType(paramView, R.id.vvVdo, "field 'vvVdo'", VideoView.class);
  }
  
  /**
   * Clears every bound view so the activity stops holding them. Target is nulled first, so a
   * second call throws IllegalStateException.
   */
  public void unbind()
  {
    VideoViewActivity localVideoViewActivity = this.target;
    if (localVideoViewActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localVideoViewActivity.ivPlayToggle = null;
    localVideoViewActivity.ivDel = null;
    localVideoViewActivity.iv_back = null;
    localVideoViewActivity.ivShare = null;
    localVideoViewActivity.pbVdo = null;
    localVideoViewActivity.vvVdo = null;
  }
}
