/*
 * Collects a recipient's name, phone, city, pin, address details and map location for SIM
 * delivery, then saves them as an address and moves on to checkout. On creation it reads the
 * transaction id from the host activity's order bundle or from its own arguments. It pre-fills
 * fields from stored recipient preferences, and on each resume from either a location picked on
 * the map screen or the user's saved address fetched from the server. Text watchers on the inputs
 * keep the phone number dash-formatted and re-check the form after each edit to enable or grey out
 * the next button. City choice and address saving go through AddressViewModel2, which reports back
 * through Rx single observers on the fragment's views.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.model.AddressModel;
import com.ixnelin.switchmobile.model.CityModel;
import com.ixnelin.switchmobile.model.LocationAddress;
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
import com.ixnelin.switchmobile.viewmodel.AddressViewModel2;
import com.ixnelin.switchmobile.viewmodel.LocationViewModel2;
import com.ixnelin.switchmobile.viewmodel.SavedAddressViewModel;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;
import com.ixnelin.switchmobile.views.activities.ChooseNumberActivity;

import io.reactivex.observers.DisposableSingleObserver;

public class SimAddressFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Input fields bound in initViews; they stay null until onCreateView runs, so every method
     * that reads them must run after the view is created.
     */
    private EditText nameInput, phoneInput, cityInput, pinInput, detailsInput;
    private TextView termsText, locationText, locationNoteText;
    private CheckBox termsCheckBox;
    private Button nextButton;
    private TextInputLayout nameLayout, phoneLayout, cityLayout, detailsLayout;
    private FormValidator validator;
    /**
     * Order transaction id read in onCreateView and sent with both the city update and the saved
     * address.
     */
    private int transactionId;
    /**
     * Order bundle taken from the hosting ChooseNumberActivity; when it is non-null it supplies
     * the transaction id instead of the fragment arguments.
     */
    Bundle parentArguments;
    /**
     * Fragment arguments, reused as the bundle that carries the saved address on to the checkout
     * screen.
     */
    Bundle arguments;
    /**
     * Address being built for submission; it collects the id and coordinates from the saved
     * address or the map pick before submitAddress fills in the rest.
     */
    AddressModel addressModel=new AddressModel();
    /**
     * Address returned by the server; while it is null, each onResume without a map pick fetches
     * it again.
     */
    AddressModel savedAddress=null;
    private ImageView backImage,mapImage;
    /**
     * Last location text shown, restored into locationText on a resume that has no new map pick.
     */
    String locality;
    /**
     * City chosen in the city picker; when set, its id replaces the address id at submit time.
     */
    CityModel selectedCity;
    /**
     * Dash used to group phone digits as 4-4-rest, for example 0812-3456-7890.
     */
    char phoneSeparator = '-';
    /**
     * Most recently created instance, set by newInstance and passed as the target to the purchase
     * callbacks in onClick.
     */
    static SimAddressFragment currentInstance;
    NumberPrefixModel mdnModel;
    LocationAddress locationAddress;
    private AddressViewModel2 addressViewModel;
    private SavedAddressViewModel fragmentViewModel;
    /**
     * True only between onResume and onPause; the watchers show inline errors only while it is
     * true, so text set during setup or pre-fill does not paint errors.
     */
    boolean isResumed = false;
    private boolean addressLoaded;
    View rootView51;



    /**
     * Counts separator dashes in the text; a well-formatted number has at most two, so the
     * validators reject any text with three or more.
     */
    private int countDashes(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == phoneSeparator) {
                count++;
            }
        }
        return count;
    }

    /**
     * Full validation run when next is tapped: every check runs even after one fails, so all field
     * errors show at once, and the unchecked terms box or a bad dash count each raise a toast.
     */
    private boolean validateForm() {
        boolean isValid = true;

        // Passes a single space as the error text, which marks the field as invalid without
        // showing a message.
        isValid &= validator.validateNotEmpty(nameInput, nameLayout, " ");
        if(!validator.validatePhoneNumber(phoneInput, phoneLayout, " ")){isValid=false;}
        if(!validator.validateNotEmpty(cityInput, cityLayout, " ")){isValid=false;}
        if(!validator.validateNotEmpty(detailsInput, detailsLayout, " ")){isValid=false;}
        if(!termsCheckBox.isChecked()){
            Toast.makeText(activity, ""+getResources().getString(R.string.agree_with_terms_and_conditions), Toast.LENGTH_SHORT).show();
            isValid=false;
        }
        if(countDashes(phoneInput.getText().toString()) > 2){
            isValid=false;
            Toast.makeText(activity, ""+getResources().getString(R.string.please_enter_valid_mobile_number), Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    // Checks the form without showing errors; used to update the next button
    private boolean isFormValid() {
        boolean isValid = true;

        isValid &= validator.isNotEmpty(nameInput);
        if(validator.isPhoneNumberLengthValid(phoneInput)){}else{isValid=false;}
        if(validator.isNotEmpty(cityInput)){}else{isValid=false;}
        if(validator.isNotEmpty(detailsInput)){}else{isValid=false;}
        if(!termsCheckBox.isChecked()){isValid=false;}
        if(countDashes(phoneInput.getText().toString()) > 2){
            isValid=false;
        }

        return isValid;
    }


    /**
     * Both branches apply the same checkbox tint (border colour when unchecked, primary when
     * checked); only the next button's enabled state, fill and text colour differ.
     */
    private void updateNextButton(boolean isFormValid) {
        if (isFormValid) {

            int[][] states = new int[][] {
                    new int[] { },  // unchecked
                    new int[] { android.R.attr.state_checked },  // checked
            };
            int[] colors = new int[] {
                    getResources().getColor(R.color.colorBorderButton), // unchecked
                    getResources().getColor(R.color.colorPrimary)   // checked
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(termsCheckBox, colorStateList);

            nextButton.setEnabled(true);
            // Assumes the button background is a GradientDrawable and recolours its fill in place.
            GradientDrawable drawable = (GradientDrawable) nextButton.getBackground();
            drawable.setColor(Color.parseColor("#FF017AFF"));
            nextButton.setTextColor(Color.WHITE);
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
            GradientDrawable drawable = (GradientDrawable) nextButton.getBackground();
            drawable.setColor(Color.parseColor("#CCD6DD"));

            int[][] states = new int[][] {
                    new int[] { },  // unchecked
                    new int[] { android.R.attr.state_checked },  // checked
            };
            int[] colors = new int[] {
                    getResources().getColor(R.color.colorBorderButton), // unchecked
                    getResources().getColor(R.color.colorPrimary)   // checked
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(termsCheckBox, colorStateList);
        }
    }

    /**
     * Stores the new fragment in the static currentInstance as well as returning it.
     */
    public static SimAddressFragment newInstance(Bundle arguments) {
        Bundle args = arguments;

        currentInstance=new SimAddressFragment();
        currentInstance.setArguments(args);
        return currentInstance;
    }
    /**
     * Clears any running spinner, shows the overlay and fetches the user's saved address by user
     * id through SavedAddressViewModel, then copies it into the form.
     */
    private void loadSavedAddress() {
        AppUtils.dismissTopAndGeneralProgress();
        AppUtils.showOverlayProgress(activity);
        fragmentViewModel.fetchAddress(RetrofitFactory.createUserServicesLoggingApi(getActivity()).create(ApiService.class), UserPreferences.getInstance(getActivity()).getUserId(),CryptoHelper.getInstance(getActivity()), new DisposableSingleObserver<AddressModel>() {
            @Override
            public void onSuccess(AddressModel address) {
                AppUtils.dismissTopAndGeneralProgress();
                if (address != null) {
                    savedAddress = address;
                    // Informs the server of the saved address id for this transaction; with a null
                    // city model the success path does not change any field.
                    loadCityDetails(transactionId, address.getId(),0,null);
                    nameInput.setText(address.getName());
                    phoneInput.setText(address.getMobileNo());


                    // Formats the stored number with dashes: "081234567890" (12 digits, over 8)
                    // becomes "0812-34567890" and then "0812-3456-7890"; 5 to 8 digits get only
                    // the first dash, and 4 or fewer leave fString empty.
                    StringBuilder builder=new StringBuilder(address.getMobileNo());
                    String fString="";
                    if(address.getMobileNo().length()>8){
                        builder.insert(4, '-');
                        builder.insert(9, '-');
                        fString=builder.toString();
                    }else if(address.getMobileNo().length()>4){
                        builder.insert(4, '-');
                        fString=builder.toString();
                    }
                    phoneInput.setText(fString);
                    // Prefers the detailed city text and falls back to the plain city name.
                    if(address.getDetailCityInfo()!=null){
                        cityInput.setText(address.getDetailCityInfo());
                    }
                    else{
                        cityInput.setText(address.getCity());
                    }
                    detailsInput.setText(address.getDetailAddress());
                    if(address.getPin()!=null){
                        pinInput.setText(address.getPin().toString());
                    }

                    // Uses the stored locality when it has text; otherwise, when both coordinates
                    // exist, it reverse-geocodes them through the activity-scoped
                    // LocationViewModel2 and shows the first address line.
                    if(address.getLocality()!=null && !address.getLocality().isEmpty()){
                        locationText.setText(address.getLocality());
                        locality=address.getLocality();
                    }else if(address.getLatitude()!=null && address.getLongitude()!=null){
                                LocationViewModel2 locationViewModel = ViewModelProviders.of(activity).get(LocationViewModel2.class);

                                LatLng latLng= new LatLng(address.getLatitude(), address.getLongitude());
                                Address addr= locationViewModel.reverseGeocode(activity, latLng);


                                locationText.setText(addr.getAddressLine(0));
                                locality=addr.getAddressLine(0);
                    }
                    if(addressModel==null){
                        addressModel=new AddressModel();
                    }
                    addressModel.setId(address.getId());
                    // Calls Fragment.isResumed() on the static instance, not this class's
                    // isResumed field, so coordinates are copied only when the framework reports
                    // that instance resumed.
                    if(currentInstance.isResumed()){
                        addressModel.setLatitude(address.getLatitude());
                        addressModel.setLongitude(address.getLongitude());
                    }
                    addressLoaded=true;
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                e.printStackTrace();
            }
        });
    }
    /**
     * Splices one character into the string at position; the position must be between 0 and the
     * length or substring throws, for example insertChar("081234", '-', 4) gives "0812-34".
     */
    public String insertChar(String str, char charToInsert, int position) {
        return str.substring(0, position) + charToInsert + str.substring(position);
    }

    /**
     * Sends transaction id, address id and extra id through AddressViewModel2.updateSubscription;
     * only when the reply status equals "Success", ignoring case, and a city model was given are
     * city, pin and focus updated.
     */
    public void loadCityDetails( Integer transactionId, Long addressId, Integer extraId, CityModel cityModel) {
        AppUtils.showOverlayProgress(activity);
        addressViewModel.updateSubscription(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), transactionId,addressId,extraId, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
            @Override
            public void onSuccess(final OtpResponse response) {
                AppUtils.dismissTopAndGeneralProgress();
                if (response != null) {
                    if(response.getStatus().equalsIgnoreCase("Success")){
                        if(cityModel!=null){
                            selectedCity = cityModel;
                            cityInput.setText(""+cityModel.getAddress());
                            pinInput.setText(""+cityModel.getPinCode());
                            detailsInput.requestFocus();
                            // Re-runs the city check so an error left on the empty city field is
                            // cleared now that it has text.
                            validator.validateNotEmpty(cityInput,cityLayout," ");
                        }
                    }
                } else {
                    // A null reply only restores the screen and leaves the fields as they were.
                    AppUtils.onScreenReady(activity);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e,activity);
            }
        });
    }
    public void openPrivacyPolicy() {
        // Open the privacy policy for the user's language in the in-app browser screen
        int langID=UserPreferences.getInstance(activity).getUserLanguage();
        Intent intent = new Intent(activity, ChatBotActivity.class);
        if(langID==1){
            intent.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicyEng());
            intent.putExtra("Header", "Privacy Policy");
        }else if(langID==2){
            intent.putExtra("LunchURL", UserPreferences.getInstance(activity).getPrivacyPolicy());
            intent.putExtra("Header", "Kebijakan privasi");
        }
        startActivity(intent);
    }
    /**
     * Builds the delivery address from the current inputs and saves it; on success the saved model
     * is put into the arguments and the navigator is sent to the checkout details screen.
     */
    public void submitAddress(){

        addressModel.setAddressType("Sim Delivery Address");
        addressModel.setCity(""+cityInput.getText().toString());
        // The chosen city's id, when there is one, overrides the id copied from the saved address.
        if(selectedCity!=null){addressModel.setId(selectedCity.getId());}
        addressModel.setDetailAddress(""+detailsInput.getText().toString());

        addressModel.setLocality(""+locationText.getText().toString());
        // Strips the display dashes so the number is sent as plain digits, for example
        // "0812-3456-7890" becomes "081234567890".
        addressModel.setMobileNo(""+phoneInput.getText().toString().trim().replace("-", ""));
        addressModel.setName(nameInput.getText().toString());
        // Integer.parseInt throws NumberFormatException when the pin is empty or not all digits.
        addressModel.setPin(Integer.parseInt(pinInput.getText().toString().trim()));

        addressModel.setTransactionId(transactionId);
        addressModel.setStreet("");
        addressModel.setUserId(UserPreferences.getInstance(activity).getUserEmail());
        AppUtils.showOverlayProgress(activity);
        addressViewModel.saveAddress(RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class), activity, addressModel,CryptoHelper.getInstance(activity), new DisposableSingleObserver<AddressModel>() {
            @Override
            public void onSuccess(AddressModel address) {
                // The server's copy replaces the local model, so its id is the one passed on as
                // "metadataid".
                addressModel=address;
                AppUtils.dismissTopAndGeneralProgress();
                if (address != null) {
                    arguments.putParcelable("addressModel", address);

                    arguments.putLong("metadataid", addressModel.getId());
                    navigator.onPaymentResult(AppScreen.CHECKOUT_DETAILS,arguments);
                } else {
                    AppUtils.onScreenReady(activity);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                AppUtils.dismissTopAndGeneralProgress();
                ApiRequests.handleHttpError(e,activity);
            }
        });

    }


    /**
     * Entry point when a city is picked: sends the city's id as the address id and passes the
     * model so its city and pin fill the form once the server accepts it.
     */
    public void onCitySelected(CityModel cityModel) {
        loadCityDetails(transactionId,cityModel.getId(),0, cityModel);

    }

    /**
     * Binds every view, attaches the watchers and listeners, styles the note and terms text, and
     * pre-fills recipient data; the whole body sits in one try, so an exception stops the setup
     * there and is only printed.
     */
    public void initViews(View view) {
        try {

            validator = new FormValidator(activity);

            nameLayout = view.findViewById(R.id.textInputLayout8);
            phoneLayout = view.findViewById(R.id.textInputLayout9);
            cityLayout = view.findViewById(R.id.textInputLayout10);
            TextInputLayout pinLayout = view.findViewById(R.id.textInputLayout11);
            detailsLayout = view.findViewById(R.id.textInputLayout12);

            nameInput = view.findViewById(R.id.recName);
            phoneInput = view.findViewById(R.id.recPhone);
            phoneInput.addTextChangedListener(new TextWatcher() {
                // State kept across the callbacks of one edit: length before it, where the cursor
                // should land, and whether the edit needs reformatting.
                int cursorPosition;
                int previousLength;
                boolean formatPending=false;
                boolean deleting;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    // Any edit starting past index 3 will reach the grouped part, so the number is
                    // reformatted afterwards; the cursor skips an extra place when the edit starts
                    // at a dash position.
                    previousLength = s.length();
                    if (start > 3) formatPending=true;
                    if (formatPending) {
                        if (start == 4 ||start == 9) {
                            // Typing at start 9 into "0812-3456" yields "0812-34567", reformatted
                            // to "0812-3456-7" with the cursor at 11, which is start + 2.
                            cursorPosition =start+2;
                        } else {
                            cursorPosition =start+1;
                        }
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(isResumed){
                        validator.validatePhoneNumber(phoneInput, phoneLayout, " ");
                    }
                    // Deletions are never reformatted, so removing digits leaves dashes where they
                    // were until the next insertion.
                    deleting=(previousLength > editable.length());
                    if (!deleting && formatPending) {
                        // Cleared before setText because setText re-enters this watcher; the
                        // nested call starts at 0, keeps the flag false and skips reformatting,
                        // which prevents recursion.
                        formatPending = false;
                    if(phoneInput.getText().length()>4){
                        // Rebuilds from bare digits: "08123" becomes "0812-3", and "0812-345678"
                        // (11 characters) becomes "0812345678" then "0812-345678", which passes 9
                        // and becomes "0812-3456-78".
                        String number=phoneInput.getText().toString().replace("-", "");
                        number=insertChar(number, '-', 4);
                        if(number.length()>9){ number=insertChar(number, '-', 9);}
                        phoneInput.setText(number);
                        phoneInput.setSelection(cursorPosition);
                    }
                    }
                    deleting=false;
                    formatPending=false;
                    // Update the next button on text change
                    if (isFormValid()) {
                        updateNextButton(true);
                    } else {
                        updateNextButton(false);
                    }
                }
            });


            nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A leading space empties the field, so the name can never start with a blank;
                    // the same rule applies to the details field below.
                    if (nameInput.getText().toString().startsWith(" ")) {
                        nameInput.setText("");
                    }
                    if(isResumed){
                        validator.validateNotEmpty(nameInput, nameLayout, " ");
                    }

                    // Update the next button on text change
                    if (isFormValid()) {
                        updateNextButton(true);
                    } else {
                        updateNextButton(false);
                    }
                }
            });
            cityInput = view.findViewById(R.id.recCity);
            // City text is only watched to refresh the next button; it gets no inline check here
            // because it is filled by the city picker.
            cityInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Update the next button on text change
                    if (isFormValid()) {
                        updateNextButton(true);
                    } else {
                        updateNextButton(false);
                    }
                }
            });
            pinInput = view.findViewById(R.id.recArea);
            detailsInput = view.findViewById(R.id.recDetails);
            locationText=view.findViewById(R.id.edt_choose_location);
            locationNoteText=view.findViewById(R.id.txt_note_for_location);

            // Bolds whichever of the three phrases appear in the localized note, so each language
            // version gets its phrase bolded and missing phrases are skipped.
            String fullText = activity.getResources().getString(R.string.txt_note_for_location);
            Spannable spannable = new SpannableString(fullText);
            String boldText = "Gosend";
            String boldText2 = "DKI Jakarta and surrounding areas.";
            String boldText3 = "DKI Jakarta & sekitarnya!";

            int startIndex = fullText.contains(boldText)?fullText.indexOf(boldText):-1;
            int startIndex2 = fullText.contains(boldText2)?fullText.indexOf(boldText2):-1;
            int startIndex3 = fullText.contains(boldText3)?fullText.indexOf(boldText3):-1;

            if (startIndex != -1) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (startIndex2 != -1) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex2, startIndex2 + boldText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (startIndex3 != -1) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex3, startIndex3 + boldText3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            locationNoteText.setText(spannable);

            detailsInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (detailsInput.getText().toString().startsWith(" ")) {
                        detailsInput.setText("");
                    }
                    if(isResumed){
                        validator.validateNotEmpty(detailsInput, detailsLayout, " ");
                    }

                    // Update the next button on text change
                    if (isFormValid()) {
                        updateNextButton(true);
                    } else {
                        updateNextButton(false);
                    }
                }
            });

            termsCheckBox = view.findViewById(R.id.checkBox);
            termsText = view.findViewById(R.id.textView22);
            termsText.setOnClickListener(this);
            nextButton = view.findViewById(R.id.next);

            // Colours the "Terms and Conditions" phrase by fixed character offsets in each
            // hard-coded sentence; changing either sentence means moving the offsets too, and
            // other language ids leave the layout text as is.
            int langID=UserPreferences.getInstance(activity).getUserLanguage();
            if(langID ==1){
                Spannable span = new SpannableString("I agree with Switch's Terms and Conditions");
                span.setSpan(new ForegroundColorSpan(0xFF0091FF), 21, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                termsText.setText(span);
            }else if(langID ==2){
                Spannable span = new SpannableString("Saya setuju dengan Terms and Conditions dari switch");
                span.setSpan(new ForegroundColorSpan(0xFF0091FF), 18, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                termsText.setText(span);
            }
            termsText.setMovementMethod(LinkMovementMethod.getInstance());

            backImage = view.findViewById(R.id.imageView2);
            mapImage = view.findViewById(R.id.img_view_map);

            mapImage.setOnClickListener(this);

            locationText.setOnClickListener(this);

            // Hides the keyboard and pops the back stack to return to the previous screen.
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        int id = v.getId();
                        if (id == R.id.imageView2) {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }catch (Exception e){e.printStackTrace();}
                }
            });

            // The next button starts disabled and grey until a watcher or the checkbox finds the
            // form complete.
            nextButton.setEnabled(false);
            nextButton.setOnClickListener(this);
            nextButton.setTextColor(getResources().getColor(R.color.button_disable_text_color));
            GradientDrawable drawable = (GradientDrawable) nextButton.getBackground();
            drawable.setColor(Color.parseColor("#FFCCD6DD"));
            // Ticking the box enables next only if the rest of the form is already valid;
            // unticking always disables it.
            termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked && isFormValid()) {
                        updateNextButton(true);
                    } else {
                        updateNextButton(false);
                    }
                }
            });
            cityInput.setOnClickListener(this);

            // Pre-fill the recipient details stored in the preferences
            if(UserPreferences.getInstance(activity).getRecipientName().length()>0){
                nameInput.setText(UserPreferences.getInstance(activity).getRecipientName());
                phoneInput.setText(UserPreferences.getInstance(activity).getRecipientNumber());
                cityInput.setText(UserPreferences.getInstance(activity).getRecipientCity());
                pinInput.setText(UserPreferences.getInstance(activity).getRecipientAreaCode());
                detailsInput.setText(UserPreferences.getInstance(activity).getRecipientDetailAddress());


                // Moves each cursor to the end of its pre-filled text.
                nameInput.setSelection(nameInput.getText().length());
                phoneInput.setSelection(phoneInput.getText().length());
                cityInput.setSelection(cityInput.getText().length());
                pinInput.setSelection(pinInput.getText().length());
                detailsInput.setSelection(detailsInput.getText().length());
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // addressViewModel is obtained here, after initViews, so loadCityDetails and submitAddress
        // must not run before this callback.
        addressViewModel = ViewModelProviders.of(this).get(AddressViewModel2.class);
    }

    @Override
    public void onClick(View view) {
        // Every click first sets the window to keep the soft keyboard hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        switch (view.getId()) {
            default:
                break;
            case R.id.textView22:
                openPrivacyPolicy();
                break;
            case R.id.img_view_map:
            case R.id.edt_choose_location:
                // Opens the map screen; the chosen location is read back in onResume from
                // preferences.
                navigator.onPaymentStarted(AppScreen.MAP_VIEW_FRAGMENT);

                if(activity!=null){
                    AppUtils.hideKeyboard(activity);
                }
                else{
                    if (getActivity() != null) {
                        AppUtils.hideKeyboard(getActivity());
                    }
                }
                break;
            case R.id.recCity:
                if(activity!=null){
                    InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Passes the static instance so the city chooser has this fragment to report
                    // back to.
                    imm2.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                    callbackListener.onPurchase(AppScreen.CHOOSE_CITY_OR_SUB_DISTRICT, null, currentInstance);
                }
                else{
                    if (getActivity() != null) {
                        InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                        callbackListener.onPurchase(AppScreen.CHOOSE_CITY_OR_SUB_DISTRICT, null, currentInstance);
                    }
                }

                break;
            case R.id.next:

                // Moves to the confirmation screen only when the full validation passes; the
                // failing fields show their errors otherwise.
                if (validateForm()) {
                    callbackListener.onPurchase(AppScreen.SIM_ADDRESS_CONFIRMATION, null, currentInstance);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads order data before initViews so the transaction id is set before any request uses
        // it.
        rootView51 = inflater.inflate(R.layout.sim_address_fragment, container, false);

        arguments = getArguments();

        if(arguments!=null){
            mdnModel=arguments.getParcelable("mdnModel");

            ChooseNumberActivity.offlineMode.booleanValue();

            // Casts the host to ChooseNumberActivity, so hosting this fragment elsewhere with
            // arguments set throws ClassCastException.
            parentArguments= ((ChooseNumberActivity) activity).simOrderBundle;
            if(parentArguments==null){
                transactionId=arguments.getInt("transactionId");
                arguments.getString("mdn");
            }
            else{
                transactionId=parentArguments.getInt("transactionId");
                parentArguments.getString("mdn_ordered");
                parentArguments.getString("icicid");
                parentArguments.getString("referralType");
            }
        }


        initViews(rootView51);
        // Created after initViews but before onResume, where loadSavedAddress needs it.
        fragmentViewModel = ViewModelProviders.of(this).get(SavedAddressViewModel.class);
        return rootView51;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Turns inline validation off while the fragment is not in the foreground.
        isResumed = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A JSON location waiting in preferences takes priority: its line replaces the location
        // text, and each coordinate goes into the model only when its has-flag is set.
        String addressJson= UserPreferences.getInstance(activity).popLocationAddress();
        if(addressJson!=null){
            Gson gson = new Gson();
            locationAddress=gson.fromJson(addressJson,LocationAddress.class);
            String text = locationAddress.getAddressLine();
            locationText.setText(String.valueOf(text));
            if(locationAddress.getHasLongitude())addressModel.setLongitude(locationAddress.getLongitude());
            if(locationAddress.getHasLatitude())addressModel.setLatitude(locationAddress.getLatitude());
            locality=text;

        }
        else if(savedAddress==null){
            // With no map pick and no saved address yet, the fetch runs, and it repeats on later
            // resumes until a saved address arrives.
            loadSavedAddress();
        }else if(locality!=null){
            locationText.setText(locality);
        }

        // A ticked box enables next here without re-running isFormValid, restoring the enabled
        // look after returning from another screen.
        if (termsCheckBox.isChecked()) {
            int[][] states = new int[][] {
                    new int[] { },  // unchecked
                    new int[] { android.R.attr.state_checked },  // checked
            };
            int[] colors = new int[] {
                    getResources().getColor(R.color.colorBorderButton), // unchecked
                    getResources().getColor(R.color.colorPrimary)   // checked
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(termsCheckBox, colorStateList);

            nextButton.setEnabled(true);
            GradientDrawable drawable = (GradientDrawable) nextButton.getBackground();
            drawable.setColor(Color.parseColor("#FF017AFF"));
            nextButton.setTextColor(Color.WHITE);
        }



        // Set last, so text set earlier in this method does not trigger inline errors.
        isResumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
