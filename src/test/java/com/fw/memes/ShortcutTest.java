/*
 * Checks the floating shortcut a service adds through the window manager, and the counter it keeps
 * from update broadcasts. inFront fakes the running task list to set which app is in the
 * foreground. Host.await lets the service's background work reach the main looper before the
 * window's views are counted.
 */
package com.fw.memes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.fw.memes.services.MessengerShortcutService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    /**
     * Replaces the activity manager's task list with one task whose top activity belongs to the
     * given package.
     */
    static void inFront(Context context, String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void overlayShowsOverWhatsAppOnlyATapOpensTheAppAndItLeavesWithTheService() throws Exception {
        ServiceController<MessengerShortcutService> controller = Robolectric.buildService(MessengerShortcutService.class).create();
        MessengerShortcutService service = controller.get();
        ShadowWindowManagerImpl window = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        inFront(service.getBaseContext(), "com.other");
        // With another package in front no overlay is added; with com.whatsapp in front exactly
        // one is.
        Host.await(() -> window.getViews().isEmpty());
        inFront(service.getBaseContext(), "com.whatsapp");
        Host.await(() -> window.getViews().size() == 1);

        View shortcut = window.getViews().get(0);
        // Measuring and laying out gives the overlay real bounds, so the press at (10,10) lands
        // inside it.
        shortcut.measure(0, 0);
        shortcut.layout(0, 0, shortcut.getMeasuredWidth(), shortcut.getMeasuredHeight());
        shortcut.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The start is recorded on the application, and NEW_TASK is needed because it comes from a
        // non-activity context.
        Intent open = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        controller.destroy();
        assertTrue(window.getViews().isEmpty());
        // Waiting over a second after destroy and then draining the looper shows that no delayed
        // work brings the overlay back.
        Thread.sleep(1100);
        Host.idle();
        assertTrue(window.getViews().isEmpty());
    }

    @Test
    public void updateBroadcastAddsTenWithAShortcutExtraAndTakesThreeOtherwise() {
        Robolectric.buildService(MessengerShortcutService.class).create();
        FWApplication app = (FWApplication) Host.app();
        app.sendBroadcast(new Intent("com.forwhatsapp.ACTION_UPDATE").putExtra("HWS_PRO_shorcut", true));
        Host.idle();
        // From zero, the shortcut extra adds 10. The broadcast with another extra and the one with
        // none each take 3, so 10 - 3 - 3 = 4.
        assertEquals(10, app.getShortcutCounter());
        app.sendBroadcast(new Intent("com.forwhatsapp.ACTION_UPDATE").putExtra("HWS_shorcut", false));
        app.sendBroadcast(new Intent("com.forwhatsapp.ACTION_UPDATE"));
        Host.idle();
        assertEquals(4, app.getShortcutCounter());
    }
}
