/*
 * Walks the poster screen from start to end. The frame's picture is chosen from the app's own
 * pictures through a list dialog and ImagesPicker. The picture's local copy is deleted first, so
 * it must be downloaded before it shows. The picker's result is handed back by hand with
 * receiveResult, and Host.await polls until the background download has filled the frame.
 */
package com.fw.memes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.fw.memes.utils.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterTest {
    @Test
    public void posterTakesAnAppPictureDownloadedFirstAndIsSharedAtPosterWidth() throws Exception {
        File remote = Host.remote("1", 0);
        Host.copy("images/default.png", new File(remote, "images/default.png"));
        MasterActivity master = Host.main();
        // Deleting the local copy forces the chosen picture to come from the remote folder
        // prepared above.
        File picture = new File(StorageHelper.getCacheDir(master) + BrowseTest.CLASSICS + "images/default.png");
        picture.delete();

        BrowseTest.category(master, master.getString(R.string.dismotivations));
        ImageView frame = (ImageView) master.findViewById(R.id.imageViewBitmap);
        assertNotSame(Typeface.DEFAULT, ((EditText) master.findViewById(R.id.editTextComment)).getTypeface());
        frame.performClick();
        // Item 2 of the frame's list dialog starts the picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        IntentForResult pick = shadowOf(master).getNextStartedActivityForResult();
        assertEquals(1566, pick.requestCode);

        ImagesPicker picker = Robolectric.buildActivity(ImagesPicker.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.imagesGrid);
        // Exactly one picture is offered, and clicking it sets the picker's result intent, which
        // is then delivered to the main screen.
        assertEquals(1, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent chosen = shadowOf(picker).getResultIntent();
        shadowOf(master).receiveResult(pick.intent, shadowOf(picker).getResultCode(), chosen);
        // Waits until the download has written the picture and the frame shows a 480-pixel-wide
        // bitmap.
        Host.await(() -> picture.exists() && ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth() == 480);

        master.findViewById(R.id.scaleTypeButton).performClick();
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, frame.getScaleType());
        Host.click(master, R.string.share);
        Intent share = shadowOf(master).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String saved = ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
        // The shared poster is 512 pixels wide, not the picture's 480.
        assertEquals(512, BitmapFactory.decodeFile(saved).getWidth());
        Host.click(master, R.string.whatsapp);
        share = shadowOf(master).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());

        // Back closes the frame fragment and shows the category list again.
        Host.click(master, R.string.back);
        assertNull(master.getSupportFragmentManager().findFragmentByTag("tagFrameFragment"));
        assertNotNull(Host.find(master.categoriesGroup, "Classics"));
    }
}
