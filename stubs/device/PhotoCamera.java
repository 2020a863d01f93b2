// Stand-in for what the phone's camera sees when the app takes a still photo (a device; this host
// has none): a test holds a picture in front of the lens with hold(jpeg); a capture
// (androidx.camera.core.ImageCapture) writes it into its file. With nothing held there is no
// picture to take, as without a camera.
package device;

public final class PhotoCamera {
    private static byte[] scene;

    private PhotoCamera() {
    }

    /** Holds this picture (JPEG bytes) in front of the camera; null takes it away. */
    public static void hold(byte[] jpeg) {
        scene = jpeg;
    }

    /** What a capture now gets, or null. */
    public static byte[] scene() {
        return scene;
    }
}
