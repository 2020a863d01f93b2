/*
 * Drives WelComeActivity's onboarding to the social sign-up sheet and answers Google or Facebook
 * sign-in through Robolectric's activity-result hooks. It then builds the LoginRegisterActivity
 * that the welcome screen starts and checks which page it shows and what it fills in.
 * onboardingSignUpSheet waits for a temp token, moves the slider to its second slide and presses
 * Next. Each test reads the intent started for a result and answers it with receiveResult, then
 * captures the next activity's intent with Phone.waitForStart. The Facebook test signs in through
 * FacebookGraphStandIn first, and tearDown signs out after every test.
 */
package com.ixnelin.switchmobile.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.FacebookGraphStandIn;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.host.SignInServices;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.CreateUserIdFragment;
import com.ixnelin.switchmobile.views.fragments.SignUpFragment;
import com.ixnelin.switchmobile.views.fragments.SocialLoginBottomSheet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-up with Google or Facebook from onboarding (Next opens the sign-up sheet), with the sign-in
 * services' stand-ins (SignInServices, FacebookGraphStandIn) and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookGraphStandIn.class)
public class SocialSignInTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @After
    public void tearDown() {
        // signIn and signOut are called on the class, not on an instance, so this runs after every
        // test, including the ones that never signed in.
        FacebookGraphStandIn.signOut();
    }

    @Test
    public void googleSignUpGoesToUserIdCreationWithTheGoogleEmail() throws Exception {
        WelComeActivity welcome = onboardingSignUpSheet();
        Fragment sheet = Phone.shown(welcome, SocialLoginBottomSheet.class);
        sheet.getView().findViewById(R.id.btn_login_google).performClick();
        // Returns null when nothing was started for a result; the assertion turns that into a
        // readable failure.
        ShadowActivity.IntentForResult chooser = shadowOf(welcome).getNextStartedActivityForResult();
        assertNotNull("the Google sign-in screen opens", chooser);

        // Passing the same intent back lets receiveResult match the activity's own request. The
        // reply carries RESULT_OK and a Google account with its id token.
        shadowOf(welcome).receiveResult(chooser.intent, Activity.RESULT_OK, SignInServices.googleSignInResult(
                SignInServices.googleAccount("g-1", "budi@gmail.com", "Budi Santoso", "google-id-token")));
        Intent next = Phone.waitForStart(welcome, LoginRegisterActivity.class);
        // The page-name extra tells LoginRegisterActivity which page to open; here it must be
        // CREATE_USER_ID.
        assertEquals(AppUtils.CREATE_USER_ID, next.getStringExtra(AppUtils.PAGE_NAME_KEY));

        // Robolectric records started activities without launching them, so the test builds
        // LoginRegisterActivity itself from the captured intent.
        LoginRegisterActivity signUp = Robolectric.buildActivity(LoginRegisterActivity.class, next).setup().get();
        Fragment page = signUp.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof CreateUserIdFragment);
        assertEquals("budi@gmail.com", ((EditText) page.getView().findViewById(R.id.email)).getText().toString());
        assertEquals("Budi Santoso", ((EditText) page.getView().findViewById(R.id.ful_name)).getText().toString());
        // The id token given in the Google result must end up stored in UserPreferences.
        assertEquals("google-id-token", UserPreferences.getInstance(signUp).getGmailAuthToken());
    }

    @Test
    public void facebookSignUpOpensTheSignUpPageWithTheFacebookEmail() throws Exception {
        // The Facebook SDK is started before any Facebook login view is touched.
        SignInServices.startFacebookSdk();
        FacebookGraphStandIn.signIn("fb-7", "Citra Dewi", "citra@example.com");
        WelComeActivity welcome = onboardingSignUpSheet();
        Fragment sheet = Phone.shown(welcome, SocialLoginBottomSheet.class);
        sheet.getView().findViewById(R.id.btn_login_facebook).performClick();
        ShadowActivity.IntentForResult login = shadowOf(welcome).getNextStartedActivityForResult();
        assertNotNull("the Facebook login screen opens", login);

        // The reply is built from the login intent itself and from the same user id passed to
        // signIn.
        shadowOf(welcome).receiveResult(login.intent, Activity.RESULT_OK, SignInServices.facebookLoginResult(login.intent, "fb-7"));
        Intent next = Phone.waitForStart(welcome, LoginRegisterActivity.class);

        LoginRegisterActivity signUp = Robolectric.buildActivity(LoginRegisterActivity.class, next).setup().get();
        // Idles the main looper so work posted by the new activity runs before its container page
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = signUp.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof SignUpFragment);
        assertEquals("citra@example.com", ((EditText) page.getView().findViewById(R.id.email)).getText().toString());
        assertEquals(3, UserPreferences.getInstance(signUp).getSignupSource());
    }

    /** Onboarding with its temp token, moved to the second slide, then Next (sign up). */
    private WelComeActivity onboardingSignUpSheet() throws Exception {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        // Polls until the stored temp token is longer than three characters before touching the
        // slides.
        Phone.waitFor("temp token", () -> UserPreferences.getInstance(welcome).getTempToken().length() > 3);
        ((ViewPager) welcome.findViewById(R.id.slideViewPger)).setCurrentItem(1);
        // Each idle runs the work posted by the page change and by the click, so the sheet is
        // showing when this method returns.
        shadowOf(Looper.getMainLooper()).idle();
        welcome.findViewById(R.id.Next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return welcome;
    }
}
