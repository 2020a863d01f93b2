/*
 * Checks the quest hub fragment and the screens it opens, with balances and login history seeded
 * straight into the backend state before the home activity is built. Each test builds HomeActivity
 * through home(), gets the hub from the phone rule, then taps cards and waits for the next
 * fragment or started activity. The daily login tests rely on loggedInOnDaysBefore leaving today
 * out of the login days, so opening the card is what records today and awards its points.
 * openDailyLogin returns the sheet so a test can inspect it or dismiss and reopen it.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.AppUtils;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.LoginRegisterActivity;
import com.ixnelin.switchmobile.views.fragments.deals.RedeemWebViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import backend.BackendState;

/**
 * The quest tab: the hub shows the user's level, balance, missions and games as the stand-in
 * holds them, and its games play from their sheet; a guest sees them too but is sent to log in.
 * Its daily login card shows the login week, whose treasure opens once all its days are in, and
 * explains the weekly reward.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestsTest {

    /**
     * A new rule per test, so each test signs in for itself; the guest test does not sign in at
     * all.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * Built anew on every call, after the test has seeded the backend, so the hub loads the seeded
     * figures.
     */
    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void questHubShowsTheLevelBalanceMissionsAndGames() throws Exception {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        synchronized (phone.backend().state()) {
            // Credits 120 and 2 in one entry; the hub shows them in textView127 and textView128,
            // and the level line as 120 of 200.
            phone.backend().state().earn(ana, "Welcome bonus", 120, 2);
        }
        HistoryTabFragment hub = phone.questHub(home());
        assertEquals("120", ((TextView) hub.getView().findViewById(R.id.textView127)).getText().toString());
        assertEquals("2", ((TextView) hub.getView().findViewById(R.id.textView128)).getText().toString());
        assertEquals("120/200", ((TextView) hub.getView().findViewById(R.id.textView126)).getText().toString());
        RecyclerView cards = hub.getView().findViewById(R.id.recycler_view);
        // Each section title is awaited because the card list fills only after its requests are
        // answered.
        Phone.waitForText(cards, "Daily missions");
        Phone.waitForText(cards, "Daily player");
        Phone.waitForText(cards, "Arcade");
        Phone.waitForText(cards, "Fruit Slice");
    }

    @Test
    public void aGameOfTheHubIsPlayedFromItsSheet() throws Exception {
        phone.signInWithActiveSim("ana@example.com", "081234567890", "Ana Putri");
        HomeActivity home = home();
        Phone.tapText(phone.questHub(home).getView().findViewById(R.id.recycler_view), "Fruit Slice");
        // The sheet must exist and have built its view before its start button can be tapped.
        Phone.waitFor("the game's sheet", () -> Phone.shown(home, GameDetailsSheet.class) != null && Phone.shown(home, GameDetailsSheet.class).getView() != null);
        Phone.tap(Phone.shown(home, GameDetailsSheet.class), R.id.btn_lets_start_playing);
        WebView web = Phone.waitForPage(home, RedeemWebViewFragment.class).getView().findViewById(R.id.webview);
        // Only the prefix is compared: the play URL ends with a token whose value the test does
        // not set.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(phone.backend().url() + "/games/play/1?gameId=1&token="));
    }

    @Test
    public void aGuestSeesTheQuestsAndIsSentToLogIn() throws Exception {
        // Enters as a guest through the login activity; the guest extra makes it start
        // HomeActivity, and that started intent builds the home screen.
        Intent guestEntry = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterActivity.class)
                .putExtra(AppUtils.PAGE_NAME_KEY, AppUtils.GUEST_LOGIN);
        LoginRegisterActivity entry = Robolectric.buildActivity(LoginRegisterActivity.class, guestEntry).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Phone.waitForStart(entry, HomeActivity.class)).setup().get();
        HistoryTabFragment hub = phone.questHub(home);
        RecyclerView cards = hub.getView().findViewById(R.id.recycler_view);
        Phone.waitForText(cards, "Daily player");

        // For a guest the games button opens the guest popup instead of a game.
        cards.findViewById(R.id.games_btn).performClick();
        Phone.waitFor("the guest gate", () -> Phone.shown(home, GuestPopupFragment.class) != null);
        GuestPopupFragment gate = (GuestPopupFragment) Phone.shown(home, GuestPopupFragment.class);
        Phone.waitFor("the gate's view", () -> gate.getView() != null);
        Phone.tap(gate, R.id.btn_login);
        // The popup's login button starts the login activity again.
        Phone.waitForStart(home, LoginRegisterActivity.class);
    }

    /** Ana logged in on the days before today of a login week that started that many days ago. */
    private BackendState.User loggedInOnDaysBefore(int days) {
        BackendState.User ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        synchronized (phone.backend().state()) {
            // For 5 the week began five days ago and those five days are in, so today is day six;
            // for 0 the week starts today with no days in.
            ana.loginWeekStart = LocalDate.now().minusDays(days);
            // i starts at 1, so today is never added and is left for the card to record.
            for (int i = 1; i <= days; i++) ana.loginDays.add(LocalDate.now().minusDays(i));
        }
        return ana;
    }

    /** The quest hub's daily login card opens the login week. */
    private DailyLoginRewardsFragment openDailyLogin(HomeActivity home, HistoryTabFragment hub) throws InterruptedException {
        ((RecyclerView) hub.getView().findViewById(R.id.recycler_view)).findViewById(R.id.constraint_daily_login).performClick();
        // The sheet must also have its view, since the tests read and tap views inside it.
        Phone.waitFor("the daily login", () -> Phone.shown(home, DailyLoginRewardsFragment.class) != null
                && Phone.shown(home, DailyLoginRewardsFragment.class).getView() != null);
        return (DailyLoginRewardsFragment) Phone.shown(home, DailyLoginRewardsFragment.class);
    }

    @Test
    public void aFullLoginWeekOpensTheTreasure() throws Exception {
        // Five earlier days plus today make the sixth day of the week.
        BackendState.User ana = loggedInOnDaysBefore(5);
        HomeActivity home = home();
        DailyLoginRewardsFragment rewards = openDailyLogin(home, phone.questHub(home));
        // Today is the sixth day: its points are in and the treasure can be opened.
        assertEquals(30, ana.points);
        Phone.waitForText(rewards.getView(), "DAY 6");
        Button treasure = rewards.getView().findViewById(R.id.btn_open_treasure);
        assertTrue(treasure.isEnabled());

        // Opening the treasure adds 100 to the 30, making 130, grants one ruby and marks the
        // week's treasure claimed.
        treasure.performClick();
        ProgressClaimFragment claimed = (ProgressClaimFragment) Phone.waitForPage(home, ProgressClaimFragment.class);
        assertEquals("+100 Points", ((TextView) claimed.getView().findViewById(R.id.point_below_txt)).getText().toString());
        assertEquals(130, ana.points);
        assertEquals(1, ana.ruby);
        assertTrue(ana.weeklyTreasureClaimed);
    }

    @Test
    public void aLoginDayCountsOnceAndAnUnfinishedWeekKeepsTheTreasureShut() throws Exception {
        // Two earlier days, so today is day three and the week is not full.
        BackendState.User ana = loggedInOnDaysBefore(2);
        HomeActivity home = home();
        HistoryTabFragment hub = phone.questHub(home);
        // Opened, dismissed and opened again: 15 points and a single treasure entry show that
        // today was counted on the first opening only.
        openDailyLogin(home, hub).dismiss();
        DailyLoginRewardsFragment rewards = openDailyLogin(home, hub);
        assertEquals(15, ana.points);
        assertEquals(1, ana.treasure.size());
        // With three of the week's days in, the treasure button stays disabled.
        assertFalse(((Button) rewards.getView().findViewById(R.id.btn_open_treasure)).isEnabled());
    }

    @Test
    public void theTreasureLinkExplainsTheWeeklyReward() throws Exception {
        // A week that starts today; the reward explanation does not depend on progress.
        loggedInOnDaysBefore(0);
        HomeActivity home = home();
        // txt_weekly_login_desc is the text on the login sheet that opens the weekly reward
        // explanation.
        Phone.tap(openDailyLogin(home, phone.questHub(home)), R.id.txt_weekly_login_desc);
        WeeklyRewardFragment info = (WeeklyRewardFragment) Phone.waitForPage(home, WeeklyRewardFragment.class);
        // The expected lines come from the app's own string resources, so the check follows
        // whatever text those resources hold.
        Phone.waitForText(info.getView(), home.getString(R.string.weekly_reward_point2));
        Phone.waitForText(info.getView(), home.getString(R.string.weekly_reward_point5));
    }
}
