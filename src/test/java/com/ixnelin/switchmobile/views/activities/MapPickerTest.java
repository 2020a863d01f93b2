/*
 * Robolectric tests of MapsActivity. One test follows the search field into PlacesActivity: it
 * takes the startActivityForResult request from the maps screen's shadow, builds PlacesActivity
 * with that request's intent, and reads the result it sets. The other test checks the result code
 * that back leaves. Phone.freshInstall runs before each test.
 */
package com.ixnelin.switchmobile.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The map screen starts with Select disabled (no point picked; the map itself draws nothing
 * without Play services) and its search opens the place search, which on this host cannot set up
 * the Places service and answers with its error result.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPickerTest {

    @Before
    public void setUp() throws Exception {
        Phone.freshInstall();
    }

    @Test
    public void searchOpensPlaceSearchWhichReportsTheServiceUnavailable() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertFalse(((Button) maps.findViewById(R.id.btn_select_location)).isEnabled());

        maps.findViewById(R.id.edt_search).performClick();
        // Takes the intent together with its request code, so both the target class and the code 1
        // can be checked.
        ShadowActivity.IntentForResult request = shadowOf(maps).getNextStartedActivityForResult();
        assertEquals(PlacesActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.requestCode);

        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class, request.intent).setup().get();
        // Idling the main looper runs any queued work before the finish and the result are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(places.isFinishing());
        assertEquals(PlacesActivity.RESULT_ERROR, shadowOf(places).getResultCode());
        Intent result = shadowOf(places).getResultIntent();
        // Only the start of the status message is matched, so any text that follows it does not
        // matter.
        assertTrue(result.getStringExtra("statusCode").startsWith("Places service unavailable"));
    }

    @Test
    public void backCancels() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        maps.onBackPressed();
        assertTrue(maps.isFinishing());
        // Back sets result code 200, which differs from both RESULT_OK (-1) and RESULT_CANCELED
        // (0).
        assertEquals(200, shadowOf(maps).getResultCode());
    }
}
