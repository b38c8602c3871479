// Stand-in for Flutter's ActivityPluginBinding (see README).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityPluginBinding {
    private final Activity activity;
    private final List<RequestPermissionsResultListener> listeners = new ArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        listeners.add(listener);
    }

    public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        listeners.remove(listener);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A copy, since a listener may remove itself.
        for (RequestPermissionsResultListener listener : new ArrayList<>(listeners)) {
            // This stub drops each listener's boolean result, whereas Flutter combines them to
            // report whether any listener handled the permission result.
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
