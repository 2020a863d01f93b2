/*
 * Runs AppUtils against a bare Robolectric activity. The tests switch the language and check that
 * the activity's resources and the long date words follow it, show and dismiss the progress
 * overlay, and format server date strings of three input shapes. Setup saves the JVM default
 * locale and teardown puts it back, so a language that one test sets does not carry into the next.
 */
package com.ixnelin.switchmobile.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/**
 * The language choice, the progress overlay every request shows, and the server dates the order
 * screens print.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private Locale savedDefault;
    private Activity activity;

    @Before
    public void setUp() {
        savedDefault = Locale.getDefault();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppUtils.onScreenReady(activity);
        Locale.setDefault(savedDefault);
    }

    private String screenLanguage() {
        // Reads the first locale of the activity's own configuration, so it checks the resources
        // that setLocale updated, not Locale.getDefault.
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void languageSwitchChangesTheScreenAndTheDateWords() {
        AppUtils.setLocale("in", activity);
        // Java names Indonesian "id" and keeps "in" as its old code.
        assertTrue(screenLanguage(), screenLanguage().equals("in") || screenLanguage().equals("id"));
        // The English check below uses the same input, and only the weekday word differs, so the
        // words come from the language set just above.
        assertEquals("Jumat, 05 Mar 2021", AppUtils.formatDateLong("05-03-2021 14:30"));

        AppUtils.setLocale("en", activity);
        assertEquals("en", screenLanguage());
        assertEquals("Friday, 05 Mar 2021", AppUtils.formatDateLong("05-03-2021 14:30"));
    }

    @Test
    public void overlayShowsUntilDismissed() {
        AppUtils.showOverlayProgress(activity);
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertNotNull(overlay);
        assertTrue(overlay.isShowing());

        AppUtils.showOverlayProgress(activity);
        // Comparing against the first dialog, not just checking for non-null, shows that a repeat
        // call while the overlay is up does not stack a second dialog.
        assertEquals("a second show keeps the overlay that is up", overlay, ShadowDialog.getLatestDialog());

        // The dismiss call takes no activity, so AppUtils itself must hold on to the overlay it
        // showed.
        AppUtils.dismissTopAndGeneralProgress();
        assertFalse(overlay.isShowing());
    }

    @Test
    public void orderDatesAreShownWithTimeAndDay() {
        AppUtils.setLocale("en", activity);
        // Each formatter takes its own input shape: a dash-separated date with a time here, a
        // slash-separated date with a time next, then an ISO date-time.
        assertEquals("05 Mar 2021, 14:30", AppUtils.formatDateTimeLong("05-03-2021 14:30"));
        assertEquals("14:30", AppUtils.formatTimeOnly("05/03/2021 14:30"));
        assertEquals("05 Mar 2021", AppUtils.formatDateDisplay("2021-03-05T09:00:00"));
        // Text that cannot be parsed comes back unchanged, not as null or an empty string.
        assertEquals("no date", AppUtils.formatDateDisplay("no date"));
    }
}
