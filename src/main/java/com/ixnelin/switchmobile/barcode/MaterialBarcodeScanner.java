/*
 * startScan reads the builder's settings at call time, builds the scan dialog and only then opens
 * the camera with a multi-processor whose trackers call back onNewDetection. The detected flag
 * lets the first callback through and drops the rest. Closing the camera, dismissing the dialog
 * and calling the result listener all happen together on the UI thread. Cancelling the dialog
 * closes the camera without any result.
 */
package com.ixnelin.switchmobile.barcode;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.ixnelin.switchmobile.R;

import device.BarcodeCamera;

/**
 * One barcode scan: a full-screen scan view (the tracked barcodes drawn over the camera picture,
 * the builder's text and, if asked, a centre frame) fed by the back camera through a multi-
 * processor of barcode trackers. The first barcode detected closes the scan and goes to the
 * result listener. Without the camera permission the scan asks for it and does not start.
 */
public class MaterialBarcodeScanner {
    /**
     * Request code passed to requestPermissions; the activity's permission result comes back with
     * it, and startScan has to be called again after a grant because this call returns without
     * scanning.
     */
    public static final int RC_HANDLE_CAMERA_PERM = 2;

    private final MaterialBarcodeScannerBuilder builder;
    private Dialog scanView;
    private boolean detected;

    MaterialBarcodeScanner(MaterialBarcodeScannerBuilder builder) {
        this.builder = builder;
    }

    public void startScan() {
        final Activity activity = builder.getActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
            return;
        }
        // Cleared on every start so a scanner reused for a second scan can report again.
        detected = false;
        GraphicOverlay<BarcodeGraphic> overlay = new GraphicOverlay<>(activity);
        scanView = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(Color.BLACK);
        frame.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.isCenterTracker()) {
            ImageView tracker = new ImageView(activity);
            tracker.setImageResource(R.drawable.barcode_center_tracker);
            frame.addView(tracker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        TextView label = new TextView(activity);
        label.setText(builder.getText());
        label.setTextColor(Color.WHITE);
        // Padding is in raw pixels, not dp, so its size on screen varies with display density.
        label.setPadding(32, 32, 32, 96);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        scanView.setContentView(frame);
        // Only cancellation (such as the back key) is handled here; it closes the camera, and the
        // result listener hears nothing.
        scanView.setOnCancelListener(dialog -> BarcodeCamera.close());
        scanView.show();

        // The dialog is already showing when the camera opens, so the overlay exists before the
        // first tracker adds its graphic.
        BarcodeTrackerFactory trackerFactory = new BarcodeTrackerFactory(overlay, this::onNewDetection, builder.getTrackerColor());
        MultiProcessor<Barcode> processor = new MultiProcessor.Builder<>(trackerFactory).build();
        BarcodeCamera.open(processor, builder.isBackfacingCamera());
    }

    private void onNewDetection(final Barcode barcode) {
        // Several trackers can report barcodes from the same frame; only the first call gets past
        // this flag and the later ones return at once.
        if (detected) {
            return;
        }
        detected = true;
        // Tracker callbacks do not arrive on the UI thread, so the dialog and the listener are
        // handled through runOnUiThread; the camera is closed first so no further frames come in
        // while the dialog goes away.
        builder.getActivity().runOnUiThread(() -> {
            BarcodeCamera.close();
            // Still null only if this runs without startScan having built the dialog.
            if (scanView != null) {
                scanView.dismiss();
            }
            // A missing listener is allowed; the barcode is then dropped after the scan closes.
            if (builder.getResultListener() != null) {
                builder.getResultListener().onResult(barcode);
            }
        });
    }

    /** Gets the barcode a scan found. */
    public interface OnResultListener {
        void onResult(Barcode barcode);
    }
}
