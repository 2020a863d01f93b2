/*
 * Drives the games screen through Robolectric against the backend that the OnlinePhoneWithBackend
 * rule runs, checking both the app's views and the backend's BackendState. openGames signs Ana in
 * and follows the games link, and stores her user and the GameActivity in fields. The helpers
 * page, openSheet and shownUrl read those fields, so openGames must run first; openSheet calls it
 * itself. Points are credited straight into the backend state once a sheet is open. The tests then
 * compare Ana's balance, her owned games and the URL the web view loaded.
 */
package com.ixnelin.switchmobile.views.activities.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.utills.UserPreferences;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.fragments.avatar.GameDetailsSheet;
import com.ixnelin.switchmobile.views.fragments.avatar.HistoryTabFragment;
import com.ixnelin.switchmobile.views.fragments.deals.RedeemWebViewFragment;
import com.ixnelin.switchmobile.views.fragments.ranking.RankFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;

/**
 * Games from the app's games link: the games screen lists the stand-in's catalogue by category, a
 * game's sheet shows its price and challenge, a game is bought with points and played in the web
 * view. The quest hub's rank opens the leaderboards of what the users earned.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for every test method, so no backend
     * data carries from one test to the next.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * The user object the backend holds, so its points and games fields show what the app's
     * requests changed; set by openGames or directly by a test.
     */
    private BackendState.User ana;
    private GameActivity games;

    /** Ana, whose SIM is active, follows the app's games link. */
    private void openGames() throws InterruptedException {
        ana = phone.signInWithActiveSim("ana@example.com", "081234567890", "Ana Putri");
        games = (GameActivity) Phone.followLink("https://links.example/8hgi", GameActivity.class);
    }

    /**
     * The fragment the activity's container holds right now; it changes from the catalogue page to
     * the game's web page after buying or playing, so callers query it again instead of keeping
     * it.
     */
    private Fragment page() {
        return games.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Two waits are needed: the sheet fragment can be found as soon as it is added, but its view
     * exists only once it is created, and callers read views straight away.
     */
    private GameDetailsSheet openSheet(String game) throws InterruptedException {
        openGames();
        // Taps the game by its visible name on the catalogue page, so the name must be on screen
        // there.
        Phone.tapText(page().getView(), game);
        Phone.waitFor("the game's sheet", () -> Phone.shown(games, GameDetailsSheet.class) != null);
        GameDetailsSheet sheet = (GameDetailsSheet) Phone.shown(games, GameDetailsSheet.class);
        Phone.waitFor("the sheet's view", () -> sheet.getView() != null);
        return sheet;
    }

    /**
     * Waits until the container holds the web page, then reads from Robolectric's shadow the last
     * URL handed to its WebView.
     */
    private String shownUrl() throws InterruptedException {
        Phone.waitFor("the game's page", () -> page() instanceof RedeemWebViewFragment);
        WebView web = page().getView().findViewById(R.id.webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void gamesScreenListsTheCataloguesCategoriesAndGames() throws Exception {
        openGames();
        TabLayout tabs = games.findViewById(R.id.tab_layout);
        // The tabs appear once the catalogue arrives, hence the wait for exactly two categories
        // before their order is read.
        Phone.waitFor("the categories", () -> tabs.getTabCount() == 2);
        assertEquals("Arcade", tabs.getTabAt(0).getText().toString());
        assertEquals("Puzzle", tabs.getTabAt(1).getText().toString());
        Phone.waitForText(page().getView(), "Fruit Slice");
        Phone.waitForText(page().getView(), "Space Runner");
    }

    @Test
    public void gameSheetShowsItsPriceAndChallenge() throws Exception {
        // Space Runner is a paid game at 50 points, so its sheet shows buy and hides play; the
        // free game's sheet does the reverse.
        GameDetailsSheet sheet = openSheet("Space Runner");
        View view = sheet.getView();
        assertEquals("Space Runner", ((TextView) view.findViewById(R.id.txt_game_title)).getText().toString());
        assertEquals("50", ((TextView) view.findViewById(R.id.txt_price_value)).getText().toString());
        assertEquals("Reach level 3", ((TextView) view.findViewById(R.id.your_challenge)).getText().toString());
        // Found by its text anywhere under the sheet's view rather than by a view id.
        Phone.waitForText(view, "Collect 20 stars");
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_buy).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.btn_lets_start_playing).getVisibility());
    }

    @Test
    public void buyingAGameTakesItsPriceAndOpensIt() throws Exception {
        GameDetailsSheet sheet = openSheet("Space Runner");
        // Credits 80 points while holding the state's lock; the purchase then takes the 50-point
        // price, leaving 80 - 50 = 30.
        synchronized (phone.backend().state()) {
            phone.backend().state().earn(ana, "Welcome bonus", 80, 0);
        }
        Phone.tap(sheet, R.id.btn_buy);
        // The URL carries the access token the app stored at sign-in, so it is read back from
        // UserPreferences rather than written out.
        String token = UserPreferences.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
        // The play URL joins the backend's base URL, the game id 2 in the path and as gameId, the
        // token and Ana's MDN.
        assertEquals(phone.backend().url() + "/games/play/2?gameId=2&token=" + token + "&MDN=" + ana.mdn, shownUrl());
        assertEquals(30, ana.points);
        assertTrue(ana.games.contains(2L));
    }

    @Test
    public void playingAFreeGameOpensItsPage() throws Exception {
        GameDetailsSheet sheet = openSheet("Fruit Slice");
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.btn_buy).getVisibility());
        Phone.tap(sheet, R.id.btn_lets_start_playing);
        // Only the start is compared, because the token at the end is not known here.
        assertTrue(shownUrl().startsWith(phone.backend().url() + "/games/play/1?gameId=1&token="));
        // Playing a free game adds nothing to Ana's treasure.
        assertEquals(0, ana.treasure.size());
    }

    @Test
    public void aGameDearerThanThePointsIsNotBought() throws Exception {
        GameDetailsSheet sheet = openSheet("Space Runner");
        synchronized (phone.backend().state()) {
            // 20 points are below the 50-point price, so the purchase is refused: the balance
            // stays 20 and no game is owned.
            phone.backend().state().earn(ana, "Welcome bonus", 20, 0);
        }
        Phone.tap(sheet, R.id.btn_buy);
        // The toast appears only after the refused request returns, so the test waits for a toast
        // before comparing its text.
        Phone.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Insufficient points or ruby", ShadowToast.getTextOfLatestToast());
        assertEquals(20, ana.points);
        assertTrue(ana.games.isEmpty());
    }

    @Test
    public void rankListsTheUsersByWhatTheyEarned() throws Exception {
        ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        BackendState state = phone.backend().state();
        // Budi's account and every earning are made under one hold of the state's lock. Budi earns
        // 300; Ana earns 120, with 3 as the last argument, then spends 100 on a game.
        synchronized (state) {
            phone.backend().signedInUser("budi@example.com", "081299990000", "Budi", "246810", "phone-2");
            BackendState.User budi = phone.backend().user("budi@example.com");
            state.earn(budi, "Mission", 300, 0);
            state.earn(ana, "Mission", 120, 3);
            state.earn(ana, "Game", -100, 0);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HistoryTabFragment hub = phone.questHub(home);
        RecyclerView cards = hub.getView().findViewById(R.id.recycler_view);
        // The rank entry inside the quest hub's card list opens RankFragment in the home activity.
        cards.findViewById(R.id.textView135).performClick();
        RankFragment rank = (RankFragment) Phone.waitForPage(home, RankFragment.class);
        TabLayout tabs = rank.getView().findViewById(R.id.tab_layout);
        Phone.waitFor("the leaderboards", () -> tabs.getTabCount() == 2);
        assertEquals("Points", tabs.getTabAt(0).getText().toString());
        assertEquals("Ruby", tabs.getTabAt(1).getText().toString());
        ViewPager pager = rank.getView().findViewById(R.id.viewpager);
        View firstRow = Phone.waitForText(pager, "Budi");
        View anaRow = Phone.waitForText(pager, "Ana Putri");
        // Budi's 300 is more than Ana's 120, so his row's rank reads "1."; rank and points are
        // siblings of the name, hence the lookup through the name's parent.
        assertEquals("1.", ((TextView) ((View) firstRow.getParent()).findViewById(R.id.txt_rank)).getText().toString());
        // Ana's row reads 120, so the 100 spent on a game does not lower her leaderboard figure.
        assertEquals("120", ((TextView) ((View) anaRow.getParent()).findViewById(R.id.txt_points)).getText().toString());
    }
}
