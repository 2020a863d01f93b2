/*
 * Hosts the login and registration flow as fragments swapped in the container. onCreate reads a
 * page name and a bundle from the intent, and navigateToScreenName commits the first fragment at
 * once. Later steps arrive through the PaymentListener and PurchaseListener callbacks.
 * onPaymentStarted and onPaymentResult push or replace fragments, and onPurchase opens bottom
 * sheets whose answers go back to whichever fragment then sits in the container. Back in onKeyDown
 * pops the fragment back stack before leaving, key-up events are forwarded to the OTP fragments,
 * and the soft keyboard is hidden on pause and when the user leaves.
 */
package com.ixnelin.switchmobile.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.callbacks.PaymentListener;
import com.ixnelin.switchmobile.callbacks.PurchaseListener;
import com.ixnelin.switchmobile.network.ApiService;
import com.ixnelin.switchmobile.network.RetrofitFactory;
import com.ixnelin.switchmobile.utills.AppScreen;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.BaseFragment;
import com.ixnelin.switchmobile.views.fragments.ConfirmPinFragment;
import com.ixnelin.switchmobile.views.fragments.CreateUserIdFragment;
import com.ixnelin.switchmobile.views.fragments.ForgotPinFragment;
import com.ixnelin.switchmobile.views.fragments.LoginErrorBottomSheet;
import com.ixnelin.switchmobile.views.fragments.LoginFragment;
import com.ixnelin.switchmobile.views.fragments.LoginPinFragment;
import com.ixnelin.switchmobile.views.fragments.OtpFragment;
import com.ixnelin.switchmobile.views.fragments.otp.OtpFragment2;
import com.ixnelin.switchmobile.views.fragments.PinCreateFragment;
import com.ixnelin.switchmobile.views.fragments.RegisterSuccessFragment;
import com.ixnelin.switchmobile.views.fragments.ResetPinFragment;
import com.ixnelin.switchmobile.views.fragments.SignUpFragment;
import com.ixnelin.switchmobile.views.fragments.SocialLoginBottomSheet;

public class LoginRegisterActivity extends BaseActivity2 implements PaymentListener, PurchaseListener {

    FrameLayout container;

