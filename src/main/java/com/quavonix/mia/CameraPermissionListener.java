package com.quavonix.mia;

import io.flutter.plugin.common.PluginRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CameraPermissionListener implements PluginRegistry.RequestPermissionsResultListener {
    private final int requestCode;
    private final Function1<Boolean, Unit> callback;

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.requestCode) {
            boolean result = false;
            // A null array fails instanceof, so a null input reports false instead of throwing.
            if ((permissions instanceof String[]) && (grantResults instanceof int[])) {
                int count = permissions.length;

                // The loop indexes grantResults by the permissions length, so both arrays must
                // pair up entry for entry.
                for (int index = 0; index < count; ++index) {
                    String perm = permissions[index];
                    int resultCode = grantResults[index];
                    // 0 is PERMISSION_GRANTED. Empty arrays, as from a cancelled request, leave
                    // the result false.
                    if ("android.permission.CAMERA".equals(perm) && resultCode == 0) {
                        result = true;
                    }
                }
            }

            // Runs once per result with this request code, whether the permission was granted or
            // denied.
            this.callback.invoke(result);
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    public CameraPermissionListener(int requestCode, Function1<? super Boolean, Unit> _onResult) {
        this.requestCode = requestCode;
        this.callback = (Function1<Boolean, Unit>) _onResult;
    }
}
