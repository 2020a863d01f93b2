/*
 * Drives a phone-number picker screen: the user picks a prefix, types up to six trailing digits
 * into separate boxes, and the server returns matching numbers shown in a RecyclerView. Each typed
 * digit passes through digitTextWatcher and onKeyInput, which move focus between boxes and call
 * submitMdnInput. That method builds a prefix-plus-digits pattern, with "x" for empty boxes, and
 * hands it to loadNumbers. Tapping a listed number fills the boxes and checks its availability
 * through the view model, and the next button is enabled only when the server reports the number
 * available. The next button then updates an existing transaction or creates a new one, and
 * navigates on with the chosen number in a Bundle. Fields such as transactionId, newTransactionId,
 * autoSelectPending, keepSelection and the static selectedMdn carry state between lifecycle
 * callbacks, prefix loading and prefix selection.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.adapters.NumberPrefixAdapter;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.callbacks.NumberPrefixListener;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.MdnViewModel;
import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.model.CountDownTimerModel;
import com.ixnelin.switchmobile.model.NewOrderMdnTransactionIdModel;
import com.ixnelin.switchmobile.model.NewOrderMdnTransactionIdModelResponse;
import com.ixnelin.switchmobile.model.NumberPrefixModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.PrefixModel;
import com.ixnelin.switchmobile.model.UpdateMdn;
import com.ixnelin.switchmobile.model.deals.MessageModel;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Uses activity, callbackListener and navigator from BaseFragment. onCreateView casts activity to
 * ChooseNumberActivity, so the fragment must be hosted by that activity or a subclass of it.
 */
