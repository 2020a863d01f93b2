// Stand-in for the old (alpha) CameraX API, which no registry here serves (only camera-core 1.5
// and later, without these classes). A device: this machine has no camera, so nothing is ever
// captured or previewed.
package androidx.camera.core;

/** Something that can be bound to the camera: a preview, a capture or an analysis. */
public abstract class UseCase {
}
