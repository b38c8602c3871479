/*
 * Tests the barcode camera view through DartConsole. Each test creates the view, answers its
 * camera permission request, shows PNG files to the camera stub and compares the exact lines sent
 * on the camera channel or replied to calls. The permission listener is also tested on its own.
 */
package com.quavonix.mia;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraBarcodeViewTest {
    private static final String CAMERA = "com.quavonix.qsrInventory/cameraChannel";
    private static final String SHOW_CODES = "show src/test/resources/codes.png";
    private static final String FOUND = "<= " + CAMERA + " barcodesFound [4006381333931, MIA-ITEM-42]\n";
    private final DartConsole dart = new DartConsole();

    @Before
    public void launch() {
        dart.launch(null);
    }

    @Test
    public void grantedCameraStartsWithTheTorchOnAndToggles() throws Exception {
        // The torchOn word becomes the creation argument {torchOn=true}; the first toggleTorch is
        // expected to reply false and the second true.
        dart.line("view com.quavonix.camview torchOn");
        assertEquals("", dart.line("grant"));
        assertEquals("-> success false\n", dart.line(CAMERA + " toggleTorch"));
        assertEquals("-> success true\n", dart.line(CAMERA + " toggleTorch"));
    }

    @Test
    public void deniedCameraIsACamError() throws Exception {
        dart.line("view com.quavonix.camview");
        assertEquals("<= " + CAMERA + " camError You Must Allow the App to Use the Camera to Use This Feature.\n",
            dart.line("deny"));
    }

    @Test
    public void noCameraIsACamError() throws Exception {
        // The camera stub finds no camera while this property is "none"; finally clears it so
        // later tests in the same JVM still get a camera.
        System.setProperty("camera", "none");
        try {
            dart.line("view com.quavonix.camview");
            assertEquals("<= " + CAMERA + " camError There Are No Cameras Available On This Device.\n", dart.line("grant"));
        } finally {
            System.clearProperty("camera");
        }
    }

    @Test
    public void barcodesAreReportedAgainAfterDartAnswers() throws Exception {
        dart.line("view com.quavonix.camview");
        dart.line("grant");
        assertEquals(FOUND, dart.line(SHOW_CODES));
        // A frame with no barcode sends nothing, and the codes are sent again once Dart has
        // answered the first call with the default null success.
        assertEquals("", dart.line("show src/test/resources/blank.png"));
        assertEquals(FOUND, dart.line(SHOW_CODES));
    }

    @Test
    public void framesStayIgnoredAfterAnErrorAnswer() throws Exception {
        // Here Dart answers every native call with an error, after which a second frame with the
        // same codes is expected to send nothing.
        dart.answer = reply -> reply.error("busy", null, null);
        dart.line("view com.quavonix.camview");
        dart.line("grant");
        assertEquals(FOUND, dart.line(SHOW_CODES));
        assertEquals("", dart.line(SHOW_CODES));
    }

    @Test
    public void toggleTorchWithNoCameraRepliesFalse() throws Exception {
        dart.line("view com.quavonix.camview torchOn");
        assertEquals("-> success false\n", dart.line(CAMERA + " toggleTorch"));
    }

    @Test
    public void disposeUnbindsTheCamera() throws Exception {
        dart.line("view com.quavonix.camview");
        dart.line("grant");
        dart.line("dispose");
        // Disposing unbinds the camera, leaving the provider no analyzer, so the shown picture
        // reaches nothing and nothing is printed.
        assertEquals("", dart.line(SHOW_CODES));
    }

    @Test
    public void permissionListenerReportsACameraGrantForItsRequestCodeOnly() {
        List<Boolean> results = new ArrayList<>();
        CameraPermissionListener listener = new CameraPermissionListener(7, granted -> {
            results.add(granted);
            return Unit.INSTANCE;
        });
        String[] camera = {"android.permission.CAMERA"};
        // Request code 8 differs from the listener's 7 and is ignored. Code 7 with a denial and
        // code 7 with no permissions each report false, and only the last call reports true.
        listener.onRequestPermissionsResult(8, camera, new int[] {0});
        listener.onRequestPermissionsResult(7, camera, new int[] {-1});
        listener.onRequestPermissionsResult(7, new String[0], new int[0]);
        listener.onRequestPermissionsResult(7, camera, new int[] {0});
        assertEquals(List.of(false, false, true), results);
    }
}
