// Stand-in for the Audience Network ad SDK: it serves no ads and reaches no server, so the app runs here.
package com.facebook.ads;

/**
 * Declares every callback itself, while the SDK's interface inherits onError, onAdLoaded,
 * onAdClicked and onLoggingImpression from AdListener.
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onLoggingImpression(Ad ad);
}
