// Stand-in for the old (alpha) CameraX API's still capture (no registry here serves it). The
// picture is what a test holds in front of the camera (device.PhotoCamera); with nothing held a
// capture reports that there is no camera and writes nothing. Member names are the ones the app
// calls.
package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import device.PhotoCamera;

public class ImageCapture extends UseCase {
    private final ImageCaptureConfig config;

    public ImageCapture(ImageCaptureConfig config) {
        this.config = config;
    }

    /**
     * Takes a picture into the file: the listener hears on the main thread, after this returns,
     * that it is saved, or, with nothing in front of the camera, the error (the file left alone).
     */
    public void takePicture(File file, OnImageSavedListener listener) {
        byte[] picture = PhotoCamera.scene();
        if (picture == null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onError(z.CAMERA_UNAVAILABLE, "No camera on this device", null));
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        } catch (IOException e) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(z.CAMERA_UNAVAILABLE, e.getMessage(), e));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onImageSaved(file));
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
        void onImageSaved(File file);

        /** The capture failed. */
        void onError(z error, String message, Throwable cause);
    }
}
