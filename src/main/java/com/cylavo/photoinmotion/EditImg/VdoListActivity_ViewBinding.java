package com.cylavo.photoinmotion.EditImg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavo.photoinmotion.R;

/**
 * Fills the three VdoListActivity view fields from the root view. After unbind() the activity no
 * longer holds those views.
 */
public class VdoListActivity_ViewBinding implements Unbinder
{
  private VdoListActivity target;
  
  public VdoListActivity_ViewBinding(VdoListActivity paramVdoListActivity, View paramView)
  {
    this.target = paramVdoListActivity;
    // A required lookup throws if the id is missing from the layout or the view is of another
    // type.
    paramVdoListActivity.rvVdo = Utils.findRequiredViewAsType(paramView, R.id.rvVdo, "field 'rvVdo'", RecyclerView.class);
    paramVdoListActivity.tv_empty = Utils.findRequiredViewAsType(paramView, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    paramVdoListActivity.iv_back = Utils.findRequiredViewAsType(paramView, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }
  
  public void unbind()
  {
    VdoListActivity localVdoListActivity = this.target;
    // Target is cleared on the first call, so a second unbind() throws.
    if (localVdoListActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localVdoListActivity.rvVdo = null;
    localVdoListActivity.tv_empty = null;
    localVdoListActivity.iv_back = null;
  }
}
