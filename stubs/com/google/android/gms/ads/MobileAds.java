// Stand-in for Google Mobile Ads' entry point: gives the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // A new object each call; the real method returns a singleton.
        return new RewardedVideoAd();
    }
}
