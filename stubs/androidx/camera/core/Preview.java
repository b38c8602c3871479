// Stand-in for CameraX's Preview (see README): nothing is rendered.
package androidx.camera.core;

public final class Preview {
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
