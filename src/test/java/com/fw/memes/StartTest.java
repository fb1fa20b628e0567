/*
 * Covers how the app starts and the main screen's extras. The splash screen launches services and
 * then the main screen. The ad banner retries after a load failure, interstitials are spaced 180
 * seconds apart through the keyInterstitialTime preference, and the menu and buttons lead away
 * from the screen. Tests either build activities from the launcher intent or start from
 * Host.main(), and read what was started from Robolectric's shadows instead of running it.
 */
package com.fw.memes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.LinearLayout;

import com.fw.memes.services.DownloadContentService;
import com.fw.memes.services.MessengerShortcutService;
import com.fw.memes.utils.StorageHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherStartsTheServicesAndOpensTheMainScreenOnce() {
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage("com.fw.memes");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash screen finishes itself during setup and only records what it starts; the
        // services are not run here.
        assertTrue(splash.isFinishing());
        // Services are checked in start order: the content download first, then the shortcut
        // service.
        assertEquals(DownloadContentService.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        assertEquals(MessengerShortcutService.class.getName(), shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), main.getComponent().getClassName());

        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, main).setup().get();
        // A second launch with the same intent must not add another install-shortcut broadcast;
        // exactly one is counted below.
        Robolectric.buildActivity(MasterActivity.class, main).setup();
        assertNotNull(master.getSupportFragmentManager().findFragmentByTag("tagBrowserFragment"));
        assertTrue(((LinearLayout) master.findViewById(R.id.llForAd)).getChildAt(0) instanceof AdView);
        int shortcuts = 0;
        for (Intent broadcast : shadowOf(Host.app()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                shortcuts++;
            }
        }
        assertEquals(1, shortcuts);
    }

    @Test
    public void bannerIsLoadedAgainAfterAFailureOtherThanCode3() {
        MasterActivity master = Host.main();
        LinearLayout container = (LinearLayout) master.findViewById(R.id.llForAd);
        // The listener is built by hand on the banner container, so its failure callback can be
        // called directly.
        AdBannerListener listener = new AdBannerListener(master, new Handler(), container);

        container.removeAllViews();
        listener.onAdFailedToLoad(3);
        // Advancing the main looper 10 seconds runs any delayed reload. After code 3 no banner has
        // been added; after code 2 one has.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(0, container.getChildCount());

        listener.onAdFailedToLoad(2);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    @Test
    public void interstitialIsShownAtMostOnceIn180Seconds() {
        MasterActivity master = Host.main();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(master);
        BrowseTest.openFirst(master);
        // Opening the first picture shows an interstitial and stamps keyInterstitialTime within
        // the last minute.
        assertTrue(System.currentTimeMillis() - prefs.getLong("keyInterstitialTime", 0) < 60000);

        long recent = System.currentTimeMillis() - 170000;
        // A stamp 170 seconds old is inside the 180-second window, so Next leaves it unchanged.
        prefs.edit().putLong("keyInterstitialTime", recent).commit();
        Host.click(master, R.string.next);
        assertEquals(recent, prefs.getLong("keyInterstitialTime", 0));

        // At 170 + 20 = 190 seconds old the window has passed, so Next shows another interstitial
        // and stamps a newer time.
        prefs.edit().putLong("keyInterstitialTime", recent - 20000).commit();
        Host.click(master, R.string.next);
        assertTrue(prefs.getLong("keyInterstitialTime", 0) > recent);
    }

    @Test
    public void menuAndButtonsOpenSettingsShareTheAppLinkTheStoreAndExit() {
        MasterActivity master = Host.main();
        Menu menu = new RoboMenu(master);
        // The options menu is built into a RoboMenu so its items can be found by id and selected
        // directly.
        master.onCreateOptionsMenu(menu);

        master.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        Intent settings = shadowOf(master).getNextStartedActivity();
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        assertTrue(screen.findPreference(master.getString(R.string.pref_boot)) instanceof CheckBoxPreference);

        master.onOptionsItemSelected(menu.findItem(R.id.action_share));
        Intent chooser = shadowOf(master).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(master.getString(R.string.share_app), share.getStringExtra(Intent.EXTRA_TEXT));

        Host.click(master, R.string.banner);
        Intent store = shadowOf(master).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://" + StorageHelper.storeUrl, store.getDataString());

        Host.click(master, R.string.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());

        assertFalse(master.isFinishing());
        // The exit button finishes the main screen.
        Host.click(master, R.string.exit);
        assertTrue(master.isFinishing());
    }
}
