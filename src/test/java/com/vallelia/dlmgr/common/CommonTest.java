/*
 * Checks that the image-loader setup initialises the Universal Image Loader singleton, with write
 * permission granted and external storage reported as mounted, and that the disk cache uses a
 * directory named IBOX.
 */
package com.vallelia.dlmgr.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;


import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void initImageLoaderConfigUsesIboxDiskCache() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Common.initImageLoaderConfig(app);
        assertTrue(ImageLoader.getInstance().isInited());
        // Only the last path segment is compared, so the test does not depend on where Robolectric
        // puts storage.
        assertEquals("IBOX", ImageLoader.getInstance().getDiskCache().getDirectory().getName());
    }
}
