/*
 * Checks, through DartConsole, what MainActivity registers: the secure-flag plugin and camera
 * view, the clearWeb, deviceInfo and crashTest channels with their notImplemented fallback, and
 * the secure flag's error when no activity is attached.
 */
package com.quavonix.mia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String CHANNELS = "com.quavonix.qsrInventory/";
    private final DartConsole dart = new DartConsole();

    @Test
    public void launchRegistersThePlugins() throws Exception {
        dart.launch(null);
        assertEquals("-> success false\n", dart.line("secureflag getSecureFlagState"));
        dart.line("view com.quavonix.camview");
        assertTrue(dart.view instanceof CameraBarcodeView);
    }

    @Test
    public void clearWebStorageRemovesCookies() throws Exception {
        dart.launch(null);
        CookieManager.getInstance().setCookie("https://quavonix.test", "session=1");
        assertEquals("-> success true\n", dart.line(CHANNELS + "clearWeb clearWebStorage"));
        assertNull(CookieManager.getInstance().getCookie("https://quavonix.test"));
    }

    @Test
    public void deviceTypeIsPhoneBelow600dp() throws Exception {
        // A screen 360dp wide by 640dp high has a shorter side of 360dp, under 600, so the reply
        // is phone.
        assertEquals("-> success phone\n", dart.launch("w360dp-h640dp-xxhdpi").line(CHANNELS + "deviceInfo deviceType"));
    }

    @Test
    public void deviceTypeIsTabletWhenTheShorterSideIs600dp() throws Exception {
        // Here the shorter side is the 600dp height, and exactly 600dp already counts as tablet.
        assertEquals("-> success tablet\n", dart.launch("w960dp-h600dp-mdpi").line(CHANNELS + "deviceInfo deviceType"));
    }

    @Test
    public void deviceDimensionsArePixelsThenDp() throws Exception {
        // xxhdpi is three pixels per dp, so 360x640dp is 1080x1920 pixels; the reply gives the
        // pixels, a slash, then the dp sizes as floats.
        assertEquals("-> success 1080,1920/360.0,640.0\n",
            dart.launch("w360dp-h640dp-xxhdpi").line(CHANNELS + "deviceInfo deviceDimensions"));
    }

    @Test
    public void crashTestRepliesThenCrashesTheMainThread() {
        dart.launch(null);
        // The crash escapes line, yet out still holds the success reply recorded before it, since
        // line clears out only when it starts.
        RuntimeException crash = assertThrows(RuntimeException.class, () -> dart.line(CHANNELS + "crashTest crashTest"));
        assertEquals("Test Crash", crash.getMessage());
        assertEquals("-> success true\n", dart.out.toString());
    }

    @Test
    public void otherMethodsAreNotImplemented() throws Exception {
        dart.launch(null);
        for (String channel : new String[] {"clearWeb", "deviceInfo", "crashTest"}) {
            assertEquals("-> notImplemented\n", dart.line(CHANNELS + channel + " other"));
        }
    }

    @Test
    public void secureFlagIsReadAndSet() throws Exception {
        dart.launch(null);
        // On success applySecureFlag replies null; the window's FLAG_SECURE bit shows the effect.
        assertEquals("-> success null\n", dart.line("secureflag applySecureFlag true"));
        assertTrue((dart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals("-> success true\n", dart.line("secureflag getSecureFlagState"));
        dart.line("secureflag applySecureFlag false");
        assertEquals("-> success false\n", dart.line("secureflag getSecureFlagState"));
        // With no argument the request value is null and the reply is an error.
        assertTrue(dart.line("secureflag applySecureFlag").startsWith("-> error"));
    }

    @Test
    public void secureFlagWithNoActivityIsAnError() throws Exception {
        // Attaching the plugins to null leaves the controller with no activity before the state is
        // read.
        dart.launch(null).activity.getFlutterEngine().getPlugins().attachToActivity(null);
        assertEquals("-> error ActivityNotAttachedException No activity is attached\n",
            dart.line("secureflag getSecureFlagState"));
    }
}
