/*
 * Copies six views of a VideoViewActivity, found by id under a given root view, into its play
 * toggle, delete, back, share, progress bar and video view fields, and clears them again on
 * unbind.
 */
package com.cylavo.photoinmotion.EditImg;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavo.photoinmotion.R;

public class VideoViewActivity_ViewBinding implements Unbinder
{
  private VideoViewActivity target;
  
  public VideoViewActivity_ViewBinding(VideoViewActivity target, View source)
  {
    this.target = target;
    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the message names the field.
    target.ivPlayToggle = Utils.findRequiredViewAsType(source, R.id.ivPlayToggle, "field 'ivPlayToggle'", ImageView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.ivDel, "field 'ivDel'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.pbVdo = Utils.findRequiredViewAsType(source, R.id.pbVdo, "field 'pbVdo'", ProgressBar.class);
    target.vvVdo = Utils.findRequiredViewAsType(source, R.id.vvVdo, "field 'vvVdo'", VideoView.class);
  }
  
  public void unbind()
  {
    VideoViewActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes a second unbind throw at the check above.
    this.target = null;
    target.ivPlayToggle = null;
    target.ivDel = null;
    target.iv_back = null;
    target.ivShare = null;
    target.pbVdo = null;
    target.vvVdo = null;
  }
}
