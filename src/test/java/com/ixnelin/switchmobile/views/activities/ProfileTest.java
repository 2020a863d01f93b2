/*
 * Robolectric tests of the profile tab and the screens reached from it. Each test signs a user
 * into the backend from the OnlinePhoneWithBackend rule, lets home build HomeActivity once, opens
 * a page through the helpers, and acts with tap and type. It then checks both the screen and the
 * backend's user record. The controller and home fields are shared by the helpers within one test.
 * A language change recreates the activity, so those tests poll controller.get() and reassign
 * home. Network replies are awaited with waitFor, waitForPage and waitForSheet, which poll rather
 * than assert once.
 */
package com.ixnelin.switchmobile.views.activities;

import static com.ixnelin.switchmobile.host.Phone.tap;
import static com.ixnelin.switchmobile.host.Phone.type;
import static com.ixnelin.switchmobile.host.Phone.waitFor;
import static com.ixnelin.switchmobile.host.Phone.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.FacebookGraphStandIn;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Orders;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.host.SignInServices;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.fragments.AccountFragment;
import com.ixnelin.switchmobile.views.fragments.AddressFormFragment;
import com.ixnelin.switchmobile.views.fragments.AddressListFragment;
import com.ixnelin.switchmobile.views.fragments.ChangePinFragment;
import com.ixnelin.switchmobile.views.fragments.CitySelectionFragment;
import com.ixnelin.switchmobile.views.fragments.ConfirmNewPinFragment;
import com.ixnelin.switchmobile.views.fragments.EditProfileFragment;
import com.ixnelin.switchmobile.views.fragments.LanguageBottomSheetFragment;
import com.ixnelin.switchmobile.views.fragments.MySubscriptionFragment;
import com.ixnelin.switchmobile.views.fragments.NewPinFragment;
import com.ixnelin.switchmobile.views.fragments.ProfileFragment;
import com.ixnelin.switchmobile.views.fragments.ReferralCodeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;

