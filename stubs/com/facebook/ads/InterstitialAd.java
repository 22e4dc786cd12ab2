// Stand-in for the Audience Network ad SDK: it serves no ads and reaches no server, so the app runs here.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A blank full-screen ad: once loaded, show() reports it shown and closed at once, on the main thread. */
public class InterstitialAd implements Ad {
    /**
     * Becomes true as soon as loadAd() is called, with no network wait.
     */
    private boolean loaded;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Sets loaded without calling onAdLoaded or onError, unlike the SDK, which reports the result
     * to the listener.
     */
    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Always false here, so an ad never expires.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing, where the SDK's show() returns a boolean. It shows nothing and does not
     * check loaded; it posts both callbacks to the main thread, so they run only after the caller
     * returns and the looper runs.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }
}
