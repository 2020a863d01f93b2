/*
 * Checks the news screens a signed-in user reaches from the dashboard. Each test starts on a fresh
 * home screen and goes through openNewsList, which opens the full list and waits until its
 * category adapter exists. The first test checks the category and article lists, filtering by a
 * category, and a pull-to-refresh that picks up an article added to the backend state. The second
 * opens one article and checks its text, the share intent and the link that opens in another
 * activity.
 */
package com.ixnelin.switchmobile.views.fragments.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.OnlinePhoneWithBackend;
import com.ixnelin.switchmobile.host.Phone;
import com.ixnelin.switchmobile.views.activities.ChatBotActivity;
import com.ixnelin.switchmobile.views.activities.HomeActivity;
import com.ixnelin.switchmobile.views.fragments.DashboardFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendState.NewsArticle;

/** The news a signed-in user opens from the dashboard: the list by category, and an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule
    public final OnlinePhoneWithBackend phone = new OnlinePhoneWithBackend();

    /**
     * Built anew before each test, after sign-in, so the home screen loads as the signed-in user.
     */
    private HomeActivity home;

    @Before
    public void homeScreen() {
        phone.signIn("ana@example.com", "081234567890", "Ana Putri");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void theNewsListShowsEachCategorysArticlesAndRefreshes() throws Exception {
        NewsListFragment news = openNewsList();
        // Phone.laidOut is applied before reading children or view holders, which exist only once
        // the list has been laid out.
        RecyclerView categories = Phone.laidOut(news.getView().findViewById(R.id.recycler_news_category));
        RecyclerView articles = Phone.laidOut(news.getView().findViewById(R.id.recycler_trending_news));
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Technology", text(categories.findViewHolderForAdapterPosition(0).itemView, R.id.txt_news_category));
        assertEquals(2, articles.getAdapter().getItemCount());
        assertEquals("5G reaches more cities", text(articles.getChildAt(0), R.id.txt_news_description));

        // Tapping the second category's image filters the articles; the article list is laid out
        // again before its children are read.
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_news_category).performClick();
        Phone.laidOut(articles);
        // A non-null foreground on the tapped card is what marks the chosen category.
        assertNotNull(Phone.laidOut(categories).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_news_category).getForeground());
        assertEquals(1, articles.getAdapter().getItemCount());
        assertEquals("City Life", text(articles.getChildAt(0), R.id.news_company));

        // The article is added while holding the state object's lock, so the change does not
        // interleave with other code locking the same object.
        synchronized (phone.backend().state()) {
            // Inserting at index 0 puts the new article first, which the assertion after the
            // refresh relies on.
            phone.backend().state().news.add(0, new NewsArticle("n5", "Technology", "Tech Daily", "New phones this month",
                    "Three phones arrive.", "Three phones arrive this month.", "2024-03-06 10:00"));
        }
        news.onRefresh(); // pulled down
        // The reload finishes later than onRefresh returns, so the test polls for the third item
        // instead of checking at once.
        Phone.waitFor("the refreshed news", () -> Phone.laidOut(articles).getAdapter().getItemCount() == 3);
        assertEquals("New phones this month", text(articles.getChildAt(0), R.id.txt_news_description));
    }

    @Test
    public void anArticleShowsItsContentSharesAndOpensItsLink() throws Exception {
        NewsListFragment news = openNewsList();
        RecyclerView articles = Phone.laidOut(news.getView().findViewById(R.id.recycler_trending_news));
        // The second article (index 1) is the one whose id, n2, appears in the shared and opened
        // URLs below.
        articles.getChildAt(1).findViewById(R.id.txt_news_description).performClick();
        NewsDetailFragment article = (NewsDetailFragment) Phone.waitForPage(home, NewsDetailFragment.class);
        TextView heading = article.getView().findViewById(R.id.news_heading);
        // The article's text arrives after the page is shown; an empty heading means it has not
        // loaded yet.
        Phone.waitFor("the article", () -> heading.getText().length() > 0);
        assertEquals("Saving battery on long trips", heading.getText().toString());
        // The source line joins the publisher and the time with " / ".
        assertEquals("Gadget Week / 2024-03-04 14:00", text(article.getView(), R.id.text_via_news));
        assertEquals("Lower the screen brightness and turn off what you do not use.\nDownload maps before you leave.",
                text(article.getView(), R.id.text_news_decs));

        Phone.tap(article, R.id.button_share);
        // The started activity is a chooser whose wrapped intent, under EXTRA_INTENT, holds the
        // text being shared.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the article's summary, a newline, then the backend's base URL
        // followed by /news/ and the article id.
        assertEquals("Simple settings that keep your phone going all day.\n" + phone.backend().url() + "/news/n2",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Phone.tap(article, R.id.article_link);
        Intent link = Phone.waitForStart(home, ChatBotActivity.class);
        // The extra keys "LunchURL" and "Header" are the names the opened activity reads.
        assertEquals(phone.backend().url() + "/news/n2", link.getStringExtra("LunchURL"));
        assertEquals(home.getString(R.string.text_article_link), link.getStringExtra("Header"));
    }

    /** The dashboard's news section, "see all". */
    private NewsListFragment openNewsList() throws InterruptedException {
        DashboardFragment dashboard = (DashboardFragment) Phone.page(home);
        View section = dashboard.getView().findViewById(R.id.news_section);
        // The dashboard's news section is shown only once its data has loaded, so "see all" is not
        // tapped before then.
        Phone.waitFor("the dashboard's news", section::isShown);
        Phone.tap(dashboard, R.id.seeall_news);
        NewsListFragment news = (NewsListFragment) Phone.waitForPage(home, NewsListFragment.class);
        RecyclerView categories = news.getView().findViewById(R.id.recycler_news_category);
        // The category adapter is set once the list's data arrives; callers read the lists only
        // after this.
        Phone.waitFor("the news", () -> categories.getAdapter() != null);
        return news;
    }

    private static String text(View v, int id) {
        // Throws if the id is missing from v or is not a TextView.
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
