/*
 * Runs on the UI thread so the grid adapter checks its unlock state again and redraws; any
 * exception is swallowed.
 */
package com.fw.memes;

class ListRefreshRunnable implements Runnable {
    final PurchaseCheckListener parent;

    ListRefreshRunnable(PurchaseCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            parent.activity.imageAdapter.refreshUnlock();
        } catch (Exception e) {
        }
    }
}
