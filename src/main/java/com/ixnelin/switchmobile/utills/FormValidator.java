/*
 * Checks EditText contents, always after trimming surrounding whitespace, and returns a boxed
 * Boolean. The validate methods set errorMsg on the TextInputLayout and hide the keyboard when a
 * check fails. isPhoneValid and isEmailValid report failure without touching the layout, and the
 * no-layout helpers isNotEmpty and isPhoneNumberLengthValid only hide the keyboard. Every method
 * that takes a layout and passes turns its error display off through setErrorEnabled(false).
 */
package com.ixnelin.switchmobile.utills;

import android.content.Context;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class FormValidator {
    /**
     * Used only to look up the InputMethodManager when hiding the keyboard.
     */
    private Context context;

    public FormValidator(Context context) {
        this.context = context;
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No flags, so the input method hides however it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The result comes from the caller's flag alone; the field's text does not change it.
     */
    public Boolean validateWithFlag(EditText editText, TextInputLayout inputLayout, String errorMsg, boolean flag) {
        String text = editText.getText().toString().trim();
        if (!flag) {
            inputLayout.setError(errorMsg);
            hideKeyboard(editText);
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    public Boolean validateEmail(EditText editText, TextInputLayout inputLayout, String errorMsg) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            inputLayout.setError(errorMsg);
            hideKeyboard(editText);
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }


    /**
     * Matches against Android's general Patterns.PHONE expression, which is looser than the length
     * rule in validatePhoneNumber.
     */
    public Boolean isPhoneValid(EditText editText, TextInputLayout inputLayout) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty() || !Patterns.PHONE.matcher(text).matches()) {
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    public Boolean isEmailValid(EditText editText, TextInputLayout inputLayout) {
        String text = editText.getText().toString().trim();
        Log.d("EMAILCHECK", " " + text);
        if (text.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    public Boolean validateNotEmpty(EditText editText, TextInputLayout inputLayout, String errorMsg) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            inputLayout.setError(errorMsg);
            hideKeyboard(editText);
            return false;
        }
        inputLayout.setErrorEnabled(false);
        return true;
    }

    public Boolean isNotEmpty(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            hideKeyboard(editText);
            return false;
        }
        return true;
    }

    /**
     * Counts characters after trimming: text starting with "0" needs at least 12, anything else at
     * least 11. "08012345678" (11 characters) fails, and "23480123456" (11 characters, no leading
     * zero) passes.
     */
    public Boolean validatePhoneNumber(EditText editText, TextInputLayout inputLayout, String errorMsg) {
        String text = editText.getText().toString().trim();
        if (text.startsWith("0")) {
            if (text.isEmpty() || text.length() < 12) {
                inputLayout.setError(errorMsg);
                hideKeyboard(editText);
                return false;
            }
            inputLayout.setErrorEnabled(false);
        } else {

            if (text.isEmpty() || text.length() < 11) {
                inputLayout.setError(errorMsg);
                hideKeyboard(editText);
                return false;
            }
            inputLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Applies the same length rule as validatePhoneNumber without setting any error on a layout.
     */
    public Boolean isPhoneNumberLengthValid(EditText editText) {
        String text = editText.getText().toString().trim();
        if (text.startsWith("0")) {
            if (text.isEmpty() || text.length() < 12) {
                hideKeyboard(editText);
                return false;
            }
        } else {

            if (text.isEmpty() || text.length() < 11) {
                hideKeyboard(editText);
                return false;
            }
        }

        return true;
    }

}