/**
 * The profile tab of a signed-in user and the screens it opens (edit profile, account, change PIN,
 * language, referral code, logout), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The sign-in key of every test here. The backend's user lookups use the same string.
     */
    private static final String EMAIL = "ana@example.com";

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * Kept next to home because, after a language change, controller.get() is polled until it
     * returns an instance other than home.
     */
    private ActivityController<HomeActivity> controller;
    /**
     * Null until home first builds it, and reassigned after a recreate.
     */
    private HomeActivity home;

    @Test
    public void profileShowsTheUsersDetailsPointsAndRubyAndRefreshes() throws Exception {
        BackendState.User ana = phone.signIn(EMAIL, "081234567890", "Ana Putri");
        // earn credits the user with 1200 and 5 under one label. The profile shows these in
        // textView122 and textView124.
        phone.backend().state().earn(ana, "Welcome bonus", 1200, 5);
        Fragment profile = openProfile();

        assertEquals("Ana Putri", text(profile, R.id.name_user));
        assertEquals(EMAIL, text(profile, R.id.user_email));
        // The user signs up with "081234567890" and is shown as "+6281234567890", with the leading
        // 0 replaced by +62.
        assertEquals("+6281234567890", text(profile, R.id.user_number));
        assertEquals("1200", text(profile, R.id.textView122));
        assertEquals("5", text(profile, R.id.textView124));

        // A second earn of 300 and 1 makes the refreshed totals 1200 + 300 = 1500 and 5 + 1 = 6.
        phone.backend().state().earn(ana, "Daily login", 300, 1);
        Phone.pullToRefresh(profile.getView().findViewById(R.id.swipeRefreshProfile));
        waitFor("the new points", () -> text(profile, R.id.textView122).equals("1500"));
        assertEquals("6", text(profile, R.id.textView124));
        // Once the new totals are shown, the pull-to-refresh spinner must have stopped.
        assertFalse(((SwipeRefreshLayout) profile.getView().findViewById(R.id.swipeRefreshProfile)).isRefreshing());
    }

    @Test
    public void editedProfileIsSavedToTheStandIn() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Fragment edit = openEditProfile();
        assertEquals("Ana Putri", text(edit, R.id.user_name));

        type(edit, R.id.user_name, "Ana Putri Lestari");
        type(edit, R.id.user_alter_number, "+6285711112222");
        tap(edit, R.id.save);

        // The save goes over the network, so the backend record is polled until the name changes.
        // The alternate number is checked only after that.
        waitFor("the profile saved", () -> phone.backend().user(EMAIL).name.equals("Ana Putri Lestari"));
        assertEquals("+6285711112222", phone.backend().user(EMAIL).alternateNumber);
        // After saving, the app returns to ProfileFragment, whose name label must also show the
        // new name.
        Fragment profile = waitForPage(home, ProfileFragment.class);
        waitFor("the new name", () -> text(profile, R.id.name_user).equals("Ana Putri Lestari"));
    }

    @Test
    public void connectingGoogleIsKeptByTheStandIn() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Fragment edit = openEditProfile();

        tap(edit, R.id.gp_connected);
        // The Google button starts the sign-in for result. The test answers that request with a
        // RESULT_OK intent built by SignInServices for a Google account.
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, SignInServices.googleSignInResult(
                SignInServices.googleAccount("g-1", EMAIL, "Ana Putri", "google-id-token")));

        waitFor("Google connected", () -> phone.backend().user(EMAIL).googleConnected);
        // Connecting Google must leave the Facebook flag untouched.
        assertFalse(phone.backend().user(EMAIL).facebookConnected);
        // The labels are compared with string resources, so the check holds whatever the app
        // language.
        waitFor("the label", () -> text(edit, R.id.gp_connected).equals(home.getString(R.string.Connected1)));
        assertEquals(home.getString(R.string.connect), text(edit, R.id.fb_connected));
    }

    @Test
    @Config(shadows = FacebookGraphStandIn.class)
    public void connectingFacebookIsKeptByTheStandIn() throws Exception {
        // The Facebook SDK is started and a Facebook user is registered before the app starts its
        // login request.
        SignInServices.startFacebookSdk();
        FacebookGraphStandIn.signIn("fb-7", "Ana Putri", EMAIL);
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Fragment edit = openEditProfile();

        tap(edit, R.id.fb_connected);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // The login request is answered with RESULT_OK and a result built for the same request
        // intent and Facebook id "fb-7".
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, SignInServices.facebookLoginResult(login.intent, "fb-7"));

        waitFor("Facebook connected", () -> phone.backend().user(EMAIL).facebookConnected);
        // Connecting Facebook must leave the Google flag untouched.
        assertFalse(phone.backend().user(EMAIL).googleConnected);
        FacebookGraphStandIn.signOut();
    }

    @Test
    public void profileWithoutANameIsNotSent() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Fragment edit = openEditProfile();

        type(edit, R.id.user_name, "");
        tap(edit, R.id.save);
        // Idling the main looper runs any posted work before the toast and the current page are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(home.getString(R.string.Valid_no), ShadowToast.getTextOfLatestToast());
        // The backend still holds the old name, so the empty name was never saved.
        assertEquals("Ana Putri", phone.backend().user(EMAIL).name);
        assertTrue(Phone.page(home) instanceof EditProfileFragment);
    }

    @Test
    public void logoutEndsTheSessionAndOpensThePinSignIn() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        // The token is read before logout, because logout leaves "NA" in its place and the old
        // token is needed to ask the backend whether that session closed.
        String token = UserPreferences.getInstance(home()).getAccessToken();
        Fragment profile = openProfile();

        tap(profile, R.id.logout);
        // Logout asks for confirmation in an AlertDialog. Only the positive button carries on to
        // the sign-out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // waitForStart polls until home has started LoginRegisterActivity and returns that intent,
        // so its extra can be read.
        Intent next = Phone.waitForStart(home, LoginRegisterActivity.class);
        assertEquals(AppUtils.LOGIN_WITH_PIN, next.getStringExtra(AppUtils.PAGE_NAME_KEY));
        assertEquals("NA", UserPreferences.getInstance(home).getAccessToken());
        assertTrue(home.isFinishing());
        assertFalse(phone.backend().isSessionOpen(token));
    }

    @Test
    public void accountMenuOpensTheAddressesTheSubscriptionsAndThePinChange() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        tap(openProfile(), R.id.account_txt);
        Fragment account = waitForPage(home, AccountFragment.class);

        tap(account, R.id.address);
        waitForPage(home, AddressListFragment.class);
        home.onBackPressed();
        tap(waitForPage(home, AccountFragment.class), R.id.subscrip);
        waitForPage(home, MySubscriptionFragment.class);
        home.onBackPressed();
        tap(waitForPage(home, AccountFragment.class), R.id.change_pin);
        waitForSheet(ChangePinFragment.class);
    }

    @Test
    public void profileTabTappedOnTheAccountPageShowsTheProfileFilled() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Fragment profile = openProfile();
        // Each round leaves the profile through the account page and comes back through the bottom
        // navigation. The profile reference is replaced every round because the tab shows a new
        // fragment each time.
        for (int i = 0; i < 10; i++) { // a rebuilt old profile's request cancelled the new one's about one time in three
            tap(profile, R.id.account_txt);
            waitForPage(home, AccountFragment.class);
            // settle after each switch, so that page's requests have finished before the next
            // navigation.
            phone.settle();
            ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
            profile = waitForPage(home, ProfileFragment.class);
            phone.settle();
            assertEquals("Ana Putri", text(profile, R.id.name_user));
            assertEquals(EMAIL, text(profile, R.id.user_email));
        }
    }

    @Test
    public void savedAddressesAreListedAndOneMovesToTheCityFound() throws Exception {
        // Two addresses are saved, and editAddress(1) opens the second one, the office. The index
        // counts from 0 in the order the addresses were saved.
        BackendState.User ana = phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Orders.savedAddress(phone.backend(), ana, "Jl. Kemang Raya 10");
        BackendState.Address office = Orders.savedAddress(phone.backend(), ana, "Jl. Sudirman 1");
        Fragment form = editAddress(1);
        tap(form, R.id.recCity);
        Fragment cities = waitForSheet(CitySelectionFragment.class);
        type(cities, R.id.edt_search, "bandung");
        RecyclerView found = cities.getView().findViewById(R.id.recycler_city_sub_district);
        // Typing "bandung" must narrow the cities to exactly one, which row 0 then picks.
        waitFor("the cities found", () -> found.getAdapter().getItemCount() == 1);
        Phone.row(found, 0).findViewById(R.id.tv_places).performClick();
        // Picking the city fills recArea with its postal code, "40111".
        waitFor("the city", () -> text(form, R.id.recArea).equals("40111"));
        type(form, R.id.recDetails, "Jl. Asia Afrika 8");
        tap(form, R.id.next);

        RecyclerView rows = waitForPage(home, AddressListFragment.class).getView().findViewById(R.id.addresslist);
        // The list row joins the detail, the city name and the postal code. The other address
        // keeps its own city.
        waitFor("the moved address", () -> Phone.texts(rows).contains("Jl. Asia Afrika 8 Bandung, Jawa Barat 40111"));
        assertTrue(Phone.texts(rows).contains("Jl. Kemang Raya 10 Jakarta Selatan"));
        // The backend's address object is changed in place, so the reference kept from the save
        // now reports the new city.
        assertEquals("Bandung, Jawa Barat", office.city.name);
    }

    @Test
    public void anAddressWithoutItsDetailIsNotSaved() throws Exception {
        BackendState.User ana = phone.signIn(EMAIL, "081234567890", "Ana Putri");
        BackendState.Address kemang = Orders.savedAddress(phone.backend(), ana, "Jl. Kemang Raya 10");
        Fragment form = editAddress(0);
        type(form, R.id.recDetails, "");
        tap(form, R.id.next);

        TextInputLayout detail = form.getView().findViewById(R.id.textInputLayout12);
        // The error is shown on the TextInputLayout that wraps the detail field.
        assertEquals(home.getString(R.string.rec_detail_adds), detail.getError().toString());
        // settle runs before the backend is checked, so a request would already have arrived if
        // one had been sent.
        phone.settle();
        assertEquals("Jl. Kemang Raya 10", kemang.detail);
        assertTrue(Phone.page(home) instanceof AddressFormFragment);
    }

    @Test
    public void changedPinIsTheOneTheStandInChecks() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Fragment current = openChangePin();

        // "135790" is the user's current PIN on the backend, as the refused-rule test shows by
        // checking that it stays unchanged.
        type(current, R.id.pinnumber, "135790");
        tap(current, R.id.button);
        Fragment newPin = waitForSheet(NewPinFragment.class);
        type(newPin, R.id.pinnumber, "246801");
        tap(newPin, R.id.button);
        Fragment confirm = waitForSheet(ConfirmNewPinFragment.class);
        // The confirmation repeats the new PIN exactly. A different value would not satisfy the
        // wait for the backend's PIN to change.
        type(confirm, R.id.pinnumber, "246801");
        tap(confirm, R.id.button);

        waitFor("the PIN changed", () -> phone.backend().user(EMAIL).pin.equals("246801"));
        waitFor("the success toast", () -> home.getString(R.string.pin_changed_success).equals(ShadowToast.getTextOfLatestToast()));
        // Besides the backend, the new PIN is also saved in UserPreferences.
        assertEquals("246801", UserPreferences.getInstance(home).getUserPin());

        // pinLogin opens the PIN sign-in for this user. The old PIN must be refused there, and the
        // new one must lead on to HomeActivity.
        LoginRegisterActivity login = phone.pinLogin(EMAIL);
        Fragment pin = Phone.page(login);
        type(pin, R.id.pinnumber, "135790");
        waitFor("the old PIN refused", () -> text(pin, R.id.errorMessage).equals("Wrong PIN, please try again"));
        type(pin, R.id.pinnumber, "246801");
        Phone.waitForStart(login, HomeActivity.class);
    }

    @Test
    public void wrongCurrentPinDoesNotOpenTheNewPin() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Fragment current = openChangePin();

        // "975310" is not the user's PIN. The check runs as the digits are typed, without a tap on
        // the button.
        type(current, R.id.pinnumber, "975310");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(home.getString(R.string.pin_error), ShadowToast.getTextOfLatestToast());
        // The field is cleared and the button stays disabled, so the user has to type the PIN
        // again.
        assertEquals("", text(current, R.id.pinnumber));
        assertFalse(current.getView().findViewById(R.id.button).isEnabled());
    }

    @Test
    public void newPinThatBreaksTheRulesIsRefused() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Fragment current = openChangePin();
        type(current, R.id.pinnumber, "135790");
        tap(current, R.id.button);
        Fragment newPin = waitForSheet(NewPinFragment.class);

        type(newPin, R.id.pinnumber, "111234"); // a digit three times in a row
        tap(newPin, R.id.button);
        shadowOf(Looper.getMainLooper()).idle();

        // A rule-breaking PIN neither opens the confirmation sheet nor changes the backend's PIN.
        assertNull(Phone.shown(home, ConfirmNewPinFragment.class));
        assertEquals("135790", phone.backend().user(EMAIL).pin);
    }

    @Test
    public void languageChosenInTheProfileIsKeptByTheStandIn() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        Fragment profile = openProfile();

        tap(profile, R.id.language);
        Fragment sheet = waitForSheet(LanguageBottomSheetFragment.class);
        tap(sheet, R.id.indonesia);

        // The backend records the Indonesian choice as language id 2.
        waitFor("the language kept", () -> phone.backend().user(EMAIL).languageId == 2);
        // Choosing a language recreates the activity. The controller then returns the new
        // instance, which replaces home for the rest of the test.
        waitFor("the screen again", () -> controller.get() != home);
        home = controller.get();
        Fragment again = waitForPage(home, ProfileFragment.class);
        assertEquals("Indonesia", text(again, R.id.langText));
        // The logout label shows that the recreated screen uses the new language's strings.
        assertEquals("Keluar", text(again, R.id.logout));
        assertEquals("in", UserPreferences.getInstance(home).getAppLanguage());
    }

    @Test
    public void languageSheetDoesNotComeBackOnTheScreenInTheNewLanguage() throws Exception {
        phone.signIn(EMAIL, "081234567890", "Ana Putri");
        tap(openProfile(), R.id.language);
        tap(waitForSheet(LanguageBottomSheetFragment.class), R.id.indonesia);

        waitFor("the screen again", () -> controller.get() != home);
        home = controller.get();
        waitForPage(home, ProfileFragment.class);
        // The sheet that was open before the recreate must not be restored with the new activity.
        assertNull(Phone.shown(home, LanguageBottomSheetFragment.class));
    }

    @Test
    public void referralCodeFromTheStandInIsCopiedAndShared() throws Exception {
        BackendState.User ana = phone.signIn(EMAIL, "081234567890", "Ana Putri");
        // The user is given an active SIM before the profile is opened.
        phone.activeSim(ana);
        Fragment profile = openProfile();

        tap(profile, R.id.button3);
        Fragment referral = waitForPage(home, ReferralCodeFragment.class);
        // The code shown must match the referral code held in the backend's user record.
        waitFor("the code", () -> text(referral, R.id.textView133_referral_code).equals(phone.backend().user(EMAIL).referralCode));

        tap(referral, R.id.textView125_copy);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the code into the first item of the clipboard's primary clip.
        assertEquals(ana.referralCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(referral, R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Share starts a chooser, and the ACTION_SEND intent sits inside its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(ana.referralCode));
    }

    // ---------------------------------------------------------------- helpers

    private HomeActivity home() {
        // Built once per test, and later calls return the same instance. A test that sees a
        // recreate sets home itself.
        if (home == null) {
            // setup runs create, start and resume, so the activity is on screen when it is
            // returned.
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
            home = controller.get();
        }
        return home;
    }

    private Fragment openProfile() throws InterruptedException {
        home();
        // settle runs before the tab switch, so home's start-up requests have finished first.
        phone.settle();
        ((BottomNavigationView) home().findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        Fragment profile = waitForPage(home, ProfileFragment.class);
        // The name label fills only once the profile has loaded, so a non-empty name marks a
        // loaded page.
        waitFor("the profile", () -> text(profile, R.id.name_user).length() > 0);
        return profile;
    }

    private Fragment openEditProfile() throws InterruptedException {
        tap(openProfile(), R.id.edit_profile);
        return waitForPage(home, EditProfileFragment.class);
    }

    /** The account menu's saved addresses, this row's opened for editing with the terms ticked. */
    private Fragment editAddress(int row) throws InterruptedException {
        tap(openProfile(), R.id.account_txt);
        tap(waitForPage(home, AccountFragment.class), R.id.address);
        RecyclerView rows = waitForPage(home, AddressListFragment.class).getView().findViewById(R.id.addresslist);
        // Waits until the list has more than row items, so that Phone.row(rows, row) exists.
        waitFor("the saved addresses", () -> rows.getAdapter().getItemCount() > row);
        Phone.row(rows, row).findViewById(R.id.edit).performClick();
        Fragment form = waitForPage(home, AddressFormFragment.class);
        ((CheckBox) form.getView().findViewById(R.id.checkBox)).setChecked(true);
        return form;
    }

    private Fragment openChangePin() throws InterruptedException {
        tap(openProfile(), R.id.account_txt);
        tap(waitForPage(home, AccountFragment.class), R.id.change_pin);
        // The change-PIN screen is awaited with waitForSheet, which finds it through Phone.shown
        // rather than as the current page.
        return waitForSheet(ChangePinFragment.class);
    }

    private Fragment waitForSheet(Class<? extends Fragment> type) throws InterruptedException {
        // Both the fragment and its view must exist, because the fragment can be present before
        // its view is created.
        waitFor(type.getSimpleName(), () -> Phone.shown(home, type) != null && Phone.shown(home, type).getView() != null);
        return Phone.shown(home, type);
    }

    private static String text(Fragment page, int id) {
        // Casts to TextView, so an id of another view type throws ClassCastException.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
