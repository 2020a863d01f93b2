/*
 * Each with... setter stores one field and returns this, so calls can be chained in any order;
 * build checks only the activity. MaterialBarcodeScanner keeps this builder and reads it through
 * the package-private getters, taking the camera, text, centre frame and colour when startScan
 * runs and the result listener when a barcode is found.
 */
package com.ixnelin.switchmobile.barcode;

import android.app.Activity;
import android.graphics.Color;

/**
 * Collects the settings of one barcode scan; build() makes the scanner.
 */
public class MaterialBarcodeScannerBuilder {
    private Activity activity;
    private boolean autoFocusEnabled;
    private boolean bleepEnabled;
    /**
     * Starts true, and withBackfacingCamera sets the same value; no setter in this class clears
     * it.
     */
    private boolean backfacingCamera = true;
    private boolean centerTracker;
    private String text = "";
    /**
     * Stroke colour of every barcode frame; no setter here changes it.
     */
    private int trackerColor = Color.parseColor("#F44336");
    private MaterialBarcodeScanner.OnResultListener resultListener;

    /**
     * Required: build throws without it, and the scanner uses it for the permission check, the
     * dialog and its views.
     */
    public MaterialBarcodeScannerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialBarcodeScannerBuilder withEnableAutoFocus(boolean enabled) {
        this.autoFocusEnabled = enabled;
        return this;
    }

    public MaterialBarcodeScannerBuilder withBleepEnabled(boolean enabled) {
        this.bleepEnabled = enabled;
        return this;
    }

    public MaterialBarcodeScannerBuilder withBackfacingCamera() {
        this.backfacingCamera = true;
        return this;
    }

    /** Shows a fixed frame in the middle of the scan screen to aim with. */
    public MaterialBarcodeScannerBuilder withCenterTracker() {
        this.centerTracker = true;
        return this;
    }

    /** The line shown on the scan screen while it looks for a barcode. */
    public MaterialBarcodeScannerBuilder withText(String text) {
        this.text = text;
        return this;
    }

    public MaterialBarcodeScannerBuilder withResultListener(MaterialBarcodeScanner.OnResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    public MaterialBarcodeScanner build() {
        // Checked here so a missing activity fails at build time rather than inside startScan.
        if (activity == null) {
            throw new IllegalStateException("Please pass an activity to the MaterialBarcodeScannerBuilder");
        }
        // The builder is passed by reference, not copied, so later with... calls still change what
        // the next startScan uses.
        return new MaterialBarcodeScanner(this);
    }

    Activity getActivity() {
        return activity;
    }

    boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    boolean isBleepEnabled() {
        return bleepEnabled;
    }

    boolean isBackfacingCamera() {
        return backfacingCamera;
    }

    boolean isCenterTracker() {
        return centerTracker;
    }

    String getText() {
        return text;
    }

    int getTrackerColor() {
        return trackerColor;
    }

    /**
     * May be null; the scanner checks for that before delivering a result.
     */
    MaterialBarcodeScanner.OnResultListener getResultListener() {
        return resultListener;
    }
}
