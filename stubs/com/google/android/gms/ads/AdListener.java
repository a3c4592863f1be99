// Stand-in for the ads SDK, which is not served here and is not rebuilt: no ad ever loads or shows.
// a(), b() and c() keep the minified names that loadads overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
