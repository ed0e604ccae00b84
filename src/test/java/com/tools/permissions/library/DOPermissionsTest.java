/*
 * Checks the runtime-permission helper end to end under Robolectric. A host activity implements
 * the helper's callbacks, records each one as a string, and passes the platform's permission
 * result back to the singleton helper. The test has the helper ask the platform for CAMERA, then
 * replays a denial and a grant for that request, and expects one callback per reply, in order.
 * With CAMERA then granted to the application, a new request is expected to report granted at once
 * and make no new platform request.
 */
package com.tools.permissions.library;

import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DOPermissionsTest {

    /**
     * Receives the helper's callbacks and also relays onRequestPermissionsResult to it, so the
     * test can feed results in by calling that method directly.
     */
    public static class Host extends Activity implements DOPermissions.DOPermissionsCallbacks {
        /**
         * Each entry joins the callback kind, the request code and the list's toString, e.g.
         * "granted 7[" + CAMERA + "]".
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) { results.add("granted " + requestCode + perms); }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) { results.add("denied " + requestCode + perms); }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // The helper sees results only through this relay; without it, neither callback fires
            // for the replies the test sends.
            DOPermissions.getInstance().onPermissionsResult(this, requestCode, perms, grantResults);
        }
    }

    @Test
    public void cameraRequestAsksPlatformThenReportsResult() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DOPermissions.getInstance().requestPermissions(host, "camera", 7, CAMERA);
        // The shadow keeps the last platform request, so its code and permissions can be checked
        // without a real dialog.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        assertArrayEquals(new String[]{CAMERA}, asked.requestedPermissions);
        // A denial and then a grant for the same code must each produce their own callback, in
        // call order.
        host.onRequestPermissionsResult(7, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        host.onRequestPermissionsResult(7, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertEquals(List.of("denied 7[" + CAMERA + "]", "granted 7[" + CAMERA + "]"), host.results);

        // Grants CAMERA at the application level, so the next request finds it already held.
        shadowOf(host.getApplication()).grantPermissions(CAMERA);
        DOPermissions.getInstance().requestPermissions(host, "camera", 8, CAMERA);
        // Index 2, because the two earlier callbacks are still in the list.
        assertEquals("granted 8[" + CAMERA + "]", host.results.get(2));
        // The last platform request still has code 7, so the already-granted request never reached
        // the platform.
        assertEquals(7, shadowOf(host).getLastRequestedPermission().requestCode);
    }
}
