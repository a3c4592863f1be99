/*
 * Copies three views of a VdoListActivity, found by id under a given root view, into its
 * recyclerView, emptyText and backButton fields, and clears them again on unbind.
 */
package com.bramerel.motion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VdoListActivity_ViewBinding implements Unbinder
{
  private VdoListActivity target;
  
  public VdoListActivity_ViewBinding(VdoListActivity target, View source)
  {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvVdo, "field 'recyclerView'", RecyclerView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyText'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backButton'", ImageView.class);
  }
  
  public void unbind()
  {
    VdoListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is dropped before its fields are cleared, so any later unbind call hits the null
    // check above and throws.
    this.target = null;
    target.recyclerView = null;
    target.emptyText = null;
    target.backButton = null;
  }
}
