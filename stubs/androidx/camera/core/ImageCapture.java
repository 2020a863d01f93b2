// Stand-in for the old (alpha) CameraX API's still capture (no registry here serves it). There
// is no camera, so every capture reports an error and writes nothing. Member names are the ones
// the app calls.
package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class ImageCapture extends UseCase {
    private final ImageCaptureConfig config;

    public ImageCapture(ImageCaptureConfig config) {
        this.config = config;
    }

    /**
     * Takes a picture into the file. Without a camera the listener's error method is called on
     * the main thread, after this returns, and the file is left alone.
     */
    public void L(File file, OnImageSavedListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.b(z.CAMERA_UNAVAILABLE, "No camera on this device", null));
    }

    public enum CaptureMode {
        MAX_QUALITY
    }

    /** Why a capture failed. */
    public enum z {
        CAMERA_UNAVAILABLE
    }

    public interface OnImageSavedListener {
        /** The picture was saved into the file. */
        void a(File file);

        /** The capture failed. */
        void b(z error, String message, Throwable cause);
    }
}
