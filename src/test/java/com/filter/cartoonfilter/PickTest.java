/*
 * Tests the path a picture takes from the main screen to the editor. A gallery or camera button
 * checks storage permission, starts the pick or capture for a result, and the result goes to
 * Tirchhi, which forwards to Topiwale and finishes. The picture it opens is read from
 * AppConfig.sourceBitmap. Each test resets AppConfig and starts a fresh MainActivity in main,
 * which openedPicture uses to receive results.
 */
package com.filter.cartoonfilter;

import static com.filter.cartoonfilter.Screens.app;
import static com.filter.cartoonfilter.Screens.next;
import static com.filter.cartoonfilter.Screens.picture;
import static com.filter.cartoonfilter.Screens.serve;
import static com.filter.cartoonfilter.Screens.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickTest {
    /**
     * The two storage permissions that the buttons request, and that tests grant ahead; SavedTest
     * reuses them.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    MainActivity main;

    @Before
    public void startLauncher() {
        AppConfig.instance = null;
        main = start(MainActivity.class, null);
    }

    /** Hands the activity's result to the launcher and returns the picture the editor gets. */
    private Bitmap openedPicture(ShadowActivity.IntentForResult request, Intent result) {
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        Intent editor = next(main);
        assertEquals(Tirchhi.class.getName(), editor.getComponent().getClassName());
        Tirchhi tirchhi = start(Tirchhi.class, editor);
        assertEquals(Topiwale.class.getName(), next(tirchhi).getComponent().getClassName());
        assertTrue(tirchhi.isFinishing());
        return AppConfig.getInstance().sourceBitmap;
    }

    @Test
    public void galleryPickOpensEditorScaledToScreenWidth() {
        shadowOf(app()).grantPermissions(STORAGE);
        main.galleryButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The gallery uses request code 200; the camera result is delivered with code 100 in the
        // recreation test.
        assertEquals(200, pick.requestCode);

        int width = AppConfig.getInstance().screenWidth;
        // The served picture is twice the screen width by 100 px. Scaling it to the screen width
        // keeps the ratio, so the height is 100 × width / (2 × width) = 50.
        Bitmap opened = openedPicture(pick, new Intent().setData(serve(Uri.parse("content://media/external/images/media/7"), picture(width * 2, 100))));
        assertEquals(width, opened.getWidth());
        assertEquals(50, opened.getHeight());
    }

    @Test
    public void cameraCaptureOpensEditor() {
        shadowOf(app()).grantPermissions(STORAGE);
        main.cameraButton.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The photo is served at the URI the capture intent names in EXTRA_OUTPUT. The result
        // comes back with null data, so the launcher has to open that URI itself.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = picture(40, 30);
        serve(output, photo);
        assertTrue(photo.sameAs(openedPicture(capture, null)));
    }

    @Test
    public void cameraPhotoReachesEditorAfterLauncherIsRecreated() {
        shadowOf(app()).grantPermissions(STORAGE);
        // Recreating the launcher after the capture starts checks that the output URI survives
        // recreation. The result then arrives with code 100 and null data, and the editor intent
        // must still carry that URI.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        launcher.get().cameraButton.performClick();
        Uri output = shadowOf(launcher.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        main = launcher.recreate().get();
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(output, next(main).getData());
    }

    @Test
    public void withoutStorageAccessAsksThenGoesOnOnceGranted() {
        main.galleryButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Without storage access the button requests both permissions with request code 1 and
        // starts no pick.
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNotEquals(Intent.ACTION_PICK, next(main).getAction());

        shadowOf(app()).grantPermissions(STORAGE);
        // Once the permissions are granted and the callback reports both as granted, the pick that
        // was asked for starts.
        main.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_PICK, next(main).getAction());
    }

    @Test
    public void cancelledPickAndUnreadablePictureOpenNothing() throws Exception {
        shadowOf(app()).grantPermissions(STORAGE);
        main.galleryButton.performClick();
        Intent pick = next(main);
        // A cancelled pick must start nothing.
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(next(main));

        Uri notAPicture = Uri.parse("content://media/external/images/media/text");
        // Bytes that do not decode as a picture make Tirchhi finish without opening the editor.
        shadowOf(app().getContentResolver()).registerInputStream(notAPicture, new java.io.ByteArrayInputStream("text".getBytes()));
        Tirchhi tirchhi = start(Tirchhi.class, new Intent().setData(notAPicture));
        assertNull(next(tirchhi));
        assertTrue(tirchhi.isFinishing());
    }
}
