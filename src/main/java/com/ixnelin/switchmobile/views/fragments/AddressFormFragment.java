/*
 * Collects an address in a form and submits it through AddressViewModel, either as a new address
 * or as an update to one passed in the arguments. onCreateView inflates the layout, and bindViews
 * wires the listeners and prefills the fields from saved recipient preferences and then from the
 * edited address, which turns isUpdate on. Every text change and checkbox change runs
 * isFormComplete to restyle the next button, and the phone watcher also inserts dashes. Pressing
 * next runs validateInputs and then saveAddress or updateAddress, which copy the fields into the
 * shared address model. onCitySelected and onResume fill in fields from a chosen city and from a
 * stored location.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.CompoundButtonCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.viewmodel.AddressViewModel;
import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.model.CityModel;
import com.ixnelin.switchmobile.model.LocationAddress;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.FormValidator;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;

import okhttp3.RequestBody;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * The fragment is its own click listener, so the city field, next button, terms label, locality
 * field and map icon are all dispatched by view id in onClick.
 */
public class AddressFormFragment extends BaseFragment implements View.OnClickListener {
    // reference
    static AddressFormFragment instance;
    // view
    View rootView52;
    // widgets
    private EditText nameField;
    private EditText phoneField;
    private EditText cityField;
    private EditText areaField;
    private EditText detailField;
    private EditText addressTypeField;
    private CheckBox termsCheckBox;
    private TextView localityField;
    private Button nextButton;
    private TextInputLayout nameLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout detailLayout;
    private TextInputLayout addressTypeLayout;

    // vars
    private AddressViewModel addressViewModel;
    /**
     * Built in bindViews before any field is prefilled, so the watchers that the prefilling fires
     * can already call isFormComplete.
     */
    private FormValidator formValidator;
    /**
     * Shared by saveAddress, updateAddress and onCitySelected. It is replaced by the edited
     * address in bindViews and by each successful server response.
     */
    private AddressModel address = new AddressModel();
    /**
     * Set only in bindViews when arguments exist. It makes next call updateAddress instead of
     * saveAddress, and it stops onCitySelected from overwriting the address id.
     */
    private Boolean isUpdate = false;

    /**
     * Restyles the next button for the given state: enabled with light text, or disabled with the
     * disabled text color. It also reapplies the terms checkbox tint.
     */
    private void updateButtonState(boolean enabled) {

        if (enabled) {
            // Both branches build the same two-entry tint list, a default state spec and a checked
            // one, so only the button's look differs between them.
            int[][] states = new int[][]{
                    new int[]{},
                    new int[]{android.R.attr.state_checked} // checked
            };

            int colorPrimary = getResources().getColor(R.color.colorPrimary);
            int colorBlack = getResources().getColor(R.color.colorBorderButton);
            int[] colors = new int[]{colorBlack, colorPrimary};
            CompoundButtonCompat.setButtonTintList(termsCheckBox, new ColorStateList(states, colors));
            nextButton.setEnabled(true);
            // The cast requires the button background to be a GradientDrawable, and its fill color
            // is changed directly.
            GradientDrawable drawable = (GradientDrawable) nextButton.getBackground();
            drawable.setColor(Color.parseColor("#FF017AFF"));
            nextButton.setTextColor(Color.WHITE);
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
            GradientDrawable drawable = (GradientDrawable) nextButton.getBackground();
            drawable.setColor(Color.parseColor("#CCD6DD"));
            int[][] states = new int[][]{
                    new int[]{},
                    new int[]{android.R.attr.state_checked} // checked
            };

            int colorPrimary = getResources().getColor(R.color.colorPrimary);
            int colorBlack = getResources().getColor(R.color.colorBorderButton);

            int[] colors = new int[]{colorBlack, colorPrimary};

            CompoundButtonCompat.setButtonTintList(termsCheckBox, new ColorStateList(states, colors));
        }
    }

    /**
     * Stores the new fragment in the static instance field, which onClick hands to
     * callbackListener when the city chooser opens. Any non-null bundle puts the form into update
     * mode in bindViews.
     */
    public static AddressFormFragment newInstance(Bundle bundle) {
        instance = new AddressFormFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment and is created here, after onCreateView.
        // saveAddress and updateAddress need it to exist.
        addressViewModel = ViewModelProviders.of(this).get(AddressViewModel.class);
    }

