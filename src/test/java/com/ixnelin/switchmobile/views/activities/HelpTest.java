/*
 * Walks the help screens as a signed-in user with an active SIM. The rule's backend serves the FAQ
 * and records answers, and the tests check what lands in its state or in the Zendesk chat visitor
 * profile. Each test reaches help through openHelp: home, then the profile tab, then the help row.
 * openHelp also keeps the HomeActivity in the home field for later page lookups.
 */
package com.ixnelin.switchmobile.views.activities;

import static com.ixnelin.switchmobile.host.Phone.tap;
import static com.ixnelin.switchmobile.host.Phone.texts;
import static com.ixnelin.switchmobile.host.Phone.waitFor;
import static com.ixnelin.switchmobile.host.Phone.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.views.fragments.CallUsFragment;
import com.ixnelin.switchmobile.views.fragments.FaqAnswerFragment;
import com.ixnelin.switchmobile.views.fragments.FaqFragment;
import com.ixnelin.switchmobile.views.fragments.HelpFragment;
import com.ixnelin.switchmobile.views.fragments.ProfileFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState;
import zendesk.chat.Chat;
import zendesk.chat.VisitorInfo;

/**
 * Help from the profile: the FAQ the stand-in holds, an answer with "was this useful", and call
 * us with the chat (the Zendesk stand-in) and mail; the chat screen ZendeskActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * The rule supplies the phone session helpers and the backend whose state the assertions read.
     */
    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    private BackendState.User ana;
    private HomeActivity home;

    @Before
    public void activeUser() {
        // Signs in with a local-format number; the chat profile later shows it as +6281234567890,
        // with the leading 0 replaced by 62.
        ana = phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        phone.activeSim(ana);
    }

    @Test
    public void faqAnswerIsMarkedUsefulInTheStandIn() throws Exception {
        Fragment faq = openFaq();
        RecyclerView list = faq.getView().findViewById(R.id.recyclerview_category_list);
        waitFor("the FAQ", () -> texts(list).contains("SIM card\nAccount"));
        // Tapping the first category expands it in place, so its questions appear between it and
        // the next category.
        list.getChildAt(0).performClick();
        // idle runs the posted list update before the rows are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(list).contains("SIM card\nHow do I activate my SIM?\nHow long does delivery take?\nAccount"));

        // Row 1 is now the first question under the expanded category.
        list.getChildAt(1).findViewById(R.id.txt_question).performClick();
        Fragment answer = waitForPage(home, FaqAnswerFragment.class);
        assertTrue(texts(answer.getView()).contains("Scan the barcode on the SIM card."));
        tap(answer, R.id.txt_yes);

        // The answer reaches the backend after the tap returns, so the test waits until exactly
        // one record is stored.
        waitFor("the answer recorded", () -> phone.backend().state().faqAnswers.size() == 1);
        BackendState.FaqAnswer useful = phone.backend().state().faqAnswers.get(0);
        assertEquals(ana, useful.user);
        assertEquals(1, useful.questionId);
        assertTrue(useful.useful);
        // After the answer is given, the app returns to the FAQ list.
        waitForPage(home, FaqFragment.class);
    }

    @Test
    public void callUsStartsTheChatWithTheUserAndOffersMail() throws Exception {
        Fragment help = openHelp();
        tap(help, R.id.txt_chat_with_us);
        Fragment callUs = waitForPage(home, CallUsFragment.class);

        tap(callUs, R.id.txt_chat);
        // The chat tap writes the user's name, email and international number into Zendesk's
        // visitor profile, read back here from the Chat singleton.
        VisitorInfo visitor = Chat.INSTANCE.providers().profileProvider().getVisitorInfo();
        assertEquals("Ana Putri", visitor.getName());
        assertEquals("ana@example.com", visitor.getEmail());
        assertEquals("+6281234567890", visitor.getPhoneNumber());

        tap(callUs, R.id.txt_email);
        // Mail leaves the app as an ACTION_VIEW intent with a mailto URI, which Robolectric
        // records instead of starting.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:info@support.example", mail.getDataString());
    }

    @Test
    public void chatScreenHandsTheUserToTheChatAndCloses() throws Exception {
        openHelp();
        // The chat screen is built on its own after openHelp has run, and it too fills the visitor
        // profile with the user's name and number.
        ZendeskActivity chat = Robolectric.buildActivity(ZendeskActivity.class).setup().get();
        VisitorInfo visitor = Chat.INSTANCE.providers().profileProvider().getVisitorInfo();
        assertEquals("Ana Putri", visitor.getName());
        assertEquals("+6281234567890", visitor.getPhoneNumber());

        // Tapping imageView2 must finish the chat activity.
        chat.findViewById(R.id.imageView2).performClick();
        assertTrue(chat.isFinishing());
    }

    private Fragment openHelp() throws InterruptedException {
        // phone.settle runs between steps, so pending work from one screen is done before the next
        // tap.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        phone.settle();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        Fragment profile = waitForPage(home, ProfileFragment.class);
        phone.settle();
        tap(profile, R.id.help);
        return waitForPage(home, HelpFragment.class);
    }

    /**
     * openFaq goes one step past help, into the FAQ list.
     */
    private Fragment openFaq() throws InterruptedException {
        tap(openHelp(), R.id.txt_faq);
        return waitForPage(home, FaqFragment.class);
    }
}
