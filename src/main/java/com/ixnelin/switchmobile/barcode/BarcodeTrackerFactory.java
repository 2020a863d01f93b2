package com.ixnelin.switchmobile.barcode;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Factory for creating a tracker and associated graphic to be associated with a new barcode.
 * The multi-processor uses this factory to create barcode trackers as needed -- one for each
 * individual barcode.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private int mTrackerColor;
    private BarcodeGraphicTracker.NewDetectionListener mDetectionListener;

    BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay,
                          BarcodeGraphicTracker.NewDetectionListener detectionChangedListener,
                          int trackerColor) {
        mGraphicOverlay = barcodeGraphicOverlay;
        mDetectionListener = detectionChangedListener;
        mTrackerColor = trackerColor;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // Each new barcode gets its own graphic and tracker, all sharing one overlay and tracker
        // colour.
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay, mTrackerColor);
        BarcodeGraphicTracker tracker = new BarcodeGraphicTracker(mGraphicOverlay, graphic);
        // The listener is optional. Without one, the tracker is returned with no listener set.
        if (mDetectionListener != null) {
            tracker.setListener(mDetectionListener);
        }
        return tracker;
    }
}