public class ChooseNumberFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Backs prefixAdapter and the prefix popup. loadPrefixes clears and refills this same list
     * instance, so the adapter built in bindViews keeps seeing current names.
     */
    private List<String> prefixNames = new ArrayList<>();
    /**
     * Only the initial list handed to NumberPrefixAdapter. loadNumbers later assigns a new list to
     * this field and passes it to the adapter through setData.
     */
    private List<NumberPrefixModel> numberList = new ArrayList<>();
    private List<PrefixModel> prefixes;
    Bundle chooseBundle, arguments;
    ArrayAdapter<String> prefixAdapter;
    private EditText firstDigit, secondDigit, thirdDigit, fourthDigit,
            fifthDigit, sixthDigit;
    List<String> numberLabels = new ArrayList<>(), mdnLabels;
    ImageView backButton;
    private TextView prefixLabel, errorText, resendLink;
    String selectedPrefix;
    private NumberPrefixAdapter numberAdapter;
    private RecyclerView phoneNumberList;
    private Button nextButton;
    /**
     * Decides which request the next button sends and which screen the result navigates to; set
     * once in onCreateView.
     */
    ChooseNumberActivity.ScreenType screenType;
    boolean mdnSelected;
    int selectedPosition;
    /**
     * Static, so it refers to the fragment most recently built by newInstance; it is passed to
     * popups and read by the countdown observer.
     */
    private static ChooseNumberFragment instance;
    private MdnViewModel viewModel;
    /**
     * prefixDigits is the selected prefix with its dashes removed, and every search pattern starts
     * with it. pendingMdn holds the pattern only for the duration of one search call and is reset
     * to "" afterwards.
     */
    private String prefix, prefixDigits, pendingMdn;
    String timeStamp;
    /**
     * Lets selectPrefix auto-select the previously chosen number only once after a transaction;
     * selectPrefix clears it and onActivityCreated re-arms it.
     */
    private boolean autoSelectPending = true;
    /**
     * transactionId comes from the arguments or from the server, and newTransactionId is set only
     * when createTransaction succeeds. pendingTransactionId is the id sent with
     * updateMdnAndNavigate on the checkout path.
     */
    private int transactionId = 0, newTransactionId, pendingTransactionId;
    private double price;
    private AddressModel address;
    private NewOrderMdnTransactionIdModel orderModel;
    private NumberPrefixModel selectedMdnModel;
    private UpdateMdn updateRequest;
    private Bundle simBundle;
    /**
     * sessionKey holds the user's email from UserPreferences; every NewOrderMdnTransactionIdModel
     * built here carries it.
     */
    private String mdnOrdered = "", sessionKey;
    private boolean offline;
    /**
     * Holds the six boxes in screen order. Positions 0 to 5 are what indexOfDigit,
     * moveFocusForward, moveFocusBack and getEnteredDigits work with, so the order must match the
     * layout.
     */
    private ArrayList<EditText> digitBoxes = new ArrayList<>();
    /**
     * Read from the "stage" argument (default 0). It is forwarded in every order model and
     * navigation Bundle, and the countdown runs only when it is 1.
     */
    int stage;
    /**
     * When false, selectPrefix skips one number reload in its branch for a known transaction id,
     * then sets this back to true.
     */
    private boolean keepSelection = true;
    /**
     * Static, so the last tapped or typed number outlives this fragment instance. It is stored
     * without dashes, and its first six characters are used as the prefix.
     */
    private static String selectedMdn;

    /**
     * The number already ordered or confirmed available. onActivityCreated splits it into a
     * six-character prefix and a suffix for the boxes.
     */
    String orderedMdn = null;
    View rootView2;

    /**
     * Runs when a row in the number list is tapped. It records the choice, mirrors its trailing
     * digits into the boxes and starts the availability check.
     */
    private NumberPrefixListener numberSelectListener = new NumberPrefixListener() {
        @Override
        public void onPrefixSelected(NumberPrefixModel numberModel, int position) {
            selectedPosition = position;
            mdnSelected = true;
            selectedMdn = numberModel.getMdn();
            price = numberModel.getPrice();
            // Keeps a separate model for the tapped row. Both the availability result and the
            // navigation Bundles use this copy.
            selectedMdnModel = new NumberPrefixModel(numberModel.getMdn(), numberModel.isPremier(), numberModel.getPrice(), numberModel.getMdnPrice(), numberModel.isAvailable());
            // Example: "555-123-4567" becomes "5551234567". Length 10 gives the suffix "4567", and
            // fillDigits shows it in four boxes.
            if (numberModel.getMdn().contains("-")) {
                selectedMdn = numberModel.getMdn().replace("-", "");
            }
            int mdnStringLength = selectedMdn.length();
            String mdnSuffix = selectedMdn.substring(6, mdnStringLength);
            fillDigits(mdnSuffix, mdnStringLength);
            // The order model is prepared before the availability check, so createTransaction uses
            // the listed price instead of building a zero-amount model from the typed digits.
            orderModel = new NewOrderMdnTransactionIdModel(price, selectedMdn, 0, 0, sessionKey, !offline, stage);
            checkMdnAvailability();
        }
    };

    public void bindViews(View rootview) {
        View view = rootview.findViewById(R.id.include);
        // Keeps the soft keyboard hidden when the screen opens; onClick applies the same mode
        // again on every click.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        firstDigit = rootview.findViewById(R.id.num1);
        secondDigit = rootview.findViewById(R.id.num2);
        thirdDigit = rootview.findViewById(R.id.num3);
        fourthDigit = rootview.findViewById(R.id.num4);
        fifthDigit = rootview.findViewById(R.id.num5);
        sixthDigit = rootview.findViewById(R.id.num6);
        errorText = rootview.findViewById(R.id.textError);
        TextView headerText = rootview.findViewById(R.id.textView);
        prefixLabel = rootview.findViewById(R.id.textView6);
        resendLink = rootview.findViewById(R.id.textView12);
        phoneNumberList = rootview.findViewById(R.id.phonenumber);
        nextButton = rootview.findViewById(R.id.next);

        nextButton.setOnClickListener(this);
        // The next button starts disabled and only checkMdnAvailability enables it, once the
        // server reports the chosen number available.
        setNextButtonState(nextButton, "#FFCCD6DD", false, R.color.button_disable_text_color);
        resendLink.setOnClickListener(this);
        backButton = rootview.findViewById(R.id.imageView2);
        backButton.setOnClickListener(this);

        firstDigit.addTextChangedListener(digitTextWatcher);
        secondDigit.addTextChangedListener(digitTextWatcher);
        thirdDigit.addTextChangedListener(digitTextWatcher);
        fourthDigit.addTextChangedListener(digitTextWatcher);
        fifthDigit.addTextChangedListener(digitTextWatcher);
        sixthDigit.addTextChangedListener(digitTextWatcher);

        phoneNumberList.setLayoutManager(new LinearLayoutManager(activity));

        prefixAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, prefixNames);
        prefixAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        numberAdapter = new NumberPrefixAdapter(activity, numberList, numberLabels, numberSelectListener);
        phoneNumberList.setAdapter(numberAdapter);

        // Sends the prefix names and the current label to the prefix popup; instance is passed so
        // the popup result can reach this fragment.
        prefixLabel.setOnClickListener(view1 -> {
            Bundle args = new Bundle();
            args.putParcelable(MessageModel.class.getSimpleName(), new MessageModel(prefixNames, prefixLabel.getText().toString()));
            callbackListener.onPurchase(AppScreen.CHOOSE_MDN_PREFIX_POPUP, args, instance);
        });

        // Copies transactionId into pendingTransactionId whenever either id is non-zero. On the
        // checkout path the next button sends this value to updateMdnAndNavigate.
        if (transactionId != 0 || newTransactionId != 0) {
            pendingTransactionId = transactionId;
        }

        // The list is cleared first because bindViews runs again each time the view is recreated;
        // without the clear, boxes from an old view would stay in the list.
        digitBoxes.clear();
        digitBoxes.add(firstDigit);
        digitBoxes.add(secondDigit);
        digitBoxes.add(thirdDigit);
        digitBoxes.add(fourthDigit);
        digitBoxes.add(fifthDigit);
        digitBoxes.add(sixthDigit);

        // Pins the cursor to the end of each single-digit box, so a typed digit lands after the
        // existing one, not before it.
        attachCursorWatchers();
    }

    /**
     * Set by the text watcher when the focused box already held a digit. onKeyInput then treats
     * the next delete key as having cleared that digit, and does not also step back to the
     * previous box.
     */
    boolean suppressBackspace = false;
    /** Flag to auto-advance focus after checking the existing focused digitBox.
     * This will be set to false when the box after the focused one already holds a digit */
    boolean autoAdvance = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated must run before any network method here, because they all use
        // viewModel.
        viewModel = ViewModelProviders.of(this).get(MdnViewModel.class);
        // Restores the countdown only in stage 1 and only when a timeStamp argument was given. The
        // remaining time comes from the "h:m:s" string saved in preferences.
        if (stage == 1 && timeStamp != null) {
            String abc = UserPreferences.getInstance(activity).getTimerMdn();
            String[] times = abc.trim().split(":");
            // Example: "0:4:30" passes because its minutes are above zero and starts a countdown
            // of 0 h 4 min 30 s. "0:0:0", or a string without three parts, starts nothing.
            if (times.length == 3 && (Integer.valueOf(times[0]) > 0 || Integer.valueOf(times[1]) > 0 || Integer.valueOf(times[2]) > 0)) {
                CountDownTimerModel countDownTimerModel = new CountDownTimerModel();
                countDownTimerModel.setDays(0);
                countDownTimerModel.setHours(Integer.valueOf(times[0]));
                countDownTimerModel.setMinutes(Integer.valueOf(times[1]));
                countDownTimerModel.setSeconds(Integer.valueOf(times[2]));
                viewModel.startCountdown(countDownTimerModel, activity);
                viewModel.countdown.observe(getViewLifecycleOwner(), new Observer<CountDownTimerModel>() {

                    // Held per observer, so the session-expired popup is shown at most once for
                    // each countdown started here.
                    boolean shownExpiry = false;

                    @Override
                    public void onChanged(CountDownTimerModel countDownTimer) {
                        AppUtils.trackEvent("CountDownTimerModel====", countDownTimer.getMinutes() + ":" + countDownTimer.getSeconds());
                        // Each tick writes the remaining time back, so a later onActivityCreated
                        // resumes from this value rather than from the start.
                        UserPreferences.getInstance(activity).setTimerMdn(countDownTimer.getHours() + ":" + countDownTimer.getMinutes() + ":" + countDownTimer.getSeconds());
                        if (countDownTimer.getDays() == 0 && countDownTimer.getHours() == 0 && countDownTimer.getMinutes() == 0 && countDownTimer.getSeconds() == 0) {
                            if (instance.isVisible() && !shownExpiry) {
                                shownExpiry = true;
                                callbackListener.onPurchase(AppScreen.SESSION_EXPIRED_POPUP, null, ChooseNumberFragment.instance);
                            }
                        }
                    }
                });
            }
        }
        sessionKey = UserPreferences.getInstance(activity).getUserEmail();


        // A fresh entry clears the boxes and fetches prefixes. After a transaction was created, or
        // after the auto-select has already run, the reload is skipped and autoSelectPending is
        // re-armed for the next time.
        if (newTransactionId == 0 && autoSelectPending) {
            clearDigits();
            loadPrefixes();
        } else {
            autoSelectPending = true;
        }
        // Shows the trailing digits of an already ordered number. Example: "5559876543" puts
        // "9876" in four boxes.
        if (orderedMdn!=null) {
            String mdn = orderedMdn.substring(6, orderedMdn.length());
            String prefix = orderedMdn.substring(0, 6);
            fillDigits(mdn, orderedMdn.length());
        }
    }

    /**
     * Writes mdn into the boxes one character per box. stringLength is the full number's length,
     * not mdn's: 10 fills four boxes, 11 fills five, 12 and any other length fill six. Iterations
     * past the last box change no text.
     */
    private void fillDigits(String mdn, Integer stringLength) {
        for (int i = 0; i < stringLength; i++) {
            if (stringLength == 10) {

                if (i == 0) {
                    firstDigit.setText(String.valueOf(mdn.charAt(i)));
                    firstDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 1) {
                    secondDigit.setText(String.valueOf(mdn.charAt(i)));
                    secondDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 2) {
                    thirdDigit.setText(String.valueOf(mdn.charAt(i)));
                    thirdDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 3) {
                    fourthDigit.setText(String.valueOf(mdn.charAt(i)));
                    fourthDigit.requestFocus(View.FOCUS_RIGHT);
                    // The fifth and sixth boxes are emptied before they are hidden. Each setText
                    // runs digitTextWatcher, which makes both boxes visible again, so GONE has to
                    // be set last.
                    fifthDigit.setText("");
                    sixthDigit.setText("");
                    fifthDigit.setVisibility(View.GONE);
                    sixthDigit.setVisibility(View.GONE);
                }

            } else if (stringLength == 11) {
                if (i == 0) {
                    firstDigit.setText(String.valueOf(mdn.charAt(i)));
                    firstDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 1) {
                    secondDigit.setText(String.valueOf(mdn.charAt(i)));
                    secondDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 2) {
                    thirdDigit.setText(String.valueOf(mdn.charAt(i)));
                    thirdDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 3) {
                    fourthDigit.setText(String.valueOf(mdn.charAt(i)));
                    fourthDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 4) {
                    // For an 11-digit number the fifth box is shown and the sixth is emptied and
                    // hidden, leaving exactly five visible boxes for the five-digit suffix.
                    if (fifthDigit.getVisibility() == View.GONE) {
                        fifthDigit.setVisibility(View.VISIBLE);
                    }
                    fifthDigit.setText(String.valueOf(mdn.charAt(i)));
                    fifthDigit.requestFocus(View.FOCUS_RIGHT);
                    sixthDigit.setText("");
                    sixthDigit.setVisibility(View.GONE);
                }

            } else if (stringLength == 12) {
                if (i == 0) {
                    firstDigit.setText(String.valueOf(mdn.charAt(i)));
                    firstDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 1) {
                    secondDigit.setText(String.valueOf(mdn.charAt(i)));
                    secondDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 2) {
                    thirdDigit.setText(String.valueOf(mdn.charAt(i)));
                    thirdDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 3) {
                    fourthDigit.setText(String.valueOf(mdn.charAt(i)));
                    fourthDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 4) {
                    if (fifthDigit.getVisibility() == View.GONE) {
                        fifthDigit.setVisibility(View.VISIBLE);
                        sixthDigit.setVisibility(View.VISIBLE);
                    }
                    fifthDigit.setText(String.valueOf(mdn.charAt(i)));
                    fifthDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 5) {
                    sixthDigit.setText(String.valueOf(mdn.charAt(i)));
                    sixthDigit.requestFocus(View.FOCUS_RIGHT);
                }

            }
            else {
                if (i == 0) {
                    firstDigit.setText(String.valueOf(mdn.charAt(i)));
                    firstDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 1) {
                    secondDigit.setText(String.valueOf(mdn.charAt(i)));
                    secondDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 2) {
                    thirdDigit.setText(String.valueOf(mdn.charAt(i)));
                    thirdDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 3) {
                    fourthDigit.setText(String.valueOf(mdn.charAt(i)));
                    fourthDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 4) {
                    if (fifthDigit.getVisibility() == View.GONE) {
                        fifthDigit.setVisibility(View.VISIBLE);
                        sixthDigit.setVisibility(View.VISIBLE);
                    }
                    fifthDigit.setText(String.valueOf(mdn.charAt(i)));
                    fifthDigit.requestFocus(View.FOCUS_RIGHT);
                } else if (i == 5) {
                    sixthDigit.setText(String.valueOf(mdn.charAt(i)));
                    sixthDigit.requestFocus(View.FOCUS_RIGHT);
                }

            }

            // Focus is cleared after each step. Otherwise the last box filled would stay focused,
            // and the next key press would count as typing into it.
            firstDigit.clearFocus();
            secondDigit.clearFocus();
            thirdDigit.clearFocus();
            fourthDigit.clearFocus();
            fifthDigit.clearFocus();
            sixthDigit.clearFocus();

            // Run after the text has been set, because EditText.setText installs a new Editable
            // and the cursor watchers belong to the old one.
            attachCursorWatchers();
        }

    }

    /**
     * Switches all six boxes between the normal and the error background. Passing false also shows
     * msg under the boxes, and passing true hides and empties it.
     */
    private void showValidation(Boolean status, String msg) {
        if (status) {
            firstDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_sv));
            secondDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_sv));
            thirdDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_sv));
            fourthDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_sv));
            fifthDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_sv));
            sixthDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_sv));
            errorText.setVisibility(View.GONE);
            errorText.setText("");
        } else {

            firstDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_error));
            secondDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_error));
            thirdDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_error));
            fourthDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_error));
            fifthDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_error));
            sixthDigit.setBackground(getResources().getDrawable(R.drawable.rectangle_error));
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(msg);
        }
    }


    /**
     * Shared by all six boxes. It runs for typed input and for every programmatic setText,
     * including those in fillDigits and clearDigits.
     */
    private TextWatcher digitTextWatcher = new TextWatcher() {
        // Remembers which box had focus before the change, so afterTextChanged can move on from it
        // even if focus shifts during the edit.
        EditText lastFocusedDigit;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            lastFocusedDigit = getFocusedDigit();
            if (lastFocusedDigit != null) {
                int idx = indexOfDigit(lastFocusedDigit.getId());
                // If the next box already holds a digit, automatic carry-over in onKeyInput is
                // turned off for this change.
                if (idx >= 0 && idx < digitBoxes.size() - 1 && digitBoxes.get(idx + 1).getText().length() > 0) {
                    autoAdvance = false;
                }
                // The focused box already had a digit, so this change is an overwrite or a delete
                // of it. The flag tells onKeyInput not to treat the delete key as a step back.
                if (lastFocusedDigit.getText().length() > 0) {
                    suppressBackspace = true;
                }
            }

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            /*Moving focus forward after every new digit is entered and searching again. If lastFocusedDigit is null,
             * then nothing will happen*/
            if (lastFocusedDigit != null && lastFocusedDigit.getText().length() > 0) {
                // After a digit lands in the box that had focus, focus moves to the next empty box
                // and a new search starts for the updated pattern.
                moveFocusForward(lastFocusedDigit.getId());

                submitMdnInput();
            }
            // Any text change makes both trailing boxes visible again. fillDigits and onStart hide
            // them afterwards when the number is shorter.
            fifthDigit.setVisibility(View.VISIBLE);
            sixthDigit.setVisibility(View.VISIBLE);
            // Skips the reset while the view is detached, for example when text is set while the
            // fragment is being torn down.
            if (firstDigit.isAttachedToWindow()) {
                showValidation(true, "");
            }
        }
    };

    /**
     * Keeps only one search from submitMdnInput running at a time; both result callbacks in
     * loadNumbers clear it.
     */
    boolean isLoading = false;

    /**
     * Turns the current box contents into a search. It clears any list selection and disables the
     * next button, because the old choice may no longer match the digits.
     */
    private void submitMdnInput() {
        if (!isLoading) {
            isLoading = true;
            showValidation(true, "");
            String mdnFinal = getEnteredDigits();
            if (prefixDigits != null && mdnFinal != null) {
                // Example: prefix "555123" and boxes "1","2", empty, empty, "5", empty give
                // "55512312xx5x".
                pendingMdn = prefixDigits.concat(mdnFinal);
            }
            setNextButtonState(nextButton, "#FFCCD6DD", false, R.color.button_disable_text_color);
            numberAdapter.clearSelection();
            loadNumbers(pendingMdn, false);
            // Cleared after the call; loadNumbers has already received the string as its argument.
            pendingMdn = "";
        }
    }

    /**
     * Colors the background of the button argument but sets enabled state and text color on the
     * field. The background must be a GradientDrawable, and the color string is an ARGB hex value
     * parsed by Color.parseColor.
     */
    private void setNextButtonState(Button nextButton, String normalPressedColor, boolean isEnable, int textColor) {
        GradientDrawable drawable = (GradientDrawable) nextButton.getBackground();
        drawable.setColor(Color.parseColor(normalPressedColor));
        this.nextButton.setEnabled(isEnable);
        this.nextButton.setTextColor(getResources().getColor(textColor));
    }

    /* Checks whether the chosen MDN can still be ordered and enables the next button if it can. */
    private void checkMdnAvailability() {
        String selectedMdnFinal = null;
        // With no tapped number, the check uses the typed pattern. prefixDigits must be set by
        // then, or concat throws.
        if (selectedMdn == null) {
            String mdn = getEnteredDigits();
            selectedMdnFinal = prefixDigits.concat(mdn);
        } else {
            selectedMdnFinal = selectedMdn;
        }
        // Replaces any visible progress with a blocking overlay until the response arrives.
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        viewModel.requestMdnOtp(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), selectedMdnFinal, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onError(Throwable e) {
                // A failure drops the list selection and leaves the next button disabled. The
                // IllegalStateException catch covers work done while the fragment is detaching.
                try {
                    if (activity != null && isAdded()) {
                        AppUtils.dismissTopAndGeneralProgress();
                        numberAdapter.setSelectedModel(null);
                        ApiRequests.handleHttpError(e, getContext());
                    setNextButtonState(nextButton, "#FFCCD6DD", false, R.color.button_disable_text_color);
                    }
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onSuccess(OtpResponse response) {
                // Responses that arrive after the fragment has left its activity are ignored, so
                // no view or resource is touched then.
                if (activity != null && isAdded()) {
                    AppUtils.dismissTopAndGeneralProgress();
                    if (response != null) {
                        // The status text is matched exactly, except for "Kindly Activate!", which
                        // only has to appear somewhere in it. Those two statuses and the
                        // "available" text enable the next button; the not-available text shows an
                        // error; any other status only clears the selection.
                        if (response.getStatus().equals("Choosen MDN is not available.")) {
                            orderedMdn = null;
                            errorText.setText(getResources().getString(R.string.err_txt_mdn_not_found));
                            showValidation(false, getResources().getString(R.string.err_txt_mdn_not_found));
                            numberAdapter.setSelectedModel(null);
                        } else if (response.getStatus().contains("Kindly Activate!")) {
                            orderedMdn = selectedMdn;
                            numberAdapter.setSelectedModel(selectedMdnModel);
                            showValidation(true, "");
                            setNextButtonState(nextButton, "#FF017AFF", true, R.color.colorWhite);
                        } else if (response.getStatus().equals("Choosen MDN is available")) {
                            orderedMdn = selectedMdn;
                            numberAdapter.setSelectedModel(selectedMdnModel);
                            showValidation(true, "");
                            setNextButtonState(nextButton, "#FF017AFF", true, R.color.colorWhite);
                        } else {
                            numberAdapter.setSelectedModel(null);
                        }
                    } else {
                        // A null body only triggers AppUtils.onScreenReady. The next button stays
                        // disabled.
                        AppUtils.onScreenReady(activity);
                    }
                }
            }
        });
    }

    /**
     * Steps back after a delete in an empty box: the previous box is emptied and focused. The
     * first box, and an id that is not found (-99), do nothing.
     */
    private void moveFocusBack(int editTextId) {
        Integer idx = indexOfDigit(editTextId);
        if (idx > 0 && idx < digitBoxes.size()) {
            EditText backDigit = digitBoxes.get(idx - 1);
            backDigit.setText("");
            backDigit.requestFocus();
        }
    }

    /**
     * Creates an order for the chosen number and navigates on with the id the server returns.
     */
    private void createTransaction() {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        // With neither a tapped row nor an order model from an earlier pass, the order is built
        // from the typed pattern with amount and price 0 and marked not premier.
        if (orderModel == null && selectedMdnModel == null) {
            selectedMdn = prefixDigits.concat(getEnteredDigits());
            orderModel = new NewOrderMdnTransactionIdModel(0, selectedMdn, 0, 0, sessionKey, !offline, stage);
            selectedMdnModel = new NumberPrefixModel(selectedMdn, false, 0, "0", true);
            AppUtils.trackEvent(NewOrderMdnTransactionIdModel.class.getSimpleName(), new Gson().toJson(orderModel));
        }
        // In offline mode a number that is not premier is ordered at amount 0. A premier number
        // keeps the price from the tapped row.
        if (offline) {
            if (!selectedMdnModel.isPremier()) {
                orderModel.setAmount(0);
            }
        }
        viewModel.createMdnTransaction(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity, orderModel, CryptoHelper.getInstance(activity), new DisposableSingleObserver<NewOrderMdnTransactionIdModelResponse>() {

            @Override
            public void onError(Throwable e) {
                if (activity != null && isAdded()) {
                    try {
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, getContext());
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(NewOrderMdnTransactionIdModelResponse response) {
                if (activity != null && isAdded()) {
                    AppUtils.dismissTopAndGeneralProgress();
                    AppUtils.trackEvent(NewOrderMdnTransactionIdModelResponse.class.getSimpleName(), new Gson().toJson(response));
                    try {
                        // A non-null message means the server refused the order. The text is shown
                        // as a toast, the next button is disabled and the fragment stays on this
                        // screen.
                        if (response.getMessage() != null) {
                            setNextButtonState(nextButton, "#FFCCD6DD", false, R.color.button_disable_text_color);
                            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            AppboyEvents.logChooseNumber(activity, UserPreferences.getInstance(activity).getUserId());
                            // Both ids are set. A non-zero newTransactionId later steers onStart,
                            // onActivityCreated and selectPrefix into their path for returning
                            // after an order.
                            transactionId = response.getTransactionId();
                            newTransactionId = response.getTransactionId();
                            // Offline orders go to CHECKOUT_DETAILS whatever the screenType. They
                            // reuse the fragment's arguments Bundle, so arguments must not be null
                            // here.
                            if (offline) {
                                arguments.putString("mdn", selectedMdn);
                                arguments.putInt("transactionId", transactionId);
                                arguments.putParcelable("mdnModel", selectedMdnModel);
                                arguments.putInt("stage", stage);
                                navigator.onPaymentResult(AppScreen.CHECKOUT_DETAILS, arguments);
                            } else {
                            // Online, the checkout flow goes to CHECKOUT_DETAILS, HOME_SCREEN goes
                            // to USER_REFRRAL, and any other type goes to SIM_ADDRESS, each
                            // carrying mdn, transactionId, mdnModel and stage.
                            switch (screenType) {
                                case CHECK_OUT_SCREEN:
                                    arguments.putString("mdn", selectedMdn);
                                    arguments.putInt("transactionId", transactionId);
                                    arguments.putParcelable("mdnModel", selectedMdnModel);
                                    arguments.putInt("stage", stage);
                                    navigator.onPaymentResult(AppScreen.CHECKOUT_DETAILS, arguments);
                                    break;

                                case HOME_SCREEN:
                                    simBundle = new Bundle();
                                    simBundle.putString("mdn", selectedMdn);
                                    simBundle.putInt("transactionId", transactionId);
                                    simBundle.putParcelable("mdnModel", selectedMdnModel);
                                    simBundle.putInt("stage", stage);
                                    navigator.onPaymentResult(AppScreen.USER_REFRRAL, simBundle);
                                    break;

                                default:
                                    simBundle = new Bundle();
                                    simBundle.putString("mdn", selectedMdn);
                                    simBundle.putInt("transactionId", transactionId);
                                    simBundle.putParcelable("mdnModel", selectedMdnModel);
                                    simBundle.putInt("stage", stage);
                                    navigator.onPaymentResult(AppScreen.SIM_ADDRESS, simBundle);
                                    break;
                            }
                            }
                            // The boxes are emptied only after navigation has been requested, so
                            // the Bundles above already hold the chosen number.
                            clearDigits();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each box is emptied through its Editable; the text watcher still runs for every box.
     */
    private void clearDigits() {
        for (int i = 0; i < digitBoxes.size(); i++) {
            digitBoxes.get(i).getText().clear();
        }
    }

    /**
     * Moves focus to the next box only when that box is empty, so a filled box further on is not
     * jumped into and overwritten.
     */
    private void moveFocusForward(Integer editTextId) {
        Integer idx = indexOfDigit(editTextId);
        if (idx >= 0 && idx < digitBoxes.size() - 1) {
            EditText nextDigit = digitBoxes.get(idx + 1);
            if (nextDigit.getText().length() == 0) {
                nextDigit.requestFocus();
            }
        }
    }

    /* Empty boxes are sent as "x" wildcards. */
    private String getEnteredDigits() {
        // The result always has one character per box, whether the box is hidden or not. Example:
        // "4", "2", empty, "7", empty, empty gives "42x7xx".
        String val = "";
        for (int i = 0; i < digitBoxes.size(); i++) {
            EditText digitBox = digitBoxes.get(i);
            if (digitBox.getText().toString().length() == 0 || digitBox.getText().toString().length() > 0) {
                if (digitBox.getText().toString().length() == 0) {
                    val = val.concat("x");
                } else if (digitBox.getText().toString().length() > 0) {
                    val = val.concat(digitBox.getText().toString());
                }
            }
        }
        return val;
    }

    /**
     * Checks the boxes in screen order and returns the first focused one, or null when none has
     * focus. Callers skip their work on null.
     */
    private EditText getFocusedDigit() {
        EditText focusedDigit = null;
        if (firstDigit.isFocused()) {
            focusedDigit = firstDigit;
        } else if (secondDigit.isFocused()) {
            focusedDigit = secondDigit;
        } else if (thirdDigit.isFocused()) {
            focusedDigit = thirdDigit;
        } else if (fourthDigit.isFocused()) {
            focusedDigit = fourthDigit;
        } else if (fifthDigit.isFocused()) {
            focusedDigit = fifthDigit;
        } else if (sixthDigit.isFocused()) {
            focusedDigit = sixthDigit;
        }
        return focusedDigit;
    }


    /**
     * Maps the top-row digit keys to 0 to 9 and returns null for any other key. onKeyInput carries
     * a key into the next box only when this is non-null.
     */
    private Integer keyCodeToDigit(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                return 0;
            case KeyEvent.KEYCODE_1:
                return 1;
            case KeyEvent.KEYCODE_2:
                return 2;
            case KeyEvent.KEYCODE_3:
                return 3;
            case KeyEvent.KEYCODE_4:
                return 4;
            case KeyEvent.KEYCODE_5:
                return 5;
            case KeyEvent.KEYCODE_6:
                return 6;
            case KeyEvent.KEYCODE_7:
                return 7;
            case KeyEvent.KEYCODE_8:
                return 8;
            case KeyEvent.KEYCODE_9:
                return 9;
            default:
                return null;
        }
    }

    private void attachCursorWatchers() {
        keepCursorAtEnd(firstDigit);
        keepCursorAtEnd(secondDigit);
        keepCursorAtEnd(thirdDigit);
        keepCursorAtEnd(fourthDigit);
        keepCursorAtEnd(fifthDigit);
        keepCursorAtEnd(sixthDigit);
    }

    /**
     * Puts a SpanWatcher on the box's current text. Any span change, such as the cursor being
     * moved by a tap, puts the cursor back after the last character.
     */
    private void keepCursorAtEnd(EditText editText) {
        SpanWatcher spanWatcher = new SpanWatcher() {
            @Override
            public void onSpanAdded(Spannable text, Object what, int start, int end) {
            }

            @Override
            public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            }

            public void onSpanChanged(Spannable text,
                                      Object what, int ostart, int oend, int nstart, int nend) {
                editText.setSelection(editText.getText().length());
            }
        };
        // A zero-length span at position 0 is enough to register the watcher for span events on
        // the whole text.
        editText.getText().setSpan(spanWatcher, 0, 0, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Fetches the prefix list, picks the prefix to show and passes it to selectPrefix, which loads
     * the matching numbers.
     */
    private void loadPrefixes() {
        // viewModel is looked up again here, so this method does not depend on the assignment made
        // in onActivityCreated.
        viewModel = ViewModelProviders.of(this).get(MdnViewModel.class);
        viewModel.loadPrefixes(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<PrefixModel>>() {

            @Override
            public void onError(Throwable e) {
                if (activity != null && isAdded()) {
                    try {
                        ApiRequests.handleHttpError(e, getContext());
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(List<PrefixModel> prefixModelList) {
                if (activity != null && isAdded()) {
                    if (prefixModelList != null) {
                        // The first prefix becomes the default. Names replace the previous
                        // contents of prefixNames.
                        prefixes = new ArrayList<>(prefixModelList);
                        // An empty list leaves prefix and prefixDigits unchanged, and no prefix is
                        // selected below.
                        if (prefixes.size() > 0) {
                            prefix = prefixes.get(0).getPrefix();
                        }
                        if (prefix != null) {
                            prefixDigits = prefix.replace("-", "");
                        }
                        prefixNames.clear();
                        for (int i = 0; i < prefixes.size(); i++) {
                            String prefixN = prefixes.get(i).getPrefix();
                            prefixNames.add(prefixN);
                        }
                        // The adapter gets notified because prefixNames was changed in place.
                        prefixAdapter.notifyDataSetChanged();
                        if ((prefixNames != null) && (prefixNames.size() > 0)) {

                            // Made false before selectPrefix is called, so the reload in the
                            // known-transaction branch of selectPrefix is skipped unless the
                            // branch below sets it back to true.
                            keepSelection = false;
                            // With no transaction, and with only a new one, the first prefix is
                            // selected.
                            if (newTransactionId == 0 && transactionId == 0) {
                                selectPrefix(prefixNames.get(0));
                            } else if (newTransactionId != 0 && transactionId == 0) {
                                    selectPrefix(prefixNames.get(0));

                            } else if (newTransactionId == 0 && transactionId != 0) {
                                keepSelection = true;
                                // Rebuilds the ordered number's prefix with its dash at the same
                                // place as in the first listed name. Example: first name "555-123"
                                // and orderedMdn "5559876543" give "555-987".
                                String prefixFound = orderedMdn.substring(0, 6);
                                int dashLocation = prefixNames.get(0).indexOf('-');
                                boolean found = false;
                                prefixFound = insertDash(prefixFound, '-', dashLocation);
                                for (int i = 0; i < prefixNames.size(); i++) {
                                    if (prefixNames.get(i).equals(prefixFound)) {
                                        selectPrefix(prefixNames.get(i));
                                        // Setting i to the size ends the loop after the first
                                        // match.
                                        i = prefixNames.size();
                                        found = true;
                                    }
                                }

                                // A prefix the server no longer lists is added to the names and
                                // selected, so the ordered number can still be shown.
                                if (!found) {
                                    prefixNames.add(prefixFound);
                                    prefixAdapter.notifyDataSetChanged();
                                    selectPrefix(prefixNames.get(prefixNames.size() - 1));
                                }


                            }

                        }
                    } else {
                        AppUtils.onScreenReady(activity);
                    }
                    // The prefix label can be tapped only when there is more than one prefix to
                    // choose from.
                    if ((prefixNames != null) && (prefixNames.size() > 1)) {
                        prefixLabel.setEnabled(true);
                    } else {
                        prefixLabel.setEnabled(false);
                    }
                    AppUtils.trackEvent("PREFIX API", " " +newTransactionId+" "+pendingTransactionId+" "+transactionId);
                }
            }
        });
    }

    /**
     * Returns one value per filled box, 8 to 13 for boxes one to six in order, and loadNumbers
     * passes this list to the adapter.
     */
    private List<Integer> getFilledDigitIds() {
        List<Integer> filledDigitIds = new ArrayList<>();
        if (firstDigit.getText().length() > 0) {
            filledDigitIds.add(8);
        }
        if (secondDigit.getText().length() > 0) {
            filledDigitIds.add(9);
        }if (thirdDigit.getText().length() > 0) {
            filledDigitIds.add(10);
        }if (fourthDigit.getText().length() > 0) {
            filledDigitIds.add(11);
        }if (fifthDigit.getText().length() > 0) {
            filledDigitIds.add(12);
        }if (sixthDigit.getText().length() > 0) {
            filledDigitIds.add(13);
        }
        return filledDigitIds;
    }

    /**
     * Returns the box's position in digitBoxes, or -99 when no box has that view id. Callers check
     * the range before indexing.
     */
    private Integer indexOfDigit(Integer editTextId) {
        for (int i = 0; i < digitBoxes.size(); i++) {
            if (editTextId.equals(digitBoxes.get(i).getId())) {
                return i;
            }
        }
        return -99;
    }

    /**
     * Also stores the new fragment in the static instance. A null bundle leaves the arguments
     * unset, and onCreateView then skips all argument parsing.
     */
    public static ChooseNumberFragment newInstance(Bundle bundle) {
        instance = new ChooseNumberFragment();
        if (bundle != null) {
            instance.setArguments(bundle);
        }
        return instance;
    }

    /**
     * Searches for numbers matching pendingMdn, a prefix optionally followed by digits or "x"
     * wildcards. showLoader decides whether a blocking overlay is shown meanwhile.
     */
    private void loadNumbers(String pendingMdn, Boolean showLoader) {
        // Null or empty patterns send no request.
        if ((pendingMdn != null) && (!pendingMdn.equalsIgnoreCase("")) && !pendingMdn.isEmpty()) {
            if (showLoader) {
                AppUtils.dismissTopAndGeneralProgress();
                AppUtils.showOverlayProgress(activity);
            }
            viewModel.loadNumberPrefixes(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), pendingMdn, CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<NumberPrefixModel>>() {

                @Override
                public void onError(Throwable e) {
                    if (activity != null && isAdded()) {
                        try {
                            isLoading = false;

                            AppUtils.dismissTopAndGeneralProgress();
                            setNextButtonState(nextButton, "#FFCCD6DD", false, R.color.button_disable_text_color);
                            ApiRequests.handleHttpError(e, getContext());
                        } catch (IllegalStateException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(List<NumberPrefixModel> mdnArrayList) {
                    if (activity != null && isAdded()) {
                        isLoading = false;
                        AppUtils.dismissTopAndGeneralProgress();

                        if (mdnArrayList != null) {

                            try {
                                // New lists replace the old ones instead of clearing them, and
                                // setData passes them to the adapter.
                                numberList = new ArrayList<>();
                                numberList.addAll(mdnArrayList);

                                numberLabels = new ArrayList<>();
                                mdnLabels = new ArrayList<>();
                                numberLabels.clear();
                                for (int i = 0; i < numberList.size(); i++) {

                                    String mdn = numberList.get(i).getMdn();
                                    boolean isAvailable = numberList.get(i).isAvailable();
                                    int length = numberList.get(i).getMdn().length();
                                    // Adds two dashes for display. "5551234567" becomes
                                    // "5551-234567" and then "5551-23-4567".
                                    mdn = insertDash(mdn, '-', 4);
                                    mdn = insertDash(mdn, '-', 7);
                                    numberLabels.add(mdn);
                                }
                                // Results are shown with the filled positions, so the adapter can
                                // mark the digits the user typed.
                                if ((numberLabels != null) && (numberLabels.size() > 0)) {
                                    List<Integer> fillDigitPositions = getFilledDigitIds();
                                    numberAdapter.setData(numberList, numberLabels, fillDigitPositions);
                                    showValidation(true, "");
                                } else if ((!pendingMdn.substring(6, pendingMdn.length()).matches(".*\\d.*"))) {
                                    numberAdapter.setData(numberList, numberLabels, new ArrayList<>());
                                    showValidation(true, "");
                                } else {
                                    showValidation(false, getResources().getString(R.string.error_new));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            });
        }

    }

    /**
     * Asks for numbers by prefix and purchased number. The returned list is only checked for null;
     * on success the ordinary prefix search is loaded with a loader, and the boxes are cleared.
     */
    private void selectMdn(String mdnPrefix, String mdnPurchased) {

        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);

        // Called only from selectPrefix, with the first six characters of selectedMdn as the
        // prefix and the full selectedMdn as the purchased number.
        viewModel.loadPrefixesByRange(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), mdnPrefix, mdnPurchased, CryptoHelper.getInstance(activity), new DisposableSingleObserver<List<NumberPrefixModel>>() {

            @Override
            public void onError(Throwable e) {
                if (activity != null && isAdded()) {
                    try {
                        AppUtils.dismissTopAndGeneralProgress();
                        setNextButtonState(nextButton, "#FFCCD6DD", false, R.color.button_disable_text_color);
                        ApiRequests.handleHttpError(e, getContext());
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(List<NumberPrefixModel> mdnArrayList) {
                if (activity != null && isAdded()) {
                    AppUtils.dismissTopAndGeneralProgress();
                    if (mdnArrayList != null) {

                        try {
                                loadNumbers(mdnPrefix, true);
                                clearDigits();
                            AppUtils.trackEvent("USER SELECTED MDN", " " + phoneNumberList.getAdapter());

                        } catch (Exception e) {

                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the chosen prefix, sets prefixDigits from it, and picks how to load numbers from the
     * two transaction ids and the flags.
     */
    public void selectPrefix(String prefix) {
        try {

            selectedPrefix = prefix;
            prefixLabel.setText(prefix);
            prefixDigits = selectedPrefix.replace("-", "");
            AppUtils.trackEvent("mSelectedprefix", selectedPrefix);
            // With no transaction at all, every selection loads the prefix's numbers and empties
            // the boxes.
            if (newTransactionId == 0 && transactionId == 0) {
                loadNumbers(prefixDigits, true);
                clearDigits();
            } else if (newTransactionId != 0 && transactionId == 0 && autoSelectPending) {
                AppUtils.trackEvent("TRANSACTION ID SELECTED", " " + prefixDigits + " " + selectedMdn);
                newTransactionId = 0;
                autoSelectPending = false;
                selectMdn(selectedMdn.substring(0, 6), selectedMdn);
                clearDigits();

            } else if (newTransactionId != 0 && transactionId != 0 && autoSelectPending) {
                AppUtils.trackEvent("TRANSACTION ID SELECTED", " " + prefixDigits + " " + selectedMdn);
                newTransactionId = 0;
                autoSelectPending = false;
                selectMdn(selectedMdn.substring(0, 6), selectedMdn);
                clearDigits();

            } else if (newTransactionId == 0 && transactionId != 0) {
                // With an existing transaction id, loadPrefixes can make this call skip its reload
                // once through keepSelection. Any call after that reloads.
                if (keepSelection) {
                    loadNumbers(prefixDigits, true);
                    clearDigits();
                }
                keepSelection = true;
            } else {
                loadNumbers(prefixDigits, true);
                clearDigits();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts c before index position. Example: ("5559876543", '-', 3) gives "555-9876543". The
     * position must lie between 0 and the string's length.
     */
    public String insertDash(String original, char c, int position) {
        String insertedDash = "";
        try {
            insertedDash = original.substring(0, position) + c + original.substring(position);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return insertedDash;
    }

    @Override
    public void onClick(View v) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            switch (v.getId()) {
                case R.id.imageView2:
                    activity.getSupportFragmentManager().getBackStackEntryCount();
                    // Compares the root view's id with the back button's id. On a match the top
                    // back-stack entry is popped, or the activity handles back if the stack is
                    // empty; without a match the activity always handles back.
                    if (rootView2.getId() == R.id.imageView2) {
                        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                            activity.getSupportFragmentManager().popBackStack();
                        } else {
                            activity.onBackPressed();
                        }
                    }else {
                        activity.onBackPressed();
                    }
                    break;

                // Repeats the current search on request with a blocking overlay, the same way
                // submitMdnInput searches on typing, but without the isLoading guard.
                case R.id.textView12:
                    showValidation(true, "");
                    String mdnFinal = getEnteredDigits();
                    if (prefixDigits != null && mdnFinal != null) {
                        pendingMdn = prefixDigits.concat(mdnFinal);
                    }
                    setNextButtonState(nextButton, "#FFCCD6DD", false, R.color.button_disable_text_color);
                    numberAdapter.clearSelection();
                    loadNumbers(pendingMdn, true);
                    pendingMdn = "";
                    break;

                case R.id.textView6:
                    showOnePrefixToast();
                    break;

                // The checkout flow updates the number on the existing transaction. Every other
                // screen type creates a new order.
                case R.id.next:
                    switch (screenType) {
                        case CHECK_OUT_SCREEN:
                            updateMdnAndNavigate(selectedMdn, pendingTransactionId);

                            break;

                        case HOME_SCREEN:
                            createTransaction();
                            break;

                        default:
                            createTransaction();
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showOnePrefixToast() {
        Toast.makeText(activity, "" + getResources().getString(R.string.one_prefix_available), Toast.LENGTH_LONG).show();
    }

    /**
     * The transactionId parameter is what the update request sends. The navigation Bundles below
     * use the field of the same name instead.
     */
    private void updateMdnAndNavigate(String mdnstring, int transactionId) {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        updateRequest = new UpdateMdn(mdnstring, transactionId);
        viewModel.updateMdn(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity, updateRequest, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {

            @Override
            public void onError(Throwable e) {
                if (activity != null && isAdded()) {
                    try {
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, getContext());
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(OtpResponse response) {
                if (activity != null && isAdded()) {
                    AppUtils.dismissTopAndGeneralProgress();
                    // After the update, the checkout flow goes to CHECKOUT_DETAILS using the
                    // shared arguments Bundle. HOME_SCREEN and all other types go to SIM_ADDRESS
                    // with a new Bundle.
                    switch (screenType) {
                        case CHECK_OUT_SCREEN:
                            arguments.putString("mdn", selectedMdn);
                            arguments.putInt("transactionId", ChooseNumberFragment.this.transactionId);
                            arguments.putParcelable("mdnModel", selectedMdnModel);
                            arguments.putInt("stage", stage);
                            navigator.onPaymentResult(AppScreen.CHECKOUT_DETAILS, arguments);
                        break;

                        case HOME_SCREEN:
                            simBundle = new Bundle();
                            simBundle.putString("mdn", selectedMdn);
                            simBundle.putInt("transactionId", ChooseNumberFragment.this.transactionId);
                            simBundle.putParcelable("mdnModel", selectedMdnModel);
                            simBundle.putInt("stage", stage);
                            navigator.onPaymentResult(AppScreen.SIM_ADDRESS, simBundle);
                            break;

                        default:
                            simBundle = new Bundle();
                            simBundle.putString("mdn", selectedMdn);
                            simBundle.putInt("transactionId", ChooseNumberFragment.this.transactionId);
                            simBundle.putParcelable("mdnModel", selectedMdnModel);
                            simBundle.putInt("stage", stage);
                            navigator.onPaymentResult(AppScreen.SIM_ADDRESS, simBundle);
                            break;
                    }
                    clearDigits();

                }

            }

        });

    }

    /**
     * Reads the arguments before bindViews, because bindViews copies transactionId into
     * pendingTransactionId.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView2 = inflater.inflate(R.layout.choose_number_fragment, container, false);
        arguments = getArguments();
        if (arguments != null) {
            timeStamp = arguments.getString("timeStamp");
            stage = arguments.getInt("stage", 0);
            // Offline mode is the default when the argument is missing.
            offline = arguments.getBoolean("offline", true);
            chooseBundle = ((ChooseNumberActivity) activity).simOrderBundle;
            address = arguments.getParcelable("addressModel");
            transactionId = arguments.getInt("transactionIdCreated", 0);
            selectedMdnModel = arguments.getParcelable("mdnModel");
            // When the ScreenType key is present, the stored value is read, but the next line sets
            // CHECK_OUT_SCREEN regardless. Without the key, the fragment acts as HOME_SCREEN.
            if (arguments.containsKey(ChooseNumberActivity.ScreenType.class.getSimpleName())) {
                screenType = (ChooseNumberActivity.ScreenType) arguments.getSerializable(ChooseNumberActivity.ScreenType.class.getSimpleName());
                screenType = ChooseNumberActivity.ScreenType.CHECK_OUT_SCREEN;
            } else {
                screenType = ChooseNumberActivity.ScreenType.HOME_SCREEN;
            }
            // The activity's simOrderBundle takes precedence over the arguments for the
            // transaction id and the ordered number; either source overwrites the
            // "transactionIdCreated" value read above.
            if (chooseBundle != null) {
                transactionId = chooseBundle.getInt("transactionId");
                mdnOrdered = chooseBundle.getString("mdn_ordered");
                orderedMdn = mdnOrdered;
                String icicidOrdered = chooseBundle.getString("icicid");
                String referralType = chooseBundle.getString("referralType");
            } else {
                transactionId = arguments.getInt("transactionId");
                mdnOrdered = arguments.getString("mdn");
                orderedMdn = mdnOrdered;
            }
        }
        int transactionIdTemp = transactionId;
        AppUtils.trackEvent("CHOOSE NUMBER FRAGMENT BUNDLE", " "+newTransactionId);
        bindViews(rootView2);
        return rootView2;
    }

    /**
     * Takes key presses for the focused box and updates the shared flags set by digitTextWatcher.
     */
    public void onKeyInput(int keyCode, KeyEvent event) {
        /*Handles a key pressed in the focused digit box: backspace moves back to the previous box,
        a digit typed into a filled box is carried over to the next one*/

        EditText focusedDigit = getFocusedDigit();
        if (focusedDigit != null) {
            // A delete in an empty box moves back one box. A delete that just removed this box's
            // own digit only clears the flag, so one press does not also step back.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (!suppressBackspace) {
                    if (focusedDigit.getText().length() == 0) {
                        moveFocusBack(focusedDigit.getId());
                    }
                } else {
                    suppressBackspace = false;
                }

            } else {
                //Deleting any digit is impossible using a key event other than KeyEvent.KEYCODE_DEL. Hence suppressBackspace
                //will be always reset to false here

                if (focusedDigit.getText().length() > 0) {
                    suppressBackspace = false;
                    // The box already holds a digit and the next box was empty before this change,
                    // so the typed key is written into the next visible box and typing carries on.
                    if (autoAdvance) {

                        Integer idx = indexOfDigit(focusedDigit.getId());

                        if (idx >= 0 && idx < digitBoxes.size() - 1 && keyCodeToDigit(keyCode) != null) {
                            EditText nextDigitBox = digitBoxes.get(idx + 1);
                            if (nextDigitBox.getVisibility() == View.VISIBLE) {
                                nextDigitBox.setText("" + keyCodeToDigit(keyCode));
                                nextDigitBox.requestFocus();
                                nextDigitBox.setSelection(nextDigitBox.getText().length());
                            }
                        }
                    }
                    // Re-armed after every key in a filled box. The text watcher turns it off
                    // again when the box after the focused one is filled.
                    autoAdvance = true;
                } else {
                    suppressBackspace = false;
                }
            }
            // Every key in a focused box starts a search, even if the text did not change.
            submitMdnInput();
        }

        // Watchers are attached again, because setText calls above may have installed new
        // Editables.
        for (EditText e : digitBoxes) {
            keepCursorAtEnd(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // After an order created here, the prefix of selectedMdn is selected again, so its numbers
        // reload. Both branches do the same; they differ only in whether transactionId is also
        // set.
        if (newTransactionId != 0 && transactionId == 0) {
            // prefixNames.get(0) needs at least one loaded prefix name, and selectedMdn must hold
            // at least six characters.
            int dashLocation = prefixNames.get(0).indexOf('-');
            String mdn = selectedMdn.substring(0, 6);
            String prefixFound = insertDash(mdn, '-', dashLocation);
            for (int i = 0; i < prefixNames.size(); i++) {
                if (prefixNames.get(i).equals(prefixFound)) {
                    selectPrefix(prefixNames.get(i));
                    i = prefixNames.size();
                }
            }
        }else if (newTransactionId != 0 && transactionId != 0) {
            int dashLocation = prefixNames.get(0).indexOf('-');
            String mdn = selectedMdn.substring(0, 6);
            String prefixFound = insertDash(mdn, '-', dashLocation);
            for (int i = 0; i < prefixNames.size(); i++) {
                if (prefixNames.get(i).equals(prefixFound)) {
                    selectPrefix(prefixNames.get(i));
                    i = prefixNames.size();
                }
            }
        }
        // Once the first four boxes are filled after an order, the return is complete:
        // newTransactionId is reset and empty trailing boxes are hidden to match a shorter number.
        if (newTransactionId != 0 && firstDigit.length() > 0 && secondDigit.length() > 0 && thirdDigit.length() > 0 && fourthDigit.length() > 0) {
            newTransactionId = 0;
            if (fifthDigit.length() == 0) {
                fifthDigit.setVisibility(View.GONE);
            }

            if (sixthDigit.length() == 0) {
                sixthDigit.setVisibility(View.GONE);
            }
            AppUtils.trackEvent("SELECT", " " + prefixDigits);

            showValidation(true, "");
        }
    }
}
