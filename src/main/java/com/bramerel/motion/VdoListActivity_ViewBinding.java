package com.bramerel.motion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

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
    paramVdoListActivity.recyclerView = Utils.findRequiredViewAsType(paramView, R.id.rvVdo, "field 'recyclerView'", RecyclerView.class);
    paramVdoListActivity.emptyText = Utils.findRequiredViewAsType(paramView, R.id.tv_empty, "field 'emptyText'", TextView.class);
    paramVdoListActivity.backButton = Utils.findRequiredViewAsType(paramView, R.id.iv_back, "field 'backButton'", ImageView.class);
  }
  
  public void unbind()
  {
    VdoListActivity localVdoListActivity = this.target;
    // Target is cleared on the first call, so a second unbind() throws.
    if (localVdoListActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    localVdoListActivity.recyclerView = null;
    localVdoListActivity.emptyText = null;
    localVdoListActivity.backButton = null;
  }
}
