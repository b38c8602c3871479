// Stand-in for CameraX's ProcessCameraProvider and the camera device (see README): one back camera, or
// none when started with -Dcamera=none; a picture shown to the camera reaches the bound ImageAnalysis.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider instance = new ProcessCameraProvider();
    private ImageAnalysis imageAnalysis;

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(instance);
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, Preview preview,
                                  ImageAnalysis imageAnalysis) {
        if ("none".equals(System.getProperty("camera")) || cameraSelector.lensFacing != CameraSelector.LENS_FACING_BACK) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        this.imageAnalysis = imageAnalysis;
        return new Camera();
    }

    public void unbindAll() {
        imageAnalysis = null;
    }

    /** The camera shows a picture (PNG) as one frame; returns once the bound analyzer has had it. */
    public void show(File picture) throws IOException, InterruptedException {
        if (imageAnalysis != null) {
            imageAnalysis.analyze(new ImageProxy(ImageIO.read(picture)));
        }
    }
}
