/*
 * Looks up the back button for MyCreationActivity and clears it on unbind; unbinding twice throws
 * IllegalStateException.
 */
package com.cylavo.photoinmotion.EditImg;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavo.photoinmotion.R;

public class MyCreationActivity_ViewBinding implements Unbinder {
  private MyCreationActivity target;

  public MyCreationActivity_ViewBinding(MyCreationActivity target, View source) {
    this.target = target;

    // Throws, naming the field, when the layout has no iv_back ImageView.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyCreationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
  }
}
