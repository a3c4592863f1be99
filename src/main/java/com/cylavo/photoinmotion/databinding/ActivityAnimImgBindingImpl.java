/*
 * Data-binding class for a layout with no variables. It finds the views by id, passes them to the
 * ActivityAnimImgBinding base constructor, and afterwards keeps only a dirty flag. mapBindings
 * fills a 15-slot array from sViewsWithIds, with the root LinearLayout in slot 0. The private
 * constructor casts each slot to its view type in the order the base constructor takes them.
 * setVariable and onFieldChange accept nothing, and executeBindings only clears the flag, so a
 * rebind changes no view.
 */
package com.cylavo.photoinmotion.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.cylavo.photoinmotion.R;

public class ActivityAnimImgBindingImpl extends ActivityAnimImgBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the casts in the private constructor. For example, R.id.adView
        // takes slot 14, which is cast to AdView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.ivDone, 3);
        sViewsWithIds.put(R.id.llHdr, 4);
        sViewsWithIds.put(R.id.ivShrink, 5);
        sViewsWithIds.put(R.id.ivGrow, 6);
        sViewsWithIds.put(R.id.ivRight, 7);
        sViewsWithIds.put(R.id.ivLeft, 8);
        sViewsWithIds.put(R.id.ivTap, 9);
        sViewsWithIds.put(R.id.ivSync, 10);
        sViewsWithIds.put(R.id.ivEraser, 11);
        sViewsWithIds.put(R.id.rvTools, 12);
        sViewsWithIds.put(R.id.flAnim, 13);
        sViewsWithIds.put(R.id.adView, 14);
    }
    // views
    private final LinearLayout rootLayout;

    public ActivityAnimImgBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 15 is the root plus the 14 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityAnimImgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields are observed, which matches onFieldChange handling none.
        super(bindingComponent, root, 0
            , (AdView) bindings[14]
            , (RelativeLayout) bindings[1]
            , (FrameLayout) bindings[13]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[11]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (ImageView) bindings[5]
            , (ImageView) bindings[10]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[4]
            , (RecyclerView) bindings[12]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag ties this binding to the root view.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the single flag bit so that hasPendingBindings() reports pending work.
            mDirtyFlags = 0x1L;
        }
        // Schedules a later executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flags under the lock ends the pending state that hasPendingBindings reports.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
