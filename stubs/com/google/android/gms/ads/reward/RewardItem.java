// Stand-in for the Google Mobile Ads SDK (not served here): what a rewarded ad pays.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
