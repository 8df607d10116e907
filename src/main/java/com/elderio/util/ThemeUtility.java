package com.elderio.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.elderio.R;

public class ThemeUtility {

    /**
     * The app's theme without an action bar, for screens that bring their own toolbar.
     */
    public static void setTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme_NoActionBar);
    }

    /**
     * The app's theme with an action bar.
     */
    public static void setThemeWithActionBar(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    public static int getAccentColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }
}
