/*
 * Registers a platform view factory for camera barcode views when the plugin attaches to a Flutter
 * engine. It stores the activity binding it gets on attach and reattach so that other code can
 * later read it through getActivityBinding.
 */
package com.quavonix.mia;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

public final class CamViewPlugin implements FlutterPlugin, ActivityAware {
    /**
     * Null until the plugin is first attached to an activity, so anything reading it must handle
     * null.
     */
    public ActivityPluginBinding activityPluginBinding;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        this.activityPluginBinding = binding;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        this.activityPluginBinding = binding;
    }

    @Override
    public void onDetachedFromActivity() {
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // The factory gets this plugin, not a binding, because the engine attaches before any
        // activity does, so no binding exists yet at this point.
        binding.getPlatformViewRegistry().registerViewFactory("com.quavonix.camview", new CameraBarcodeViewFactory(messenger, this));
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }

    public final ActivityPluginBinding getActivityBinding() {
        return this.activityPluginBinding;
    }
}
