// Stand-in for the old (alpha) CameraX API's analysis settings (no registry here serves it).
package androidx.camera.core;

public class ImageAnalysisConfig {
    private final ImageAnalysis.ImageReaderMode imageReaderMode;

    private ImageAnalysisConfig(Builder builder) {
        imageReaderMode = builder.imageReaderMode;
    }

    public static class Builder {
        private ImageAnalysis.ImageReaderMode imageReaderMode;

        public Builder setImageReaderMode(ImageAnalysis.ImageReaderMode mode) {
            imageReaderMode = mode;
            return this;
        }

        public ImageAnalysisConfig build() {
            return new ImageAnalysisConfig(this);
        }
    }
}
