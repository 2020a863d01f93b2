/*
 * Drives LoginRegisterActivity and HomeActivity under Robolectric through e-mail sign-up, PIN
 * sign-in, sign-in on an unknown device with an OTP, and the forgotten-PIN reset. Each outcome is
 * checked both on screen and in the backend state that the OnlinePhoneWithBackend rule exposes.
 * Most tests first call signUp(), which walks the whole sign-up and leaves EMAIL registered with
 * PIN; signUpOtp() and resetPin() are shorter legs that other tests reuse. Every step goes through
 * the Phone helpers, whose waitFor, waitForPage and waitForStart calls block until asynchronous
 * replies have moved the screens on. A valid OTP is read from the backend's lastOtp for EMAIL
 * rather than fixed in the test.
 */
package com.ixnelin.switchmobile.views.activities;

import static com.ixnelin.switchmobile.host.Phone.page;
import static com.ixnelin.switchmobile.host.Phone.tap;
import static com.ixnelin.switchmobile.host.Phone.type;
import static com.ixnelin.switchmobile.host.Phone.typeOtp;
import static com.ixnelin.switchmobile.host.Phone.waitFor;
import static com.ixnelin.switchmobile.host.Phone.waitForPage;
import static com.ixnelin.switchmobile.host.Phone.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.ConfirmPinFragment;
import com.ixnelin.switchmobile.views.fragments.CreateUserIdFragment;
import com.ixnelin.switchmobile.views.fragments.ForgotPinFragment;
import com.ixnelin.switchmobile.views.fragments.LoginErrorBottomSheet;
import com.ixnelin.switchmobile.views.fragments.LoginFragment;
import com.ixnelin.switchmobile.views.fragments.LoginPinFragment;
import com.ixnelin.switchmobile.views.fragments.PinCreateFragment;
import com.ixnelin.switchmobile.views.fragments.RegisterSuccessFragment;
import com.ixnelin.switchmobile.views.fragments.ResetPinFragment;
import com.ixnelin.switchmobile.views.fragments.SignUpFragment;
import com.ixnelin.switchmobile.views.fragments.otp.OtpFragment;
import com.ixnelin.switchmobile.views.fragments.otp.OtpFragment2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing up with an e-mail, signing in with the PIN (also on a new device, with the OTP) and
 * resetting a forgotten PIN, screen by screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowsTest {

    /**
     * The one account these tests create; phone.backend().user(EMAIL) looks it up afterwards, and
     * it is null until signUp() has finished.
     */
    private static final String EMAIL = "ana@example.com";
    /**
     * Set at sign-up and confirmed there; wrongPinIsRefused types a different six-digit value and
     * checks that this one is still the stored PIN.
     */
    private static final String PIN = "135790";

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own rule
     * instance and its own backend state.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    @Test
    public void signUpWithEmailEndsOnHomeAndTheBackendHoldsTheUser() throws Exception {
        signUp();
        assertNotNull(phone.backend().user(EMAIL));
        assertEquals("Ana Putri", phone.backend().user(EMAIL).name);
        assertEquals(PIN, phone.backend().user(EMAIL).pin);
        // An access token longer than three characters is taken as "signed in"; wrongPinIsRefused
        // asserts the opposite after a refused PIN.
        assertTrue(UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getAccessToken().length() > 3);
    }

    @Test
    public void returningUserSignsInWithThePin() throws Exception {
        signUp();
        // pinLogin returns a LoginRegisterActivity whose current page is the PIN page for the
        // remembered e-mail (wrongPinIsRefused checks that it is a LoginPinFragment).
        LoginRegisterActivity host = phone.pinLogin(EMAIL);
        Fragment pin = page(host);
        assertEquals("Welcome back " + EMAIL, ((TextView) pin.getView().findViewById(R.id.textView2)).getText().toString());

        // No submit tap follows: typing the full PIN is enough to start the sign-in, and the next
        // line waits for HomeActivity.
        type(pin, R.id.pinnumber, PIN);
        waitForStart(host, HomeActivity.class);
        assertTrue(UserPreferences.getInstance(host).getAccessToken().length() > 3);
    }

    @Test
    public void newDeviceSignInAsksForTheOtp() throws Exception {
        signUp();
        // Changing the stored FCM code makes this phone unknown to the backend, which is why the
        // PIN is followed by an OTP page; afterwards the backend lists "second-phone" among the
        // user's devices.
        UserPreferences.getInstance(RuntimeEnvironment.getApplication()).setFcmCode("second-phone");
        LoginRegisterActivity host = phone.pinLogin(EMAIL);
        type(page(host), R.id.pinnumber, PIN);

        Fragment otp = waitForPage(host, OtpFragment.class);
        typeOtp(otp, phone.backend().lastOtp(EMAIL));
        waitForStart(host, HomeActivity.class);
        assertTrue(phone.backend().user(EMAIL).devices.contains("second-phone"));
    }

    @Test
    public void forgottenPinIsResetWithTheOtp() throws Exception {
        signUp();
        resetPin("246801");
        assertEquals("246801", phone.backend().user(EMAIL).pin);
    }

    @Test
    public void afterTheSessionExpiresTheRememberedUserResetsThePinAndSignsIn() throws Exception {
        signUp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View dashboard = page(home).getView();
        // The token is replaced only after settle() has let the dashboard's start-up work finish,
        // so the pull-to-refresh below is the request that meets the unknown session.
        phone.settle();
        UserPreferences.getInstance(home).setAccessToken("expired-token"); // a session the stand-in no longer knows
        Phone.pullToRefresh(dashboard.findViewById(R.id.swipeRefreshDashboard));
        // A refresh refused for the unknown session sends the app back to LoginRegisterActivity.
        waitForStart(home, LoginRegisterActivity.class);

        resetPin("246801");
        // Signing in with the new PIN "246801" shows that the reset replaced the PIN the user
        // signed up with.
        LoginRegisterActivity host = phone.pinLogin(EMAIL);
        type(page(host), R.id.pinnumber, "246801");
        waitForStart(host, HomeActivity.class);
    }

    /** From the launcher's PIN page through Forgot PIN and its OTP to the new PIN, saved. */
    private void resetPin(String newPin) throws Exception {
        LoginRegisterActivity host = phone.pinLogin(EMAIL);
        // textView3 is the Forgot PIN link; the next line waits for the ForgotPinFragment that it
        // opens.
        tap(page(host), R.id.textView3);

        Fragment forgot = waitForPage(host, ForgotPinFragment.class);
        // The code typed is the last one the backend issued for EMAIL.
        typeOtp(forgot, phone.backend().lastOtp(EMAIL));
        Fragment reset = waitForPage(host, ResetPinFragment.class);
        type(reset, R.id.reset_PIN, newPin);
        type(reset, R.id.confirm_reset_PIN, newPin);
        tap(reset, R.id.button);
        // Waiting for LoginFragment means the reset is saved before the caller starts another
        // pinLogin.
        waitForPage(host, LoginFragment.class);
    }

    @Test
    public void wrongPinIsRefused() throws Exception {
        signUp();
        LoginRegisterActivity host = phone.pinLogin(EMAIL);
        Fragment pin = page(host);
        TextView error = pin.getView().findViewById(R.id.errorMessage);
        type(pin, R.id.pinnumber, "975310");

        // The cleared PIN field marks the refusal as handled; the error text and colour are read
        // only after that.
        waitFor("the PIN field cleared", () -> ((TextView) pin.getView().findViewById(R.id.pinnumber)).length() == 0);
        assertEquals("Wrong PIN, please try again", error.getText().toString());
        assertEquals(host.getColor(R.color.red), error.getCurrentTextColor());
        assertTrue(page(host) instanceof LoginPinFragment);
        // The progress dialog must be gone, or the PIN could not be typed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserPreferences.getInstance(host).getAccessToken().length() > 3);
        assertEquals(PIN, phone.backend().user(EMAIL).pin);
        // A single wrong try leaves the stored PIN and the account's lock flag unchanged.
        assertFalse(phone.backend().user(EMAIL).locked);
    }

    @Test
    public void wrongSignUpOtpIsRefused() throws Exception {
        LoginRegisterActivity host = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        Fragment otp = signUpOtp(host);
        // Picks a code that cannot match: "2222" if the issued code is "1111", otherwise "1111".
        typeOtp(otp, phone.backend().lastOtp(EMAIL).equals("1111") ? "2222" : "1111");

        TextView invalid = otp.getView().findViewById(R.id.validation_otp_txt);
        waitFor("the OTP refused", () -> invalid.getVisibility() == View.VISIBLE);
        // The last OTP box is emptied so that a new code can be typed.
        assertEquals("", ((TextView) otp.getView().findViewById(R.id.otp4)).getText().toString());
        assertTrue(page(host) instanceof OtpFragment2);
        assertFalse("the progress overlay is gone, the code can be typed again", ShadowDialog.getLatestDialog().isShowing());
        // A refused code creates no user on the backend.
        assertNull(phone.backend().user(EMAIL));
    }

    /** E-mail sign-up from LoginRegisterActivity's default page to the OTP screen. */
    private Fragment signUpOtp(LoginRegisterActivity host) throws Exception {
        Fragment entry = page(host);
        assertTrue(entry instanceof SignUpFragment);
        // The e-mail is submitted only after the activity has obtained a temporary token longer
        // than three characters.
        waitFor("temp token", () -> UserPreferences.getInstance(host).getTempToken().length() > 3);
        type(entry, R.id.email, EMAIL);
        tap(entry, R.id.registration_button);

        // For an e-mail the backend doesn't know, the registration button opens
        // LoginErrorBottomSheet instead of an OTP page; its sign-up button then leads to
        // OtpFragment2.
        waitFor("not-registered sheet", () -> Phone.shown(host, LoginErrorBottomSheet.class) != null);
        Fragment sheet = Phone.shown(host, LoginErrorBottomSheet.class);
        assertEquals("Email not registered", ((TextView) sheet.getView().findViewById(R.id.title)).getText().toString());
        tap(sheet, R.id.btn_signUp);
        return waitForPage(host, OtpFragment2.class);
    }

    /** E-mail sign-up from LoginRegisterActivity's default page to the home screen. */
    private void signUp() throws Exception {
        LoginRegisterActivity host = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        // Requires that EMAIL is not yet registered, since the sign-up path starts from the "Email
        // not registered" sheet.
        typeOtp(signUpOtp(host), phone.backend().lastOtp(EMAIL));

        Fragment account = waitForPage(host, CreateUserIdFragment.class);
        type(account, R.id.ful_name, "Ana Putri");
        type(account, R.id.phone_number, "081234567890");
        ((CheckBox) account.getView().findViewById(R.id.checkBox)).setChecked(true);
        tap(account, R.id.button);

        Fragment create = waitForPage(host, PinCreateFragment.class);
        type(create, R.id.pinnumber, PIN);
        tap(create, R.id.button);
        Fragment confirm = waitForPage(host, ConfirmPinFragment.class);
        type(confirm, R.id.pinnumber, PIN);
        // Runs the main-thread tasks posted while the confirmation PIN was typed, before the
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(confirm, R.id.button);

        // The success page's home button finishes sign-up by starting HomeActivity.
        tap(waitForPage(host, RegisterSuccessFragment.class), R.id.homepage_btn);
        waitForStart(host, HomeActivity.class);
    }
}
