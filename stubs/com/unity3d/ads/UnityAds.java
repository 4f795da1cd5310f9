// Stand-in for Unity Ads: an ad service, so no network. Initializing readies an interstitial
// placement ("video") and a rewarded one ("rewardedVideo"); a shown ready ad plays through at once.
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public final class UnityAds {

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final List<String> PLACEMENTS = Arrays.asList("video", "rewardedVideo");

    private static boolean initialized;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    /**
     * This readies both placements at once, without network and ignoring testMode, whereas the
     * real Unity Ads initializes asynchronously and reports readiness later.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        Log.i("UnityAds", "initialize " + gameId);
        initialized = true;
        listener = unityAdsListener;
        for (String placement : PLACEMENTS) {
            listener.onUnityAdsReady(placement);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        Log.i("UnityAds", "show " + placementId);
        if (initialized && PLACEMENTS.contains(placementId)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        } else {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement not ready: " + placementId);
        }
    }
}
