// Stand-in for the old (alpha) CameraX API's flash setting (no registry here serves it).
package androidx.camera.core;

public enum FlashMode {
    AUTO
}
