/*
 * Plays the Dart side of the app under Robolectric. launch builds MainActivity and routes every
 * native call toward Dart into out. line parses one text action, performs it, idles the main
 * looper and returns what out then holds. Calls that line sends to native code reply through this
 * object's Result methods, so replies and native calls land in one buffer in the order they occur.
 */
package com.quavonix.mia;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.camera.lifecycle.ProcessCameraProvider;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start (README): launches MainActivity under Robolectric and plays the Dart side, one action a line from
 * standard input, printing what comes back. Tests drive the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class DartConsole implements MethodChannel.Result {
    final StringBuilder out = new StringBuilder();
    /** How Dart answers the calls that native code makes. */
    Consumer<MethodChannel.Result> answer = reply -> reply.success(null);
    MainActivity activity;
    PlatformView view;

    public static void main(String[] args) {
        // Runs start as a JUnit test so Robolectric can host the activity, exiting with 0 on
        // success and 1 otherwise.
        System.exit(JUnitCore.runClasses(DartConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        launch(System.getProperty("qualifiers"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                System.out.print(line(line));
            } catch (RuntimeException e) {
                System.out.print(out);
                System.out.println("FATAL EXCEPTION: main " + e);
                throw e;
            }
        }
    }

    DartConsole launch(String qualifiers) {
        if (qualifiers != null) {
            // Qualifiers such as w360dp-h640dp-xxhdpi set the screen size and density before the
            // activity is built.
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each call that native code sends to Dart prints as "<= channel method arguments"; only
        // calls that expect a reply are answered, through answer.
        messenger().dart = (channel, call, reply) -> {
            out.append("<= ").append(channel).append(' ').append(call.method).append(' ').append(call.arguments).append('\n');
            if (reply != null) {
                answer.accept(reply);
            }
        };
        return this;
    }

    @Override
    public void success(Object result) {
        out.append("-> success ").append(result).append('\n');
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        out.append("-> error ").append(errorCode).append(' ').append(errorMessage).append('\n');
    }

    @Override
    public void notImplemented() {
        out.append("-> notImplemented\n");
    }

    BinaryMessenger messenger() {
        return activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /** Runs one action, then the main looper, and returns what was printed. */
    String line(String line) throws Exception {
        out.setLength(0);
        // The line splits into at most three words, so the argument after the method may itself
        // contain spaces.
        String[] words = line.trim().split(" ", 3);
        switch (words[0]) {
            case "":
                break;
            case "view":
                // A third word becomes a map with that key set to true, so "torchOn" gives
                // {torchOn=true}; without one the view gets null.
                Map<String, Object> args = words.length > 2 ? Map.of(words[2], true) : null;
                view = activity.getFlutterEngine().getPlatformViewRegistry().create(activity, words[1], 0, args);
                break;
            case "grant":
            case "deny":
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            case "show":
                ProcessCameraProvider.getInstance(activity).get().show(new File(words[1]));
                break;
            case "dispose":
                view.dispose();
                break;
            default:
                // Any other first word names a channel. "true" or "false" becomes a Boolean and
                // other text stays a String, so "secureflag applySecureFlag true" sends
                // Boolean.TRUE.
                Object arg = words.length < 3 ? null
                    : words[2].equals("true") || words[2].equals("false") ? (Object) Boolean.valueOf(words[2]) : words[2];
                messenger().call(words[0], new MethodCall(words[1], arg), this);
        }
        // Idling runs work posted to the main thread, such as torch changes, so its output is in
        // out before out is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return out.toString();
    }
}
