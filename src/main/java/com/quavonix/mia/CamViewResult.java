/*
 * Handles the reply to a method call made for a camera barcode view. A successful reply clears the
 * view's detected state, while errors and unimplemented methods are only logged.
 */
package com.quavonix.mia;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

public final class CamViewResult implements MethodChannel.Result {
    private final CameraBarcodeView camView;

    @Override
    public void success(Object result) {
        camView.clearDetected();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Log.d("MethodChannel.Result", "Error: " + errorMessage);
    }

    @Override
    public void notImplemented() {
        Log.d("MethodChannel.Result", "Method Not Implemented");
    }

    public CamViewResult(CameraBarcodeView _camView) {
        camView = _camView;
    }
}
