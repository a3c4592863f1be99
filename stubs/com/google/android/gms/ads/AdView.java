// Stand-in for the ads SDK, which is not served here and is not rebuilt: the banner stays empty, a
// frame with nothing in it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing in this stub; the SDK's loadAd fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
