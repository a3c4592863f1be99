/*
 * Binding class for the gallery layout, which has no variables. mapBindings fills a 5-slot array
 * from sViewsWithIds, with the root RelativeLayout in slot 0, and the private constructor casts
 * the slots for the ActivityMyGalleryBinding base. Only a dirty flag remains afterwards, set by
 * invalidateAll and cleared by executeBindings.
 */
package com.cylavo.photoinmotion.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.cylavo.photoinmotion.R;

public class ActivityMyGalleryBindingImpl extends ActivityMyGalleryBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlGallery, 1);
        sViewsWithIds.put(R.id.rlCam, 2);
        sViewsWithIds.put(R.id.rlMyCre, 3);
        sViewsWithIds.put(R.id.adView, 4);
    }
    // views
    private final RelativeLayout rootLayout;

    public ActivityMyGalleryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the root plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMyGalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: rlCam, in slot 2, comes
        // before rlGallery in slot 1.
        super(bindingComponent, root, 0
            , (AdView) bindings[4]
            , (RelativeLayout) bindings[2]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[3]
            );
        // The root here is a RelativeLayout. Its tag is cleared before setRootTag ties this
        // binding to it.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the flags to 1 makes hasPendingBindings() return true until executeBindings() clears them under the same lock.
        synchronized(this) {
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
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flags ends the pending state that hasPendingBindings reports.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
