// Stand-in for CameraX's Camera (see README): the bound back camera, its own control and info; the torch state is
// 1 on, 0 off.
package androidx.camera.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class Camera {
    private final MutableLiveData<Integer> torchState = new MutableLiveData<>(0);

    public Camera getCameraControl() {
        return this;
    }

    public Camera getCameraInfo() {
        return this;
    }

    public void enableTorch(boolean torch) {
        torchState.setValue(torch ? 1 : 0);
    }

    public LiveData<Integer> getTorchState() {
        return torchState;
    }
}
