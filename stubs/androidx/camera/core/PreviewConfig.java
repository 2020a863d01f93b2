// Stand-in for the old (alpha) CameraX API's preview settings (no registry here serves it).
package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

/**
 * Holds the rotation, resolution and aspect ratio its Builder collects; this stub exposes no
 * getters, so the settings change nothing.
 */
public class PreviewConfig {
    private final int targetRotation;
    private final Size targetResolution;
    private final Rational targetAspectRatio;

    private PreviewConfig(Builder builder) {
        targetRotation = builder.targetRotation;
        targetResolution = builder.targetResolution;
        targetAspectRatio = builder.targetAspectRatio;
    }

    public static class Builder {
        private int targetRotation;
        private Size targetResolution;
        private Rational targetAspectRatio;

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Builder setTargetAspectRatio(Rational aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(this);
        }
    }
}
