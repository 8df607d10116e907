// Stand-in for the rate-me library (not served here): a dialog that asks for a rating and opens
// the app's store page (its web page when no store answers), or a mail for feedback.
package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {
    private String packageName;
    private String feedbackEmail;
    private int bodyBackgroundColor;
    private int bodyTextColor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TextView body = new TextView(getActivity());
        body.setText("Do you like this app? Please rate it.");
        body.setPadding(48, 48, 48, 48);
        body.setBackgroundColor(bodyBackgroundColor);
        body.setTextColor(bodyTextColor);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(body)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                }).setNegativeButton("Not now", null);
        if (feedbackEmail != null) {
            builder.setNeutralButton("Feedback", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail)));
                }
            });
        }
        return builder.create();
    }

    public static class Builder {
        private final RateMeDialog dialog = new RateMeDialog();

        public Builder(String packageName) {
            dialog.packageName = packageName;
        }

        /**
         * Ignores the color, unlike the library, which paints the dialog's header with it.
         */
        public Builder setHeaderBackgroundColor(int color) {
            return this;
        }

        /**
         * Ignores the color, where the library uses it for the rate button.
         */
        public Builder setRateButtonBackgroundColor(int color) {
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            dialog.bodyBackgroundColor = color;
            return this;
        }

        public Builder setBodyTextColor(int color) {
            dialog.bodyTextColor = color;
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            dialog.feedbackEmail = email;
            return this;
        }

        public RateMeDialog build() {
            return dialog;
        }
    }
}
