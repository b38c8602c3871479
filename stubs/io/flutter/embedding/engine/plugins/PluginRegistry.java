// Stand-in for Flutter's plugin registry (see README).
package io.flutter.embedding.engine.plugins;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding pluginBinding) {
        this.pluginBinding = pluginBinding;
    }

    public void add(FlutterPlugin plugin) {
        // Unlike Flutter's engine registry, which skips a plugin whose class is already
        // registered, this stub adds the same plugin again and attaches it a second time.
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /** Attaches the activity to every ActivityAware plugin, or detaches it when the binding is null. */
    public void attachToActivity(ActivityPluginBinding binding) {
        activityBinding = binding;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                if (binding == null) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                } else {
                    ((ActivityAware) plugin).onAttachedToActivity(binding);
                }
            }
        }
    }
}
