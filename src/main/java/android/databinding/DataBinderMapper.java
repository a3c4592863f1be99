/*
 * Maps each of the app's three data-binding layouts to its binding class: getLayoutId turns a root
 * view's layout tag into a layout id, and getDataBinder makes the matching binding for a view of
 * that layout.
 */
package android.databinding;

import android.view.View;

import com.cylavo.photoinmotion.R;
import com.cylavo.photoinmotion.databinding.ActivityAnimImgBindingImpl;
import com.cylavo.photoinmotion.databinding.ActivityEditImgBindingImpl;
import com.cylavo.photoinmotion.databinding.ActivityMyGalleryBindingImpl;

/**
 * What the data-binding compiler generates: DataBindingUtil hands each data-binding layout to its
 * binding here, by layout id or by the root's "layout/..._0" tag.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 21;

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_my_gallery) {
            return new ActivityMyGalleryBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_edit_img) {
            return new ActivityEditImgBindingImpl(bindingComponent, view);
        }
        if (layoutId == R.layout.activity_anim_img) {
            return new ActivityAnimImgBindingImpl(bindingComponent, view);
        }
        // Any other layout id gives null, which means there is no binding for it.
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout here binds several root views, so every layout id gives null.
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            // 0 stands for no layout, both for a null tag and for an unknown one.
            return 0;
        }
        switch (tag) {
            case "layout/activity_my_gallery_0":
                return R.layout.activity_my_gallery;
            case "layout/activity_edit_img_0":
                return R.layout.activity_edit_img;
            case "layout/activity_anim_img_0":
                return R.layout.activity_anim_img;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // No BR id has a name here, so every id gives null.
        return null;
    }
}
