package com.elderio.adapter;

import android.app.Activity;

import java.util.List;

/**
 * A page per image file, for the photo pager.
 */
public class ShowAllImageViewPagerAdapter extends CustomPagerAdapter {

    public ShowAllImageViewPagerAdapter(Activity activity, List<String> imagePaths) {
        super(activity, imagePaths.toArray(new String[0]));
    }
}
