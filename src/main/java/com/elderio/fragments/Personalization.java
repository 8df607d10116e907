package com.elderio.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.elderio.R;
import com.elderio.adapter.PaintFontStyleAdapter;
import com.elderio.util.Util;

import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The reader settings DisplayMemory applies, written under its keys with the types it reads them
 * with: "font_size", "font_style", "color" and "background" as ints, the header flags as booleans
 * and "background_path" as a string. "key_play_music" is the switch of the screen itself.
 */
public class Personalization extends PreferenceFragmentUS {

    private static final int PICK_BACKGROUND = 7;
    private static final int[] FONT_SIZES = {14, 16, 18, 20, 24, 28, 32};
    private SharedPreferences preferences;

    private void showFontSizeDialog() {
        String[] sizes = new String[FONT_SIZES.length];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = FONT_SIZES[i] + " sp";
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.font_size).setItems(sizes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                preferences.edit().putInt("font_size", FONT_SIZES[which]).commit();
            }
        }).show();
    }

    /**
     * Ten rows, each in its own typeface: the order of DisplayMemory's switch.
     */
    private void showFontStyleDialog() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            rows.add(getString(R.string.app_name));
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.font_style).setAdapter(new PaintFontStyleAdapter(rows, getActivity()), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                preferences.edit().putInt("font_style", which).commit();
            }
        }).show();
    }

    private void showColorDialog() {
        new AmbilWarnaDialog(getActivity(), preferences.getInt("color", 0xFF000000), new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                preferences.edit().putInt("color", color).commit();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Rows 0-10 are the bundled backgrounds 1-11 (bg1 to bg10, then splash); the last row picks an
     * image from the gallery.
     */
    private void showBackgroundDialog() {
        String[] rows = new String[12];
        for (int i = 0; i < 11; i++) {
            rows[i] = getString(R.string.background) + " " + (i + 1);
        }
        rows[11] = getString(R.string.image);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.background).setItems(rows, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which < 11) {
                    preferences.edit().putBoolean("bg_available", true).putBoolean("drawable", true)
                            .putInt("background", which + 1).commit();
                } else {
                    Util.handle_lock = false;
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_BACKGROUND);
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_BACKGROUND && resultCode == Activity.RESULT_OK && data != null) {
            String path = new Util().getPath(getActivity(), data.getData());
            if (path != null) {
                preferences.edit().putBoolean("bg_available", true).putBoolean("drawable", false)
                        .putString("background_path", path).commit();
            }
        }
    }

    private void onClick(String key, final Runnable action) {
        findPreference(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                action.run();
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.personalization);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        onClick("font_size", new Runnable() {
            public void run() {
                showFontSizeDialog();
            }
        });
        onClick("font_style", new Runnable() {
            public void run() {
                showFontStyleDialog();
            }
        });
        onClick("color", new Runnable() {
            public void run() {
                showColorDialog();
            }
        });
        onClick("background", new Runnable() {
            public void run() {
                showBackgroundDialog();
            }
        });
    }
}
