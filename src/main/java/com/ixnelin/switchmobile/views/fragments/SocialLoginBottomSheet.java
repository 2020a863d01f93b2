/*
 * Shows a bottom sheet offering Facebook, Google or email/number sign-in, in a log-in or sign-up
 * mode fixed by newInstance. A social-button tap is passed as a boolean (true for Facebook, false
 * for Google) to loginListener in log-in mode or to redirectListener in sign-up mode. The email
 * link opens LoginRegisterActivity. Each of these taps then dismisses the sheet. The dialog opens
 * fully expanded, cannot be dragged hidden, and is dismissed by the back key. A Facebook
 * CallbackManager made in onCreateView receives the activity results forwarded by
 * onActivityResult.
 */
package com.ixnelin.switchmobile.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;

public class SocialLoginBottomSheet extends BaseBottomSheetFragment implements View.OnClickListener{
    private ImageView closeImage;

    /**
     * True shows the log-in wording and routes taps to loginListener. False shows the sign-up
     * wording and routes taps to redirectListener.
     */
    boolean isLoginMode;
    TextView titleText;
    LinearLayout registerWithLayout;
    LinearLayout haveAccountLayout;
    /**
     * Shows or hides both the register-with and the have-account sections together.
     */
    boolean showRegisterOption;
    //facebook
     com.facebook.CallbackManager callbackManager;
    private Button facebookButton;
    TextView emailText;
    private Button googleButton;
    private View rootView;
    TextView alreadyHaveAccountText;
    LoginRedirectListener redirectListener;
    LoginListener loginListener;

/**
 * The listeners and flags are stored in fields, not in the args bundle, which goes to setArguments
 * unchanged.
 */
public static SocialLoginBottomSheet newInstance(Bundle args,LoginRedirectListener redirectListener, LoginListener loginListener,boolean isLoginMode,boolean showRegisterOption ){
    SocialLoginBottomSheet socialLoginBottomSheet=new SocialLoginBottomSheet();
    socialLoginBottomSheet.setArguments(args);
    socialLoginBottomSheet.redirectListener=redirectListener;
    socialLoginBottomSheet.loginListener=loginListener;
    socialLoginBottomSheet.isLoginMode=isLoginMode;
    socialLoginBottomSheet.showRegisterOption=showRegisterOption;


    return socialLoginBottomSheet;
}
    private void bindViews(View view){

        closeImage=view.findViewById(R.id.img_close);
        titleText=view.findViewById(R.id.txt_title);
        registerWithLayout=view.findViewById(R.id.register_with_layout);
        haveAccountLayout=view.findViewById(R.id.have_account_layout);
        TextView text_rewards=view.findViewById(R.id.txt_get_various_rewards);
        facebookButton=view.findViewById(R.id.btn_login_facebook);
        googleButton=view.findViewById(R.id.btn_login_google);
        emailText=view.findViewById(R.id.txt_email);
        alreadyHaveAccountText=view.findViewById(R.id.already_have_account);

        googleButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        emailText.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

        // Language 1 selects the English wording, and any other value selects the Indonesian
        // wording.
        int language = UserPreferences.getInstance(activity).getUserLanguage();




        if(isLoginMode){
            titleText.setText("Log in");
            if(language == 1) {
                alreadyHaveAccountText.setText("log in with");
                emailText.setText("email or switch number");
            }
            else {
                alreadyHaveAccountText.setText("masuk dengan");
                emailText.setText("email atau nomor switch");
            }
        }
        else {
            // In sign-up mode only the title changes. alreadyHaveAccountText and emailText keep
            // the text from the layout.
            if(language == 1) {
                titleText.setText("Sign Up");
            }
            else {
                titleText.setText("Daftar");
            }
        }

        registerWithLayout.setVisibility(showRegisterOption ? View.VISIBLE : View.GONE);
        haveAccountLayout.setVisibility(showRegisterOption ? View.VISIBLE : View.GONE);

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the Facebook callback manager. callbackManager is null until a
        // view has been created.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Facebook and Google taps differ only in the boolean sent. If the listener for the
            // current mode is missing, a toast is shown instead, and the sheet is dismissed either
            // way.
            case R.id.btn_login_facebook:
                    if (isLoginMode) {
                        if (loginListener != null)
                            loginListener.onSocialLogin(true);
                        else
                            Toast.makeText(getActivity(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        if(redirectListener!=null)
                    redirectListener.onSocialLogin(true);
                    else
                    Toast.makeText(getActivity(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                }
                    dismiss();


                break;
            case R.id.btn_login_google:

                if(isLoginMode){
                    if(loginListener!=null)
                        loginListener.onSocialLogin(false);
                    else
                        Toast.makeText(getActivity(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                }
                else{
                    if(redirectListener!=null)
                        redirectListener.onSocialLogin(false);
                    else
                        Toast.makeText(getActivity(), "Oops something went wrong", Toast.LENGTH_SHORT).show();
                }

                dismiss();
                break;
            // The listener is only null-checked here, not called. In log-in mode the activity
            // opens with the LOGIN_PAGE page-name extra; in sign-up mode it opens with no extra.
            // Both replace the default transition with a slide animation.
            case R.id.txt_email:
                if(isLoginMode) {
                    if(loginListener!=null) {
                        Intent loginRegister = new Intent(getActivity(), LoginRegisterActivity.class);
                        loginRegister.putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.LOGIN_PAGE);
                        startActivity(loginRegister);
                        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    else
                        Toast.makeText(getActivity(), "Oop something went wrong", Toast.LENGTH_SHORT).show();
                }
                else {
                    if (redirectListener != null) {
                        Intent loginRegister2 = new Intent(getActivity(), LoginRegisterActivity.class);
                        startActivity(loginRegister2);
                        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                    else
                        Toast.makeText(getActivity(), "Oop something went wrong", Toast.LENGTH_SHORT).show();
                }
                dismiss();
                break;
          // Close only dismisses the sheet, and no listener is told.
          case R.id.img_close:
                   dismiss();
            default:
                break;

        }






    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.social_media_bottom_sheet_fragment, container, false);
        // A new CallbackManager is made each time the view is created, replacing the previous one.
        callbackManager = com.facebook.CallbackManager.Factory.create();
        bindViews(rootView);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast assumes super.onCreateDialog returns a BottomSheetDialog.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the Material container for the sheet content. Its
                // behavior is set on show, once the dialog's views exist: expanded, skipping the
                // collapsed state, and not hideable by dragging.
                FrameLayout bottomSheetBehaviourFrameLayout = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheetBehaviourFrameLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
                BottomSheetBehavior.from(bottomSheetBehaviourFrameLayout).setSkipCollapsed(true);
                BottomSheetBehavior.from(bottomSheetBehaviourFrameLayout).setHideable(false);

            }
        });

        /* Untuk menghandle tombole back untuk close BottomSheet */
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key release dismisses the sheet, and returning true stops the dialog's
                // own back handling. The key press returns false and goes on to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });




        return dialog;
    }

    /**
     * Receives taps in log-in mode. facebook is true for the Facebook button and false for Google.
     */
    public interface LoginListener{
        void onSocialLogin(boolean facebook);

    }
    /**
     * Has the same signature as LoginListener but receives the taps in sign-up mode.
     */
    public interface LoginRedirectListener {
        void onSocialLogin(boolean facebook);

    }


}
