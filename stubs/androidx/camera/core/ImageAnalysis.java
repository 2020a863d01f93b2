// Stand-in for the old (alpha) CameraX API's frame analysis (no registry here serves it). There
// is no camera, so no frame is ever analysed.
package androidx.camera.core;

public class ImageAnalysis extends UseCase {
    private final ImageAnalysisConfig config;

    public ImageAnalysis(ImageAnalysisConfig config) {
        this.config = config;
    }

    /** Which frames the analysis gets: ACQUIRE_LATEST_IMAGE drops older ones. */
    public enum ImageReaderMode {
        ACQUIRE_LATEST_IMAGE
    }
}
