/*
 * Robolectric tests of browsing on the main screen: category labels, the thumbnail grid and its
 * paging, the picture viewer with its wrap-around navigation, the Explorer category's gallery,
 * camera and web search, and the download of a missing picture. Every test starts the screen with
 * Host.main() and waits with Host.idle() or Host.await() after actions whose effects arrive later.
 * Several tests write files under the cache folder before starting the screen so that it lists
 * them. BuyTest reuses the static helpers to pick categories and open thumbnails.
 */
package com.fw.memes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fw.memes.adapter.ImageGridAdapter;
import com.fw.memes.utils.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {
    /**
     * Cache-relative folder of category 1, whose grid is shown at start; its thumbs and images
     * subfolders hold matching files, one default picture unless a test adds more.
     */
    static final String CLASSICS = "free/standard/1/";

    static String[] labels(MasterActivity master) {
        String[] labels = new String[master.categoriesGroup.getChildCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((TextView) master.categoriesGroup.getChildAt(i)).getText().toString();
        }
        return labels;
    }

    /**
     * Clicks the radio button that Host.find matches to the label, then idles so the screen has
     * switched before the caller asserts.
     */
    static void category(MasterActivity master, String label) {
        Host.find(master.categoriesGroup, label).performClick();
        Host.idle();
    }

    /** Taps the grid's first thumbnail. */
    static void openFirst(MasterActivity master) {
        master.picturesBrowser.getChildAt(0).performClick();
        Host.idle();
    }

    static boolean viewerShown(MasterActivity master) {
        // A missing fragment tagged tagImageFragment is how these tests tell that the viewer has
        // closed.
        return master.getSupportFragmentManager().findFragmentByTag("tagImageFragment") != null;
    }

    @Test
    public void categoriesShowTheirThumbnailsAndReloadOnTheUpdateBroadcast() throws Exception {
        MasterActivity master = Host.main();
        // These are the four labels when no extra folders exist. The start grid holds category 1's
        // single picture, and since 1 is outside the paid range 6 to 15, its lock icon is hidden.
        assertArrayEquals(new String[] { "SENT", "CLASSICS", "DISMOTIVATIONS", "EXPLORER" }, labels(master));
        assertEquals(1, master.picturesBrowser.getCount());
        assertEquals(View.GONE, master.picturesBrowser.getChildAt(0).findViewById(R.id.imageViewLock).getVisibility());

        // Sent has no pictures yet, so the grid's empty view shows the no_images_sent text.
        category(master, "Sent");
        TextView empty = (TextView) master.findViewById(R.id.emptyView);
        assertEquals(master.getString(R.string.no_images_sent), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Takes the screen through a full stop and restart first, so the broadcast is handled by
        // the screen as it is after returning to the foreground.
        Host.controller.pause().stop().restart().start().resume();
        // The new file in Sent is picked up through the actionUpdateImageAdapter broadcast, the
        // same one StorageHelper.unpackDefaultImages sends after copying assets.
        Host.copy("images/default.png", new File(StorageHelper.getCacheDir(master) + "Sent/meme.png"));
        master.sendBroadcast(new Intent("actionUpdateImageAdapter"));
        Host.idle();
        assertEquals(1, master.picturesBrowser.getCount());
    }

    @Test
    @Config(qualifiers = "es")
    public void labelsComeFromTheLanguageFileThenEnglishThenUnknown() throws Exception {
        String base = StorageHelper.getCacheDir(Host.app()) + "free/standard/";
        // With the es qualifier, folder 3 has both a Spanish and an English label and shows TRES;
        // folder 4 has no locale file and shows UNKNOWN; CLASSICS comes through English.
        Host.write(new File(base + "3/locale/es.txt"), "Tres");
        Host.write(new File(base + "3/locale/en.txt"), "Three");
        new File(base + "4").mkdirs();
        MasterActivity master = Host.main();
        java.util.List<String> labels = java.util.Arrays.asList(labels(master));
        assertEquals("SENT", labels.get(0));
        assertTrue(labels.containsAll(java.util.Arrays.asList("TRES", "CLASSICS", "UNKNOWN")));
        // There are six labels: the four of the first test plus folders 3 and 4.
        assertEquals(6, labels.size());
    }

    @Test
    public void gridShowsSixtyFourThumbnailsAtATime() {
        ImageGridAdapter adapter = new ImageGridAdapter(Host.main(), null);
        // Only the length matters, so null entries are enough. The counts go 64, then 128, then
        // 192 capped at 150, and a further showMore stays at 150; new paths restart paging, and 10
        // is under one page.
        adapter.setPaths(new String[150]);
        assertEquals(64, adapter.getCount());
        adapter.showMore();
        assertEquals(128, adapter.getCount());
        adapter.showMore();
        adapter.showMore();
        assertEquals(150, adapter.getCount());
        adapter.setPaths(new String[10]);
        assertEquals(10, adapter.getCount());
    }

    @Test
    public void thumbnailOpensTheViewerWhichBackAndBackToMainLeave() {
        MasterActivity master = Host.main();
        openFirst(master);
        assertTrue(viewerShown(master));
        assertNotNull(((android.widget.ImageView) master.findViewById(R.id.pictureView)).getDrawable());
        assertEquals(View.VISIBLE, master.findViewById(R.id.imageViewBack).getVisibility());

        // The hardware back key and the on-screen back button both close the viewer, and
        // afterwards the grid still lists its one picture.
        master.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.idle();
        assertTrue(!viewerShown(master));

        openFirst(master);
        Host.click(master, R.string.back);
        assertTrue(!viewerShown(master));
        assertEquals(1, master.picturesBrowser.getCount());
    }

    @Test
    public void backAndForwardWrapAround() throws Exception {
        String dir = StorageHelper.getCacheDir(Host.app()) + CLASSICS;
        // Adds a and b beside the default picture, giving three entries in category 1.
        for (String name : new String[] { "a", "b" }) {
            Host.copy("thumbs/default.png", new File(dir + "thumbs/" + name + ".png"));
            Host.copy("images/default.png", new File(dir + "images/" + name + ".png"));
        }
        MasterActivity master = Host.main();
        // The expected order is read from the adapter's own paths, so the test holds whatever
        // order the three files are listed in.
        String[] paths = ((ImageGridAdapter) master.picturesBrowser.getAdapter()).paths;
        assertEquals(3, paths.length);
        openFirst(master);
        // From index 0, previous wraps to index 2, next then wraps back to 0 and moves on to 1;
        // each viewed path is the thumbnail path with /thumbs/ swapped for /images/.
        Host.click(master, R.string.previous);
        assertEquals(paths[2].replace("/thumbs/", "/images/"), master.currentImagePath);
        Host.click(master, R.string.next);
        assertEquals(paths[0].replace("/thumbs/", "/images/"), master.currentImagePath);
        Host.click(master, R.string.next);
        assertEquals(paths[1].replace("/thumbs/", "/images/"), master.currentImagePath);
    }

    @Test
    public void explorerPicksFromTheGalleryAndSearchesTheWeb() {
        MasterActivity master = Host.main();
        category(master, master.getString(R.string.explorer_txt));
        assertEquals(View.VISIBLE, master.findViewById(R.id.explorerLayout).getVisibility());
        // No camera activity is registered in this test and the camera button is expected hidden;
        // the camera test below registers one first.
        assertEquals(View.GONE, master.findViewById(R.id.cameraButton).getVisibility());

        Host.click(master, R.string.gallery);
        IntentForResult pick = shadowOf(master).getNextStartedActivityForResult();
        // The gallery pick uses request code 1010, and a result whose data is a file Uri opens the
        // viewer on that file's path.
        assertEquals(1010, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        String picture = StorageHelper.getCacheDir(master) + CLASSICS + "images/default.png";
        shadowOf(master).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picture))));
        Host.idle();
        assertTrue(viewerShown(master));
        assertEquals(picture, master.currentImagePath);

        Host.click(master, R.string.back);
        Host.click(master, R.string.web_search);
        // Web search starts an activity whose data is the Google image search address.
        assertEquals("http://www.google.com/imghp", shadowOf(master).getNextStartedActivity().getDataString());
    }

    @Test
    public void cameraShotIsTurnedUprightDownsampledAndSavedAsPng() throws Exception {
        Host.mediaScanner();
        // Registers an activity for ACTION_IMAGE_CAPTURE so the camera button is offered and
        // request 1011 can be started.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MasterActivity master = Host.main();
        category(master, master.getString(R.string.explorer_txt));
        Host.click(master, R.string.camera);
        IntentForResult capture = shadowOf(master).getNextStartedActivityForResult();
        assertEquals(1011, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture result carries no data, so the shot is read from the temp image; the test
        // writes it there as a camera would.
        String shot = StorageHelper.getTempImage(master, false).getPath();

        FileOutputStream out = new FileOutputStream(shot);
        Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(shot);
        // EXIF orientation 6 means the stored pixels must turn 90 degrees clockwise to stand
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        shadowOf(master).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Host.idle();
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(shot, saved);
        assertEquals("image/png", saved.outMimeType);
        // Upright, the 2048 by 1536 shot is 1536 wide and 2048 high; 512 is 1536 / 3 and 682 is
        // 2048 / 3 rounded down. The result replaces the JPEG at the same path as a PNG.
        assertEquals(512, saved.outWidth);
        assertEquals(682, saved.outHeight);
        assertEquals(shot, master.currentImagePath);
        assertTrue(viewerShown(master));
    }

    @Test
    public void missingPictureIsDownloadedAndAFailedDownloadOffersRetryOrCancel() throws Exception {
        // Downloads for category 1 come from this folder, which lacks default.png until the test
        // copies it in.
        File remote = Host.remote("1", 0);
        MasterActivity master = Host.main();
        File picture = new File(StorageHelper.getCacheDir(master) + CLASSICS + "images/default.png");
        // With the local picture deleted, opening the thumbnail starts a download, and with
        // nothing on the remote side it fails into the Retry or Cancel dialog.
        picture.delete();

        openFirst(master);
        // The download's outcome arrives later, so the test polls with Host.await instead of a
        // single idle.
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && master.getString(R.string.download_failed).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        Host.copy("images/default.png", new File(remote, "images/default.png"));
        // Once the file exists remotely, Retry downloads it into place and the viewer shows it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImageView shown = (ImageView) master.findViewById(R.id.pictureView);
        Host.await(() -> picture.exists() && shown.getDrawable() != null);

        picture.delete();
        new File(remote, "images/default.png").delete();
        ShadowAlertDialog.reset();
        // With a single picture, next wraps to that same picture, which is missing again; pressing
        // Cancel on its failure dialog closes the viewer.
        Host.click(master, R.string.next);
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertTrue(!viewerShown(master));
    }
}
