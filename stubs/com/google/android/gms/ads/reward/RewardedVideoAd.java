// Stand-in for the Google Mobile Ads SDK (not served here): a rewarded video that never loads and
// never pays out by itself. Only a test's own call to payOut() hands the listener its reward.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void payOut() {
        listener.onRewarded(new RewardItem() {
            public String getType() {
                return "unlock";
            }

            public int getAmount() {
                return 1;
            }
        });
        listener.onRewardedVideoCompleted();
    }
}
