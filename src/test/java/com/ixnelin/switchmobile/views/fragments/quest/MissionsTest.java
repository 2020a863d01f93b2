/*
 * Checks missions from the quest hub for a user signed in before each test. Each test first seeds
 * the user's record in the backend state under its lock, then builds a home screen through
 * missions() or progress() and drives taps and waits through Phone helpers. A mission's sheet is
 * found through sheet(), and its start button changes role, starting the mission and later
 * claiming the reward. The tests check the screens and also the user record itself (missions
 * started, tasks done and claimed, points, ruby), so every reward asserted is traced into that
 * record.
 */
package com.ixnelin.switchmobile.views.fragments.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.model.avatar.SelectedSubMission;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.activities.game.GameActivity;
import com.ixnelin.switchmobile.views.fragments.avatar.BadgeClaimFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.BadgeDetailsFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.GameDetailsSheet;
import com.ixnelin.switchmobile.views.fragments.avatar.GameProgressFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.HistoryTabFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.LatestMissionFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.ProgressClaimFragment;
import com.ixnelin.switchmobile.views.fragments.avatar.ProgressDetailClaimSheet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendState;

/**
 * Missions: the mission dashboard lists the stand-in's categories and missions, each category opens
 * its list, a mission's sheet starts it, its task is done by playing a game, and its reward is
 * claimed. The progress screen lists the missions in progress, whose done ones are claimed there,
 * and the badges, each claimed once.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionsTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * The signed-in user's backend record, read by the tests to check what the screens changed.
     */
    private BackendState.User ana;

    private HomeActivity home;

    /** The mission's sheet shown in the home screen's sheet container, or null. */
    private ProgressDetailClaimSheet sheet() {
        Fragment sheet = home.getSupportFragmentManager().findFragmentById(R.id.sheet_container);
        // Null also while the sheet is still being added or has no view yet, so polling on sheet()
        // != null waits until it can be read.
        return sheet != null && sheet.isAdded() && sheet.getView() != null ? (ProgressDetailClaimSheet) sheet : null;
    }

    @Before
    public void signIn() {
        ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
    }

    /** Ana's home screen: the quest hub opens the mission dashboard. */
    private MissionDashboardFragment missions() throws InterruptedException {
        // A fresh home screen each call, so any earlier seeding of ana is loaded from the start.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HistoryTabFragment hub = phone.questHub(home);
        Phone.tap(hub, R.id.missions);
        MissionDashboardFragment missions = (MissionDashboardFragment) Phone.waitForPage(home, MissionDashboardFragment.class);
        // Waiting for a mission title makes sure the dashboard's data has loaded before callers
        // use it.
        Phone.waitForText(missions.getView(), "Daily player");
        return missions;
    }

    /** Taps the mission on the list and returns the mission's sheet, once shown. */
    private ProgressDetailClaimSheet openMission(Fragment list, String mission) throws InterruptedException {
        Phone.tapText(list.getView(), mission);
        Phone.waitFor("the mission's sheet", () -> sheet() != null);
        ProgressDetailClaimSheet sheet = sheet();
        // The sheet can appear before its data; waiting for the mission's own title makes sure it
        // shows that mission.
        Phone.waitForText(sheet.getView(), mission);
        return sheet;
    }

    @Test
    public void missionDashboardListsTheCategoriesAndMissions() throws Exception {
        synchronized (phone.backend().state()) {
            // Seeded before the dashboard is built, so the balance read at start-up is 40.
            phone.backend().state().earn(ana, "Welcome bonus", 40, 0);
        }
        MissionDashboardFragment missions = missions();
        assertEquals("40", ((TextView) missions.getView().findViewById(R.id.textView122)).getText().toString());
        View list = missions.getView().findViewById(R.id.common_view);
        Phone.waitForText(list, "Latest missions");
        Phone.waitForText(list, "News reader");
    }

    @Test
    public void eachCategoryOpensItsMissions() throws Exception {
        MissionDashboardFragment missions = missions();
        // The label's row is climbed up through the parents until one holds a "see all" link,
        // since the link may sit several levels above the label.
        View latestRow = (View) Phone.waitForText(missions.getView(), "Latest missions").getParent();
        while (latestRow.findViewById(R.id.txt_see_all) == null) latestRow = (View) latestRow.getParent();
        latestRow.findViewById(R.id.txt_see_all).performClick();
        LatestMissionFragment latest = (LatestMissionFragment) Phone.waitForPage(home, LatestMissionFragment.class);
        Phone.waitForText(latest.getView(), "News reader");

        // Going back must return to the dashboard, where the daily category is then opened.
        home.onBackPressed();
        Phone.waitForPage(home, MissionDashboardFragment.class);
        Phone.tapText(Phone.page(home).getView().findViewById(R.id.common_view), "Daily missions");
        DailyMissionFragment daily = (DailyMissionFragment) Phone.waitForPage(home, DailyMissionFragment.class);
        Phone.waitForText(daily.getView(), "Daily player");
    }

    @Test
    public void aMissionsSheetStartsTheMission() throws Exception {
        ProgressDetailClaimSheet sheet = openMission(missions(), "News reader");
        assertEquals("+50 pts", ((TextView) sheet.getView().findViewById(R.id.txt_price_coin)).getText().toString());
        assertEquals("+2 Ruby", ((TextView) sheet.getView().findViewById(R.id.txt_price_ruby)).getText().toString());
        Phone.waitForText(sheet.getView(), "Read a news article");
        Button start = sheet.getView().findViewById(R.id.btn_lets_start_playing);
        assertEquals(home.getString(R.string.lets_go), start.getText().toString());

        start.performClick();
        // After starting, the button turns into the claim button but stays disabled while the
        // mission's tasks are not done.
        Phone.waitFor("the claim button", () -> start.getText().toString().equals(home.getString(R.string.claim)));
        assertFalse(start.isEnabled());
        // The news reader mission is recorded under id 2, the same id the progress test seeds.
        assertTrue(ana.missionsStarted.contains(2));
    }

    @Test
    public void playingAGameDoesTheTaskAndTheRewardIsClaimedOnce() throws Exception {
        synchronized (phone.backend().state()) {
            // activeSim changes ana's record, so it runs under the state's lock like the other
            // edits.
            phone.activeSim(ana);
        }
        // The link is expected to open the home screen on the mission dashboard.
        home = (HomeActivity) Phone.followLink("https://links.example/6s1O", HomeActivity.class);
        MissionDashboardFragment missions = (MissionDashboardFragment) Phone.waitForPage(home, MissionDashboardFragment.class);
        ProgressDetailClaimSheet sheet = openMission(missions, "Daily player");
        Phone.tap(sheet, R.id.btn_lets_start_playing);
        // The daily player mission is id 1; its task appears only once the mission has started.
        Phone.waitFor("the mission started", () -> ana.missionsStarted.contains(1));
        RecyclerView tasks = sheet.getView().findViewById(R.id.your_challenge_recyclerView);
        Phone.waitFor("the task's button", () -> tasks.findViewById(R.id.btn_get) != null && tasks.findViewById(R.id.btn_get).isShown());
        tasks.findViewById(R.id.btn_get).performClick();

        Intent play = Phone.waitForStart(home, GameActivity.class);
        // The game screen gets the chosen task as a SelectedSubMission extra keyed by that class's
        // simple name; 11 is the daily player task.
        assertEquals(Integer.valueOf(11), ((SelectedSubMission) play.getSerializableExtra(SelectedSubMission.class.getSimpleName())).getSubMissionId());
        // The recorded intent is started by hand, since the activity only records the start
        // without running it.
        GameActivity games = Robolectric.buildActivity(GameActivity.class, play).setup().get();
        Phone.tapText(Phone.page(games).getView(), "Fruit Slice");
        Phone.waitFor("the game's sheet", () -> Phone.shown(games, GameDetailsSheet.class) != null
                && Phone.shown(games, GameDetailsSheet.class).getView() != null);
        Phone.tap(Phone.shown(games, GameDetailsSheet.class), R.id.btn_lets_start_playing);
        Phone.waitFor("the task done", () -> ana.tasksDone.contains(11));
        // Completing the task is also reported by a toast with the mission-complete text.
        Phone.waitFor("the toast", () -> home.getString(R.string.text_mission_complted).equals(ShadowToast.getTextOfLatestToast()));

        // The sheet closed when it opened the game.
        Phone.waitFor("the sheet closed", () -> sheet() == null);
        // The mission is opened again from the same dashboard, this time with its task done.
        sheet = openMission(missions, "Daily player");
        Button claim = sheet.getView().findViewById(R.id.btn_lets_start_playing);
        // With the task done the claim button is enabled, unlike right after the mission starts.
        assertTrue(claim.isEnabled());
        claim.performClick();
        ProgressClaimFragment claimed = (ProgressClaimFragment) Phone.waitForPage(home, ProgressClaimFragment.class);
        assertEquals("+20 Points", ((TextView) claimed.getView().findViewById(R.id.point_below_txt)).getText().toString());
        // Points were 0 after sign-in, so 20 here is exactly the claimed task's reward.
        assertEquals(20, ana.points);
        assertTrue(ana.tasksClaimed.contains(11));
    }

    /** Ana's quest hub opens her progress: the missions in progress and the achievements. */
    private GameProgressFragment progress() throws InterruptedException {
        // As in missions(), a fresh home screen, so the seeded progress is loaded.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Phone.tap(phone.questHub(home), R.id.progress);
        GameProgressFragment progress = (GameProgressFragment) Phone.waitForPage(home, GameProgressFragment.class);
        TabLayout tabs = progress.getView().findViewById(R.id.tab_layout);
        // The ongoing missions are the first tab and the achievements the second, which openBadge
        // relies on.
        assertEquals(home.getString(R.string.progress_tab_ongoing), tabs.getTabAt(0).getText().toString());
        assertEquals(home.getString(R.string.progress_tab_achievements), tabs.getTabAt(1).getText().toString());
        return progress;
    }

    @Test
    public void progressShowsTheMissionsInProgressAndClaimsADoneOne() throws Exception {
        synchronized (phone.backend().state()) {
            // Mission 2 with both tasks 21 and 22 done gives the "2/2" count and an enabled claim.
            ana.missionsStarted.add(2);
            ana.tasksStarted.addAll(Arrays.asList(21, 22));
            ana.tasksDone.addAll(Arrays.asList(21, 22));
        }
        View ongoing = progress().getView().findViewById(R.id.viewpager);
        Phone.waitForText(ongoing, "News reader");
        Phone.waitForText(ongoing, "2/2");
        Phone.tapText(ongoing, home.getString(R.string.btn_claims));
        ProgressClaimFragment claimed = (ProgressClaimFragment) Phone.waitForPage(home, ProgressClaimFragment.class);
        assertEquals("+2 Ruby", ((TextView) claimed.getView().findViewById(R.id.ruby_below_txt)).getText().toString());
        // Claiming mission 2 pays its sheet's rewards, +50 pts and +2 Ruby, onto a balance of 0,
        // giving 50 points and 2 ruby.
        assertEquals(50, ana.points);
        assertEquals(2, ana.ruby);
    }

    /** The achievements tab's badge, once its sheet shows. */
    private BadgeDetailsFragment openBadge(GameProgressFragment progress) throws InterruptedException {
        ((TabLayout) progress.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 shows the achievements page, where the Gamer badge is listed.
        Phone.tapText(progress.getView().findViewById(R.id.viewpager), "Gamer");
        Phone.waitFor("the badge's sheet", () -> Phone.shown(home, BadgeDetailsFragment.class) != null
                && Phone.shown(home, BadgeDetailsFragment.class).getView() != null);
        // The badge's sheet opens from the home screen's fragments, not inside the pager.
        return (BadgeDetailsFragment) Phone.shown(home, BadgeDetailsFragment.class);
    }

    @Test
    public void aBadgeIsClaimedOnceItsTaskIsDoneAndOnlyOnce() throws Exception {
        synchronized (phone.backend().state()) {
            // Mission 3 with task 31 done is what makes the Gamer badge claimable.
            ana.missionsStarted.add(3);
            ana.tasksStarted.add(31);
            ana.tasksDone.add(31);
        }
        GameProgressFragment progress = progress();
        BadgeDetailsFragment badge = openBadge(progress);
        Phone.waitForText(badge.getView(), "Play any game");
        // The done task's claim button can be tapped (Phone.tapText would click a disabled one too).
        assertTrue(Phone.waitForText(badge.getView(), home.getString(R.string.claim)).isEnabled());
        Phone.tapText(badge.getView(), home.getString(R.string.claim));
        BadgeClaimFragment claimed = (BadgeClaimFragment) Phone.waitForPage(home, BadgeClaimFragment.class);
        assertEquals("Gamer", ((TextView) claimed.getView().findViewById(R.id.txt_badge_name)).getText().toString());
        assertEquals("+80 Points", ((TextView) claimed.getView().findViewById(R.id.point_below_txt)).getText().toString());
        // Points started at 0, so 80 is exactly the badge's reward.
        assertEquals(80, ana.points);

        // Going back and opening the badge again tests the second claim from a fresh sheet.
        home.onBackPressed();
        badge = openBadge((GameProgressFragment) Phone.waitForPage(home, GameProgressFragment.class));
        Phone.tapText(badge.getView(), home.getString(R.string.claim));
        // The second claim is refused with a toast, and the balance below stays at 80.
        Phone.waitFor("the refusal", () -> "Reward already claimed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(80, ana.points);
    }
}
