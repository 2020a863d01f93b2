// Stand-in for the phone's camera as the barcode scanner reads it (a device; this host has none).
// A scan opens it with the detector's frame processor; show(...) holds a barcode in front of the
// lens: the processor gets one frame's detections, as the barcode detector would hand them over.
// Nothing is shown to the processor while no scan is open.
package device;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

public final class BarcodeCamera {
    private static Detector.Processor<Barcode> processor;
    private static boolean backFacing;
    private static int nextId;

    private BarcodeCamera() {
    }

    /** Starts delivering frames to the processor (the scan screen is up). */
    public static void open(Detector.Processor<Barcode> frameProcessor, boolean useBackCamera) {
        processor = frameProcessor;
        backFacing = useBackCamera;
    }

    /** Stops delivering frames and releases the processor. */
    public static void close() {
        Detector.Processor<Barcode> p = processor;
        processor = null;
        if (p != null) {
            p.release();
        }
    }

    public static boolean isOpen() {
        return processor != null;
    }

    public static boolean isBackFacing() {
        return backFacing;
    }

    /**
     * Holds a CODE_128 barcode with this content in front of the camera: when a scan is open its
     * processor receives the detection on the main thread. Returns whether a scan was open.
     */
    public static boolean show(String rawValue) {
        if (processor == null) {
            return false;
        }
        Barcode barcode = new Barcode();
        barcode.format = Barcode.CODE_128;
        barcode.valueFormat = Barcode.TEXT;
        barcode.rawValue = rawValue;
        barcode.displayValue = rawValue;
        barcode.cornerPoints = new android.graphics.Point[0];
        SparseArray<Barcode> items = new SparseArray<>();
        items.put(nextId++, barcode);
        Detector.Detections<Barcode> detections =
                new Detector.Detections<>(items, new Frame.Metadata(), true);
        Detector.Processor<Barcode> target = processor;
        new Handler(Looper.getMainLooper()).post(() -> target.receiveDetections(detections));
        return true;
    }
}
