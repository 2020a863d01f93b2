/*
 * Lets the user create a six-digit PIN during sign-up and hands it on to the confirm step.
 * bindViews reads a SignupGmailDTO from the arguments, wires the PIN EditText, the six dot images
 * and both buttons, and shows the keyboard. pinWatcher keeps the dots and the Next button in step
 * with the text, and onStart clears the input. On Next, onClick checks the PIN against a pattern,
 * saves it, puts it into the DTO and navigates to CONFIRM_PIN with that DTO.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.SignupGmailDTO;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.ReferralViewModel2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PinCreateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * newInstance stores the most recently created fragment here. bindViews reads arguments from
     * this fragment, and shows a toast when they are null.
     */
    private static PinCreateFragment instance;
    View rootView32;
    private ImageView pinDot1;
    private ImageView pinDot2;
    private ImageView pinDot3;
    private ImageView pinDot4;
    private ImageView pinDot5;
    private ImageView pinDot6;
    private EditText pinInput;
    Button nextButton;
    ImageView closeButton;
    private Bundle argumentsBundle;
    private SignupGmailDTO signupData;
    /**
     * Added in bindViews; every change passes through here, including setText("") from onStart or
     * from a rejected PIN, so the dots and the button also follow clears made in code.
     */
    private TextWatcher pinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each length n fills dot n and outlines dot n+1, which also undoes a fill on delete:
            // going from "12" back to "1" fills dot 1 and outlines dot 2.
            pinInput.setLongClickable(false);
            if (s.length() == 1) {
                pinDot1.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot2.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 2) {
                pinDot2.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot3.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 3) {
                pinDot3.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot4.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 4) {
                pinDot4.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot5.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 5) {
                pinDot5.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot6.setBackgroundResource(R.drawable.ic_dot_outline);
            } else if (s.length() == 6) {
                pinDot6.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot1.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot2.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot3.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot4.setBackgroundResource(R.drawable.ic_dot_fill);
                pinDot5.setBackgroundResource(R.drawable.ic_dot_fill);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            } else {
                pinDot6.setBackgroundResource(R.drawable.ic_dot_outline);
                pinDot1.setBackgroundResource(R.drawable.ic_dot_outline);
                pinDot2.setBackgroundResource(R.drawable.ic_dot_outline);
                pinDot3.setBackgroundResource(R.drawable.ic_dot_outline);
                pinDot4.setBackgroundResource(R.drawable.ic_dot_outline);
                pinDot5.setBackgroundResource(R.drawable.ic_dot_outline);
            }
        }


    };

    private void resetDots() {
        pinDot6.setBackgroundResource(R.drawable.ic_dot_outline);
        pinDot1.setBackgroundResource(R.drawable.ic_dot_outline);
        pinDot2.setBackgroundResource(R.drawable.ic_dot_outline);
        pinDot3.setBackgroundResource(R.drawable.ic_dot_outline);
        pinDot4.setBackgroundResource(R.drawable.ic_dot_outline);
        pinDot5.setBackgroundResource(R.drawable.ic_dot_outline);
    }

    TextView pinErrorText;

    /**
     * The combined test reduces to two checks: the trimmed text is not empty, and the raw length
     * is at least six. So "12345" keeps Next disabled and "123456" enables it. Only the enabled
     * path hides pinErrorText, so a rejection message stays until six characters are typed again.
     */
    private void updateButtonState() {
        if (!pinInput.getText().toString().trim().equals("") &&
                (pinInput.getText().toString().trim().equals("") ||
                        pinInput.getText().toString().length() >= 6)) {
            // Recolors the background in place, so the button's background must be a
            // GradientDrawable or this cast fails.
            GradientDrawable bgShape = (GradientDrawable) nextButton.getBackground();
            bgShape.setColor(Color.parseColor("#FF017AFF"));
            nextButton.setTextColor(Color.WHITE);
            nextButton.setEnabled(true);
            if (pinErrorText.getVisibility() == View.VISIBLE) {
                pinErrorText.setVisibility(View.GONE);
            }
        } else {
            GradientDrawable bgShape = (GradientDrawable) nextButton.getBackground();
            bgShape.setColor(Color.parseColor("#FFCCD6DD"));
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        }
    }

    public PinCreateFragment() {
    }

    public static PinCreateFragment newInstance(Bundle params) {
        instance = new PinCreateFragment();
        instance.setArguments(params);
        return instance;

    }

    private void bindViews(View view) {

        // Without arguments, signupData stays null and Next later only shows a toast.
        if (getArguments() != null) {
            argumentsBundle = getArguments();
            if (argumentsBundle != null) {
                // The DTO is stored under its class's simple name, the same key onClick uses when
                // passing it to the confirm screen.
                signupData = (SignupGmailDTO) argumentsBundle.getSerializable(SignupGmailDTO.class.getSimpleName());
            }
        } else {
            Toast.makeText(getActivity(), "Oops Something went wrong", Toast.LENGTH_SHORT).show();
        }
        pinDot1 = view.findViewById(R.id.one);
        pinDot2 = view.findViewById(R.id.two);
        pinDot3 = view.findViewById(R.id.three);
        pinDot4 = view.findViewById(R.id.four);
        pinDot5 = view.findViewById(R.id.five);
        pinDot6 = view.findViewById(R.id.six);
        pinInput = view.findViewById(R.id.pinnumber);
        pinErrorText =  view.findViewById(R.id.pin_validate_text);
        pinInput.setLongClickable(false);
        nextButton =  view.findViewById(R.id.button);
        closeButton =  view.findViewById(R.id.imageView2);
        // Resizing the window for the keyboard keeps the dots and Next visible while typing.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pinInput.addTextChangedListener(pinWatcher);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
        AppUtils.showKeyboard(pinInput, activity);

        // Runs while the field is still empty, so Next starts disabled.
        updateButtonState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReferralViewModel2 mViewModel = ViewModelProviders.of(this).get(ReferralViewModel2.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // six digits, no ascending/descending runs of three, no digit repeated three times in a row
                Pattern mPattern = Pattern.compile("^(?!.*?(?:012|123|2(?:34|10)|3(?:45|21)|4(?:56|32)|5(?:67|43)|6(?:78|54)|7(?:89|65)|876|987))(?!.*?(.)\\1{2})[0-9]{6}");
                // matches() needs the whole text to fit. "112233" passes. "123579" fails on the
                // 123 run, and "111357" fails on the repeated 1. "12345" fails because it has too
                // few digits.
                Matcher mMatcher = mPattern.matcher(pinInput.getText().toString());

                if (!mMatcher.matches()) {
                    pinErrorText.setVisibility(View.VISIBLE);
                    resetDots();
                    // Clearing fires pinWatcher, which outlines the dots and disables Next; the
                    // error text stays shown.
                    pinInput.setText("");
                    return;
                }
                if (pinErrorText.getVisibility() == View.VISIBLE) {
                    pinErrorText.setVisibility(View.GONE);
                }
                // Saved to preferences before signupData is checked, so the PIN is stored even
                // when the toast path follows.
                UserPreferences.getInstance(activity).setUserPin(pinInput.getText().toString());
                if (signupData != null) {
                    signupData.setPin(pinInput.getText().toString());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(SignupGmailDTO.class.getSimpleName(), signupData);
                    navigator.onPaymentResult(AppScreen.CONFIRM_PIN, bundle);
                } else {
                    Toast.makeText(getActivity(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imageView2:
                // Pops this fragment off the back stack, then requests the keyboard on pinInput.
                getActivity().getSupportFragmentManager().popBackStack();
                AppUtils.showKeyboard(pinInput, activity);
                break;
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView32 = inflater.inflate(R.layout.create_pin_fragment, container, false);
        bindViews(rootView32);
        return rootView32;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start and, through pinWatcher, resets the dots and disables Next, so every
        // visit begins with an empty PIN.
        pinInput.setText("");
    }

}
