/*
 * Drives the avatar screens of the home activity under Robolectric against the test backend that
 * the phone rule holds. Before every test signIn signs the user in. A test may then seed her
 * avatar, outfit and points straight into the backend state with madeHerAvatar, and reaches the
 * avatar from the quest hub card through tapAvatar or through a followed link. From there it taps
 * through the fragments with the Phone helpers. Assertions read both the views and the backend's
 * user record, so each test waits for the next page or value before checking it.
 */
package com.ixnelin.switchmobile.views.fragments.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.fragments.DashboardFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;

/**
 * The avatar from the quest hub: a user without one creates it (gender, scenario, the character
 * the stand-in gives); a user with one sees its level, what it wears and the levels, and buys and
 * wears accessories in the treasure chest.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /**
     * JUnit builds a new test instance, and with it a new rule, for each test; signIn, backend()
     * and questHub all go through this one rule.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * The backend's record of the signed-in user: tests edit it to seed state and later assert on
     * the avatar, gender, points, accessories and worn slots that the screens changed.
     */
    private BackendState.User ana;
    /**
     * Shared between tapAvatar or the link test, which set it, and the test bodies that wait for
     * pages on it.
     */
    private HomeActivity home;

    @Before
    public void signIn() {
        // Runs before every test, so each one starts signed in; later assertions on the returned
        // record see changes the screens cause, so it is read as the backend's live record.
        ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
    }

    /** Ana already made her avatar, the challenger, who wears the free outfit; she has these points. */
    private void madeHerAvatar(long points) {
        // Holds the state's lock across all the seeding, so other code that synchronizes on the
        // state never sees a half-made avatar.
        BackendState state = phone.backend().state();
        synchronized (state) {
            // Index 1 of the backend's character list, which the details screen then names THE
            // CHALLENGER.
            ana.avatar = state.characters.get(1);
            ana.gender = "FEMALE";
            // Each pair is {slot, accessory}: slots 1 to 3 get 101, 201 and 301, both owned and
            // worn; slot 1 is the head, since buying the red cap later puts 102 in slot 1.
            for (int[] free : new int[][] {{1, 101}, {2, 201}, {3, 301}}) {
                ana.accessories.add(free[1]);
                ana.worn.put(free[0], free[1]);
            }
            // Credits the points as one entry: with 50 the details read 50/200, with 100 the
            // 40-point cap leaves 60, and with 0 nothing can be bought.
            state.earn(ana, "Welcome bonus", points, 0);
        }
    }

    /** The avatar on the quest hub's card. */
    private void tapAvatar() throws InterruptedException {
        // Built only after any seeding, so the screen's first requests already see the seeded
        // avatar and points.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // imageView19 is searched inside the hub's card list, where the avatar card is bound.
        RecyclerView cards = phone.questHub(home).getView().findViewById(R.id.recycler_view);
        cards.findViewById(R.id.imageView19).performClick();
    }

    @Test
    public void aNewPlayerCreatesTheAvatarTheScenarioLeadsTo() throws Exception {
        tapAvatar();
        // Without an avatar the card leads to onboarding; the wait needs the fragment and its view
        // before a button inside it can be tapped.
        Phone.waitFor("the quest onboarding", () -> Phone.shown(home, QuestOnBoardingFragment.class) != null
                && Phone.shown(home, QuestOnBoardingFragment.class).getView() != null);
        Phone.tap(Phone.shown(home, QuestOnBoardingFragment.class), R.id.btn_lets_start);
        ChooseGenderFragment gender = (ChooseGenderFragment) Phone.waitForPage(home, ChooseGenderFragment.class);
        // Picks the girl image; the backend records this choice as FEMALE.
        Phone.tap(gender, R.id.image_girl_inactive);
        Phone.tap(gender, R.id.btn_continue);
        Phone.tap(Phone.waitForPage(home, GetAvatarFragment.class), R.id.ready);
        ScenarioQuestionFragment scenario = (ScenarioQuestionFragment) Phone.waitForPage(home, ScenarioQuestionFragment.class);
        // One answer per question, each tapped by its text; after the fifth the step counter must
        // read 5/5 before the character can be viewed.
        for (String answer : new String[] {"A fun place", "Looking new challange", "Go back home", "Be proactive", "19-22 YO"}) {
            Phone.tapText(scenario.getView().findViewById(R.id.recyclerView), answer);
        }
        assertEquals("5/5", ((TextView) scenario.getView().findViewById(R.id.step_count)).getText().toString());
        Phone.tap(scenario, R.id.btn_view_character);

        AvatarStoryBoardFragment story = (AvatarStoryBoardFragment) Phone.waitForPage(home, AvatarStoryBoardFragment.class);
        Phone.waitForText(story.getView(), "The Challenger");
        // The character the backend stored for these five answers; its answerId is checked as
        // given, together with the gender chosen earlier.
        assertEquals(17, ana.avatar.answerId);
        assertEquals("FEMALE", ana.gender);
        Phone.tap(story, R.id.btn_lets_start);
        // Starting from the storyboard lands back on the quest hub.
        Phone.waitForPage(home, HistoryTabFragment.class);
    }

    @Test
    public void avatarDetailsShowTheLevelOutfitAndLevels() throws Exception {
        madeHerAvatar(50);
        tapAvatar();
        AvatarDetailsFragment details = (AvatarDetailsFragment) Phone.waitForPage(home, AvatarDetailsFragment.class);
        Phone.waitForText(details.getView(), "THE CHALLENGER");
        // At 50 points the level shown is Rookie, and the points line pairs them with the 200
        // target, as the hub does with 120/200.
        assertEquals("Rookie", ((TextView) details.getView().findViewById(R.id.text_grande)).getText().toString());
        assertEquals("50/200", ((TextView) details.getView().findViewById(R.id.grande_points)).getText().toString());
        TabLayout levels = details.getView().findViewById(R.id.tab_layout);
        // Three level tabs, the second of them named Grande.
        assertEquals(3, levels.getTabCount());
        assertEquals("Grande", levels.getTabAt(1).getText().toString());
        // The seeded free items appear on the viewpager's page as Free outfit.
        Phone.waitForText(details.getView().findViewById(R.id.viewpager), "Free outfit");
    }

    /** The avatar's details open the treasure chest on the head's tab. */
    private AvatarChestDetailsFragment treasureChest() throws InterruptedException {
        tapAvatar();
        AvatarDetailsFragment details = (AvatarDetailsFragment) Phone.waitForPage(home, AvatarDetailsFragment.class);
        RecyclerView fashion = details.getView().findViewById(R.id.recyclerView_fashion);
        // image_head exists only once the outfit list has bound its rows, hence the wait before
        // clicking it.
        Phone.waitFor("the outfit", () -> fashion.findViewById(R.id.image_head) != null);
        fashion.findViewById(R.id.image_head).performClick();
        AvatarChestDetailsFragment chest = (AvatarChestDetailsFragment) Phone.waitForPage(home, AvatarChestDetailsFragment.class);
        // The head's accessories show their price unless owned: plain hair (free), red cap 40, golden crown 300.
        Phone.waitForText(chest.getView().findViewById(R.id.viewpager), "300");
        return chest;
    }

    /** Taps the head's accessory at this place (an owned one shows no price to tap by). */
    private void tapHeadAccessory(AvatarChestDetailsFragment chest, int position) throws InterruptedException {
        // Finds the crown's price text, unowned in both callers, and climbs its parents to the
        // list holding it; the row at the given adapter position is then clicked, so position 1 is
        // the red cap whether owned or not.
        View v = Phone.waitForText(chest.getView().findViewById(R.id.viewpager), "300");
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        ((RecyclerView) v).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void anAccessoryIsBoughtWithPointsAndWorn() throws Exception {
        // 100 points cover the 40-point cap and leave 60.
        madeHerAvatar(100);
        AvatarChestDetailsFragment chest = treasureChest();
        // Tapping the cap by its price fills in the name and the buy button with that accessory.
        Phone.tapText(chest.getView().findViewById(R.id.viewpager), "40");
        assertEquals("Red cap", ((TextView) chest.getView().findViewById(R.id.txt_accessory_name)).getText().toString());
        Button buy = chest.getView().findViewById(R.id.btn_buy_color);
        assertEquals("40", buy.getText().toString());
        buy.performClick();
        Phone.waitFor("the purchase popup", () -> Phone.shown(home, AvatarBuyFragment.class) != null
                && Phone.shown(home, AvatarBuyFragment.class).getView() != null);
        // Confirming makes the backend take 40 of the 100 points, add 102 to the owned set and
        // wear it in slot 1.
        Phone.tap(Phone.shown(home, AvatarBuyFragment.class), R.id.btn_continue);

        Phone.waitForPage(home, BuySuccessFragment.class);
        assertEquals(60, ana.points);
        assertTrue(ana.accessories.contains(102));
        assertEquals(Integer.valueOf(102), ana.worn.get(1));
    }

    @Test
    public void anOwnedAccessoryIsWornForFreeAndALockedOneStaysLocked() throws Exception {
        madeHerAvatar(0);
        synchronized (phone.backend().state()) {
            // The cap is owned but the balance is 0; the edit runs under the state's lock like the
            // other seeding.
            ana.accessories.add(102);
        }
        AvatarChestDetailsFragment chest = treasureChest();
        tapHeadAccessory(chest, 1);
        // Tapping an owned item wears it with no payment; the wait polls the backend until slot 1
        // holds 102, and no buy button shows.
        Phone.waitFor("the cap worn", () -> Integer.valueOf(102).equals(ana.worn.get(1)));
        assertEquals(View.INVISIBLE, chest.getView().findViewById(R.id.btn_buy_color).getVisibility());

        // The crown costs 300 against 0 points: tapping it keeps the buy button hidden, the cap
        // worn and the balance at 0.
        Phone.tapText(chest.getView().findViewById(R.id.viewpager), "300");
        assertEquals(View.INVISIBLE, chest.getView().findViewById(R.id.btn_buy_color).getVisibility());
        assertEquals(Integer.valueOf(102), ana.worn.get(1));
        assertEquals(0, ana.points);
    }

    @Test
    public void backFromTheAvatarALinkOpenedGoesToTheDashboardOnce() throws Exception {
        madeHerAvatar(50);
        // Opens home through a link that goes straight to the avatar details, not through the hub
        // card.
        home = (HomeActivity) Phone.followLink("https://links.example/tDyv", HomeActivity.class);
        AvatarDetailsFragment details = (AvatarDetailsFragment) Phone.waitForPage(home, AvatarDetailsFragment.class);
        Phone.waitForText(details.getView(), "THE CHALLENGER");

        // A whole back press is sent as a key down followed by a key up.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Phone.waitForPage(home, DashboardFragment.class);
        // Lets pending work run after the dashboard appears, so a second handling of the same
        // press would already have left the dashboard or finished the activity before the asserts.
        phone.settle();
        assertTrue(Phone.page(home) instanceof DashboardFragment);
        assertFalse(home.isFinishing());
    }
}
