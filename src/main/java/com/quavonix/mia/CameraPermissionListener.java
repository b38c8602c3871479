/*
 * Turns a runtime permission result into one boolean for the camera permission. Results with other
 * request codes are ignored and the callback is not run. For a matching code, the callback gets
 * true when any entry grants the camera permission.
 */
package com.quavonix.mia;

import android.Manifest;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.PluginRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CameraPermissionListener implements PluginRegistry.RequestPermissionsResultListener {
    /**
     * Only results whose code equals this value are handled, so the caller must request
     * permissions with the same code.
     */
    private final int requestCode;
    private final Function1<? super Boolean, Unit> callback;

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode) {
            boolean result = false;
            // A null array reports false instead of throwing.
            if (permissions != null && grantResults != null) {
                int count = permissions.length;

                // The loop is bounded by the permissions length, so grantResults must be at least
                // as long. For example, {CAMERA, RECORD_AUDIO} with {GRANTED, DENIED} yields true.
                for (int index = 0; index < count; ++index) {
                    String perm = permissions[index];
                    int resultCode = grantResults[index];
                    // Empty arrays, as from a cancelled request, leave the result false.
                    if (Manifest.permission.CAMERA.equals(perm) && resultCode == PackageManager.PERMISSION_GRANTED) {
                        result = true;
                    }
                }
            }

            this.callback.invoke(result);
        }

        return true;
    }

    public CameraPermissionListener(int requestCode, Function1<? super Boolean, Unit> _onResult) {
        this.requestCode = requestCode;
        this.callback = _onResult;
    }
}
