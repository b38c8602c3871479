package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

import secureflag.SecureFlagPlugin;

/**
 * Registers the app's Flutter plugins with the engine, as Flutter's tool generates it.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new SecureFlagPlugin());
    }
}
