/*
 * Drives the caption editor on the main screen through Robolectric. Captions are typed, coloured
 * through the picker dialog's hue bar and square, then dragged by their layout margins. Two more
 * tests share the opened picture through a chooser and read the saved file back, and set the
 * picture as the wallpaper after a confirmation dialog. Every step that posts work is followed by
 * Host.idle() so the main looper runs it before the next assertion.
 */
package com.fw.memes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fw.memes.utils.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Native graphics mode makes Canvas drawing and bitmap decoding produce real pixels, which the
 * colour and size checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptionTest {
    /**
     * Coordinates are relative to the view, since the event goes straight to it; draining the
     * looper lets any posted handler run.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        Host.idle();
    }

    @Test
    public void captionsAreTypedColouredAndDragged() {
        MasterActivity master = Host.main();
        BrowseTest.openFirst(master);
        master.findViewById(R.id.textButton).performClick();
        assertEquals(View.VISIBLE, master.findViewById(R.id.topTextLayout).getVisibility());
        ((EditText) master.findViewById(R.id.topText)).setText("Monday ");
        ((EditText) master.findViewById(R.id.botText)).setText("again");

        master.findViewById(R.id.topColorButton).performClick();
        Host.idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View hue = picker.findViewById(R.id.ambilwarna_viewHue);
        View square = picker.findViewById(R.id.ambilwarna_viewSatBri);
        // Pressing the hue bar at half its height chooses the hue; the check below reads it back
        // from the square's top-right corner, which must be near cyan.
        touch(hue, MotionEvent.ACTION_DOWN, 5, hue.getMeasuredHeight() / 2f);
        Bitmap drawn = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        square.draw(new Canvas(drawn));
        int corner = drawn.getPixel(drawn.getWidth() - 1, 0);
        assertTrue(Color.red(corner) < 8 && Color.green(corner) > 247 && Color.blue(corner) > 247);
        // Pressing that same corner is what makes the caption colour exactly Color.CYAN once the
        // positive button is clicked.
        touch(square, MotionEvent.ACTION_DOWN, square.getWidth(), 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        Host.click(master, R.string.ready);
        TextView top = (TextView) master.findViewById(R.id.textViewTop);
        TextView bottom = (TextView) master.findViewById(R.id.textViewBottom);
        // The typed "Monday " comes back without its trailing space, and the uncoloured bottom
        // caption stays black.
        assertEquals("Monday", top.getText().toString());
        assertEquals(Color.CYAN, top.getCurrentTextColor());
        assertEquals("again", bottom.getText().toString());
        assertEquals(Color.BLACK, bottom.getCurrentTextColor());
        assertEquals(View.INVISIBLE, master.findViewById(R.id.topTextLayout).getVisibility());

        // The move from (10,10) to (40,60) is an offset of (30,50), and the margins end up equal
        // to it.
        touch(top, MotionEvent.ACTION_DOWN, 10, 10);
        touch(top, MotionEvent.ACTION_MOVE, 40, 60);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top.getLayoutParams();
        assertEquals(30, params.leftMargin);
        assertEquals(50, params.topMargin);
        int bottomTop = ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).topMargin;
        // Releasing also moves the caption: going from y 100 to y 80 lowers its top margin by 20.
        touch(bottom, MotionEvent.ACTION_DOWN, 10, 100);
        touch(bottom, MotionEvent.ACTION_UP, 10, 80);
        assertEquals(bottomTop - 20, ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).topMargin);
    }

    @Test
    public void shareSavesThePictureIntoSentAndWhatsAppIsOfferedWhenInstalled() {
        MasterActivity master = Host.main();
        BrowseTest.openFirst(master);
        assertEquals(View.GONE, master.findViewById(R.id.whatsappButton).getVisibility());
        Host.click(master, R.string.share);
        // Sharing starts a chooser whose EXTRA_INTENT holds the real share intent, with the saved
        // picture as EXTRA_STREAM.
        Intent share = shadowOf(master).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File saved = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The saved picture must sit directly in the Sent folder under the cache dir.
        assertEquals(StorageHelper.getCacheDir(master) + "Sent", saved.getParent());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(master.findViewById(R.id.pictureView).getWidth(), picture.getWidth());
        assertEquals("image/*", share.getType());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(master.getPackageManager()).installPackage(whatsApp);
        // After the package is installed, the screen is paused and resumed and the picture
        // reopened before its button is clicked.
        Host.resume();
        BrowseTest.openFirst(master);
        Host.click(master, R.string.whatsapp);
        share = shadowOf(master).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
    }

    @Test
    public void wallpaperIsSetAfterConfirming() {
        MasterActivity master = Host.main();
        BrowseTest.openFirst(master);
        Host.click(master, R.string.wallpaper);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(master.getString(R.string.message_set_wallpaper), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // A 480-pixel-wide wallpaper with a non-zero pixel at (240,180) shows the picture itself
        // was stored.
        ParcelFileDescriptor file = WallpaperManager.getInstance(master).getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        Bitmap wallpaper = BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
        assertEquals(480, wallpaper.getWidth());
        assertTrue(wallpaper.getPixel(240, 180) != 0);
    }
}
