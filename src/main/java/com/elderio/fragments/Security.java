/*
 * Builds the security settings screen from the fragment_security preference XML and binds five
 * preference keys to dialogs or to an activity. The pattern, password and PIN paths all end by
 * writing the new secret under "password" and its kind under "Lock_type" in the default shared
 * preferences. Whichever path saved last wins, because all three share those keys. The security
 * question path stores "Question" and "Answer" instead. Every dialog callback uses the preferences
 * field, which onCreate assigns, so these dialogs can only be opened after onCreate has run.
 */
package com.elderio.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.elderio.R;
import com.elderio.activity.AllFakeAttempImage;
import com.elderio.locks.PatternDilaog;

public class Security extends PreferenceFragmentUS {

    /**
     * Default shared preferences, assigned in onCreate and read by every dialog's OK handler.
     */
    private SharedPreferences preferences;
    /**
     * Fed as-is to the spinner, and the selected entry's full text is what gets stored under
     * "Question", so editing an entry changes what future saves record but not what is already
     * stored.
     */
    private String[] security_question = {"What is your nick name ?", "What is your school name ?", "What is your favourite color ?", "What is your best friend name ?", "what is your birthplace name ?", "Which is your favourite place ?"};

    /**
     * Saves only when both fields are non-empty and identical, then switches the lock type to
     * "Password". Any mismatch just shows a toast and the dialog closes, so the user must reopen
     * it to try again.
     */
    private void showChangePasswordDialog() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_change_password_dialog, null);
        final EditText enterPassword = view.findViewById(R.id.enter_pass);
        final EditText confirmPassword = view.findViewById(R.id.confirm_pass);
        new AlertDialog.Builder(getActivity()).setMessage(R.string.change_password).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Example: "abc" and "abc" is saved, "abc" and "abd" shows the toast, and two
                // empty fields fail the length checks before any comparison.
                if (enterPassword.getText().toString().length() != 0 && confirmPassword.getText().toString().length() != 0
                        && enterPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("password", confirmPassword.getText().toString());
                    editor.putString("Lock_type", "Password");
                    // commit writes synchronously, so the new secret is on disk before the dialog
                    // finishes closing.
                    editor.commit();
                } else {
                    Toast.makeText(getActivity(), "Password not matched", Toast.LENGTH_LONG).show();
                }
            }
        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setView(view).show();
    }

    /**
     * Collects a four-digit PIN. The checks run in order (empty, wrong length, non-digit), only
     * the first failing check shows its message, and only input that passes all three replaces the
     * stored secret with lock type "Number".
     */
    private void showPinDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.number_lock);
        alert.setMessage(R.string.suggestion_pin_length);
        final EditText pin_value = new EditText(getActivity());
        // The number-password variation masks the digits as they are typed.
        pin_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Typing is capped at four characters, so the length check below only catches shorter
        // input such as "123".
        pin_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        pin_value.setHint("New Pin-Code");
        alert.setView(pin_value);
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String text = pin_value.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_enter_pin), Toast.LENGTH_LONG).show();
                }
                else if (text.length() != 4) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.pin_code_length_must_be_four), Toast.LENGTH_LONG).show();
                }
                else if (!TextUtils.isDigitsOnly(text)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.only_number_value_is_accepted), Toast.LENGTH_LONG).show();
                }
                else {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("password", pin_value.getText().toString());
                    editor.putString("Lock_type", "Number");
                    editor.commit();
                    Toast.makeText(getActivity(), "Pin changed", Toast.LENGTH_LONG).show();
                }
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        // Back and outside taps don't close the dialog; only OK or Cancel do.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * findPreference returns null for a key missing from the XML, so each key wired below must
     * exist in fragment_security.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_security);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        findPreference("pattern_lock").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // A null password puts the pattern dialog into set-a-new-pattern mode, and mode 1
                // makes Back simply close it instead of ending the process.
                PatternDilaog patternDialog = new PatternDilaog(getActivity(), null, 1);
                patternDialog.show();
                return true;
            }
        });
        findPreference("password_lock").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showChangePasswordDialog();
                return true;
            }
        });
        findPreference("pin_lock").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showPinDialog();
                return true;
            }
        });
        findPreference("key_security_que").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showSecurityQuestionDialog();
                return true;
            }
        });
        findPreference("key_all_photo").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), AllFakeAttempImage.class));
                return true;
            }
        });
    }

    /**
     * Hides the vertical scrollbar on the preference list. This relies on the parent's layout
     * containing a view with android.R.id.list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ListView list = root.findViewById(android.R.id.list);
        list.setVerticalScrollBarEnabled(false);
        return root;
    }

    /**
     * Shows a spinner of the fixed questions and an answer field. OK stores both only when the
     * answer is non-empty; an empty answer closes the dialog with no message, and there is no
     * cancel button.
     */
    private void showSecurityQuestionDialog() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_security, null);
        final Spinner spinner = v.findViewById(R.id.spinner);
        final EditText edt_ans = v.findViewById(R.id.edt_answer);
        ArrayAdapter<String> questionAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, security_question);
        questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(questionAdapter);
        new AlertDialog.Builder(getActivity()).setView(v).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (edt_ans.getText().toString().length() != 0) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("Answer", edt_ans.getText().toString());
                    // The spinner selects the first item by default and the array is non-empty, so
                    // getSelectedItem returns an item here.
                    editor.putString("Question", spinner.getSelectedItem().toString());
                    editor.commit();
                    Toast.makeText(getActivity(), getResources().getString(R.string.security_question_is_set), Toast.LENGTH_LONG).show();
                }
            }
        }).show();
    }
}
