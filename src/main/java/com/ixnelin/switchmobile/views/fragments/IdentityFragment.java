/*
 * Runs an identity check screen with two paths picked by a radio group: either two dash-grouped
 * 16-digit numbers typed or filled from a scanner activity, or two camera photos. updateNextButton
 * keeps the next button's colour and enabled state in line with the current path, and it also
 * redraws any captured photo. On the number path, next sends both numbers through KycViewModel;
 * the reply either leads to the dashboard or hands the returned list to a ticket screen. On the
 * photo path, the passport photo upload runs first and the selfie upload is chained from its
 * success. The bitmaps, the encoded photo models and the arguments bundle are shared between the
 * click handlers, onActivityResult and the upload callbacks. The view model must be set in
 * onActivityCreated before any click reaches the network.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.analytics.AppboyEvents;
import com.ixnelin.switchmobile.analytics.AppsFlyerEvents;
import com.ixnelin.switchmobile.model.IcicidModel;
import com.ixnelin.switchmobile.model.KycPhotoModel;
import com.ixnelin.switchmobile.model.KycValidationRespModel;
import com.ixnelin.switchmobile.model.NumberPrefixModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.FormValidator;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.viewmodel.KycViewModel;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.MainActivity;

import okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.util.List;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Acts as the click listener for its own images and buttons; onClick dispatches on the view id.
 * Host navigation goes through the navigator and dataCallback inherited from BaseFragment.
 */
