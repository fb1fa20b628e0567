/*
 * Stand-in for the push sign-up service, which is not available here: registering does nothing.
 */
package push.gcm.lib;

import android.content.Context;

public final class GcmRegistrar {
    private GcmRegistrar() {
    }

    public static void register(Context context) {
    }
}