    // Validate inputs
    private boolean validateInputs() {
        boolean isValid = true;
        // Combining with &= instead of && runs every validator even after one fails, so each
        // invalid field shows its error at the same time.
        isValid &= formValidator.validateNotEmpty(addressTypeField, addressTypeLayout, getString(R.string.name_v));

        isValid &= formValidator.validateNotEmpty(nameField, nameLayout, getString(R.string.name_v));
        isValid &= formValidator.validatePhoneNumber(phoneField, phoneLayout, getString(R.string.rec_phone));
        isValid &= formValidator.validateNotEmpty(cityField, cityLayout, getString(R.string.rec_city));
        isValid &= formValidator.validateNotEmpty(detailField, detailLayout, getString(R.string.rec_detail_adds));
        // An unchecked terms box fails validation. It is reported by a toast because it has no
        // input layout to hold an error.
        if (!termsCheckBox.isChecked()) {
            isValid = false;
            Toast.makeText(activity, "" + getResources().getString(R.string.agree_with_terms_and_conditions), Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    /**
     * Silent counterpart of validateInputs for the watchers. It shows no errors and only decides
     * whether the next button is enabled, and the phone number is checked by length alone.
     */
    private boolean isFormComplete() {
        boolean complete = true;

        // Check each field and update 'complete' if any field is not valid
        complete &= formValidator.isNotEmpty(addressTypeField);
        complete &= formValidator.isNotEmpty(nameField);
        complete &= formValidator.isPhoneNumberLengthValid(phoneField);
        complete &= formValidator.isNotEmpty(cityField);
        complete &= formValidator.isNotEmpty(detailField);
        complete &= termsCheckBox.isChecked();

        return complete;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the city field toggles the soft keyboard and asks the host to show the city
            // chooser, passing the static instance.
            case R.id.recCity:
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                callbackListener.onPurchase(AppScreen.CHOOSE_CITY_OR_SUB_DISTRICT, null, instance);
                break;

            case R.id.next:
                // Nothing is sent unless validateInputs passes. isUpdate decides between the
                // update call and the create call.
                if (validateInputs()) {
                    if (isUpdate) {
                        updateAddress();
                    } else {
                        saveAddress();
                    }
                }
                break;
            case R.id.textView22:
                openPrivacyPolicy();
                break;
            case R.id.edt_choose_location:
            case R.id.img_view_map:
                // The locality field and the map icon both open the map screen. onResume later
                // fills the locality if a stored location is present.
                navigator.onPaymentStarted(AppScreen.MAP_VIEW_FRAGMENT);
                break;
        }
    }

    /**
     * Shows the overlay progress and copies the form into the shared address model. It serializes
     * the model to JSON with Gson, then encrypts and signs the JSON before sending it.
     */
    private void saveAddress() {
        AppUtils.showOverlayProgress(getActivity());
        address.setAddressType(addressTypeField.getText().toString());
        address.setCity(cityField.getText().toString());
        address.setDetailAddress(detailField.getText().toString());
        address.setLocality(localityField.getText().toString());
        address.setMobileNo(phoneField.getText().toString());
        address.setName(nameField.getText().toString());
        // The pin is parsed from the disabled area field, which only onCitySelected, saved
        // preferences or the edited address fill. parseInt throws if the field does not hold an
        // integer.
        address.setPin(Integer.parseInt(areaField.getText().toString().trim()));
        // Street is always sent empty, and the user id comes from stored preferences.
        address.setStreet("");
        address.setUserId(UserPreferences.getInstance(activity).getUserId());
        Gson gson = new Gson();
        String data = gson.toJson(address);
        String input_data = null;
        try {
            input_data = CryptoHelper.getInstance(activity).encryptAndSign(data, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encrypted string goes out as a text/plain request body. If encryptAndSign throws,
        // the exception is only printed and input_data stays null.
        RequestBody body = RequestBody.create(ApiRequests.parseMediaType("text/plain"), input_data);

        addressViewModel.fetchAddressList(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                body,
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<AddressModel>() {
                    @Override
                    public void onSuccess(AddressModel addressModel) {
                        AppUtils.dismissTopAndGeneralProgress();
                        // A non-null response replaces the shared model, and the screen closes
                        // through onBackPressed. A null response keeps the form open with a
                        // failure toast.
                        address = addressModel;
                        if (address != null) {
                            Toast.makeText(activity, "" + getResources().getString(R.string.address_saved_success), Toast.LENGTH_SHORT).show();
                            activity.onBackPressed();
                        } else {
                            Toast.makeText(activity, "" + getResources().getString(R.string.address_save_fail), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissTopAndGeneralProgress();
                        // On failure the progress is dismissed first, and then
                        // ApiRequests.handleHttpError reports the error to the user.
                        ApiRequests.handleHttpError(e, activity);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Copies the fields exactly as saveAddress does, but hands the model itself to
     * addressViewModel.saveAddress along with the activity and CryptoHelper, instead of encrypting
     * it here.
     */
    private void updateAddress() {
        AppUtils.showOverlayProgress(getActivity());
        address.setAddressType(addressTypeField.getText().toString());
        address.setCity(cityField.getText().toString());
        address.setDetailAddress(detailField.getText().toString());
        address.setLocality(localityField.getText().toString());
        address.setMobileNo(phoneField.getText().toString());
        address.setName(nameField.getText().toString());
        address.setPin(Integer.parseInt(areaField.getText().toString().trim()));
        address.setStreet("");
        address.setUserId(UserPreferences.getInstance(activity).getUserId());

        addressViewModel.saveAddress(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class),
                activity, address,
                CryptoHelper.getInstance(activity),
                new DisposableSingleObserver<AddressModel>() {
                    @Override
                    public void onSuccess(AddressModel addressModel) {
                        AppUtils.dismissTopAndGeneralProgress();
                        // As in saveAddress, a non-null reply replaces the model and closes the
                        // screen, while null shows the update-failed toast.
                        address = addressModel;
                        if (address != null) {
                            Toast.makeText(activity, "" + getResources().getString(R.string.address_update_success), Toast.LENGTH_SHORT).show();
                            activity.onBackPressed();
                        } else {
                            Toast.makeText(activity, "" + getResources().getString(R.string.address_update_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtils.dismissTopAndGeneralProgress();
                        ApiRequests.handleHttpError(e, activity);
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The root view is inflated without attaching it to the container, and all widget setup
        // happens in bindViews before it is returned.
        rootView52 = inflater.inflate(R.layout.add_address_fragment, container, false);
        bindViews(rootView52);
        return rootView52;
    }

    /**
     * Shared by the name, detail, locality, address type and city fields. Every keystroke in any
     * of them re-evaluates the next button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only the first field in this order that starts with a space is cleared on each call.
            // Its setText fires this watcher again, which then checks the remaining fields.
            if (nameField.getText().toString().startsWith(" ")) {
                nameField.setText("");
            } else if (detailField.getText().toString().startsWith(" ")) {
                detailField.setText("");
            } else if (localityField.getText().toString().startsWith(" ")) {
                localityField.setText("");
            } else if (addressTypeField.getText().toString().startsWith(" ")) {
                addressTypeField.setText("");
            }

            // The button state is recomputed after the clearing, so it reflects the cleaned text.
            if (isFormComplete()) {
                updateButtonState(true);
            } else {
                updateButtonState(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Binds the widgets, attaches listeners and prefills the fields. The whole body sits in one
     * try, so any exception is printed and the rest of the setup is skipped.
     */
    public void bindViews(View view){
        try {
            nameLayout = view.findViewById(R.id.textInputLayout8);
            phoneLayout = view.findViewById(R.id.textInputLayout9);
            cityLayout = view.findViewById(R.id.textInputLayout10);
            TextInputLayout areaLayout = view.findViewById(R.id.textInputLayout11);
            detailLayout = view.findViewById(R.id.textInputLayout12);
            addressTypeLayout = view.findViewById(R.id.textInputLayout13);
            ImageView mapView = view.findViewById(R.id.img_view_map);
            addressTypeField = view.findViewById(R.id.txt_address_type);
            nameField = view.findViewById(R.id.recName);
            phoneField = view.findViewById(R.id.recPhone);
            cityField = view.findViewById(R.id.recCity);
            areaField = view.findViewById(R.id.recArea);
            // The area field is not editable by the user and is only set from code.
            areaField.setEnabled(false);
            detailField = view.findViewById(R.id.recDetails);
            localityField = view.findViewById(R.id.edt_choose_location);
            mapView.setOnClickListener(this);
            localityField.setOnClickListener(this);
            cityField.setOnClickListener(this);
            // Formats the phone number with dashes as the user types and recomputes the button
            // state after each change.
            phoneField.addTextChangedListener(new TextWatcher() {
                private boolean pendingFormat = false;
                private int cursorPosition;
                private int previousLength;
                private boolean isDeleting;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousLength = s.length();
                    // Formatting is only armed for edits after the fourth character, so short
                    // numbers are left alone.
                    if (start > 3) {
                        pendingFormat = true;
                    }
                    if (pendingFormat) {
                        // Adjust cursor position calculation to handle the position before the dash
                        if (start == 4 || start == 9) { // 4 and 9 are positions where dashes are added
                            cursorPosition = start + 2; // Move cursor past the inserted dash
                        } else {
                            cursorPosition = start + 1; // Move cursor by one for normal character
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Check if the length is reducing
                    isDeleting = s.length() < previousLength;

                    if (!isDeleting && pendingFormat) {
                        // The flag is cleared before setText, because setText re-enters this
                        // watcher with start 0. That nested pass leaves the flag false and does
                        // not format again, which avoids a loop.
                        pendingFormat = false;

                        // Prepare the text by removing existing dashes
                        if (phoneField.getText().length() > 4) { // Check to ensure there is something to format
                            // Example: after the ninth digit, 1234-56789 is stripped to 123456789
                            // and a dash goes at index 4. The result, 1234-56789, is longer than
                            // 9, so a dash also goes at index 9, giving 1234-5678-9 with the
                            // cursor at 11.
                            String text = phoneField.getText().toString().replace("-", "");

                            // Format the text to insert dashes at the required positions
                            text = insertCharAt(text, '-', 4);
                            if (text.length() > 9) {
                                text = insertCharAt(text, '-', 9);
                            }

                            // Set the formatted text back to the EditText
                            phoneField.setText(text);

                            // Adjust the cursor position
                            phoneField.setSelection(cursorPosition);
                        }
                    }
                    // Reset on every pass, so an armed edit that turned out to be a deletion does
                    // not carry over to the next change.
                    pendingFormat = false;
                    if (isFormComplete()) {
                        updateButtonState(true);
                    } else {
                        updateButtonState(false);
                    }
                }
            });
            termsCheckBox = view.findViewById(R.id.checkBox);

            TextView textView27 = view.findViewById(R.id.textView22);
            textView27.setOnClickListener(this);

            nextButton = view.findViewById(R.id.next);

            // Language 1 or 2 picks one of two fixed label texts, and any other value keeps the
            // layout's own text.
            int userLang = UserPreferences.getInstance(activity).getUserLanguage();
            if (userLang == 1) {
                String msg = "I agree with Nimbus's Terms and Conditions";
                Spannable spannable = new SpannableString(msg);
                // The span colors characters from index 21 up to, but not including, 42, which is
                // the tail of this message. The indices must be changed together with the text.
                spannable.setSpan(new ForegroundColorSpan(0xFF0091FF), 21, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView27.setText(spannable);
            } else if (userLang == 2) {
                String msg = "Saya setuju dengan Terms and Conditions dari nimbus";
                Spannable spannable = new SpannableString(msg);
                spannable.setSpan(new ForegroundColorSpan(0xFF0091FF), 18, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView27.setText(spannable);
            }

            // Gives the label link-style touch handling. The label's own click still opens the
            // privacy policy through onClick.
            textView27.setMovementMethod(LinkMovementMethod.getInstance());
            // initial disabled look
            nextButton.setEnabled(true);
            nextButton.setOnClickListener(this);
            // Applies the disabled colors at start, while leaving the button enabled, so a tap
            // before the form is complete still goes through validateInputs.
            GradientDrawable drawable = (GradientDrawable) nextButton.getBackground();
            drawable.setColor(Color.parseColor("#FFCCD6DD"));
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
            // Checking the box only enables the button when the rest of the form is also complete.
            termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && isFormComplete()) {
                        updateButtonState(true);
                    } else {
                        updateButtonState(false);
                    }
                }
            });
            formValidator = new FormValidator(activity);
            termsCheckBox.setOnClickListener(this);
            // The phone field is left out here because its own watcher already recomputes the
            // button state.
            nameField.addTextChangedListener(textWatcher);
            detailField.addTextChangedListener(textWatcher);
            localityField.addTextChangedListener(textWatcher);
            addressTypeField.addTextChangedListener(textWatcher);
            cityField.addTextChangedListener(textWatcher);

            // Saved recipient details are only used when a recipient name is stored. Each cursor
            // is then moved to the end of its text.
            if (UserPreferences.getInstance(activity).getRecipientName().length() > 0){
                nameField.setText(UserPreferences.getInstance(activity).getRecipientName());
                phoneField.setText(UserPreferences.getInstance(activity).getRecipientNumber());
                cityField.setText(UserPreferences.getInstance(activity).getRecipientCity());
                areaField.setText(UserPreferences.getInstance(activity).getRecipientAreaCode());
                detailField.setText(UserPreferences.getInstance(activity).getRecipientDetailAddress());

                nameField.setSelection(nameField.getText().length());
                phoneField.setSelection(phoneField.getText().length());
                cityField.setSelection(cityField.getText().length());
                areaField.setSelection(areaField.getText().length());
                detailField.setSelection(detailField.getText().length());
            }
            // Edit-mode values are applied after the preference values, so the edited address
            // wins. They come from the parcelable stored under update_address.
            Bundle args = getArguments();
            if (args != null) {
                address = args.getParcelable("update_address");
                addressTypeField.setText(address.getAddressType());
                nameField.setText(address.getName());
                phoneField.setText(address.getMobileNo());
                cityField.setText(address.getCity());
                areaField.setText("" + address.getPin());
                detailField.setText(address.getDetailAddress());
                isUpdate = true;
            }
            // The keyboard opens on the address type field, the first field that validateInputs
            // checks.
            AppUtils.showKeyboard(addressTypeField, activity);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens ChatBotActivity with the privacy policy URL and header for the user's language. For
     * any language other than 1 or 2, it starts without those extras.
     */
    public void openPrivacyPolicy() {
        int userLang = UserPreferences.getInstance(activity).getUserLanguage();
        Intent i = new Intent(activity, ChatBotActivity.class);
        if (userLang == 1) {
            i.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicyEng());
            i.putExtra("Header", "Privacy Policy");
        } else if (userLang == 2) {
            i.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicy());
            i.putExtra("Header", "Kebijakan privasi");
        }
        startActivity(i);
    }

    public void onCitySelected(CityModel city) {
        // For a new address the chosen city's id is stored as the address id (an edited one keeps
        // its own). The pin code fills the area field, which saveAddress parses as an integer.
        if (!isUpdate) address.setId(city.getId());
        cityField.setText(city.getAddress() + "");
        areaField.setText(city.getPinCode() + "");
        // Focus moves to the detail field, the next field the user still has to fill after the
        // city.
        detailField.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored location JSON, if present, is parsed into LocationAddress, and its address line
        // fills both the locality and the detail fields. Null means there is nothing to apply.
        String locationJson = UserPreferences.getInstance(activity).popLocationAddress();
        if(locationJson!=null) {
            LocationAddress locationAddress = new Gson().fromJson(locationJson, LocationAddress.class);
            localityField.setText(locationAddress.getAddressLine());
            localityField.requestFocus();
            detailField.setText(locationAddress.getAddressLine());
        }
    }

    /**
     * Inserts c before the given index, for example ("12345", '-', 4) gives "1234-5". The position
     * must not exceed the string length.
     */
    private String insertCharAt(String str, char c, int position) {
        return str.substring(0, position) + c + str.substring(position);
    }
}
