/*
 * Shows a full-screen four-digit keypad that unlocks when the digits match the password given to
 * the constructor. Each key press appends a digit to entered and fills the next dot. On the fourth
 * digit, a 250 ms delayed check runs: a match dismisses the dialog, and a mismatch shows
 * wrongPinMessage and, when "key_capture_photo" is on, starts CameraService. Either way count,
 * entered and the dots are then reset for another try. mode decides whether Back ends the process
 * or just closes the dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elderio.R;
import com.elderio.reminder.CameraService;
import com.elderio.util.ThemeUtility;

public class NumberLockDialog extends Dialog implements View.OnClickListener {
    String wrongPinMessage;
    private ImageView dot1, dot2, dot3, dot4;
    private Button digit1Button, digit2Button, digit3Button,
            digit4Button, digit5Button, digit6Button, digit7Button,
            digit8Button, digit9Button, digit0Button;
    private Context context;
    /**
     * Digits typed in the current attempt; replaced with an empty builder after each four-digit
     * check.
     */
    private StringBuilder entered;
    /**
     * Digits entered in the current attempt, from 0 to 4. It stays at 4 during the 250 ms wait,
     * which makes onClick ignore presses.
     */
    private int count = 0;
    private RelativeLayout parentLayout;
    private String password;
    /**
     * 0 makes Back call System.exit; any other value gives the default Back behaviour.
     */
    private int mode = 0;
    private SharedPreferences preferences;

    /**
     * setContentView must come before initViews, which looks up views in that layout. preferences
     * is assigned afterwards, which is fine because it is read only in the delayed check after a
     * fourth key press.
     */
    public NumberLockDialog(Context context, final String password, String text,
                            final String wrongPinMessage, int mode) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.password = password;
        this.context = context;
        this.mode = mode;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.pinlockdialog);
        this.wrongPinMessage = wrongPinMessage;
        initViews();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Example: with password "1234", pressing 1, 2, 3 and 4 fills dots 1 to 4; 250 ms later "1234"
     * equals the password and the dialog is dismissed.
     */
    private void onDigitEntered() {
        count++;
        if (count == 1) {
            dot1.setBackgroundResource(R.drawable.small_circle_filled);
        } else if (count == 2) {
            dot2.setBackgroundResource(R.drawable.small_circle_filled);
        } else if (count == 3) {
            dot3.setBackgroundResource(R.drawable.small_circle_filled);
        } else if (count == 4) {
            dot4.setBackgroundResource(R.drawable.small_circle_filled);
            // The delay lets the fourth filled dot show before the result is handled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A null password never matches, because equals returns false for null.
                    if (entered.toString().equals(password)) {
                        dismiss();
                    } else {
                        Toast.makeText(context, wrongPinMessage, Toast.LENGTH_SHORT).show();
                        if (preferences.getBoolean("key_capture_photo", false)) {
                            // The service start is posted as a separate message on the current
                            // thread's looper, after the toast call.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    context.startService(new Intent(context, CameraService.class));
                                }
                            });
                        }
                    }
                    // The reset runs on both outcomes, so a dismissed dialog is also left with an
                    // empty attempt.
                    count = 0;
                    entered = new StringBuilder();
                    dot1.setBackgroundResource(R.drawable.small_circle);
                    dot2.setBackgroundResource(R.drawable.small_circle);
                    dot3.setBackgroundResource(R.drawable.small_circle);
                    dot4.setBackgroundResource(R.drawable.small_circle);
                }
            }, 250);
        }
    }

    /**
     * Wires all ten digit buttons to this dialog's onClick and paints the background with the
     * theme accent colour.
     */
    void initViews() {
        dot1 = findViewById(R.id.img_small_circle_1);
        dot2 = findViewById(R.id.img_small_circle_2);
        dot3 = findViewById(R.id.img_small_circle_3);
        dot4 = findViewById(R.id.img_small_circle_4);

        digit0Button = findViewById(R.id.img_big_circle_0);
        digit1Button = findViewById(R.id.img_big_circle_1);
        digit2Button = findViewById(R.id.img_big_circle_2);
        digit3Button = findViewById(R.id.img_big_circle_3);
        digit4Button = findViewById(R.id.img_big_circle_4);
        digit5Button = findViewById(R.id.img_big_circle_5);
        digit6Button = findViewById(R.id.img_big_circle_6);
        digit7Button = findViewById(R.id.img_big_circle_7);
        digit8Button = findViewById(R.id.img_big_circle_8);
        digit9Button = findViewById(R.id.img_big_circle_9);

        parentLayout = findViewById(R.id.number_parent);
        parentLayout.setBackgroundColor(ThemeUtility.getAccentColor(context));

        digit0Button.setOnClickListener(this);
        digit1Button.setOnClickListener(this);
        digit2Button.setOnClickListener(this);
        digit3Button.setOnClickListener(this);
        digit4Button.setOnClickListener(this);
        digit5Button.setOnClickListener(this);
        digit6Button.setOnClickListener(this);
        digit7Button.setOnClickListener(this);
        digit8Button.setOnClickListener(this);
        digit9Button.setOnClickListener(this);
        entered = new StringBuilder();
    }


    @Override
    public void onBackPressed() {
        if (mode == 0)
            System.exit(0);
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Presses during the 250 ms wait are dropped, so entered never holds more than four
        // digits.
        if (count == 4)
            return;
        // Only the ten digit buttons are registered with this listener, so every click maps to
        // exactly one case.
        switch (v.getId()) {
            case R.id.img_big_circle_0:
                entered.append("0");
                break;
            case R.id.img_big_circle_1:
                entered.append("1");
                break;
            case R.id.img_big_circle_2:
                entered.append("2");
                break;
            case R.id.img_big_circle_3:
                entered.append("3");
                break;
            case R.id.img_big_circle_4:
                entered.append("4");
                break;
            case R.id.img_big_circle_5:
                entered.append("5");
                break;
            case R.id.img_big_circle_6:
                entered.append("6");
                break;
            case R.id.img_big_circle_7:
                entered.append("7");
                break;
            case R.id.img_big_circle_8:
                entered.append("8");
                break;
            case R.id.img_big_circle_9:
                entered.append("9");
                break;
        }
        onDigitEntered();
    }
}
