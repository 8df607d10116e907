/*
 * Runs at launch. If a lock value is already stored under "password" in the default shared
 * preferences, it goes straight to MainActivity; otherwise it lets the user set a pattern, a
 * password or a four-digit PIN. Each choice writes "password" and "Lock_type" (Pattern, Password
 * or Number), then opens MainActivity and finishes. The chooser buttons, the pattern view and the
 * password form are separate layouts whose visibility is toggled, and onBackPressed returns to the
 * buttons. On first setup the app cache directory is also emptied.
 */
package com.elderio.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.elderio.R;
import com.elderio.locks.MaterialLockView;
import com.elderio.locks.NumberLockDialog;
import com.elderio.util.AdHandler;
import com.elderio.util.ThemeUtility;

import java.io.File;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    private EditText enterPassword, confirmPassword;
    private Button applyButton;
    private MaterialLockView patternLockView;
    private LinearLayout patternLayout, buttonLayout, passwordLayout;
    private SharedPreferences preferences;
    private Animation slideAnimation;
    private NumberLockDialog numberLockDialog;
    /**
     * Null until a lock is stored in this screen. onBackPressed uses it to tell a finished setup
     * from one still in progress.
     */
    private String savedPassword = null;

    /**
     * Deletes depth-first, removing each child recursively before the directory itself. It stops
     * and returns false at the first child that cannot be deleted. A plain file skips the loop and
     * is deleted directly, returning File.delete's result.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private void initViews() {
        patternLayout = findViewById(R.id.layout_pattern);
        buttonLayout = findViewById(R.id.btn_layout);
        patternLockView = findViewById(R.id.pattern);
        slideAnimation = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.open_layout);
        passwordLayout = findViewById(R.id.password_layout);
        enterPassword = findViewById(R.id.edt_enter_pass);
        confirmPassword = findViewById(R.id.edt_confirm_pass);
        applyButton = findViewById(R.id.btn_apply);
    }

    private void showNumberLockDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(SplashActivity.this);
        alert.setTitle(R.string.number_lock);
        alert.setMessage(R.string.suggestion_pin_length);
        final EditText input = new EditText(SplashActivity.this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter stops input past four characters, so the later length check only
        // rejects shorter PINs.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        input.setHint("New Pin-Code");
        alert.setView(input);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The checks run in order: empty, not exactly four characters, then non-digits.
                // The first failure shows its toast and nothing is saved, though the dialog still
                // closes as AlertDialog buttons do.
                String pin = input.getText().toString();
                if (TextUtils.isEmpty(pin)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_enter_pin), Toast.LENGTH_LONG).show();
                } else if (pin.length() != 4) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.pin_code_length_must_be_four), Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isDigitsOnly(pin)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.only_number_value_is_accepted), Toast.LENGTH_LONG).show();
                } else {
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("password", input.getText().toString());
                    edit.putString("Lock_type", "Number");
                    // commit writes synchronously, so the stored lock is in place before
                    // MainActivity starts.
                    edit.commit();
                    openMainActivity();
                }
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        // Touching outside the dialog or pressing back does not close it, so the user has to
        // answer with OK or Cancel. Cancel leaves them on the chooser.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Failures while deleting are printed and swallowed so that startup continues. deleteDir also
     * removes the cache directory itself, not just its contents.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMainActivity() {
        // finish removes this screen from the back stack, so pressing back from MainActivity does
        // not return here.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the chooser buttons are showing, back gets the default handling. Once a lock has
        // been stored, back exits the process. Otherwise the open pattern or password view is
        // hidden and the buttons slide back in.
        if (buttonLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (savedPassword != null) {
            System.exit(0);
        } else {

            patternLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.VISIBLE);
            buttonLayout.startAnimation(slideAnimation);
            if (numberLockDialog != null && numberLockDialog.isShowing()) {
                numberLockDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtility.setTheme(SplashActivity.this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        AdHandler.load_adMemoryAd(getApplicationContext());
        preferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
        savedPassword = preferences.getString("password", null);
        // With a stored lock, no layout is inflated and none of the views or listeners below are
        // set up.
        if (savedPassword != null) {
            openMainActivity();
        } else {
            setContentView(R.layout.activity_splash);
            initViews();
            SplashActivity.trimCache(SplashActivity.this);
            // A detected pattern is saved as its simplePattern string without a confirmation step.
            patternLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {

                @Override
                public void onPatternDetected(
                        List<MaterialLockView.Cell> pattern,
                        String simplePattern) {
                    super.onPatternDetected(pattern, simplePattern);
                    savedPassword = simplePattern;
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("password", simplePattern);
                    edit.putString("Lock_type", "Pattern");
                    edit.commit();
                    openMainActivity();
                }
            });
            findViewById(R.id.btn_pattern).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    patternLayout.setVisibility(View.VISIBLE);
                    // The shared animation is given a 500 ms duration before it runs here, and
                    // that duration carries over to the back animation in onBackPressed.
                    slideAnimation.setDuration(500);
                    patternLayout.startAnimation(slideAnimation);
                    buttonLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.btn_password).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordLayout.setVisibility(View.VISIBLE);
                    slideAnimation.setDuration(500);
                    passwordLayout.startAnimation(slideAnimation);
                    patternLayout.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);
                }
            });
            findViewById(R.id.btn_number).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNumberLockDialog();
                }
            });
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The password is accepted only when the first field is non-empty and both
                    // fields match exactly; otherwise a toast is shown and nothing is stored.
                    if (enterPassword.getText().toString().length() != 0 && enterPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                        savedPassword = enterPassword.getText().toString();
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString("password", enterPassword.getText().toString());
                        edit.putString("Lock_type", "Password");
                        edit.commit();
                        openMainActivity();
                    } else {
                        Toast.makeText(SplashActivity.this, getResources().getString(R.string.wrong_field_values), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }
}