    /**
     * A null or unknown page name falls through to SignUpFragment. commitNow applies each
     * replacement synchronously and adds nothing to the back stack, so back from this first screen
     * reaches onKeyDown's later branches.
     */
    public void navigateToScreenName(String fragment, Bundle bundleExtra) {

        if (fragment != null && fragment.equals((AppUtils.LOGIN_PAGE))) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.container, LoginFragment.newInstance(bundleExtra));
            fragmentTransaction.commitNow();
        }   else if(fragment != null && fragment.equals((AppUtils.GUEST_LOGIN))) {
            UserPreferences.getInstance(getApplicationContext()).setGuest(true);
            Bundle args = new Bundle();
            args.putBoolean("isRegistered", true);
            AppUtils.trackEvent("LOGIN REGISTER ACTIVITY", " " + args);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("isGuestLogin", args);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            finish();
        } else if (fragment != null && fragment.equals((AppUtils.LOGIN_WITH_PIN))) {
            // onLogin stays true both when there is no bundle and when the bundle lacks isLogout.
            boolean onLogin=true;
            if (bundleExtra != null) {
                onLogin= bundleExtra.getBoolean("isLogout", true);

            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.container, LoginPinFragment.newInstance(onLogin));
            fragmentTransaction.commitNow();
        }  else if (fragment != null && fragment.equals(AppUtils.CREATE_USER_ID)) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.container, CreateUserIdFragment.newInstance(bundleExtra));
            fragmentTransaction.commitNow();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.container, SignUpFragment.newInstance(bundleExtra));
            fragmentTransaction.commitNow();

        }





    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register_activity);

        ActionBar actionBar2 = getSupportActionBar();
        actionBar2.hide();

        container = (FrameLayout) findViewById(R.id.container);
        AppUtils.setStatusBarStyle(container, LoginRegisterActivity.this, AppScreen.DFAULT);

        AppUtils.resetFontScale(getResources().getConfiguration(), this);

        // apiService is inherited from the base class. It is assigned before the first fragment is
        // committed below.
        apiService =
                RetrofitFactory.createUserServicesApi(this).create(ApiService.class);

        Intent getIntentExtras = getIntent();
        // Either extra may be absent: a null page name selects SignUpFragment, and a null bundle
        // is passed on unchanged to the chosen fragment's factory.
        if (getIntentExtras != null) {
            Bundle bundle = getIntentExtras.getBundleExtra("bundle");
            String fragmentName = getIntentExtras.getStringExtra(AppUtils.PAGE_NAME_KEY);
            navigateToScreenName(fragmentName, bundle);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, nothing happens while RegisterSuccessFragment is shown; otherwise popping the
        // fragment back stack comes first. With an empty stack, a remembered
        // user gets the default back and anyone else is sent to Welcome. Returning true stops
        // further key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {

                if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegisterSuccessFragment) {
                    // Back does nothing while RegisterSuccessFragment is shown.
                } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
               } else if (!(UserPreferences.getInstance(LoginRegisterActivity.this).getPreviousLoginUserId().equalsIgnoreCase(""))) {
                    super.onBackPressed(); //Call DefaultControl

                }  else {
                    // The three flags start WelComeActivity in a new task with the old one
                    // cleared.
                    Intent intent = new Intent(LoginRegisterActivity.this, WelComeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                }
                return true;

            } catch (Exception e) {
                super.onBackPressed(); //Call DefaultControl
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events go to whichever OTP fragment is showing, then to the default handling. fr
        // is null when the container is empty, which matches neither instanceof check.
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fr instanceof OtpFragment) {
            ((OtpFragment) fr).onKeyPressed(keyCode, event);
        }

        if (fr instanceof ForgotPinFragment) {
            ((ForgotPinFragment) fr).onOtpKeyDown(keyCode, event);
        }

        return super.onKeyUp(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the keyboard hidden when this window regains focus after a pause.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onUserLeaveHint() {
        // When nothing has focus, a new unattached View is used, so the hide call is still made
        // without a null check.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = LoginRegisterActivity.this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        super.onUserLeaveHint();

    }

    @Override
    public void onPaymentStarted(AppScreen fragment) {

        // Most screens are pushed onto the back stack. RESET_PIN_SCREEN replaces the fragment
        // instead. RESET_PIN_SUCCESS first dismisses progress through AppUtils. CHOOSE_NUMBER
        // leaves for CommonActivity with a URI extra and finishes. Any other screen is ignored.
        switch (fragment) {
            case LOGIN_SCREEN:
                showFragmentOnBackStack(LoginPinFragment.newInstance());
                break;
            case SIGNUP_SCREEN:
                showFragmentOnBackStack(SignUpFragment.newInstance(null));
                break;
            case REGISTER_SUCCESS:
                showFragmentOnBackStack(RegisterSuccessFragment.newInstance());
                break;
            case LOGIN_SCREEN_ONE:
                showFragmentOnBackStack(LoginFragment.newInstance());
                break;
            case FORGOT_PIN_SCREEN:
                showFragmentOnBackStack(ForgotPinFragment.newInstance());
                break;
            case RESET_PIN_SCREEN:
                replaceFragment(ResetPinFragment.newInstance());
                break;
            case RESET_PIN_SUCCESS:
                AppUtils.dismissTopAndGeneralProgress();
                showFragmentOnBackStack(LoginFragment.newInstance());
                break;
            case CHOOSE_NUMBER:
                try {
                    Bundle bundle = new Bundle();
                    Intent SendIntent = new Intent(LoginRegisterActivity.this, CommonActivity.class);

                    bundle.putString("URI", "https://links.example/start");

                    SendIntent.putExtras(bundle);
                    startActivity(SendIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                //Nothing to do
        }

    }

    /**
     * Handle the response from each screen
     */

    @Override
    public void onPaymentResult(AppScreen screen, Bundle bundle) {

        // cases are AppScreen ordinals
        switch (screen.ordinal()) {
            // Ordinal 2 leaves for HomeActivity, carrying the bundle as isGuestLogin, and
            // finishes. Ordinal 13 replaces the container with LoginFragment synchronously, and 5
            // replaces rather than pushes CreateUserIdFragment, unlike 6. Unlisted ordinals, such
            // as 0 or 9 to 12, do nothing. Reordering the AppScreen constants changes which branch
            // each screen reaches.
            case 1:
                showFragmentOnBackStack(SignUpFragment.newInstance(bundle));
                break;
            case 2:
                AppUtils.trackEvent("LOGIN REGISTER ACTIVITY", " " + bundle);
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("isGuestLogin", bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
                break;
            case 3:
                showFragmentOnBackStack(OtpFragment2.newInstance(bundle));
                break;
            case 4:
                showFragmentOnBackStack(com.ixnelin.switchmobile.views.fragments.otp.OtpFragment.newInstance(bundle));
                break;
            case 5:
                replaceFragment(CreateUserIdFragment.newInstance(bundle));
                break;
            case 7:
                showFragmentOnBackStack(PinCreateFragment.newInstance(bundle));
                break;
            case 8:
                showFragmentOnBackStack(ConfirmPinFragment.newInstance(bundle));
                break;
            case 6:
                showFragmentOnBackStack(CreateUserIdFragment.newInstance(bundle));
                break;
            case 13:
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.container, LoginFragment.newInstance(bundle));
                fragmentTransaction.commitNow();
                break;
            default:
                //Nothing to do

        }


    }


    @Override
    public void onBackPressed() {
        try {
            // currentFragment is inherited. While it holds a RegisterSuccessFragment, back is
            // ignored; otherwise the default back runs, and any exception is only logged.
            if (!(currentFragment instanceof RegisterSuccessFragment)) {
                getSupportFragmentManager().getBackStackEntryCount();
                super.onBackPressed();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onPurchase(AppScreen screen, Bundle bundle, BaseFragment baseFragment) {
       // Only SignUpFragment and LoginFragment callers are handled, each with its own sheet for
       // SOCIAL_MEDIA and LOGIN_REGISTER_ERROR. Any other screen or caller opens nothing.
       if(baseFragment instanceof SignUpFragment){
           switch (screen) {

            case SOCIAL_MEDIA:
                // The callback looks up the container's fragment when the choice is made instead
                // of keeping baseFragment. If the sign-up screen has been replaced meanwhile, the
                // choice is dropped.
                showBottomSheet(SocialLoginBottomSheet.newInstance(bundle, new SocialLoginBottomSheet.LoginRedirectListener() {
                    @Override
                    public void onSocialLogin(boolean isSocialLogin) {
                        try {

                           if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SignUpFragment) {
                               ((SignUpFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onSocialLoginSelected(isSocialLogin);
                            }
                        }
                        catch (Exception e) {
                        e.printStackTrace();
                    }

                    }
                },null,false,false));
                break;
               case LOGIN_REGISTER_ERROR:
                   showBottomSheet(LoginErrorBottomSheet.newInstance(bundle, new LoginErrorBottomSheet.ActionCallback() {
                       @Override
                       public void onOptionSelected(boolean isRegisterClicked) {
                           try {

                               if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof SignUpFragment) {
                                   ((SignUpFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onErrorOptionSelected(isRegisterClicked);
                               }
                           }
                           catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                   }));
                   break;

           }

        }
       else if(baseFragment instanceof LoginFragment){
           switch (screen) {

               case SOCIAL_MEDIA:
                   // This uses the same factory as the sign-up case, but with no bundle, the
                   // listener in the third slot and the first flag set to true.
                   showBottomSheet(SocialLoginBottomSheet.newInstance(null, null, new SocialLoginBottomSheet.LoginListener() {
                       @Override
                       public void onSocialLogin(boolean isSocialLogin) {
                           try {

                               if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment) {
                                   ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onSocialLoginSelected(isSocialLogin);
                               }
                           }
                           catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                   },true,false));
                   break;
               case LOGIN_REGISTER_ERROR:
                   // A login error answer goes to onNextStepRequested, whereas the sign-up sheet's
                   // answer goes to onErrorOptionSelected.
                   showBottomSheet(LoginErrorBottomSheet.newInstance(bundle, new LoginErrorBottomSheet.ActionCallback() {
                       @Override
                       public void onOptionSelected(boolean isContinue) {
                           try {

                               if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment) {
                                   ((LoginFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onNextStepRequested(isContinue);
                               }
                           }
                           catch (Exception e) {
                               e.printStackTrace();
                           }
                       }
                   }));
                   break;
           }
        }

    }
}
