/*
 * Robolectric JUnit tests that start MainActivity with a "type" extra of "KK" and check the camera
 * screen's title and what its capture button does. Before each test, setUp runs Phone.freshInstall
 * and grants the CAMERA permission, so the activity built in the test starts out already holding
 * the permission.
 */
package com.ixnelin.switchmobile.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixnelin.switchmobile.R;
import com.ixnelin.switchmobile.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The ID-card camera screen (IdentityFragment's NIK / KK scan): it names the card it reads, and
 * with no camera on this host a capture reports the failure and lets the user try again.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardCameraTest {

    @Before
    public void setUp() throws Exception {
        Phone.freshInstall();
        // The grant is made on the application's shadow before any activity is built, so the
        // permission is present from the activity's first lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void familyCardCaptureWithoutCameraCanBeRetried() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("type", "KK");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The title is compared with the string resource rather than a literal, so the check holds
        // in whichever language the resources resolve to.
        assertEquals(activity.getString(R.string.scan_kk_title),
                ((TextView) activity.findViewById(R.id.txt_camera_title)).getText().toString());

        Button capture = activity.findViewById(R.id.capture);
        // The click disables the button at once, but the failure is handled later as main-looper
        // work. Idling the looper is therefore needed before the button is re-enabled and the
        // toast can be checked.
        capture.performClick();
        assertFalse(capture.isEnabled());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(capture.isEnabled());
        assertEquals(activity.getString(R.string.try_again), capture.getText().toString());
        assertEquals("No camera on this device", ShadowToast.getTextOfLatestToast());
        // The failed capture leaves the activity open instead of finishing it, which is what lets
        // the relabelled button retry.
        assertFalse(activity.isFinishing());
    }
}
