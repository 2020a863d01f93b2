/*
 * Reads a SIM card's ICCID from a barcode and sends it to the server. In offline mode it links the
 * ICCID to the user; otherwise it activates the SIM for an ordered number. onCreate keeps the
 * arguments, onCreateView reads the online order fields from them, and bindViews wires the views
 * plus a watcher that groups typed digits with dashes. A tap on the ICCID field asks for the
 * camera permission or starts the scanner, and a 20-digit result is shown in groups of four and
 * passed to linkIccid or activateSim depending on the offline flag. Both server calls disable the
 * next button, show a progress overlay, and map each known status text to a field error, a toast
 * or the next screen through the navigator.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.barcode.MaterialBarcodeScanner;
import com.ixnelin.switchmobile.barcode.MaterialBarcodeScannerBuilder;
import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.IcicidPaymentViewModel;

import io.reactivex.observers.DisposableSingleObserver;

public class SimActivationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced by every newInstance call with the newest fragment.
     */
    private static SimActivationFragment instance;
    private TextInputLayout iccidLayout;
    private View rootView;
    private EditText iccidInput;
    private Button nextButton;

    /**
     * icicid comes from the arguments and is only logged. mdn is the number sent with an online
     * activation.
     */
    private String icicid, mdn;
    private int transactionId;

    int actionType;
    protected IcicidPaymentViewModel viewModel;


    IcicidModel icicidModel;


    /**
     * True only when the arguments carry offline=true, as the order-SIM sheet's scan choice sets.
     * It selects linkIccid over activateSim and makes the next button do nothing.
     */
    private boolean offline;

    String scannedIccid, label;
    ImageView scanIcon;
    /**
     * Set in onCreate, which runs before onCreateView reads it. It stays null when the fragment
     * had no arguments.
     */
    Bundle arguments;

    /**
     * The bundle is stored with setArguments and copied into the arguments field in onCreate.
     */
    public static SimActivationFragment newInstance(Bundle bundle) {
        instance = new SimActivationFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both server calls, activateSim and linkIccid, go through this view model.
        viewModel = ViewModelProviders.of(this).get(IcicidPaymentViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sim_activation_fragment, container, false);
        if (arguments != null) {
            offline = arguments.getBoolean("offline", false);
            // The online fields are read only when offline is false. In offline mode they keep
            // their defaults of 0 or null.
            if (!offline) {
                actionType = arguments.getInt("actionType");
                transactionId = arguments.getInt("transactionId");
                mdn = arguments.getString("mdn", null);

                // Example: an "mdn" of "", or no "mdn" at all, makes mdn fall back to
                // "mdn_ordered".
                if (mdn == null || mdn.isEmpty()) {
                    mdn = arguments.getString("mdn_ordered");
                }
                icicid = arguments.getString("icicid");
                String referralCode = arguments.getString("referralType");
                int status = arguments.getInt("status");
                boolean isKyc = arguments.getBoolean("isKyc");
                boolean isMdnActive = arguments.getBoolean("isMdnActive");
            }
        }
        // In offline mode both numbers are still 0, so this logs " 0 0".
        AppUtils.trackEvent("SIM ACTIVATION", " " + transactionId + " " + actionType);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View itemView) {
        scanIcon = itemView.findViewById(R.id.imageView2);
        iccidInput = (EditText) itemView.findViewById(R.id.txt_scan_lbl);
        iccidLayout = (TextInputLayout) itemView.findViewById(R.id.textInputLayout_iccid);
        ImageView photoButton = (ImageView) itemView.findViewById(R.id.btn_photo);
        nextButton = (Button) itemView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        // The next button starts disabled and hidden. onActivityResult is the only shown place
        // that enables it.
        nextButton.setEnabled(false);
        nextButton.setVisibility(View.GONE);
        iccidInput.setOnClickListener(this);
        scanIcon.setOnClickListener(this);

        iccidInput.addTextChangedListener(new TextWatcher() {
            // This state is shared between the watcher's callbacks. isEdiging and newCursor are
            // set before the change, and afterTextChanged reads and then clears them.
            boolean isEdiging;
            boolean isDeleting;
            int newCursor;
            int lastTextLength;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The old length lets afterTextChanged tell a deletion from an insertion.
                lastTextLength = s.length();

                // Edits within the first four characters never reformat, since no dash is needed
                // before position 4.
                if (start > 3) isEdiging = true;
                if (isEdiging) {
                    // Positions 4, 9 and 14 are where dashes go, so a character typed there lands
                    // after a new dash and the cursor moves two places; elsewhere it moves one.
                    // Example: typing the fifth digit gives start 4 and newCursor 6, just past
                    // "1234-5".
                    if (start == 4 || start == 9 || start == 14) {
                        newCursor = start + 2;
                    } else {
                        newCursor = start + 1;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Deletions are left as typed, so removing digits does not regroup the rest.
                if (lastTextLength > s.length()) {
                    isDeleting = true;
                } else {
                    isDeleting = false;
                }
                if (!isDeleting)
                    if (isEdiging) {
                        // The flag is cleared before setText because setText runs this watcher
                        // again. With the flag false, that nested pass changes nothing, and
                        // newCursor keeps its value for the setSelection below.
                        isEdiging = false;
                        if (iccidInput.getText().length() > 4) {
                            // All dashes are stripped and rebuilt at 4, 9 and 14. Example:
                            // "1234-5678" plus "9" becomes "123456789", then "1234-56789", and,
                            // being longer than 9, "1234-5678-9" with the cursor at 11.
                            String iccid = iccidInput.getText().toString().replace("-", "");
                            String updateIccid = insertDash(iccid, '-', 4);
                            if (updateIccid.length() > 9)
                                updateIccid = insertDash(updateIccid, '-', 9);
                            if (updateIccid.length() > 14)
                                updateIccid = insertDash(updateIccid, '-', 14);
                            iccidInput.setText(updateIccid);
                            iccidInput.setSelection(newCursor);
                        }
                    }
                isDeleting = false;
                isEdiging = false;
            }
        });
    }

    /**
     * pos must not exceed the string length, since StringBuilder.insert throws otherwise. The
     * callers check lengths first or work on a fixed 20-digit value.
     */
    public String insertDash(String str, char c, int pos) {
        StringBuilder sb = new StringBuilder(str);
        sb.insert(pos, c);
        return sb.toString();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 200 is the request code onClick uses for the camera. A denial shows a toast; a grant
        // starts nothing, so the user taps the field again to scan.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(activity, "" + getResources().getString(R.string.text_no_camera), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 500 with RESULT_OK, the "value" extra becomes the field text and the
        // next button is enabled and recolored.
        if (requestCode == 500) {
            if (resultCode == Activity.RESULT_OK) {
                String iccidString = data.getStringExtra("value");
                AppUtils.trackEvent("ICCID", " " + iccidString);
                iccidInput.setText(iccidString);
                nextButton.setEnabled(true);
                GradientDrawable bgShape = (GradientDrawable) nextButton.getBackground();
                bgShape.setColor(Color.parseColor("#FF017AFF"));
                nextButton.setTextColor(0xFFFFFFFF);

            }
        }
    }

    private void startScan2() {
        // Clears any previous error and text so a new scan starts from an empty field.
        iccidLayout.setErrorEnabled(false);
        iccidLayout.setError("");
        iccidInput.setText("");
        iccidLayout.setHint(activity.getResources().getString(R.string.hint_scan_iccid));
        MaterialBarcodeScanner materialBarcodeScanner = new MaterialBarcodeScannerBuilder()
                .withActivity(activity)
                .withEnableAutoFocus(true)
                .withBleepEnabled(true)
                .withBackfacingCamera()
                .withCenterTracker()
                .withText("Scanning...")
                .withResultListener(new MaterialBarcodeScanner.OnResultListener() {
                    @Override
                    public void onResult(com.google.android.gms.vision.barcode.Barcode barcode) {

                        scannedIccid = barcode.rawValue;
                        // Non-digit characters are dropped. A read with no digits becomes "-1",
                        // which fails the length check below.
                        scannedIccid = sanitizeDigits(scannedIccid);
                        // Only a 20-digit value is accepted. Dashes go in one after another at 4,
                        // 9, 14 and 19, each index counting the dashes already added, giving 24
                        // characters in five groups of four.
                        if (scannedIccid.length() == 20) {
                            scannedIccid = insertDash(scannedIccid, '-', 4);
                            scannedIccid = insertDash(scannedIccid, '-', 9);
                            scannedIccid = insertDash(scannedIccid, '-', 14);
                            scannedIccid = insertDash(scannedIccid, '-', 19);
                            // Making the field unfocusable keeps the keyboard from editing a
                            // scanned value, while a click on it still starts a new scan.
                            iccidInput.setFocusable(false);
                            iccidInput.setText(scannedIccid);
                            iccidLayout.setHint(activity.getResources().getString(R.string.icicid_text));


                            if (offline) {
                                // Offline linking sends the 20 bare digits, while the online model
                                // below is built from the dashed form.
                                linkIccid(scannedIccid.replaceAll("-", ""));
                            } else {
                                icicidModel = new IcicidModel(scannedIccid, mdn, actionType, transactionId);
                                AppUtils.trackEvent("NEXT", " " + label + " " + icicid + " " + icicidModel);
                                activateSim(icicidModel);
                            }

                        } else {
                            Toast.makeText(activity, "Please try to scan again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build();
        materialBarcodeScanner.startScan();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Tapping the field clears it, then either asks for the camera permission or, if it is
            // already granted, starts scanning.
            case R.id.txt_scan_lbl:
                iccidInput.setText("");
                int perm = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.CAMERA);
                if (perm != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.CAMERA}, 200);
                } else {
                    startScan2();
                    AppUtils.trackEvent("START SCAN", " " + label + " " + iccidInput.getText().length());
                }


                break;
            case R.id.imageView2:
                // The view bound as scanIcon acts as a back button.
                activity.onBackPressed();
                break;
            case R.id.btn_next:
                // In offline mode this does nothing, because the offline flow moves on from
                // linkIccid instead.
                if (!offline) {
                    navigator.onPaymentResult(AppScreen.YOUR_IDENTITY, arguments);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Called only from the scan result, when offline is false.
     */
    private void activateSim(IcicidModel icicidModel) {
        // The button is greyed out and disabled for the request, and neither callback turns it
        // back on.
        setNextButtonState("#FFCCD6DD", false, R.color.button_disable_text_color);
        AppUtils.showOverlayProgress(activity);
        viewModel.submitIcicidPayment(RetrofitFactory.
                        createUserServicesLoggingApi(activity).create(ApiService.class),
                activity, icicidModel, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onSuccess(OtpResponse response) {
                        AppUtils.dismissTopAndGeneralProgress();
                        // A null response only removes the progress overlay. The field states
                        // below are left untouched.
                        if (response != null) {
                            AppUtils.trackEvent("ACTIVATION SIM SUCCESS", " " + response.getStatus());
                            // Status texts are compared ignoring case. Success and "ICCID is
                            // linked with MDN" both continue to YOUR_IDENTITY with the received
                            // arguments, while the other texts mark the ICCID field with an error.
                            if (response.getStatus() == null) {
                                iccidLayout.setError("This is Error");
                            } else if (response.getStatus().equalsIgnoreCase("Online Activation Successfull")) {
                                AppUtils.dismissTopAndGeneralProgress();
                                navigator.onPaymentResult(AppScreen.YOUR_IDENTITY, arguments);
                            } else if (response.getStatus().equalsIgnoreCase("ICCID is not linked with MDN")) {
                                iccidLayout.setErrorEnabled(true);
                                iccidLayout.setError(response.getStatus().trim());
                                Toast.makeText(activity, response.getStatus(), Toast.LENGTH_LONG).show();


                            } else if (response.getStatus().equalsIgnoreCase("ICCID is linked with MDN")) {
                                navigator.onPaymentResult(AppScreen.YOUR_IDENTITY, arguments);
                                Toast.makeText(activity, response.getStatus(), Toast.LENGTH_LONG).show();

                            } else if (response.getStatus().equalsIgnoreCase("Entered ICCID is not valid")) {
                                iccidLayout.setErrorEnabled(true);
                                iccidLayout.setError(response.getStatus().trim());
                                // The toast uses a local string rather than the server text shown
                                // in the field.
                                Toast.makeText(activity, getResources().getString(R.string.err_toast_scan_icc_not_match), Toast.LENGTH_LONG).show();

                            } else {
                                iccidLayout.setError("This is Error");
                            }


                            // After any non-null response, the field and its layout are enabled
                            // and clickable again.
                            iccidLayout.setEnabled(true);
                            iccidLayout.setClickable(true);
                            iccidInput.setClickable(true);
                            iccidInput.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the shared HTTP error handler, and then the progress
                        // overlay is removed.
                        ApiRequests.handleHttpError(e, activity);
                        AppUtils.dismissTopAndGeneralProgress();
                    }
                });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied here so that onCreateView can read the arguments field.
        if (getArguments() != null) {
            arguments = getArguments();

        }
    }

    /**
     * Example: "ab12-34 5" becomes "  12 34 5" and then "12345".
     */
    private String sanitizeDigits(String stringReadFromScanner) {
        String processingString = stringReadFromScanner.replaceAll("[^\\d]", " ");
        // Keep only the digits; "-1" when none are left.
        processingString = processingString.trim().replaceAll(" +", "");
        return (processingString.equals("") ? "-1" : processingString);
    }

    /**
     * toColor is a hex color string for the background tint, and toTextColor is a color resource
     * id.
     */
    private void setNextButtonState(String toColor, boolean toState, int toTextColor) {
        nextButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(toColor)));
        nextButton.setEnabled(toState);
        nextButton.setTextColor(ContextCompat.getColor(activity, toTextColor));
    }


    /**
     * Called only from the scan result in offline mode, with the ICCID as bare digits.
     */
    private void linkIccid(String iccid) {
        setNextButtonState("#FFCCD6DD", false, R.color.button_disable_text_color);
        AppUtils.showOverlayProgress(activity);
        viewModel.requestOtpByPhone(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                iccid, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onSuccess(OtpResponse response) {
                        AppUtils.dismissTopAndGeneralProgress();
                        if (response != null) {
                            // Any earlier field error is cleared before the status is examined.
                            iccidLayout.setErrorEnabled(false);
                            iccidLayout.setError("");


                            // Success needs an exact, case-sensitive match after trimming.
                            if (response != null && response.getStatus() != null && response.getStatus().trim().equals("Linked ICCID successfully")) {
                                if (arguments != null) {
                                    // The same server timestamp is stored twice. The value read
                                    // back becomes the "timeStamp" argument, and every received
                                    // argument goes on through the have-SIM confirmation, which
                                    // hands them to ChooseNumberActivity.
                                    UserPreferences.getInstance(activity).setTimerMdn(response.getTimestamp());
                                    UserPreferences.getInstance(activity).setTimerMdnTime(response.getTimestamp());
                                    arguments.putString("timeStamp", UserPreferences.getInstance(activity).getTimerMdn());
                                    navigator.onPaymentResult(AppScreen.HAVE_SIM_CONFIRMATION, arguments);
                                } else {

                                    Toast.makeText(activity, response.getStatus() != null ? response.getStatus() : "Some thing went wrong!", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // Only the "linked with another iccid" text is compared ignoring
                                // case. The others must match exactly after trimming.
                                if (response != null && response.getStatus() != null && response.getStatus().trim().equals("Iccid is not available")) {
                                    iccidLayout.setErrorEnabled(true);
                                    iccidLayout.setError(activity.getResources().getString(R.string.error_one_scan_iccid_not_found));

                                } else if (response != null && response.getStatus() != null && response.getStatus().trim().equalsIgnoreCase("User is linked with another iccid")) {
                                    iccidLayout.setErrorEnabled(true);
                                    iccidLayout.setError(activity.getResources().getString(R.string.error_one_scan_iccid));

                                } else if (response != null && response.getStatus() != null && response.getStatus().trim().equals("Blocked the account temporary for scan ICCID")) {
                                    // Both blocked statuses show the blocked-account popup and
                                    // then leave this screen with a back press.
                                    navigator.onPaymentStarted(AppScreen.USER_ACCOUNT_BLOCKED_POPUP);
                                    activity.onBackPressed();

                                } else if (response != null && response.getStatus() != null && response.getStatus().trim().equals("Blocked the account permanently for scan ICCID")) {
                                    navigator.onPaymentStarted(AppScreen.USER_ACCOUNT_BLOCKED_POPUP);
                                    activity.onBackPressed();

                                } else {
                                    // Unknown statuses are shown as a toast, with a fixed text
                                    // when the status is null.
                                    Toast.makeText(activity, response.getStatus() != null ? response.getStatus() : "Some thing went wrong!", Toast.LENGTH_SHORT).show();

                                }

                            }


                            // The field is re-enabled for every non-null response, including after
                            // a blocked status has already pressed back.
                            iccidLayout.setEnabled(true);
                            iccidLayout.setClickable(true);
                            iccidInput.setClickable(true);
                            iccidInput.setEnabled(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike activateSim, the progress overlay is removed before the error
                        // handler runs.
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, activity);
                    }
                });
    }
}
