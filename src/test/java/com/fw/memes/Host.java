package com.fw.memes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.fw.memes.services.UnpackImagesIntentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Android's part in the tests and the start: it launches, runs services and finds what a user sees.
 */
public final class Host {
    /**
     * Static helpers only.
     */
    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher starts SplashActivity; the services it starts run, then the screen it opens. */
    static MasterActivity launch() throws Exception {
        // The package manager's launch intent is used, so the manifest's launcher entry is
        // exercised too.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Services that SplashActivity started run before the main screen is built from the intent
        // it started.
        runStartedServices();
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        idle();
        return master;
    }

    /** The main screen once the default category is unpacked, without the long-running services. */
    static MasterActivity main() {
        // The unpack service runs synchronously, so the default category's files exist before
        // MasterActivity is created.
        Robolectric.buildIntentService(UnpackImagesIntentService.class, new Intent()).create().handleIntent();
        controller = Robolectric.buildActivity(MasterActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Only main() sets this. resume() needs main() to have run earlier in the same test.
     */
    static ActivityController<MasterActivity> controller;

    /** The user leaves the main screen and comes back. */
    static void resume() {
        controller.pause().resume();
        idle();
    }

    /** Robolectric records a started service without running it: that is the host's part. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static void runStartedServices() throws Exception {
        // The queue is polled until it is empty. A service started while another is handled runs
        // as well.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null;) {
            Class service = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(service)) {
                // IntentServices run through handleIntent. Other services get startCommand with
                // flags 0 and start id 1.
                Robolectric.buildIntentService(service, intent).create().handleIntent();
            } else {
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            }
        }
    }

    /**
     * The device's media scanner, which Android asks to turn a camera's file Uri into a content Uri
     * for apps of the code's era; it answers with no content Uri, so the file Uri stays.
     */
    static void mediaScanner() {
        // The provider is registered under the authority "media".
        Robolectric.buildContentProvider(MediaScanner.class).create("media");
    }

    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    public static void idle() {
        // This runs only the main-looper tasks that are due now. Delayed ones wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the background work is done. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times, 10 ms apart, which is about 10 seconds. Each round idles so
        // that main-thread callbacks of the background work run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // The test fails if the condition still does not hold after polling.
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    /** The shown view whose text is the string, as a user finds a button by its label. */
    static View find(Activity activity, int text) {
        return find(activity.getWindow().getDecorView(), activity.getString(text));
    }

    static View find(View view, String text) {
        // Only views that are shown count, and the label match ignores case. The depth-first
        // search returns the first match.
        if (view.isShown() && view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, int text) {
        // find returns null when no shown view has the label, so a missing button ends the test
        // here with a NullPointerException.
        find(activity, text).performClick();
        idle();
    }

    /** A remote folder with one category of pictures, copied from the default one in the assets. */
    public static File remote(String category, int pictures) throws Exception {
        // A fresh temp folder on each call, so tests never share remote files.
        File root = Files.createTempDirectory("remote").toFile();
        File dir = new File(root, "free/standard/" + category);
        copy("icon.png", new File(dir, "icon.png"));
        // locale/en.txt holds the category's title text.
        write(new File(dir, "locale/en.txt"), "Category " + category);
        for (int i = 0; i < pictures; i++) {
            // Pictures are named 0 to pictures - 1, and each has both a thumbnail and an image.
            copy("thumbs/default.png", new File(dir, "thumbs/" + i + ".png"));
            copy("images/default.png", new File(dir, "images/" + i + ".png"));
        }
        // DropboxAPI reads this system property for its folder. The property stays set for later
        // code in the same JVM until it is set again.
        System.setProperty(DropboxAPI.FOLDER_PROPERTY, root.getPath());
        return dir;
    }

    public static void copy(String asset, File to) throws Exception {
        to.getParentFile().mkdirs();
        // Every copy comes from the default category in the assets.
        InputStream in = app().getAssets().open("free/standard/1/" + asset);
        // REPLACE_EXISTING lets a test overwrite a file that is already there.
        Files.copy(in, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        in.close();
    }

    public static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
