/*
 * Lets a signed-in user edit the profile name and alternate number and link a Google or Facebook
 * account. The stored profile JSON fills the form. A numeric social-connect code from that profile
 * decides which link labels read as connected and which link taps are refused. Save builds a
 * SignUpModel from the form and the stored profile, validates it and posts it through
 * SignUpViewModel. A Google tap runs through the sign-in intent, onActivityResult and Firebase,
 * while a Facebook tap runs through LoginManager or an existing token and a Graph profile request;
 * both end in connectSocial, which redraws the labels on success.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.appboy.Appboy;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.gson.Gson;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.ApiRequests;
import com.ixnelin.switchmobile.viewmodel.SignUpViewModel;
import com.ixnelin.switchmobile.model.OtpResponse;
import com.ixnelin.switchmobile.model.SignUpModel;
import com.ixnelin.switchmobile.model.SocialConnectModel;
import com.ixnelin.switchmobile.model.UserProfileModel;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.CryptoHelper;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.AppScreen;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Implements OnClickListener for the save button and the two link labels, and
 * OnConnectionFailedListener because setupGoogleClient registers this fragment through
 * enableAutoManage.
 */
public class EditProfileFragment extends BaseFragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private static final String TAG = EditProfileFragment.class.getSimpleName();
    EditText nameField, emailField, numberField, alterNumberField;
    TextView saveButton, gpConnectedText, fbConnectedText;
    ImageView backButton;
    UserProfileModel userProfile;
    View rootView55;
    SignUpModel signUpModel;
    private FirebaseAuth firebaseAuth;

    private com.google.firebase.auth.FirebaseAuth.AuthStateListener authStateListener;

    /**
     * Request code for the Google sign-in intent; onActivityResult matches it to pick out the
     * Google result.
     */
    private int requestCode = 1001;
    private GoogleApiClient googleApiClient;
    private SignUpViewModel profileViewModel;

    /**
     * Created in initViews. onActivityResult passes every result to it, so the Facebook login
     * callback registered in loginWithFacebook can fire.
     */
    private CallbackManager callbackManager;

    /**
     * Starts a Facebook login that asks only for public_profile and registers the result callback
     * on the shared LoginManager. The result returns through onActivityResult and callbackManager,
     * so callbackManager must already exist. A successful login goes on to fetchFacebookProfile
     * with the new token; cancel and error do nothing.
     */
    private void loginWithFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(EditProfileFragment.this, Arrays.asList("public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A null result hands the screen back through AppUtils.onScreenReady instead of
                // fetching the profile.
                if (loginResult != null) {
                    fetchFacebookProfile(loginResult.getAccessToken());
                } else {
                    AppUtils.onScreenReady(activity);
                }

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {

            }
        });
    }


    /**
     * Launches the Google sign-in screen from the client built in setupGoogleClient. Its result
     * arrives in onActivityResult under requestCode.
     */
    private void startGoogleSignIn() {
        Intent signIn = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signIn, requestCode);
    }

    /**
     * Signs out of Firebase and of the Google sign-in client.
     */
    private void signOutGoogle() {
        // Firebase is signed out first. The Google client sign-out runs asynchronously and its
        // status is ignored.
        try {
            firebaseAuth.signOut();
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback((Status status) -> {
            });
        } catch (Exception ex) {
            // Any exception is only printed, so the caller still goes on to start the sign-in.
            ex.printStackTrace();
        }
    }

    /**
     * Posts the edited profile and shows an overlay progress that both outcomes dismiss. On
     * success the Appboy user's first name is set from the response, a confirmation toast is shown
     * and the navigator returns home. On failure ApiRequests.handleHttpError reports the error.
     */
    private void submitSignUp(SignUpModel signUpModel) {
        AppUtils.showOverlayProgress(activity);
        // A new ApiService is built from the logging Retrofit factory on each call, and
        // CryptoHelper is passed along with the model.
        profileViewModel.signUp(
                RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class)
                , activity, signUpModel, CryptoHelper.getInstance(activity), new DisposableSingleObserver<SignUpModel>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiRequests.handleHttpError(e, activity);
                        AppUtils.dismissTopAndGeneralProgress();
                    }

                    @Override
                    public void onSuccess(SignUpModel signUpModel) {
                        AppUtils.dismissTopAndGeneralProgress();
                        Appboy.getInstance(activity).getCurrentUser().setFirstName(signUpModel.getName());
                        Toast.makeText(activity, getResources().getString(R.string.user_details), Toast.LENGTH_SHORT).show();
                        navigator.onPaymentStarted(AppScreen.BACK_TO_HOME);
                    }
                });
    }

    /**
     * Sends a link request with the same progress handling as submitSignUp. On success the labels
     * are redrawn from the model that was sent, not from the OtpResponse.
     */
    private void connectSocial(SocialConnectModel socialConnectModel) {
        AppUtils.showOverlayProgress(activity);
        profileViewModel.socialConnect(
                RetrofitFactory.createUserServicesLoggingApi(activity).create(ApiService.class)
                , activity, socialConnectModel, CryptoHelper.getInstance(activity), new DisposableSingleObserver<OtpResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        ApiRequests.handleHttpError(e, activity);
                        AppUtils.dismissTopAndGeneralProgress();
                    }

                    @Override
                    public void onSuccess(OtpResponse otpResponse) {
                        AppUtils.dismissTopAndGeneralProgress();
                        updateSocialButtons(socialConnectModel);
                    }
                });
    }

    /**
     * Asks the Graph API for the current user's id, name, email and a 200-pixel-wide picture. It
     * then builds a link model from the stored social-connect code and calls connectSocial. The
     * request runs asynchronously, and the callback does nothing when no JSON object comes back.
     */
    private void fetchFacebookProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        if (object != null) {
                            try {
                                // A missing profile field aborts the connect
                                object.getString("name");
                                // These values are only read to check that they exist; none of
                                // them is sent.
                                object.getString("email");
                                // Walks picture.data.url; a missing level throws JSONException in
                                // the same way.
                                object.getJSONObject("picture").getJSONObject("data").getString("url");
                                SocialConnectModel socialConnectModel = null;

                                // Picks the constructor arguments from the stored code. Codes 0
                                // and 2 give the same arguments, and code 1 also sets the second
                                // flag.
                                if (userProfile.getSocialConnect() == 0) {
                                    socialConnectModel = new SocialConnectModel(0L, false, true);
                                } else if (userProfile.getSocialConnect() == 1) {
                                    socialConnectModel = new SocialConnectModel(0L, true, true);
                                } else if (userProfile.getSocialConnect() == 2) {
                                    socialConnectModel = new SocialConnectModel(0L, false, true);
                                }
                                connectSocial(socialConnectModel);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        // The fields parameter limits the response to these values and sets the picture width.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,picture.width(200)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Builds the Google client used by startGoogleSignIn and signOutGoogle. Requesting the ID
     * token with the web client id lets firebaseAuthWithGoogle turn the account into a Firebase
     * credential, and requestEmail adds the email address to the account. enableAutoManage ties
     * the client's connection to the activity and routes connection failures to
     * onConnectionFailed; onPause undoes this.
     */
    private void setupGoogleClient() {
        // Configure Google Sign In

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestIdToken(getString(R.string.default_web_client_id));
        builder.requestEmail();

        GoogleSignInOptions signInOptions = builder.build();

        GoogleApiClient.Builder mGoogleSignInClientBuilder = new GoogleApiClient.Builder(activity);
        mGoogleSignInClientBuilder.enableAutoManage(activity, EditProfileFragment.this);
        mGoogleSignInClientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions);

        googleApiClient = mGoogleSignInClientBuilder.build();
    }

    /**
     * Exchanges the Google ID token for a Firebase sign-in. Only on success is a link model chosen
     * from the stored code and sent through connectSocial; a failure is logged and shown as a
     * toast.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount account) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());

        // The second argument is the access token, which is left null because the ID token is
        // given.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) {
                // Sign in success, update UI with the signed-in user's information
                Log.d(TAG, "signInWithCredential:success");
                firebaseAuth.getCurrentUser();
                SocialConnectModel socialConnectModel = null;
                // Code 0 sends 2L with only the first flag set, code 1 sends 3L with only the
                // first flag set, and code 2 sends 2L with both flags set. Any other code leaves
                // the model null.
                if (userProfile.getSocialConnect() == 0) {
                    socialConnectModel = new SocialConnectModel(2L, true, false);
                } else if (userProfile.getSocialConnect() == 1) {
                    socialConnectModel = new SocialConnectModel(3L, true, false);
                } else if (userProfile.getSocialConnect() == 2) {
                    socialConnectModel = new SocialConnectModel(2L, true, true);
                }
                connectSocial(socialConnectModel);
            } else {
                // If sign in fails, display a message to the user.
                Log.w(TAG, "signInWithCredential:failure", task.getException());
                Toast.makeText(activity, "signInWithCredential:failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Required by enableAutoManage in setupGoogleClient; a failed Google connection is ignored
     * here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Takes no arguments; the profile is read from UserPreferences when the view is built.
     */
    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    /**
     * Fills the form from the profile JSON in UserPreferences and keeps the parsed
     * UserProfileModel in userProfile for the click handlers and the link flows. If parsing yields
     * null, nothing is filled and userProfile stays null, and then the Google and Facebook taps do
     * nothing.
     */
    private void populateFields() {
        String userJsom = UserPreferences.getInstance(activity).getUserProfileData();
        Gson gson = new Gson();
        userProfile = gson.fromJson(userJsom, UserProfileModel.class);
        if (userProfile != null) {
            if (userProfile.getName() != null)
                nameField.setText(userProfile.getName());
            if (userProfile.getEmailId() != null)
                emailField.setText(userProfile.getEmailId());
            if (userProfile.getMobileNo() != null)
                numberField.setText(userProfile.getMobileNo());
            // An empty stored alternate number is skipped, so the "+62" set in initViews stays.
            // This runs before the alternate-number watcher is attached, so a stored number
            // without that prefix is shown unchanged until the user edits it.
            if (userProfile.getAlternativeNumber() != null && !userProfile.getAlternativeNumber().isEmpty()) {
                alterNumberField.setText(userProfile.getAlternativeNumber());
            }
            // The mobile number and email fields cannot take focus, so only the name and alternate
            // number can be typed in.
            numberField.setFocusable(false);
            numberField.setCursorVisible(false);
            emailField.setFocusable(false);
            emailField.setCursorVisible(false);

            // Code 1 shows Google as linked, 2 shows Facebook, 3 shows both and any other code
            // shows neither. The link cases in onClick refuse taps by the same mapping. Every
            // branch uses the same colour; only the label text differs.
            if (userProfile.getSocialConnect() == 1 ) {
                fbConnectedText.setText(getResources().getString(R.string.connect));
                gpConnectedText.setText(getResources().getString(R.string.Connected1));
                gpConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
                fbConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
            } else if (userProfile.getSocialConnect() == 2) {
                fbConnectedText.setText(getResources().getString(R.string.Connected1));
                gpConnectedText.setText(getResources().getString(R.string.connect));
                gpConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
                fbConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
            } else if (userProfile.getSocialConnect() == 3) {
                fbConnectedText.setText(getResources().getString(R.string.Connected1));
                fbConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
                gpConnectedText.setText(getResources().getString(R.string.Connected1));
                gpConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
            } else {
                fbConnectedText.setText(getResources().getString(R.string.connect));
                gpConnectedText.setText(getResources().getString(R.string.connect));
                gpConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
                fbConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
            }

        }

    }

    /**
     * Redraws the link labels after a successful connect, going by the model's flags: Google only,
     * Facebook only, both, or neither. A Google-only link also locks the mobile number field, and
     * a link that includes Facebook locks the email field.
     */
    private void updateSocialButtons(SocialConnectModel socialConnectModel) {
        if (socialConnectModel.isGmail() && socialConnectModel.isFacebook() == false) {
            numberField.setFocusable(false);
            numberField.setCursorVisible(false);
            fbConnectedText.setText(getResources().getString(R.string.connect));
            gpConnectedText.setText(getResources().getString(R.string.Connected1));
            gpConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
            fbConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
        } else if (socialConnectModel.isFacebook() && socialConnectModel.isGmail() == false) {
            emailField.setFocusable(false);
            emailField.setCursorVisible(false);
            fbConnectedText.setText(getResources().getString(R.string.Connected1));
            gpConnectedText.setText(getResources().getString(R.string.connect));
            gpConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
            fbConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
        } else if (socialConnectModel.isGmail() && socialConnectModel.isFacebook()) {
            emailField.setFocusable(false);
            emailField.setCursorVisible(false);
            fbConnectedText.setText(getResources().getString(R.string.Connected1));
            fbConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
            gpConnectedText.setText(getResources().getString(R.string.Connected1));
            gpConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
        } else {
            fbConnectedText.setText(getResources().getString(R.string.connect));
            gpConnectedText.setText(getResources().getString(R.string.connect));
            gpConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
            fbConnectedText.setTextColor(getResources().getColor(R.color.colorBorderButton));
        }
    }

    /**
     * Binds the views, wires the listeners and builds the Facebook, Firebase and Google auth
     * objects; onCreateView calls it once. The order matters. The prefix is set before
     * populateFields, populateFields runs before the text watchers are attached, and
     * callbackManager, firebaseAuth and googleApiClient are all created here before a click can
     * use them.
     */
    private void initViews(final View view) {
        // Adjust-pan keeps the focused field in view by shifting the window instead of resizing
        // the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        TextInputLayout textInputLayout4 = view.findViewById(R.id.textInputLayout4);
        TextView title = view.findViewById(R.id.head_title);
        backButton = view.findViewById(R.id.back);
        saveButton = view.findViewById(R.id.save);
        fbConnectedText = view.findViewById(R.id.fb_connected);
        gpConnectedText = view.findViewById(R.id.gp_connected);
        nameField = view.findViewById(R.id.user_name);
        emailField = view.findViewById(R.id.user_email);
        numberField = view.findViewById(R.id.user_number);
        alterNumberField = view.findViewById(R.id.user_alter_number);
        // Prefills the alternate number with "+62"; populateFields replaces it when a stored
        // alternate number exists.
        alterNumberField.setText("+62");
        if (alterNumberField == null && alterNumberField.length() == 0) {
            alterNumberField.setText("+62");
        }
        // Only save and the two link labels get this fragment as their click listener.
        saveButton.setOnClickListener(this);
        gpConnectedText.setOnClickListener(this);
        fbConnectedText.setOnClickListener(this);
        populateFields();
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading space is removed by trimming, which also strips trailing spaces. The
                // setText call fires this watcher again, but the trimmed text no longer starts
                // with a space, so it stops.
                if (nameField.getText().toString().startsWith(" ")) {
                    nameField.setText(nameField.getText().toString().trim());
                }
            }
        });


        alterNumberField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any edit that breaks the "+62" prefix resets the field to the bare prefix and
                // puts the cursor at the end. The reset text passes this check, so the nested
                // watcher call does not loop. Example: deleting the "2" from "+62812" leaves
                // "+6812", which is replaced by "+62".
                if (!s.toString().startsWith("+62")) {
                    alterNumberField.setText("+62");
                    Selection.setSelection(alterNumberField.getText(), alterNumberField.getText().length());
                }

            }
        });

        // Pops this fragment off the back stack, then tells the navigator that the edit screen was
        // left.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().popBackStack();
                navigator.onPaymentStarted(AppScreen.EDITPROFILE_BACK);
            }
        });


        // Moves the cursor to the end of the text when a field gains focus. Only TextInputEditText
        // views are handled: any other view throws ClassCastException, and a null text throws
        // NullPointerException; both are caught and printed.
        View.OnFocusChangeListener textFocustListner = (v, hasFocus) -> {
            if (hasFocus) {
                try {
                    ((TextInputEditText) v).setSelection(Objects.requireNonNull(((TextInputEditText) v).getText()).length());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (ClassCastException c) {
                    c.printStackTrace();
                }
            }
        };

        nameField.setOnFocusChangeListener(textFocustListner);
        numberField.setOnFocusChangeListener(textFocustListner);
        emailField.setOnFocusChangeListener(textFocustListner);
        alterNumberField.setOnFocusChangeListener(textFocustListner);

        callbackManager = CallbackManager.Factory.create();

        firebaseAuth = FirebaseAuth.getInstance();

        // Only logs sign-in changes; onStart adds it and onStop removes it.
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser mFirebaseUser = firebaseAuth.getCurrentUser();
                if (mFirebaseUser != null) {
                    // User is signed in
                    Log.d(TAG, "onAuthStateChanged:signed_in:" + mFirebaseUser.getUid());
                } else {
                    // User is signed out
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };

        // Built here so the Google calls in the click handlers have a client.
        setupGoogleClient();

    }

    /**
     * Returns true only when the name is non-empty and the alternate number has an accepted length
     * and differs from the mobile number; each rejection shows a toast. Because && binds tighter
     * than ||, the length check accepts exactly 3 characters (the bare prefix) or 13 to 16
     * characters. Example: "+62" passes at 3, "+628123456789" passes at 13 and "+62812345678"
     * fails at 12. A blank alternate number skips these checks and returns false.
     */
    public boolean validateInputs() {


        if (nameField.getText().toString().length() < 1) {
            Toast.makeText(activity, getResources().getString(R.string.Valid_no), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (alterNumberField.getText().toString().trim().length() > 0) {
            if (alterNumberField.length() == 3 || alterNumberField.length() > 12 && alterNumberField.length() < 17) {

            } else {
                Toast.makeText(activity, getResources().getString(R.string.alter_no), Toast.LENGTH_SHORT).show();
                return false;
            }

            // The comparison uses the raw field texts and ignores case.
            if (alterNumberField.getText().toString().equalsIgnoreCase(numberField.getText().toString())) {
                Toast.makeText(activity, getResources().getString(R.string.alter_no), Toast.LENGTH_SHORT).show();
                return false;
            } else {
                return true;
            }

        }
        return false;
    }

    /**
     * The view model is scoped to this fragment and created after onCreateView, before any save or
     * link tap can use it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        profileViewModel = ViewModelProviders.of(this).get(SignUpViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Google sign-in result is handled here; a non-null account goes on to
        // firebaseAuthWithGoogle.
        if (requestCode == this.requestCode) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {

                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    firebaseAuthWithGoogle(account);
                }
            } catch (ApiException exception) {
                // The ApiException status code indicates the detailed failure reason.
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", exception);
            }


        }

        // Every result, the Google one included, is also passed to the Facebook callback manager.
        // It delivers Facebook login results to the callback registered in loginWithFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Handles save and the two link labels; the field cases tint that field's background.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_name:
                Drawable drawableName = nameField.getBackground();
                // mutate gives this view its own drawable state, so the colour filter does not
                // spread to other views that share the drawable.
                drawableName = drawableName.mutate();

                drawableName.setColorFilter(getResources().getColor(R.color.colorBorderButton), PorterDuff.Mode.SRC_ATOP);

                break;
            case R.id.user_email:
                Drawable drawableEmail = emailField.getBackground();
                drawableEmail = drawableEmail.mutate();
                drawableEmail.setColorFilter(getResources().getColor(R.color.colorBorderButton), PorterDuff.Mode.SRC_ATOP);

                break;
            case R.id.user_alter_number:
                Drawable drawable = alterNumberField.getBackground();
                drawable = drawable.mutate();
                drawable.setColorFilter(getResources().getColor(R.color.colorBorderButton), PorterDuff.Mode.SRC_ATOP);

                break;

            case R.id.user_number:
                Drawable drawable3 = numberField.getBackground();
                drawable3 = drawable3.mutate();
                drawable3.setColorFilter(getResources().getColor(R.color.colorBorderButton), PorterDuff.Mode.SRC_ATOP);

                break;
            // Saving needs a network connection; without one only a toast is shown.
            case R.id.save:
                if (AppUtils.isNetworkAvailable(activity)) {
                    signUpModel = new SignUpModel();
                    signUpModel.setAlternativeNumber(alterNumberField.getText().toString());
                    signUpModel.setEmailId(emailField.getText().toString());
                    signUpModel.setMobileNo(numberField.getText().toString());
                    signUpModel.setLanguageId(UserPreferences.getInstance(activity).getUserLanguage());
                    signUpModel.setName(nameField.getText().toString());
                    // User id, signup source and pin come from the stored profile; without a
                    // parsed profile they stay unset in the request.
                    if (userProfile != null) {
                        signUpModel.setSignupSourceId(userProfile.getSignupSourceId());
                        signUpModel.setUserId(userProfile.getUserId());
                        signUpModel.setPin(userProfile.getPin());
                    }
                    signUpModel.setDeviceId(UserPreferences.getInstance(activity).getFcmCode());
                    // Validation runs after the model is built and decides whether the request is
                    // sent.
                    if (validateInputs()) {
                        submitSignUp(signUpModel);
                    }
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.internet_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.gp_connected:


                if (userProfile != null) {

                    // Codes 1 and 3 already include Google, matching the labels set in
                    // populateFields.
                    if (userProfile.getSocialConnect() == 1 || userProfile.getSocialConnect() == 3 ) {
                        Toast.makeText(activity, "User alredy connected", Toast.LENGTH_SHORT).show();
                    } else {

                        try {
                            // A current Firebase user is signed out before the new Google sign-in
                            // is started.
                            Boolean firebaseUser = firebaseAuth.getCurrentUser() != null;
                            if (firebaseUser) {
                                signOutGoogle();
                                startGoogleSignIn();
                            } else {
                                startGoogleSignIn();
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                }
                break;
            case R.id.fb_connected:

                if (userProfile != null) {

                    // Codes 2 and 3 already include Facebook, matching the labels set in
                    // populateFields.
                    if (userProfile.getSocialConnect() == 2 || userProfile.getSocialConnect() == 3 ) {
                        Toast.makeText(activity, "User alredy connected", Toast.LENGTH_SHORT).show();
                    } else {
                        // A Facebook token that is still present skips the login screen and goes
                        // straight to the profile request.
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if (accessToken != null) {
                            fetchFacebookProfile(accessToken);
                        } else {
                            loginWithFacebook();
                        }
                    }


                }

                break;

        }
    }


    /**
     * Inflates the layout, keeps it in rootView55 and sets it up through initViews before
     * returning it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView55 = inflater.inflate(R.layout.edit_profile_fragment, container, false);
        initViews(rootView55);
        return rootView55;
    }


    /**
     * Stops auto-management and disconnects the Google client when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(getActivity());
            googleApiClient.disconnect();
        }

    }


    /**
     * The null check covers the case where initViews has not run.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (authStateListener != null) {
            firebaseAuth.addAuthStateListener(authStateListener);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }

}
