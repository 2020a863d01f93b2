// Stand-in for the old (alpha) CameraX API's capture settings (no registry here serves it).
package androidx.camera.core;

import android.util.Size;

public class ImageCaptureConfig {
    private final Size targetResolution;
    private final int targetRotation;
    private final ImageCapture.CaptureMode captureMode;
    private final FlashMode flashMode;

    /**
     * Only kept in this stub: takePicture writes the held picture as is, whereas CameraX applies
     * the resolution, rotation and flash settings.
     */
    private ImageCaptureConfig(Builder builder) {
        targetResolution = builder.targetResolution;
        targetRotation = builder.targetRotation;
        captureMode = builder.captureMode;
        flashMode = builder.flashMode;
    }

    public static class Builder {
        private Size targetResolution;
        private int targetRotation;
        private ImageCapture.CaptureMode captureMode;
        private FlashMode flashMode;

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setCaptureMode(ImageCapture.CaptureMode mode) {
            captureMode = mode;
            return this;
        }

        public Builder setFlashMode(FlashMode mode) {
            flashMode = mode;
            return this;
        }

        public ImageCaptureConfig build() {
            return new ImageCaptureConfig(this);
        }
    }
}
