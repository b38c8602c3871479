// Stand-in for Flutter's BinaryMessenger (see README): method calls pass between the Dart side
// and native code as Java objects, with no binary codec.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    /** The Dart side: gets each call that native code makes; reply is null where none is awaited. */
    public interface Dart {
        void onMethodCall(String channel, MethodCall call, MethodChannel.Result reply);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public Dart dart;

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    void send(String channel, MethodCall call, MethodChannel.Result reply) {
        if (dart != null) {
            dart.onMethodCall(channel, call, reply);
        }
    }

    /** Dart calls a method; as in Flutter, a channel with no handler is notImplemented and an exception an error. */
    public void call(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, reply);
        } catch (RuntimeException e) {
            reply.error("error", e.toString(), null);
        }
    }
}
