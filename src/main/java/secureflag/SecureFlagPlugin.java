/*
 * Bridges the "secureflag" method channel to one SecureFlagController. The activity callbacks give
 * the controller the current activity, or null while none is attached. onMethodCall maps
 * getSecureFlagState and applySecureFlag onto the controller and turns
 * ActivityNotAttachedException into a channel error.
 */
package secureflag;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Answers the "secureflag" channel with a SecureFlagController that holds the attached activity.
 */
public final class SecureFlagPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private final SecureFlagController controller = new SecureFlagController();

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        new MethodChannel(binding.getBinaryMessenger(), "secureflag").setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        controller.setActivity(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // The activity is cleared during a configuration change, so the controller holds none
        // until onReattachedToActivityForConfigChanges supplies the new one.
        controller.setActivity(null);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        controller.setActivity(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            if ("getSecureFlagState".equals(call.method)) {
                // Only the Boolean goes back to Dart, so the reply is true, false or null, never
                // the state object.
                result.success(controller.getSecureFlagState().getIsSecure());
            } else if ("applySecureFlag".equals(call.method)) {
                SecureFlagMessages.SecureFlagRequest request = new SecureFlagMessages.SecureFlagRequest();
                // The argument is cast to Boolean, so a call with no argument hands the controller
                // a null request value.
                request.setShouldBeSecure((Boolean) call.arguments);
                controller.applySecureFlag(request);
                result.success(null);
            } else {
                result.notImplemented();
            }
        } catch (ActivityNotAttachedException e) {
            // Other method names reply notImplemented; this error uses the exception's class name
            // as its code and the exception's message as its text.
            result.error("ActivityNotAttachedException", e.getMessage(), null);
        }
    }
}
