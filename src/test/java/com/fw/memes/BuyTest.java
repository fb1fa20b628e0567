/*
 * Robolectric tests of paid categories. A folder numbered 7 stays locked, and every share or edit
 * action asks to buy, until the billing service reports its SKU as owned; only numbers 6 to 15 are
 * paid. Ownership is switched with the static InAppBillingService.setOwned, and the After method
 * switches it back so one test's purchase cannot unlock category 7 in the next.
 */
package com.fw.memes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.android.vending.billing.InAppBillingService;
import com.fw.memes.utils.StorageHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyTest {
    @After
    public void ownNothing() {
        InAppBillingService.setOwned(StorageHelper.skuFor("7"), false);
    }

    static String paidCategory() throws Exception {
        // Creates category 7 under the cache with one picture and the English label Paid, and
        // returns its folder path with a trailing slash.
        String dir = StorageHelper.getCacheDir(Host.app()) + "free/standard/7/";
        Host.copy("thumbs/default.png", new File(dir + "thumbs/default.png"));
        Host.copy("images/default.png", new File(dir + "images/default.png"));
        Host.write(new File(dir + "locale/en.txt"), "Paid");
        return dir;
    }

    static AlertDialog askedToBuy(MasterActivity master) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(master.getString(R.string.title_buy_dialog), shadowOf(dialog).getTitle().toString());
        // Resetting clears the latest dialog, so the next call only sees a dialog opened after
        // this one.
        ShadowAlertDialog.reset();
        return dialog;
    }

    @Test
    public void lockedCategoryAsksToBuyUntilTheStoreOwnsItsSku() throws Exception {
        paidCategory();
        MasterActivity master = Host.main();
        BrowseTest.category(master, "Paid");
        // While category_7 is unowned, the thumbnail's lock icon and the viewer's buy bar both
        // show.
        assertEquals(View.VISIBLE, master.picturesBrowser.getChildAt(0).findViewById(R.id.imageViewLock).getVisibility());
        BrowseTest.openFirst(master);
        assertEquals(View.VISIBLE, master.findViewById(R.id.rlBuyCategory).getVisibility());

        // Share, the text button and WhatsApp each open the buy dialog instead of acting, and the
        // top text layout stays hidden.
        Host.click(master, R.string.share);
        askedToBuy(master);
        master.findViewById(R.id.textButton).performClick();
        askedToBuy(master);
        assertEquals(View.INVISIBLE, master.findViewById(R.id.topTextLayout).getVisibility());
        master.onWhatsappButtonClicked(null);
        askedToBuy(master);
        Host.click(master, R.string.buy);
        // Confirming the buy while the SKU is unowned leaves the category locked and shows no
        // toast.
        askedToBuy(master).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(StorageHelper.isUnlocked(master, master.currentCategory));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        InAppBillingService.setOwned(StorageHelper.skuFor("7"), true);
        // After the store owns the SKU, a resume lets the screen learn of it; back to the grid,
        // the lock and buy bar are gone and share starts an activity.
        Host.resume();
        master.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        Host.idle();
        assertEquals(View.GONE, master.picturesBrowser.getChildAt(0).findViewById(R.id.imageViewLock).getVisibility());
        BrowseTest.openFirst(master);
        assertEquals(View.GONE, master.findViewById(R.id.rlBuyCategory).getVisibility());
        Host.click(master, R.string.share);
        assertTrue(shadowOf(master).getNextStartedActivity() != null);
    }

    @Test
    public void onlyCategoriesSixToFifteenArePaidAndAnOwnedOneIsUnlocked() throws Exception {
        String dir = paidCategory();
        MasterActivity master = Host.main();
        // All of these are free: null and names that are not numbers return early, and 5 and 16
        // fall outside 6 to 15.
        for (String free : new String[] { null, "Explorer", StorageHelper.getCacheDir(master) + "Sent", "/x/5", "/x/16" }) {
            assertTrue(free, StorageHelper.isUnlocked(master, free));
        }
        // Both ends of the range are paid, whether given as a path or a bare name.
        assertFalse(StorageHelper.isUnlocked(master, "/x/6"));
        assertFalse(StorageHelper.isUnlocked(master, "15"));
        // new File(dir).getName() drops the trailing slash and gives 7, so both SKUs are
        // category_7.
        assertEquals(StorageHelper.skuFor("7"), StorageHelper.skuFor(dir));

        InAppBillingService.setOwned(StorageHelper.skuFor("7"), true);
        // Purchasing while category_7 is owned unlocks that folder, but /x/8 stays locked because
        // category_8 is not owned.
        master.purchase(dir);
        Host.idle();
        assertTrue(StorageHelper.isUnlocked(master, dir));
        assertFalse(StorageHelper.isUnlocked(master, "/x/8"));
    }
}
