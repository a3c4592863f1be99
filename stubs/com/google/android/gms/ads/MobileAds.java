// Stand-in for the ads SDK, which is not served here and is not rebuilt: no ad ever loads or shows.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here; the SDK starts itself in initialize.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
