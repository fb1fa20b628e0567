/*
 * Stand-in for the store's in-app billing service, which is not available here. Billing is
 * supported, nothing is owned, and a purchase ends unpaid (user cancelled, 1), or with "already
 * owned" (7) for an owned item. Only a test's own call to setOwned marks an item owned.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class InAppBillingService {
    private static final Set<String> owned = new HashSet<String>();

    private InAppBillingService() {
    }

    public static boolean isBillingSupported(String packageName) {
        return true;
    }

    public static synchronized List<String> getPurchases(String packageName) {
        return new ArrayList<String>(owned);
    }

    /**
     * Never returns 0, the billing success code, so no purchase completes.
     */
    public static synchronized int buy(String packageName, String sku, String payload) {
        return owned.contains(sku) ? 7 : 1;
    }

    /** For tests only: the app never calls it. */
    public static synchronized void setOwned(String sku, boolean isOwned) {
        if (isOwned) {
            owned.add(sku);
        } else {
            owned.remove(sku);
        }
    }
}
