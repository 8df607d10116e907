package com.elderio.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The two interstitial ads: one loaded on the home screen and shown when a memory opens, one
 * loaded at the splash and shown when the photo pager opens. A show before the load finished shows
 * nothing.
 */
public class AdHandler {
    private static InterstitialAd showMemoryAd;
    private static InterstitialAd imageAd;

    private static InterstitialAd load(Context context) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    public static void load_showMemoryAd(Context context) {
        showMemoryAd = load(context);
    }

    public static void load_adMemoryAd(Context context) {
        imageAd = load(context);
    }

    public static void show_showMemoryAd() {
        if (showMemoryAd != null && showMemoryAd.isLoaded()) showMemoryAd.show();
    }

    public static void show_showImageAd() {
        if (imageAd != null && imageAd.isLoaded()) imageAd.show();
    }
}
