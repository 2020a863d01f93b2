package com.ixnelin.switchmobile.barcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Follows one barcode across frames: shows its graphic while it is seen, removes it when it is
 * gone, and tells the listener when the barcode is first detected.
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeGraphic graphic;
    private NewDetectionListener listener;

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    public void setListener(NewDetectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        if (listener != null) {
            listener.onNewDetection(item);
        }
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        overlay.add(graphic);
        graphic.updateItem(item);
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        overlay.remove(graphic);
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }

    /** Told of each barcode the first time it is detected. */
    public interface NewDetectionListener {
        void onNewDetection(Barcode barcode);
    }
}
