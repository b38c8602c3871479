/*
 * Sets up the Flutter engine by adding the camera view plugin and opening three method channels.
 * One clears web cookies and storage, one reports the device type and screen size, and one raises
 * a deliberate crash. Each handler replies notImplemented for any method name it does not know.
 * Device info is recomputed from the application's display metrics on every call.
 */
package com.quavonix.mia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MainActivity extends FlutterActivity {
    private final String clearWebChannel = "com.quavonix.qsrInventory/clearWeb";
    private final String deviceInfoChannel = "com.quavonix.qsrInventory/deviceInfo";
    private final String crashTestChannel = "com.quavonix.qsrInventory/crashTest";
    /**
     * Width threshold in density-independent pixels; a shorter side at or above it counts as a
     * tablet.
     */
    private final int tabletMinDp = 600;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The plugin registers the "com.quavonix.camview" platform view factory once it is attached
        // to this engine.
        flutterEngine.getPlugins().add(new CamViewPlugin());

        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        new MethodChannel(messenger, clearWebChannel).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("clearWebStorage".equals(call.method)) {
                    // The reply is sent at once, but cookie removal may finish later because no
                    // completion callback is passed.
                    result.success(clearCookiesAndStorage());
                } else {
                    result.notImplemented();
                }

            }
        });
        new MethodChannel(messenger, deviceInfoChannel).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("deviceType".equals(call.method)) {
                    result.success(formatDeviceType());
                } else if ("deviceDimensions".equals(call.method)) {
                    result.success(formatDimensions());
                } else {
                    result.notImplemented();
                }

            }
        });
        new MethodChannel(messenger, crashTestChannel).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                if ("crashTest".equals(call.method)) {
                    // The handler can reply success before the crash, because the exception is
                    // thrown later on the main looper and not inside this handler.
                    postTestCrash(getApplicationContext());
                    result.success(true);
                } else {
                    result.notImplemented();
                }

            }
        });
    }

    private final boolean clearCookiesAndStorage() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Passing null skips the completion callback, and the flush that follows persists the
        // emptied cookie store.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
        WebStorage.getInstance().deleteAllData();
        return true;
    }

    private final void postTestCrash(Context context) {
        (new Handler(context.getMainLooper())).post(new Runnable() {
            @Override
            public final void run() {
                throw new RuntimeException("Test Crash");
            }
        });
    }

    private final String formatDimensions() {
        Resources resources = this.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int deviceResolutionWidth = metrics.widthPixels;
        int deviceResolutionHeight = metrics.heightPixels;
        float deviceDensity = metrics.density;
        String deviceResolutionWidthString = Integer.toString(deviceResolutionWidth);
        String deviceResolutionHeightString = Integer.toString(deviceResolutionHeight);
        // Dividing pixels by density gives dp. For example, 1080 x 2340 pixels at density 3.0
        // gives 360.0 x 780.0.
        float deviceWidthDp = deviceResolutionWidth / deviceDensity;
        float deviceHeightDp = deviceResolutionHeight / deviceDensity;
        String deviceWidthDpString = String.valueOf(deviceWidthDp);
        String deviceHeightDpString = String.valueOf(deviceHeightDp);
        String resolutionString = deviceResolutionWidthString + ',' + deviceResolutionHeightString;
        String DPString = deviceWidthDpString + ',' + deviceHeightDpString;
        // The format is width,height/widthDp,heightDp, so the example above yields
        // "1080,2340/360.0,780.0".
        return resolutionString + '/' + DPString;
    }

    private final String formatDeviceType() {
        Resources resources = this.getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int deviceResolutionWidth = metrics.widthPixels;
        int deviceResolutionHeight = metrics.heightPixels;
        float deviceDensity = metrics.density;
        // Using the shorter side keeps the answer the same after rotation. For example, 1200 x
        // 1920 pixels at density 2.0 gives 600 dp, a tablet, while a 360 dp side means a phone.
        float width = Math.min(deviceResolutionWidth, deviceResolutionHeight) / deviceDensity;
        return width >= this.tabletMinDp ? "tablet" : "phone";
    }
}
