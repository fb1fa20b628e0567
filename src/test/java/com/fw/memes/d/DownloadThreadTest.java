/*
 * Runs DownloadThread synchronously on the test thread against a prepared remote folder and
 * records which DownloadCallback methods it calls. One copy succeeds, one missing file fails, and
 * one is cancelled through its progress dialog before it runs.
 */
package com.fw.memes.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ProgressBar;

import com.fw.memes.Host;
import com.fw.memes.R;
import com.fw.memes.utils.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {
    /**
     * Callback names in call order; each case clears it so the expected list holds exactly one
     * entry.
     */
    final List<String> calls = new ArrayList<String>();

    final DownloadCallback callback = new DownloadCallback() {
        public void onSuccess() {
            calls.add("success");
        }

        public void onCancelled() {
            calls.add("cancelled");
        }

        public void onFailure() {
            calls.add("failure");
        }
    };

    @Test
    public void reportsSuccessAfterTheCopyAFailedCopyAsFailureAndOnlyCancelledOnceTheUserCancels() throws Exception {
        Host.remote("1", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String root = new File(StorageHelper.getCacheDir(activity)).getPath();
        String picture = "/free/standard/1/images/0.png";

        DownloadThread thread = new DownloadThread(activity, picture, root, callback);
        thread.run();
        assertEquals("[success]", calls.toString());
        assertTrue(new File(root + picture).length() > 0);
        // After success the dialog is hidden and its bar is left at 100.
        assertFalse(thread.progressDialog.isShowing());
        assertEquals(100, ((ProgressBar) thread.progressDialog.findViewById(R.id.progressBar1)).getProgress());

        calls.clear();
        new DownloadThread(activity, "/free/standard/1/images/none.png", root, callback).run();
        assertEquals("[failure]", calls.toString());
        // A failed copy leaves no partial file behind.
        assertFalse(new File(root + "/free/standard/1/images/none.png").exists());

        calls.clear();
        thread = new DownloadThread(activity, picture, root, callback);
        // The dialog is shown first and cancelled, then idling runs its cancel listener, so the
        // cancel reaches the thread before run and only cancelled is reported.
        new ShowProgressDialog(thread).run();
        thread.progressDialog.cancel();
        Host.idle();
        thread.run();
        assertEquals("[cancelled]", calls.toString());
    }
}
