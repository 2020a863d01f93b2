// Stand-in for the old (alpha) CameraX API's viewfinder preview (no registry here serves it).
// There is no camera, so no preview output ever arrives. Member names are the ones the app calls.
package androidx.camera.core;

import android.graphics.SurfaceTexture;

public class Preview extends UseCase {
    private final PreviewConfig config;
    private OnPreviewOutputUpdateListener listener;

    public Preview(PreviewConfig config) {
        this.config = config;
    }

    /** Sets who hears of each new preview output (none comes without a camera). */
    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    /** A camera preview stream. */
    public interface PreviewOutput {
        /** The texture the camera draws the preview into. */
        SurfaceTexture getSurfaceTexture();
    }
}
