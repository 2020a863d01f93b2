package com.ixnelin.switchmobile.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnelin.switchmobile.utills.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The launcher: on a first run (no session, no remembered user) it applies the language and
 * opens the onboarding screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void freshPreferences() throws Exception {
        // The preferences singleton outlives a test; drop it so this test's application opens
        // its own (empty) file.
        Field instance = UserPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserPreferences.setDefaultFlag(false);
    }

    @Test
    public void firstStartGoesToOnboarding() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
    }
}