public class IdentityFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the instance most recently built by newInstance. validateKyc passes it to
     * dataCallback.onPurchaseDetails when the reply holds three or more entries.
     */
    static IdentityFragment currentInstance;
    /**
     * Captured bitmaps, set in onActivityResult for request codes 1 and 2. updateNextButton(false)
     * enables next only when both are non-null, and redraws whichever is present.
     */
    Bitmap frontPhoto, selfiePhoto;
    Button photoButton, nextButton, selfieButton;
    ImageView frontImage, selfieImage, nikImage, kkImage;
    String idType = "";
    /**
     * Filled in onActivityResult after a capture and null until then. uploadPassport and
     * uploadSelfie show a "capture to continue" toast instead of uploading when they receive null.
     */
    KycPhotoModel passportPhoto = null;
    KycPhotoModel selfiePhotoModel = null;
    EditText nikEditText, familyEditText;
    /**
     * Passed as the request body to submitKycFile by PhotoUploadTask.
     */
    RequestBody uploadRequest;
    RadioGroup radioGroup;
    RadioButton radioNik, radioPassport;
    /**
     * Set from the "id" and "idType" arguments in onCreateView; onViewCreated uses them to prefill
     * one of the two number fields.
     */
    String identifier;
    TextView frontLabel, selfieLabel;
    protected ApiService apiService;
    String formattedNik;
    private NumberPrefixModel numberPrefix;
    /**
     * arguments is the fragment's own argument bundle. onClick adds a "type" entry to it, and
     * navigateToDashboard forwards it. chooseNumberExtras is read only when the host is
     * ChooseNumberActivity.
     */
    private Bundle arguments, chooseNumberExtras;
    private BottomSheetDialog bottomSheet;
    private ImageView backImage;
    /**
     * Taken from the validation reply. Its size decides between the dashboard and the ticket
     * screen.
     */
    private List<String> mdnList;
    /**
     * Root view kept so Snackbars can anchor to it and onDestroyView can detach it from its
     * parent.
     */
    private View rootView68;
    /**
     * Starts as an empty anonymous implementation, so getCallback never returns null unless
     * setCallback is given null.
     */
    private EmptyMarker callback = new EmptyMarker() {
    };
    /**
     * Obtained in onActivityCreated. Every upload and validation call goes through it, so clicks
     * must not arrive before that callback has run.
     */
    private KycViewModel viewModel;
    /**
     * Built in onCreateView from the "icicid", "mdn_ordered" and "transactionId" arguments plus
     * actionType. The result handlers only log it.
     */
    private IcicidModel icicidModel;
    /**
     * Read with Bundle.getInt, so it is 0 when the key is absent.
     */
    int actionType;
    private FormValidator validator;
    private TextInputLayout nikLayout;
    private TextInputLayout familyLayout;

    /**
     * Rebuilt each time a captured photo is shown; fullLayoutParams makes the image fill its
     * parent with no margins.
     */
    private LinearLayout.LayoutParams fullLayoutParams, wrapLayoutParams;

    /**
     * Returns the id of the first back-facing camera as a string, or null when none is found or
     * the camera service throws. The returned id is later parsed with Integer.valueOf for the
     * capture intent's facing extra.
     */
    private String findBackCameraId() {
        int i = 0;
        String backCameraId = null;
        // camera2 needs API 21, so older devices walk the legacy Camera indices instead.
        if (Build.VERSION.SDK_INT < 21) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            while (i < cameraCount) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    // The legacy index is returned as a decimal string, for example "0" for the
                    // first camera, so both branches share one return type.
                    return "" + i;
                }
                i++;
            }
        } else {
            try {
                CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
                // Stops at the first camera whose LENS_FACING is BACK; the order follows
                // getCameraIdList.
                for (String currCameraId : manager.getCameraIdList()) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(currCameraId);
                    int orientation = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (orientation == CameraCharacteristics.LENS_FACING_BACK) {
                        backCameraId = currCameraId;
                        break;
                    }
                }
                Log.d("", "back camera exists ? " + (backCameraId != null || i != 0));
                Log.d("", "back camera id  :" + backCameraId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return backCameraId;
    }

    /**
     * Same search as findBackCameraId, but it matches front-facing lenses. onClick uses it for the
     * selfie capture.
     */
    private String findFrontCameraId() {
        int i = 0;
        String frontCameraId = null;
        if (Build.VERSION.SDK_INT < 21) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            while (i < cameraCount) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return "" + i;
                }
                i++;
            }
        } else {
            try {
                CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
                for (String id : manager.getCameraIdList()) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                    int orientation = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (orientation == CameraCharacteristics.LENS_FACING_FRONT) {
                        frontCameraId = id;
                        break;
                    }
                }
                Log.d("", "back camera exists ? " + (frontCameraId != null || i != 0));
                Log.d("", "back camera id  :" + frontCameraId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return frontCameraId;
    }

    /**
     * Every call replaces the static currentInstance, so the last fragment built is the one passed
     * to the ticket screen.
     */
    public static IdentityFragment newInstance(Bundle args) {
        currentInstance = new IdentityFragment();
        currentInstance.setArguments(args);
        return currentInstance;
    }

    /**
     * Request code 200 is matched in onRequestPermissionsResult. The grant results come back in
     * this order: storage at index 0 and camera at index 1.
     */
    private void requestCameraPermissions() {
        requestPermissions(new String[]
                {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                }, 200);
    }

    /**
     * Looks up every view, installs the two formatting watchers and wires the click and radio
     * listeners. Any exception is printed and swallowed, so a missing view leaves that field and
     * every field bound after it null.
     */
    private void bindViews(View rootView) {
        try {
            validator = new FormValidator(activity);
            ScrollView sv = rootView.findViewById(R.id.scrollView);
            frontImage = rootView.findViewById(R.id.img1);
            frontLabel = rootView.findViewById(R.id.tx1);
            photoButton = rootView.findViewById(R.id.photo);
            selfieImage = rootView.findViewById(R.id.img2);
            selfieLabel = rootView.findViewById(R.id.tx2);
            selfieButton = rootView.findViewById(R.id.selfie);
            nikImage = rootView.findViewById(R.id.img_nik);
            kkImage = rootView.findViewById(R.id.img_kk);
            LinearLayout layout40 = rootView.findViewById(R.id.lineaelayout40);
            LinearLayout layout41 = rootView.findViewById(R.id.lineaelayout41);
            // These wrap-content params, with margins of 30, 24, 0 and 24 px, are captured by the
            // radio listener below and put back on both photo images when the number path is
            // reselected.
            RadioGroup.LayoutParams radioParams =
                    new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioParams.setMargins(30, 24, 0, 24);
            radioNik = new RadioButton(getContext());
            radioNik.setLayoutParams(radioParams);
            radioNik = rootView.findViewById(R.id.radioButton3);
            LinearLayout linearLayout40 = rootView.findViewById(R.id.lineaelayout40);
            LinearLayout linearLayout41 = rootView.findViewById(R.id.lineaelayout41);
            ConstraintLayout constrant99 = rootView.findViewById(R.id.constrant99);
            ConstraintLayout constrant100 = rootView.findViewById(R.id.constrant100);
            radioNik.setFitsSystemWindows(true);
            radioNik.setTextColor(getResources().getColor(R.color.colorBorderButton));
            radioNik.setFitsSystemWindows(true);
            // The number path is selected at start, which matches the updateNextButton(true) calls
            // made by the watchers.
            radioNik.setChecked(true);
            radioPassport = rootView.findViewById(R.id.radioButton4);
            nikLayout = rootView.findViewById(R.id.textInputLayout8);
            familyLayout = rootView.findViewById(R.id.textInputLayout9);
            nikEditText = rootView.findViewById(R.id.nik1);
            // Groups the digits as 0000-0000-0000-0000 while typing
            nikEditText.addTextChangedListener(new TextWatcher() {
                // Per-watcher state carried from beforeTextChanged to afterTextChanged within one
                // edit.
                boolean isDeleting;
                int previousLength;
                boolean isAddingDashes = false;
                int jumpIndex;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // The old length lets afterTextChanged tell a deletion from an insertion.
                    previousLength = s.length();
                    // Only edits at index 4 or later trigger regrouping. Typing the first four
                    // digits never adds a dash.
                    if (start > 3) {
                        isAddingDashes = true;
                    }
                    if (isAddingDashes) {
                        // Indices 4, 9 and 14 are where dashes will sit, so the cursor skips two
                        // places there. Typing the fifth digit of "1234" at start 4 gives "1234-5"
                        // with the cursor at 6, right after the 5.
                        if (start == 4 || start == 9 || start == 14) {
                            jumpIndex = start + 2;
                        } else {
                            jumpIndex = start + 1;
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Re-evaluates the button on every keystroke, always in number-path mode.
                    updateNextButton(true);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    isDeleting = previousLength > s.length(); // true when a character was removed
                    // Regrouping happens only on insertion. Deleting a character leaves the text
                    // as the user left it.
                    if (!isDeleting && isAddingDashes) {
                        isAddingDashes = false;
                        // A length above 4 guarantees that substring(0, 4) in insertDash has at
                        // least one digit after it.
                        if (nikEditText.getText().length() > 4) {
                            // Dashes are stripped and reinserted at 4, 9 and 14, counted in the
                            // growing string. "1234-56789" becomes "123456789", then "1234-56789",
                            // and at length 10 it becomes "1234-5678-9". Sixteen digits end as 19
                            // characters.
                            String text = nikEditText.getText().toString().replace("-", "");
                            String outputNik;
                            text = insertDash(text, '-', 4);
                            int length = text.length();
                            if (length > 9) {
                                text = insertDash(text, '-', 9);
                                length = text.length();
                            }
                            if (length > 14) {
                                text = insertDash(text, '-', 14);

                            }
                            outputNik = text;
                            // setText runs the watcher again. isAddingDashes was already cleared,
                            // and the nested beforeTextChanged sees start 0, so the nested pass
                            // does nothing and jumpIndex keeps the outer value.
                            nikEditText.setText(outputNik);
                            nikEditText.setSelection(jumpIndex);
                        }
                        isDeleting = false;
                    } else {
                        isDeleting = false;
                    }
                    isAddingDashes = false;
                }
            });
            familyEditText = rootView.findViewById(R.id.family_ni);
            // Groups the digits as 0000-0000-0000-0000 while typing
            familyEditText.addTextChangedListener(new TextWatcher() {
                boolean isDeleting;
                int previousLength;
                boolean isAddingDashes = false;
                int jumpIndex;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousLength = s.length();
                    // Like the NIK field, edits before index 4 leave the text ungrouped.
                    if (start > 3) {
                        isAddingDashes = true;
                    }
                    if (isAddingDashes) {
                        if (start == 4 || start == 9 || start == 14) {
                            jumpIndex = start + 2;
                        } else {
                            jumpIndex = start + 1;
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs the same number-path check, so a change to either field can enable or
                    // disable next.
                    updateNextButton(true);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    isDeleting = previousLength > s.length(); // true when a character was removed
                    if (!isDeleting && isAddingDashes) {
                        isAddingDashes = false;
                        // Needs more than four characters before the first dash can go in.
                        if (familyEditText.getText().length() > 4) {
                            String text = familyEditText.getText().toString().replace("-", "");
                            String outputNik;
                            text = insertDash(text, '-', 4);
                            int length = text.length();
                            if (length > 9) {
                                text = insertDash(text, '-', 9);
                                length = text.length();
                            }
                            if (length > 14) {
                                text = insertDash(text, '-', 14);

                            }
                            outputNik = text;
                            // The nested watcher pass again does nothing because the replacement
                            // edit starts at 0.
                            familyEditText.setText(outputNik);
                            familyEditText.setSelection(jumpIndex);
                        }
                        isDeleting = false;
                    } else {
                        isDeleting = false;
                    }
                    isAddingDashes = false;
                }
            });
            nextButton = rootView.findViewById(R.id.next);
            nextButton.setOnClickListener(this);
            // The button is enabled here, but updateNextButton(true) then disables it while both
            // fields are shorter than 19 characters, which is the state on first display.
            nextButton.setEnabled(true);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
            updateNextButton(true);
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            kkImage.setOnClickListener(this);
            nikImage.setOnClickListener(this);
            photoButton.setOnClickListener(this);
            selfieButton.setOnClickListener(this);
            radioGroup = rootView.findViewById(R.id.radio_group);
            // The check listener is installed only when the layout contains the radio group.
            if (radioGroup != null) {
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radioButton3:
                                // updateNextButton runs first because it redraws any captured
                                // photo. The lines after it put the placeholders back, so a switch
                                // to the number path always shows empty photo slots, while the
                                // bitmaps themselves stay in memory.
                                updateNextButton(true);
                                frontImage.setLayoutParams(radioParams);
                                frontImage.setImageDrawable(null);
                                frontImage.setBackground(getResources().getDrawable(R.drawable.ic_take_photo));
                                photoButton.setText(getResources().getString(R.string.photo_front));
                                frontLabel.setVisibility(View.VISIBLE);
                                selfieImage.setLayoutParams(radioParams);
                                selfieImage.setImageDrawable(null);
                                selfieImage.setBackground(getResources().getDrawable(R.drawable.ic_take_selfie));
                                selfieButton.setText(getResources().getString(R.string.photo_sel));
                                selfieLabel.setVisibility(View.VISIBLE);
                                radioNik.setHighlightColor(Color.BLUE);
                                radioPassport.setHighlightColor(Color.GRAY);
                                radioNik.setTextColor(getResources().getColor(R.color.colorBorderButton));
                                nikEditText.setVisibility(View.VISIBLE);
                                familyEditText.setVisibility(View.VISIBLE);
                                nikLayout.setVisibility(View.VISIBLE);
                                familyLayout.setVisibility(View.VISIBLE);
                                nikImage.setVisibility(View.VISIBLE);
                                kkImage.setVisibility(View.VISIBLE);
                                radioPassport.setBackground(null);
                                radioPassport.setTextColor(getResources().getColor(R.color.colorPrimary));
                                radioNik.setBackground(getResources().getDrawable(R.drawable.card_radio_background));
                                radioNik.setTextColor(getResources().getColor(R.color.colorBorderButton));
                                // INVISIBLE keeps the space of the photo-path containers, so the
                                // form keeps its height when paths are switched.
                                linearLayout40.setVisibility(View.INVISIBLE);
                                linearLayout41.setVisibility(View.INVISIBLE);
                                constrant99.setVisibility(View.INVISIBLE);
                                constrant100.setVisibility(View.INVISIBLE);
                                break;
                            case R.id.radioButton4:
                                // In passport mode the button is enabled only when both bitmaps
                                // exist. Any photo captured earlier is redrawn by this call.
                                updateNextButton(false);
                                radioPassport.setHighlightColor(Color.BLUE);
                                radioNik.setHighlightColor(Color.GRAY);
                                radioPassport.setTextColor(getResources().getColor(R.color.colorBorderButton));
                                // The number fields become INVISIBLE, but the scan icons are GONE
                                // and take up no space.
                                nikLayout.setVisibility(View.INVISIBLE);
                                familyLayout.setVisibility(View.INVISIBLE);
                                nikImage.setVisibility(View.GONE);
                                kkImage.setVisibility(View.GONE);
                                linearLayout40.setVisibility(View.VISIBLE);
                                linearLayout41.setVisibility(View.VISIBLE);
                                constrant99.setVisibility(View.VISIBLE);
                                constrant100.setVisibility(View.VISIBLE);
                                radioNik.setBackground(null);
                                radioNik.setTextColor(getResources().getColor(R.color.colorPrimary));
                                radioPassport.setBackground(getResources().getDrawable(R.drawable.card_radio_background));
                                radioPassport.setTextColor(getResources().getColor(R.color.colorBorderButton));
                                break;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a two-button dialog. The cancel button has a null listener, so it only dismisses the
     * dialog.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener positiveButtonListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("" + getResources().getString(R.string.ok), positiveButtonListener)
                .setNegativeButton("" + getResources().getString(R.string.cancel), null)
                .create();
        dialog.show();
    }

    /**
     * Uploads the passport photo model through the view model. Only the statuses "kyc done
     * Successfully" and "Created" count as success, and on success the selfie upload starts, so
     * the selfie is never sent before the passport is accepted.
     */
    private void uploadPassport(KycPhotoModel transactionId) {
        if (transactionId != null) {
            AppUtils.showOverlayProgress(activity);

            // A fresh ApiService is built from the logging Retrofit factory on each call.
            viewModel.uploadKycPhoto(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity, transactionId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                @Override
                public void onSuccess(OtpResponse value) {
                    AppUtils.dismissTopAndGeneralProgress();
                    if (value != null && (value.getStatus().equals("kyc done Successfully") || value.getStatus().equals("Created"))) {
                        // The activation analytics are logged right after the passport succeeds,
                        // before the chained selfie upload has a result.
                        uploadSelfie(selfiePhotoModel);
                        AppboyEvents.logSimActivation(activity, UserPreferences.getInstance(activity).getUserId(), UserPreferences.getInstance(activity).getActivationTime());
                        AppsFlyerEvents.trackSimActivation(activity, UserPreferences.getInstance(activity).getIdentificationId());
                    } else {
                        Toast.makeText(activity, "" + getResources().getString(R.string.images_upload_failed), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The overlay is dismissed on both outcomes; a failure also shows a toast, is
                    // tracked, and is handed to ApiRequests.handleHttpError.
                    AppUtils.dismissTopAndGeneralProgress();
                    Toast.makeText(activity, "" + getResources().getString(R.string.images_upload_failed), Toast.LENGTH_SHORT).show();
                    AppUtils.trackEvent("KYC_Photo_error", e.getMessage());
                    e.printStackTrace();
                    ApiRequests.handleHttpError(e, activity);
                }
            });
        } else {
            Toast.makeText(activity, "" + getResources().getString(R.string.capture_passport_photo_to_continue), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Uploads the selfie model. Only an accepted status shows the success toast and leads to the
     * dashboard. Any other status just removes the overlay, and an error is tracked and handed to
     * handleHttpError without a toast.
     */
    private void uploadSelfie(KycPhotoModel transactionId) {
        if (transactionId != null) {
            AppUtils.showOverlayProgress(activity);
            viewModel.uploadKycPhoto(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity, transactionId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                @Override
                public void onSuccess(OtpResponse value) {
                    AppUtils.dismissTopAndGeneralProgress();
                    if (value != null) {
                        if (value.getStatus().equals("kyc done Successfully") || value.getStatus().equals("Created")) {
                            Toast.makeText(activity, "" + getResources().getString(R.string.images_upload_success), Toast.LENGTH_SHORT).show();
                            navigateToDashboard();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    AppUtils.dismissTopAndGeneralProgress();
                    AppUtils.trackEvent("KYC_Photo_error", e.getMessage());
                    e.printStackTrace();
                    ApiRequests.handleHttpError(e, activity);
                }
            });
        } else {
            Toast.makeText(activity, "" + getResources().getString(R.string.capture_selfie_with_passport_to_continue), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the NIK trimmed with its dashes removed, and the KK text as typed, to the view model's
     * validation call. The reply decides between the dashboard, the ticket screen and an error
     * toast.
     */
    private void validateKyc() {
        AppUtils.showOverlayProgress(activity);
        viewModel.validateKyc(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), nikEditText.getText().toString().trim().replace("-", ""), familyEditText.getText().toString(), CryptoHelper.getInstance(activity), new DisposableSingleObserver<KycValidationRespModel>() {
            @Override
            public void onSuccess(KycValidationRespModel model) {
                AppUtils.dismissTopAndGeneralProgress();
                if (model != null) {
                    mdnList = model.getMdn();
                    AppUtils.trackEvent("KYC", " " + model.isIsvalid() + " " + model.getNik() + " " + model.isIsvalid());
                    if (model.isIsvalid()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("Page", "ActivationSuccess");
                        // A null list or one with fewer than three entries goes to the dashboard
                        // with Page=ActivationSuccess. Three or more go to the ticket screen along
                        // with the returned nik. For example, a list of 2 leads to the dashboard
                        // and a list of 3 to the ticket screen.
                        if (mdnList != null) {
                            if (mdnList.size() < 3) {

                                navigator.onPaymentResult(AppScreen.DASHBOARD, bundle);
                                // The host activity is closed after the dashboard call unless it
                                // is HomeActivity.
                                if (!(activity instanceof HomeActivity)) {
                                    activity.finish();
                                }
                                Toast.makeText(activity, "" + getResources().getString(R.string.ekyc_done_successfully), Toast.LENGTH_SHORT).show();
                                AppboyEvents.logSimActivation(activity, UserPreferences.getInstance(activity).getUserId(), UserPreferences.getInstance(activity).getActivationTime());
                                AppsFlyerEvents.trackSimActivation(activity, UserPreferences.getInstance(activity).getIdentificationId());
                            } else if (mdnList.size() >= 3) {
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("nik", model.getNik());
                                // The list and this fragment's static instance are handed to the
                                // host through dataCallback; no toast or analytics fire on this
                                // route.
                                dataCallback.onPurchaseDetails(AppScreen.CREATE_TICKET_FOR_UNREGISTER_MDN, bundle1, mdnList, currentInstance);
                            }
                        } else {
                            navigator.onPaymentResult(AppScreen.DASHBOARD, bundle);
                            if (!(activity instanceof HomeActivity)) {
                                activity.finish();
                            }
                            Toast.makeText(activity, "" + getResources().getString(R.string.ekyc_done_successfully), Toast.LENGTH_SHORT).show();
                            AppboyEvents.logSimActivation(activity, UserPreferences.getInstance(activity).getUserId(), UserPreferences.getInstance(activity).getActivationTime());
                            AppsFlyerEvents.trackSimActivation(activity, UserPreferences.getInstance(activity).getIdentificationId());
                        }


                    } else {
                        // The server's message is shown when present; otherwise a fixed text is
                        // shown.
                        if (model.getMessage() != null) {
                            Toast.makeText(activity, model.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "Invalid NIK Or KK ", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    // A null reply skips the messages and only calls AppUtils.onScreenReady.
                    AppUtils.onScreenReady(activity);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or HTTP failures are handed to the shared handler after the overlay is
                // removed.
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e, activity);
            }
        });
    }

    /**
     * Forwards the fragment's own argument bundle, including any "type" entry added in onClick, to
     * the dashboard. This differs from the fresh Page bundle used by validateKyc.
     */
    private void navigateToDashboard() {
        navigator.onPaymentResult(AppScreen.DASHBOARD, arguments);

    }

    /**
     * The checked flag picks the rule. True means the number path, where next is enabled only when
     * both fields are exactly 19 characters, for example "1234-5678-9012-3456". False means the
     * passport path, where it needs both bitmaps. After that, any captured photo is redrawn
     * whatever the mode.
     */
    private void updateNextButton(boolean checked) {
        if ((checked && nikEditText.getText().toString().length() == 19&&
                familyEditText.getText().toString().length() == 19)) {
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
            nextButton.setTextColor(Color.WHITE);
            nextButton.setEnabled(true);
        } else if (checked) {
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
            nextButton.setEnabled(false);
        }

        // Only one of the two pairs of branches acts on a given call, because each pair tests the
        // opposite value of checked.
        if (!checked && frontPhoto != null && selfiePhoto != null) {
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
            nextButton.setTextColor(Color.WHITE);
            nextButton.setEnabled(true);
        } else if (!checked) {
            ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
            nextButton.setEnabled(false);
        }


        // Shows the captured photo filling its slot, centre-cropped, hides its caption and
        // relabels its button as retake.
        if (frontPhoto != null) {
            fullLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fullLayoutParams.setMargins(0, 0, 0, 0);
            wrapLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wrapLayoutParams.setMargins(0, 0, 0, 0);
            frontImage.setLayoutParams(fullLayoutParams);
            frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frontLabel.setVisibility(View.GONE);
            photoButton.setText(getResources().getString(R.string.retake));
            frontImage.setImageBitmap(frontPhoto);
        }
        if (selfiePhoto != null) {
            fullLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fullLayoutParams.setMargins(0, 0, 0, 0);
            wrapLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wrapLayoutParams.setMargins(0, 0, 0, 0);
            selfieImage.setLayoutParams(fullLayoutParams);
            selfieImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            selfieLabel.setVisibility(View.GONE);
            selfieButton.setText(getResources().getString(R.string.retake));
            selfieImage.setImageBitmap(selfiePhoto);
        }
    }

    /**
     * Returns true only when storage and camera are both granted. If either is missing, onClick
     * requests both again instead of opening the camera.
     */
    private boolean hasPermissions() {
        int res1 = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int res2 = androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        return (res1 == PackageManager.PERMISSION_GRANTED) && (res2 == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns false at the first empty field, so the KK field is checked only once the NIK field
     * has text. Length and digits are not checked here.
     */
    private boolean validateInputs() {
        if (!validator.validateNotEmpty(nikEditText, nikLayout, getString(R.string.NIK_ID))) {
            return false;
        }
        if (!validator.validateNotEmpty(familyEditText, familyLayout, getString(R.string.famliy_field))) {
            return false;
        }
        return true;
    }

    public EmptyMarker getCallback() {
        return callback;
    }

    /**
     * Lets the host forward results for codes 10 and 11. It mirrors those branches in
     * onActivityResult but never finishes the activity, and any other code or a non-OK result is
     * ignored.
     */
    public void handleEkycResult(int requestCode, int resultCode) {
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            AppUtils.trackEvent("ON_SUCCESS", " " + icicidModel);
            AppUtils.dismissTopAndGeneralProgress();
            Bundle bundle = new Bundle();
            bundle.putString("Page", "ActivationSuccess");
            navigator.onPaymentResult(AppScreen.DASHBOARD, bundle);
            Toast.makeText(activity, "" + getResources().getString(R.string.ekyc_verified_successfully), Toast.LENGTH_LONG).show();
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(activity, "" + getResources().getString(R.string.ekyc_could_not_verified_success), Toast.LENGTH_SHORT).show();
        }
    }

    public void setCallback(EmptyMarker callback) {
        this.callback = callback;
    }

    /**
     * ViewModelProviders.of(this) scopes the model to this fragment, so it survives configuration
     * changes. Because it is assigned here, any network call must come after this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(KycViewModel.class);
    }

    /**
     * Dispatches by request code: 500 for the scanner, 1 and 2 for the photo captures, 3 and 4 for
     * the file upload task, and 10 and 11 for the outcome messages. The layout params are rebuilt
     * first so the photo branches can apply them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.trackEvent("ONACTIVITY RESULT", " " + requestCode + " " + resultCode);
        fullLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullLayoutParams.setMargins(0, 0, 0, 0);
        wrapLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wrapLayoutParams.setMargins(0, 0, 0, 0);
        // The scanner reuses request 500 for both fields and tells them apart by result code: 200
        // fills NIK and 300 fills KK. setText starts at index 0, so the watcher does not regroup a
        // scanned value.
        if (requestCode == 500) {
            if (resultCode == 200) {
                String result = data.getStringExtra("value");
                AppUtils.trackEvent("NIK", " " + result);
                nikEditText.setText(result);
            } else if (resultCode == 300) {
                String result1 = data.getStringExtra("value");
                familyEditText.setText(result1);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AppUtils.trackEvent("UPLOAD", " " + resultCode + " " + data.getExtras());
            frontPhoto = (Bitmap) data.getExtras().get("data");
            frontImage.setLayoutParams(fullLayoutParams);
            frontImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frontLabel.setVisibility(View.GONE);
            photoButton.setText(getResources().getString(R.string.retake));
            frontImage.setImageBitmap(frontPhoto);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The PNG quality argument is ignored by Android for this lossless format. The Base64
            // flag 0 is Base64.DEFAULT, which wraps lines.
            frontPhoto.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            // Passport photo sent when the passport flow is submitted
            passportPhoto = new KycPhotoModel();
            passportPhoto.setData(Base64.encodeToString(byteArray, 0));
            passportPhoto.setDocumentId("");
            passportPhoto.setFileType("jpeg");
            passportPhoto.setHeight(frontPhoto.getHeight());
            passportPhoto.setWidth(frontPhoto.getWidth());
            passportPhoto.setKycType("passport");
            // This enables next directly, without checking which radio is selected and without
            // going through updateNextButton.
            if (passportPhoto != null && selfiePhotoModel != null) {
                nextButton.setEnabled(true);
                ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                nextButton.setTextColor(Color.WHITE);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            AppUtils.trackEvent("UPLOAD", " " + resultCode + " " + data.getExtras());
            selfiePhoto = (Bitmap) data.getExtras().get("data");
            selfieImage.setLayoutParams(fullLayoutParams);
            selfieImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            selfieLabel.setVisibility(View.GONE);
            selfieButton.setText(getResources().getString(R.string.retake));
            selfieImage.setImageBitmap(selfiePhoto);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            selfiePhoto.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            selfiePhotoModel = new KycPhotoModel();
            selfiePhotoModel.setData(Base64.encodeToString(byteArray, 0));
            selfiePhotoModel.setDocumentId("");
            selfiePhotoModel.setFileType("jpeg");
            selfiePhotoModel.setHeight(selfiePhoto.getHeight());
            selfiePhotoModel.setWidth(selfiePhoto.getWidth());
            selfiePhotoModel.setKycType("selfie");
            if (passportPhoto != null && selfiePhotoModel != null) {
                nextButton.setEnabled(true);
                ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                nextButton.setTextColor(Color.WHITE);
            }
        }
        // This is a new if chain, so codes 3 and 4 are tested after the photo branches above. Each
        // of them starts a PhotoUploadTask.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            new PhotoUploadTask().execute();
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            new PhotoUploadTask().execute();
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            AppUtils.trackEvent("ON_SUCCESS", " " + icicidModel);

            AppUtils.dismissTopAndGeneralProgress();
            Bundle bundle = new Bundle();
            bundle.putString("Page", "ActivationSuccess");
            navigator.onPaymentResult(AppScreen.DASHBOARD, bundle);
            Toast.makeText(activity, "" + getResources().getString(R.string.ekyc_verified_successfully), Toast.LENGTH_LONG).show();
            if (!(activity instanceof HomeActivity)) {
                activity.finish();
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(activity, "" + getResources().getString(R.string.ekyc_could_not_verified_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The keyboard is hidden on every tap before dispatching, so returning from the camera or the
     * scanner does not reopen it.
     */
    @Override
    public void onClick(View view) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        switch (view.getId()) {
            case R.id.img_nik: {
                setCallback(callback);
                // Records the chosen field in the argument bundle, which navigateToDashboard
                // forwards later, and opens MainActivity with the same "type" extra. Its result
                // comes back under request code 500.
                arguments.putString("type", "NIK");
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("type", "NIK");
                startActivityForResult(intent, 500);
                break;
            }
            case R.id.img_kk: {
                setCallback(callback);
                arguments.putString("type", "KK");
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("type", "KK");
                startActivityForResult(intent, 500);
                break;
            }
            case R.id.photo: {
                // Without both permissions the tap only starts the permission request, and the
                // user must tap again once access is granted.
                if (hasPermissions()) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no activity can handle the capture intent, the tap does nothing.
                    if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
                        String id = findBackCameraId();
                        if (id != null) {
                            // The facing extra is only a hint carrying the camera id. The capture
                            // app decides whether to use it.
                            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", Integer.valueOf(id));
                        }
                        // Request code 1 routes the bitmap to the passport branch of
                        // onActivityResult; the selfie below uses code 2.
                        startActivityForResult(takePictureIntent, 1);
                    }
                } else {
                    requestCameraPermissions();
                }
                break;
            }
            case R.id.selfie: {
                if (hasPermissions()) {
                    Intent takeSelfieIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takeSelfieIntent.resolveActivity(activity.getPackageManager()) != null) {
                        String id = findFrontCameraId();
                        if (id != null) {
                            takeSelfieIntent.putExtra("android.intent.extras.CAMERA_FACING", Integer.valueOf(id));
                        }
                        startActivityForResult(takeSelfieIntent, 2);
                    }
                } else {
                    requestCameraPermissions();
                }
                break;
            }
            case R.id.button1:
                bottomSheet.dismiss();
                break;
            case R.id.next:
                // The number path sends the validation request and then recolours the button from
                // validateInputs. The passport path starts the passport-then-selfie chain.
                if (radioNik.isChecked()) {
                    validateKyc();
                    if (validateInputs()) {
                        nextButton.setEnabled(true);
                        ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FF017AFF"));
                        nextButton.setTextColor(Color.WHITE);
                    } else {
                        nextButton.setEnabled(false);
                        ((GradientDrawable) nextButton.getBackground()).setColor(Color.parseColor("#FFCCD6DD"));
                        nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
                    }
                } else if (radioPassport.isChecked()) {
                    uploadPassport(passportPhoto);
                }
                break;
            case R.id.img_close:
                bottomSheet.dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Views are bound before the arguments are read, so the watchers exist when onViewCreated
     * prefills the fields. The argument keys read here feed onViewCreated, icicidModel and the
     * navigation calls.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView68 = inflater.inflate(R.layout.your_identity_fragment, container, false);
        bindViews(rootView68);
        arguments = getArguments();
        if (arguments != null) {
            numberPrefix = arguments.getParcelable("mdnModel");
            identifier = arguments.getString("id");
            idType = arguments.getString("idType");

            // The host's simOrderBundle is read only when the fragment sits in
            // ChooseNumberActivity; otherwise chooseNumberExtras stays null.
            if (activity instanceof ChooseNumberActivity)
                chooseNumberExtras = ((ChooseNumberActivity) activity).simOrderBundle;
            actionType = arguments.getInt("actionType");

            if (chooseNumberExtras != null) {
                int transactionId = arguments.getInt("transactionId");
                String mdn_ordered = arguments.getString("mdn_ordered");
                String icicid = arguments.getString("icicid");
                String referralType = arguments.getString("referralType");
                // Missing string keys give null and missing int keys give 0, so the model can hold
                // nulls and a zero transaction id.
                icicidModel = new IcicidModel(arguments.getString("icicid"), arguments.getString("mdn_ordered"), actionType, arguments.getInt("transactionId"));
            } else {
                if (arguments != null) {
                    int transactionId = arguments.getInt("transactionId");
                    String mdn_ordered = arguments.getString("mdn_ordered");
                    String icicid = arguments.getString("icicid");
                    String referralType = arguments.getString("referralType");
                    icicidModel = new IcicidModel(arguments.getString("icicid"), arguments.getString("mdn_ordered"), actionType, arguments.getInt("transactionId"));
                }
            }
        }
        backImage = rootView68.findViewById(R.id.imageView2);
        // The back image defers to the activity's back handling instead of popping a fragment
        // itself.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return rootView68;
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept root view from any parent before the base class tears the view down.
        if (rootView68.getParent() != null) {
            ((ViewGroup) rootView68.getParent()).removeView(rootView68);
            AppUtils.trackEvent("DESTROY YOUR IDENTITY", " " + rootView68);
        }
        super.onDestroyView();
    }

    /**
     * Handles only request 200. Index 0 is storage and index 1 is camera, following the order in
     * requestCameraPermissions. On denial a Snackbar is shown, and on API 23 and above a dialog
     * that asks again appears only while the system still allows a rationale.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200 && grantResults.length > 0) {
            boolean writeExt = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean fineLoc = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (writeExt && fineLoc) {
                Snackbar.make(rootView68, "" + getResources().getString(R.string.permission_granted_you_can_access), Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(rootView68, "" + getResources().getString(R.string.permission_denied_you_cannot_access), Snackbar.LENGTH_LONG).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // not to be asked again, so in that case no dialog appears.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                            || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showConfirmDialog("You need to allow access to both the permissions", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 200);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Runs after onCreateView, so idType and identifier are already read. A NIK is regrouped
     * before being set, while a KK is set exactly as received.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (idType != null) {
            if (idType.equals("NIK")) {
                if (identifier != null) {
                    // formatIdentifier needs a length that is a multiple of four; for example, 16
                    // digits become 19 characters with three dashes.
                    formattedNik = formatIdentifier(identifier, idType);
                    nikEditText.setText(formattedNik);

                }
            }
        }
        if (idType != null) {
            if (idType.equals("KK")) {
                if (identifier != null) {
                    familyEditText.setText(identifier);

                }
            }
        }
    }

    /**
     * Returns the text with c inserted before index position, so insertDash("12345", '-', 4) gives
     * "1234-5". A position greater than the length throws StringIndexOutOfBoundsException.
     */
    public String insertDash(String text, char c, int position) {
        return text.substring(0, position) + c + text.substring(position);
    }

    // Splits a NIK into dash-separated groups of four digits; other types are returned unchanged
    private String formatIdentifier(String number, String type) {
        // The NIK loop takes four characters per pass, so its length must be a multiple of four.
        // "1234567890123456" gives "1234-5678-9012-3456", and a leftover of one to three
        // characters makes substring throw.
        int nikL = number.length();
        String res = "";
        if (type.equals("NIK")) {
            int i = 0;
            while (i < nikL) {
                int startIndex = i;
                int endIndex = i + 4;
                String nik1 = number.substring(startIndex, endIndex);
                // No dash goes before the first group; every later group is prefixed with one.
                if (res.isEmpty()) {
                    res += nik1;
                } else {
                    res += "-" + nik1;
                }
                i = endIndex;

            }
        } else {
            return number;
        }
        return res;
    }

    /**
     * onPreExecute shows the overlay on the main thread and doInBackground submits uploadRequest
     * through the view model. onPostExecute removes the overlay and picks the toast from
     * uploadStatus as it stands at that moment.
     */
    private class PhotoUploadTask extends AsyncTask<Void, Void, String> {

        /**
         * Starts empty and is set to "failure" by the error callback. onPostExecute treats every
         * value other than "success" as a failure.
         */
        String uploadStatus = "";

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            AppUtils.dismissTopAndGeneralProgress();
            if (uploadStatus.equals("success")) {
                navigateToDashboard();
                Toast.makeText(activity, "" + getResources().getString(R.string.images_upload_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "" + getResources().getString(R.string.images_upload_failed), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showOverlayProgress(activity);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Overwrites the shared apiService field with a client from the OCR Retrofit factory
            // before submitting.
            apiService = RetrofitFactory.createOcrApi(activity).create(ApiService.class);
            viewModel.submitKycFile(apiService, uploadRequest, new DisposableSingleObserver<OtpResponse>() {
                @Override
                public void onSuccess(OtpResponse value) {
                }

                @Override
                public void onError(Throwable e) {
                    uploadStatus = "failure";
                    AppUtils.trackEvent("KYC_Photo_error", e.getMessage());
                    e.printStackTrace();
                    ApiRequests.handleHttpError(e, activity);
                }
            });
            return "";
        }
    }
}
