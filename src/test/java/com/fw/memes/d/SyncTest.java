/*
 * Drives remote syncing against a temporary folder set up by Host.remote, both through
 * DownloadContentService and by running RemoteSyncTask directly. The keyLastRequestOnDropbox
 * preference holds the last successful sync time. lastSyncHoursAgo rewinds that time past the
 * waiting period so the next sync is allowed. Thumbnails are counted in the local cache to see
 * what a sync fetched.
 */
package com.fw.memes.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.fw.memes.Host;
import com.fw.memes.services.DownloadContentService;
import com.fw.memes.utils.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * 49 hours, one more than the 48-hour wait between syncs.
     */
    static final long HOURS_49 = 49L * 3600 * 1000;

    static File local(String path) {
        return new File(StorageHelper.getCacheDir(Host.app()) + path);
    }

    static int thumbs(String category) {
        String[] names = local("free/standard/" + category + "/thumbs").list();
        // A missing folder lists as null and counts as 0.
        return names == null ? 0 : names.length;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.app());
    }

    static void sync() throws Exception {
        RemoteSyncTask task = new RemoteSyncTask(Host.app(),
                new DropboxAPI<AndroidAuthSession>(StorageHelper.createDropboxSession()), false);
        // get() waits for the background work, and idling then runs what the task posts to the
        // main thread.
        task.execute().get();
        Host.idle();
    }

    static void lastSyncHoursAgo() {
        prefs().edit().putLong("keyLastRequestOnDropbox", System.currentTimeMillis() - HOURS_49).commit();
    }

    @Test
    public void serviceUnpacksTheDefaultsCreatesSentAndSyncsOnStartAndOnConnectivity() throws Exception {
        File remote = Host.remote("2", 3);
        ServiceController<DownloadContentService> service = Robolectric.buildService(DownloadContentService.class).create().startCommand(0, 1);
        Host.runStartedServices();
        assertTrue(local("free/standard/1/thumbs/default.png").exists());
        // Waits for the first sync to finish: 3 thumbnails, the Sent folder and a stored sync
        // time.
        Host.await(() -> thumbs("2") == 3 && local("Sent").isDirectory() && prefs().getLong("keyLastRequestOnDropbox", 0) > 0);
        assertEquals("Category 2", new String(Files.readAllBytes(local("free/standard/2/locale/en.txt").toPath())));

        lastSyncHoursAgo();
        Host.copy("thumbs/default.png", new File(remote, "thumbs/new.png"));
        // While the service runs, a connectivity broadcast starts another sync, which fetches the
        // one new thumbnail.
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.await(() -> thumbs("2") == 4);

        service.destroy();
        lastSyncHoursAgo();
        Host.copy("thumbs/default.png", new File(remote, "thumbs/gone.png"));
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
        // AsyncTask runs tasks one after another by default. Once this empty task finishes, any
        // sync the broadcast queued has finished too, and the count stays 4.
        new android.os.AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) {
                return null;
            }
        }.execute().get();
        assertEquals(4, thumbs("2"));
    }

    @Test
    public void aFailedListingOrAFolderThatCantBeMadeLeavesTheSyncToBeRetried() throws Exception {
        System.setProperty(DropboxAPI.FOLDER_PROPERTY, Files.createTempDirectory("empty").toString());
        sync();
        // A failed listing leaves the sync time unset, so the sync will be retried.
        assertEquals(0, prefs().getLong("keyLastRequestOnDropbox", 0));

        Host.remote("2", 1);
        // A file where a local folder must go makes the task return false, again without storing a
        // time.
        Host.write(local("cache/free/standard"), "a file, not a folder");
        assertEquals(false, new RemoteSyncTask(Host.app(), new DropboxAPI<AndroidAuthSession>(null), false).execute()
                .get(60, java.util.concurrent.TimeUnit.SECONDS));
        Host.idle();
        assertEquals(0, prefs().getLong("keyLastRequestOnDropbox", 0));
    }

    @Test
    public void syncWaits48HoursFetchesAtMost20NewThumbnailsAndOnlyChangedOnes() throws Exception {
        File remote = Host.remote("2", 25);
        sync();
        // With 25 remote thumbnails and at most 20 fetched per sync, the counts are 20, then none
        // until the wait has passed, then the other 5.
        assertEquals(20, thumbs("2"));
        assertTrue(local("free/standard/2/icon.png").exists());

        sync();
        assertEquals(20, thumbs("2"));

        lastSyncHoursAgo();
        sync();
        assertEquals(25, thumbs("2"));

        Host.write(new File(remote, "thumbs/0.png"), "changed");
        Host.write(local("free/standard/2/thumbs/1.png"), "kept");
        lastSyncHoursAgo();
        sync();
        // Only the remote thumbnail that changed replaces its local copy. The local edit to 1.png
        // stays, since its remote file did not change.
        assertEquals("changed", new String(Files.readAllBytes(local("free/standard/2/thumbs/0.png").toPath())));
        assertEquals("kept", new String(Files.readAllBytes(local("free/standard/2/thumbs/1.png").toPath())));
    }
}
