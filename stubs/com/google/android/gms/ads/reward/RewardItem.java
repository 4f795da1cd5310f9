// Stand-in for Google Mobile Ads' reward, which the app takes without reading it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
