/*
 * Shows a back-camera preview inside a Flutter platform view and scans camera frames for barcodes,
 * reporting what it finds over a method channel. Construction asks for the camera permission, and
 * once it is granted startCamera gets the camera provider and bindUseCases binds a preview plus a
 * frame analyzer running on a single-thread executor. The analyzer packs each frame's three planes
 * into one byte array and passes it to the barcode detector. On a hit it sets hasDetected and
 * posts the raw values to the main thread, and later frames are dropped until clearDetected resets
 * the flag. The torch starts from the "torchOn" creation argument and can be toggled over the
 * channel, and dispose unbinds the camera, stops the executor and releases the detector.
 */
package com.quavonix.mia

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Handler
import android.util.Log
import android.util.Size
import android.util.SparseArray
import android.view.View

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec

import io.flutter.plugin.platform.PlatformView

import java.nio.ByteBuffer
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraBarcodeView(
    _context: Context,
    viewId: Int,
    args: Map<String, Any>?,
    messageCodec: StandardMessageCodec,
    messenger: BinaryMessenger?,
    _camViewPlugin: CamViewPlugin
) : PlatformView, MethodChannel.MethodCallHandler {

    /**
     * Carries "toggleTorch" calls from Dart and sends "camError" and "barcodesFound" back.
     */
    private val channel: MethodChannel =
        MethodChannel(messenger, "com.quavonix.qsrInventory/cameraChannel")
    private val previewView: PreviewView
    private val logTag: String = "CamView"
    /**
     * Read only in bindUseCases to set the initial torch state; toggleTorch never updates it.
     */
    private var torchOn = false
    /**
     * startCamera returns early if this is null, while other uses assert it with !!.
     */
    private var context: Context?
    private val executor: ExecutorService

    private val detector: BarcodeDetector
    /**
     * Written on the analyzer thread by markDetected and cleared from other threads by
     * clearDetected, so it must be visible across threads.
     */
    @Volatile
    private var hasDetected: Boolean
    /**
     * Stays null until the provider future completes in startCamera.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private val camViewPlugin: CamViewPlugin
    /**
     * Null until binding succeeds, and the torch helpers return null while it is.
     */
    private var camera: Camera? = null


    init {
        this.context = _context
        hasDetected = false
        this.camViewPlugin = _camViewPlugin

        channel.setMethodCallHandler(this)

        previewView = PreviewView(_context)
        previewView.setBackgroundColor(Color.BLACK)
        previewView.id = View.generateViewId()

        // With a single thread, frames are analyzed one at a time in arrival order.
        executor = Executors.newSingleThreadExecutor()

        val builder = BarcodeDetector.Builder(context!!)
        // Bit mask of the barcode formats to detect
        builder.setBarcodeFormats(2023)
        detector = builder.build()
        // This only logs, and detect is still called on every frame afterwards.
        if (!detector.isOperational) {
            Log.d(logTag, "Detector is not operational")
        }

        // Only a Boolean true turns it on, so null args, a missing key or any other value leave it
        // false.
        if (args?.get("torchOn") == true) {
            torchOn = true
        }

        requestCameraPermission()
    }

    /**
     * The request code links the permission result to the listener created below.
     */
    fun requestCameraPermission() {
        camViewPlugin.activityPluginBinding.activity
            .requestPermissions(arrayOf(Manifest.permission.CAMERA), 987234023)

        // It is declared first as nullable so the lambda can refer to it when removing itself.
        var permissionListener: CameraPermissionListener? = null
        permissionListener =
            CameraPermissionListener(987234023) { granted: Boolean ->
                camViewPlugin.activityPluginBinding.removeRequestPermissionsResultListener(permissionListener!!)
                if (granted) {
                    startCamera()
                } else {
                    // Sent without a result callback, so Dart gets no reply to this message.
                    channel.invokeMethod(
                        "camError",
                        "You Must Allow the App to Use the Camera to Use This Feature."
                    )
                }
            }
        camViewPlugin.activityPluginBinding.addRequestPermissionsResultListener(permissionListener!!)

    }

    /**
     * Until this runs, the analyzer closes every frame without decoding it.
     */
    fun clearDetected() {
        hasDetected = false
    }

    private fun disableTorch(): ListenableFuture<Void>? {
        return camera?.cameraControl?.enableTorch(false)
    }

    private fun enableTorch(): ListenableFuture<Void>? {
        return camera?.cameraControl?.enableTorch(true)
    }

    /**
     * Unbinding stops new frames, and shutdown accepts no further analysis tasks before the
     * detector is released.
     */
    override fun dispose() {
        cameraProvider?.unbindAll()
        executor.shutdown()
        detector.release()
    }

    override fun getView(): View {
        return previewView
    }

    /**
     * Runs on the main executor once the provider is available.
     */
    private fun bindUseCases() {
        // Preview
        val preview = Preview.Builder()
            .build()

        preview.setSurfaceProvider(previewView.surfaceProvider)

        // Image Analyser
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetResolution(Size(1280, 720))
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        // Channel calls must run on the platform thread, so results found on the executor are
        // posted through this main-looper handler.
        val handler = Handler(
            context!!
                .mainLooper
        )
        imageAnalysis.setAnalyzer(executor, object : ImageAnalysis.Analyzer {
            override fun analyze(imageProxy: ImageProxy) {
                //this is called multiple times for each barcode, so once a barcode is detected, set a flag
                //so that we ignore them after that
                if (hasDetected) {
                    // Closing hands the frame back to CameraX, and with the keep-only-latest
                    // strategy the next frame is delivered only after this.
                    imageProxy.close()
                    return
                }
                val mediaImage = imageProxy.image!!
                val width = imageProxy.width
                val height = imageProxy.height
                if (mediaImage.planes == null) {
                    return
                }
                val planes = mediaImage.planes

                val buffer0 = planes[0].buffer
                val buffer1 = planes[1].buffer
                val buffer2 = planes[2].buffer

                val data2: ByteArray
                // Each count is the bytes left in that plane's buffer, and the array is sized to
                // hold all three.
                val ib = buffer0.remaining()
                val ub = buffer1.remaining()
                val vb = buffer2.remaining()
                data2 = ByteArray(ib + ub + vb)
                // Copy the Y plane, then the V plane, then the U plane
                buffer0.get(data2, 0, ib)
                // The V bytes start at offset ib and the U bytes follow at ib + vb.
                buffer2.get(data2, ib, vb)
                buffer1.get(data2, ib + vb, ub)

                val builder = Frame.Builder()
                // The packed bytes are described to the detector as NV21 at the frame's own width
                // and height.
                builder.setImageData(
                    ByteBuffer.wrap(data2),
                    width,
                    height,
                    ImageFormat.NV21
                )

                val frame = builder.build()

                // Detection runs synchronously on the executor thread.
                val sparseArray: SparseArray<Barcode> = detector.detect(frame)
                if (sparseArray.size() > 0) {
                    // The flag is set before the post, so later frames are skipped even before
                    // Dart has received the values.
                    markDetected()
                    // Holds one raw value per barcode, in the SparseArray's index order.
                    val values = arrayOfNulls<String>(sparseArray.size())
                    for (i in 0 until sparseArray.size()) {
                        val value = sparseArray.valueAt(i)
                        values[i] = value.rawValue
                    }
                    handler.post {
                        // The reply to this call goes to CamViewResult, which is given this view.
                        channel.invokeMethod(
                            "barcodesFound",
                            values.asList(),
                            CamViewResult(this@CameraBarcodeView)
                        )
                    }
                }
                // The frame is closed after detection so that CameraX can deliver the next one.
                imageProxy.close()
            }
        })

        // Select back camera as a default
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()
        try {
            // The camera follows the activity's lifecycle, and a null provider leaves camera null.
            camera = cameraProvider?.bindToLifecycle(
                camViewPlugin.activityPluginBinding.activity as LifecycleOwner,
                cameraSelector,
                preview,
                imageAnalysis
            )
        } catch (exc: IllegalArgumentException) {
            // An IllegalArgumentException from binding is reported to Dart, while other exceptions
            // reach the catch-all in startCamera and are only logged.
            channel.invokeMethod(
                "camError",
                "There Are No Cameras Available On This Device."
            )
        }
        // If binding failed, camera is still null, so this returns null and does nothing.
        if (torchOn) {
            enableTorch()
        }
    }

    private fun startCamera() {
        if (context == null) {
            return
        }
        var cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
            ProcessCameraProvider.getInstance(context!!)
        // This listener runs on the main executor after the provider future completes.
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
                if (cameraProvider == null) {
                    return@addListener
                }
                // Any earlier bindings are cleared before the use cases are bound again.
                cameraProvider?.unbindAll()
                bindUseCases()
            } catch (e: ExecutionException) {
                Log.d(logTag, "getCameraProvider ExecutionException catch", e)
            } catch (e: InterruptedException) {
                Log.d(logTag, "getCameraProvider InterruptedException catch", e)
            } catch (exc: Exception) {
                Log.e(logTag, "Use Case Binding Failed", exc)
            }
        }, ContextCompat.getMainExecutor(context!!))
    }

    fun isTorchOn(): Boolean {
        // Returns false when no camera is bound or its torch state is not yet known.
        return camera?.cameraInfo?.torchState?.value == TorchState.ON
    }

    fun markDetected() {
        hasDetected = true
    }

    /**
     * Only "toggleTorch" is handled, and it replies with the torch state read after the toggle
     * request.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "toggleTorch" -> {
                // The state is read once the toggle request has completed.
                (toggleTorch() ?: Futures.immediateVoidFuture())
                    .addListener({ result.success(isTorchOn()) }, ContextCompat.getMainExecutor(context!!))
            }
            else -> result.notImplemented()
        }
    }

    fun toggleTorch(): ListenableFuture<Void>? {
        // This returns null without any change when no camera is bound or its torch state is not yet
        // known.
        val torchState = camera?.cameraInfo?.torchState?.value ?: return null
        // For example, a torch that is OFF is switched on, and one in any other state is switched
        // off.
        return if (torchState == TorchState.OFF) {
            enableTorch()
        } else {
            disableTorch()
        }
    }
}
