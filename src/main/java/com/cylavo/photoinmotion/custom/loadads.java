/*
 * Loads and shows a full-screen interstitial ad, with a progress dialog while it loads, then tells
 * one stored callback when the flow ends. loadAd starts a request unless one is still loading or
 * rateLimited is set; then showProgress either shows a loaded ad at once or puts up the dialog.
 * The listener closes the dialog, shows the ad once it arrives, and calls back on a load failure
 * or when the ad closes. Each call site clears the callback after calling it. rateLimited is
 * static.
 */
package com.cylavo.photoinmotion.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cylavo.photoinmotion.R;

public class loadads {

    private static loadads instance;
    public MyCallback callback;
    public InterstitialAd interstitialAd;
    AlertDialog adDialog;
    AdRequest adRequest;
    int failureCount = 0;
    /**
     * While true, loadAd calls back at once and sends no request.
     */
    public static boolean rateLimited;

    /**
     * Singleton
     */
    public static loadads getInstance() {


        if (instance == null) {
            instance = new loadads();
        }

        return instance;
    }


    public void loadAd(final Context context, final MyCallback callback) {

        this.callback = callback;

        // When rate limited, the caller goes on at once with an empty result.
        if (rateLimited) {

            if (this.callback != null) {

                this.callback.onResult("");
                this.callback = null;
            }
            return;
        }

        // An ad that is still loading is kept and no new request starts.
        if (interstitialAd != null) {

            // The callback was already replaced above, so the running request reports to the
            // newest caller.
            if (interstitialAd.isLoading()) {

                return;
            }
        }

        // Each request gets a new ad object, which replaces any earlier loaded or failed one.
        interstitialAd = new InterstitialAd(context);

        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The ad is shown as soon as it arrives; the callback waits for onAdClosed.
                if (adDialog != null) {

                    if (adDialog.isShowing()) {

                        adDialog.dismiss();
                    }
                }

                if (interstitialAd != null) {

                    if (interstitialAd.isLoaded()) {

                        interstitialAd.show();
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                if (adDialog != null) {

                    if (adDialog.isShowing()) {

                        adDialog.dismiss();
                    }
                }

                // The caller goes on with an empty result even though no ad was shown.
                if (loadads.this.callback != null) {

                    loadads.this.callback.onResult("");
                    loadads.this.callback = null;
                }

                // Only no-fill errors count toward the rate limit.
                if (i == AdRequest.ERROR_CODE_NO_FILL){

                    recordFailure();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // Closing an ad lifts the rate limit before the timer runs out.
                rateLimited = false;

                if (loadads.this.callback != null) {

                    loadads.this.callback.onResult("");
                    loadads.this.callback = null;
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                if (adDialog != null) {

                    if (adDialog.isShowing()) {

                        adDialog.dismiss();
                    }
                }
            }
        });

        // This runs right after the request starts, so the ad is usually not loaded yet and the
        // dialog appears.
        showProgress(context, callback);
    }

    /**
     * If an ad is already loaded, it is shown directly. Otherwise a progress dialog stays up until
     * a listener callback dismisses it. Only outside touches are blocked; the back key still
     * cancels it.
     */
    public void showProgress(Context context, MyCallback callback) {

        this.callback = callback;

        // With no ad object at all, nothing is shown and the callback waits.
        if (interstitialAd != null) {

            if (interstitialAd.isLoaded()) {

                interstitialAd.show();

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.progressdialog, null);
                builder.setView(dialogView);
                adDialog = builder.create();
                adDialog.setCanceledOnTouchOutside(false);

                // Needs an Activity context, as with the cast. A failure while showing is only
                // logged.
                if (!((Activity) context).isFinishing()) {
                    try {

                        adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        adDialog.show();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Record a no-fill failure; on the second one the rate limited flag is set
     * and cleared again after one minute.
     */
    public void recordFailure() {
        failureCount++;

        // The test is an exact match, so only the step from 1 to 2 starts a timer.
        if (failureCount == 2 ) {

            rateLimited = true;

            // Runs for 60,000 ms with a tick each second; only onFinish does any work.
            new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    // Setting the count to 1 rather than 0 means the next no-fill error after the
                    // minute sets the limit again at once.
                    failureCount = 1;
                    rateLimited = false;
                }
            }.start();
        }
    }

    /**
     * Every call in this class passes an empty string.
     */
    public interface MyCallback {

        void onResult(String str);
    }
}
