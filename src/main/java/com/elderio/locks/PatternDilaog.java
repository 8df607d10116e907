/*
 * Shows a full-screen pattern pad with two roles chosen by the constructor's password argument.
 * With a non-null password, it checks each drawn pattern's simplePattern string: a match dismisses
 * the dialog, and a mismatch toasts and, if "key_capture_photo" is on, starts CameraService while
 * the dialog stays open. With null, the first pattern drawn is saved as the new "password" with
 * "Lock_type" "Pattern" and the dialog closes. mode decides whether Back ends the process.
 */
package com.elderio.locks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elderio.R;
import com.elderio.reminder.CameraService;
import com.elderio.util.ThemeUtility;

import java.util.List;

public class PatternDilaog extends Dialog {

    private MaterialLockView patternView;
    private TextView patternText;
    private RelativeLayout layout;
    private Context context;
    private int mode = 0;
    private SharedPreferences preferences;

    public PatternDilaog(final Context context, final String password, int mode) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_pattern);
        this.mode = mode;
        initViews();
        // Only set mode changes the prompt; in verify mode the layout's own text stays.
        if (password == null) {
            patternText.setText(context.getResources().getString(R.string.make_pattern));
        }
        patternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String simplePattern) {
                // Calls the listener base class's own handling before acting on the pattern.
                super.onPatternDetected(pattern, simplePattern);
                if (password != null) {
                    if (simplePattern.equals(password)) {
                        dismiss();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.pattern_is_not_correct), Toast.LENGTH_LONG).show();
                        if (preferences.getBoolean("key_capture_photo", false)) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    context.startService(new Intent(context, CameraService.class));
                                }
                            });
                        }
                    }
                } else {
                    // The first pattern is saved with no confirmation draw, and it overwrites any
                    // stored password or PIN since they share the same keys.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("password", simplePattern);
                    editor.putString("Lock_type", "Pattern");
                    editor.commit();
                    Toast.makeText(context, context.getResources().getString(R.string.pattern_changed), Toast.LENGTH_LONG).show();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mode == 0)
            System.exit(0);
        else
            super.onBackPressed();
    }

    /**
     * preferences is assigned here, before the pattern listener is attached, so both roles can
     * read it.
     */
    private void initViews() {
        layout = findViewById(R.id.layout_pattern_view);
        patternView = findViewById(R.id.pattern_view);
        int color = ThemeUtility.getAccentColor(context);
        patternText = findViewById(R.id.txt_pattern);
        layout.setBackgroundColor(color);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
