// Stand-in for CameraX's TorchState (see README): the values of Camera's torch state.
package androidx.camera.core;

public final class TorchState {
    public static final int OFF = 0;
    public static final int ON = 1;
}
