/*
 * Shows a full-screen password prompt whose apply button compares the typed text with the password
 * passed to the constructor. A match dismisses the dialog. A mismatch shows a toast and, when
 * "key_capture_photo" is on, starts CameraService, leaving the typed text in place. mode chooses
 * what Back does.
 */
package com.elderio.locks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elderio.R;
import com.elderio.reminder.CameraService;
import com.elderio.util.ThemeUtility;

public class PasswordDialog extends Dialog {


    private EditText passwordInput;
    private Button applyButton;
    private Context context;
    private int mode = 0;
    private RelativeLayout parentLayout;
    private SharedPreferences preferences;

    /**
     * The click listener reads preferences only when clicked, and by then the constructor has
     * assigned it.
     */
    public PasswordDialog(final Context context, final String password, int mode) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.context = context;
        this.mode = mode;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_password);
        initViews();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is exact and case-sensitive; a null password never matches.
                if (passwordInput.getText().toString().equals(password)) {
                    dismiss();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.wrong_password), Toast.LENGTH_LONG).show();
                    if (preferences.getBoolean("key_capture_photo", false)) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                context.startService(new Intent(context, CameraService.class));
                            }
                        });
                    }
                }
            }
        });

    }

    private void initViews() {
        passwordInput = findViewById(R.id.edt_enter_pass_dilaog);
        applyButton = findViewById(R.id.btn_apply_dialog);
        parentLayout = findViewById(R.id.password_parent_layout);
        parentLayout.setBackgroundColor(ThemeUtility.getAccentColor(context));
    }

    /**
     * mode 0 ends the whole process on Back; any other mode just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mode == 0)
            System.exit(0);
        else
            super.onBackPressed();
    }
}
