package com.ixnelin.switchmobile.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnelin.switchmobile.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launcher: on a first run (no session, no remembered user) it applies the language and
 * opens the onboarding screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void freshPreferences() throws Exception {
        Phone.freshInstall();
    }

    @Test
    public void firstStartGoesToOnboarding() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
    }
}
