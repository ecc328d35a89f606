/*
 * Tests the saved-pictures screen HardDisk, which the main screen's saved button opens, and the
 * Result screen that a grid cell opens. Setup resets AppConfig and creates a "Cartoon Filter"
 * folder under the public Pictures directory, where save writes 16×12 PNG files. The grid is
 * expected to list that folder, record its order in AppConfig.cachedPaths, delete files on
 * confirmation, and show a no-data text when there is nothing to list.
 */
package com.filter.cartoonfilter;

import static com.filter.cartoonfilter.Screens.app;
import static com.filter.cartoonfilter.Screens.idle;
import static com.filter.cartoonfilter.Screens.next;
import static com.filter.cartoonfilter.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.technocare.cartoonfilter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SavedTest {
    File folder;

    @Before
    public void fresh() {
        AppConfig.instance = null;
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cartoon Filter");
        folder.mkdirs();
    }

    private File save(String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Screens.picture(16, 12).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Grants storage access, presses the saved button and starts HardDisk with the intent the main
     * screen started, just as the app opens it.
     */
    private HardDisk openSaved() {
        MainActivity main = start(MainActivity.class, null);
        shadowOf(app()).grantPermissions(PickTest.STORAGE);
        main.savedButton.performClick();
        return start(HardDisk.class, next(main));
    }

    /**
     * Idles first so that the grid has laid out its children; before that, getChildAt can return
     * null.
     */
    private View cell(HardDisk disk, int position) {
        idle();
        return disk.gridView.getChildAt(position);
    }

    @Test
    public void gridListsNewestFirstAndOpensResultWithImage() throws Exception {
        // The two names differ only in their number, and the one with the larger number is
        // expected first in both the grid and cachedPaths.
        File older = save("photo_1700000000.png");
        File newer = save("photo_1700000100.png");
        HardDisk disk = openSaved();
        assertEquals(View.GONE, disk.noDataText.getVisibility());
        assertEquals(List.of(newer.getPath(), older.getPath()), AppConfig.getInstance().cachedPaths);

        cell(disk, 0).performClick();
        Intent open = next(disk);
        assertEquals(newer.getPath(), open.getStringExtra("PATH"));
        Result result = start(Result.class, open);
        // Polls at most 100 times until the progress bar hides. The real 20 ms sleep gives the
        // picture loading off the main thread time to finish, and advancing the looper by 100 ms
        // delivers what it posts back.
        for (int i = 0; i < 100 && result.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, result.progressBar.getVisibility());
        assertNotNull(result.imageView.getDrawable());
    }

    @Test
    public void emptyOrUnreadableFolderShowsNoDataText() {
        HardDisk disk = openSaved();
        assertEquals(View.VISIBLE, disk.noDataText.getVisibility());
        assertEquals(View.GONE, disk.gridView.getVisibility());

        // An unreadable folder must also give the no-data text; readability is restored for later
        // tests.
        folder.setReadable(false);
        assertEquals(View.VISIBLE, openSaved().noDataText.getVisibility());
        folder.setReadable(true);
    }

    @Test
    public void deleteAsksAndYesDeletesWhileNoKeeps() throws Exception {
        File only = save("photo_1.png");
        HardDisk disk = openSaved();
        // The delete icon inside a cell asks for confirmation. No keeps the file, while Yes
        // deletes it, shows the no-data text and sends a media-scan broadcast for the file's URI,
        // read here as the last broadcast sent.
        cell(disk, 0).findViewById(R.id.delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this?", shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(only.exists());

        cell(disk, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(only.exists());
        assertEquals(View.VISIBLE, disk.noDataText.getVisibility());
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(only), scan.getData());
    }

    @Test
    public void resultSharesImageAndTellsWhatsAppIsMissing() throws Exception {
        String path = save("photo_2.png").getPath();
        Result result = start(Result.class, new Intent().putExtra("PATH", path));
        // The first menu item shares the saved image through a chooser, with the web store link as
        // text and the file as a stream.
        shadowOf(result).clickMenuItem(R.id.menu_1);
        Intent share = next(result).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/" + LauncherTest.STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("file:///" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(result).clickMenuItem(R.id.menu_2);
        // Robolectric has no WhatsApp package installed, so the second menu item is expected to
        // show this toast.
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        // The home button finishes Result.
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertTrue(result.isFinishing());
    }
}
