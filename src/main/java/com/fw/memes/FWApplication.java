/*
 * Keeps application-wide state in memory for the life of the process: a static reference to the
 * foreground activity, a map from SKU to an owned flag, the last Inventory and a counter.
 * StorageHelper.isUnlocked reads isItemOwned to decide whether a paid category is open. Nothing
 * here is saved, so every value starts over when the process restarts.
 */
package com.fw.memes;

import android.app.Activity;
import android.app.Application;

import com.fw.memes.utils.Inventory;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the screens and services share: the activity in front, the owned SKUs and the
 * shortcut counter.
 */
public class FWApplication extends Application {
    private static Activity currentActivity;
    private final Map<String, Boolean> ownedItems = new HashMap<String, Boolean>();
    private Inventory inventory;
    private int shortcutCounter = 0;

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setItemOwned(String sku, boolean owned) {
        ownedItems.put(sku, owned);
    }

    public boolean isItemOwned(String sku) {
        // An SKU that was never set, or was set to false, reads as not owned, and
        // Boolean.TRUE.equals avoids unboxing a missing entry.
        return Boolean.TRUE.equals(ownedItems.get(sku));
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public int getShortcutCounter() {
        return shortcutCounter;
    }

    public void setShortcutCounter(int shortcutCounter) {
        this.shortcutCounter = shortcutCounter;
    }
}
