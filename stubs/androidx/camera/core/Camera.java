// Stand-in for CameraX's Camera (see README): the bound back camera, its own control and info; the torch state is
// TorchState.ON or OFF, set on the main thread after enableTorch returns; its future completes then.
package androidx.camera.core;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class Camera {
    private final MutableLiveData<Integer> torchState = new MutableLiveData<>(TorchState.OFF);

    public Camera getCameraControl() {
        return this;
    }

    public Camera getCameraInfo() {
        return this;
    }

    public ListenableFuture<Void> enableTorch(boolean torch) {
        SettableFuture<Void> done = SettableFuture.create();
        new Handler(Looper.getMainLooper()).post(() -> {
            torchState.setValue(torch ? TorchState.ON : TorchState.OFF);
            done.set(null);
        });
        return done;
    }

    public LiveData<Integer> getTorchState() {
        return torchState;
    }
}
