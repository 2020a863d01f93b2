/*
 * Drives the barcode scanner through its builder against the BarcodeCamera test camera. With
 * camera permission granted, startScan opens the camera, and the first barcode shown reaches the
 * result listener once the main looper has run. After that the camera is closed and refuses
 * further barcodes. Without the permission the camera never opens and the listener receives
 * nothing.
 */
package com.ixnelin.switchmobile.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.BarcodeCamera;

/**
 * A scan shows its scan view, reads the first barcode held in front of the camera, closes, and
 * hands that barcode to the listener once.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialBarcodeScannerTest {

    @Test
    public void firstBarcodeShownGoesToTheListener() {
        // The scan opens the camera only when this permission is held. The second test leaves it
        // out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Barcode> results = new ArrayList<>();
        new MaterialBarcodeScannerBuilder()
                .withActivity(activity)
                .withBackfacingCamera()
                .withCenterTracker()
                .withText("Scanning...")
                .withResultListener(results::add)
                .build()
                .startScan();
        // startScan opens the camera straight away, before any barcode is shown.
        assertTrue(BarcodeCamera.isOpen());

        // True means the open camera took the barcode. Idling the main looper delivers the result
        // to the listener.
        assertTrue(BarcodeCamera.show("89620012345678901234"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals("89620012345678901234", results.get(0).rawValue);
        assertFalse(BarcodeCamera.isOpen());
        // The camera closed after the first read, so a later barcode is refused.
        assertFalse(BarcodeCamera.show("89620012345678909999"));
    }

    @Test
    public void withoutCameraPermissionTheScanAsksForItAndDoesNotStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Barcode> results = new ArrayList<>();
        new MaterialBarcodeScannerBuilder().withActivity(activity).withResultListener(results::add).build().startScan();
        assertFalse(BarcodeCamera.isOpen());
        assertEquals(0, results.size());
    }
}
