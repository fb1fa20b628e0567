/*
 * Hosts the meme app's main screen: a fragment container that holds a category browser, an image
 * editor or a frame editor, plus a banner ad and in-app billing. Category radio buttons are built
 * from cache folders and identified by a hash of their path or label, and selectCategory uses that
 * id to fill the thumbnail grid, show the explorer panel or open the frame fragment. Opening a
 * thumbnail swaps in the image fragment, which calls initImageEditor to decode or download the
 * full image. The user can overlay top and bottom text, save the result into the "Sent" folder and
 * share it. Locked categories send text, share and messaging actions to the purchase dialog, whose
 * result returns through onActivityResult with code 1414.
 */
package com.fw.memes;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fw.memes.adapter.ImageGridAdapter;
import com.fw.memes.d.DownloadCallback;
import com.fw.memes.d.DownloadThread;
import com.fw.memes.b.BrowserFragment;
import com.fw.memes.b.FrameFragment;
import com.fw.memes.b.ImageClickCallback;
import com.fw.memes.b.ImageFragment;
import com.fw.memes.utils.BillingHelper;
import com.fw.memes.utils.ColorPicker;
import com.fw.memes.utils.OwnedItemsCheckListener;
import com.fw.memes.utils.PurchaseFinishedListener;
import com.fw.memes.utils.StorageHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import push.gcm.lib.GcmRegistrar;

/**
 * Receives grid scroll events to page in more thumbnails, and the image-click callback, which
 * opens the dialog that picks a frame picture's source.
 */
public class MasterActivity extends FragmentActivity implements AbsListView.OnScrollListener, ImageClickCallback {
    
    public RadioGroup categoriesGroup;
    /**
     * Pixel offsets of the two text overlays. setTextEditing puts the top text at 0,0 and the
     * bottom text at the picture's lower edge; the drag listeners are given this activity.
     */
    protected int topTextX, bottomTextX, topTextY, bottomTextY;
    /**
     * When true, selectCategory rebuilds the grid even if the requested id equals
     * selectedCategoryId; initBrowserViews sets it so that the first population always loads.
     */
    boolean refreshCategory = true;
    /**
     * Whether the text input rows are showing; the back key, the share actions and navigation
     * close editing first when it is set.
     */
    private boolean isEditingText = false;
    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private final BroadcastReceiver adapterRefreshReceiver = new AdapterRefreshReceiver(this);
    private LinearLayout explorerLayout;
    GridView picturesBrowser;
    ImageGridAdapter imageAdapter;
    boolean isTopColor;
    int topTextColor, bottomTextColor;
    /**
     * Hash id of the checked category button, produced by categoryId; a value of 0 or less makes
     * populateCategories choose a default.
     */
    private int selectedCategoryId;
    /**
     * currentCategory is the selected folder's absolute path, or "Explorer"; it is the key passed
     * to StorageHelper.isUnlocked. currentImagePath always has "/thumbs/" replaced by "/images/".
     */
    String currentCategory, currentImagePath;
    /**
     * Bitmap written by saveImage(true); the frame share paths set it right before saving, and
     * initImageEditor and applyTexts fill it for the editor.
     */
    Bitmap currentBitmap;
    Paint topPaint, bottomPaint;
    private boolean whatsAppInstalled;
    private BillingHelper billingHelper;
    /**
     * Thumbnail paths passed with showImage, walked by the back and forward buttons; null when an
     * image is opened alone.
     */
    private List imagePaths = null;
    PurchaseFinishedListener purchaseListener = new PurchaseCheckListener(this);
    /**
     * Chooses in updatePurchases between querying inventory and starting billing setup, and in
     * purchase between launching the flow and retrying setup.
     */
    boolean billingReady = false;

    //Views
    LinearLayout topTextLayout, bottomTextLayout;
    EditText topText, bottomText;
    FragmentManager fragmentManager;
    TextView textViewTop, textViewBottom;
    ImageView pictureView;
    ImageButton textButton;
    Button readyButton;
    AdView adView;
    AdRequest adRequest;

    /**
     * Each teardown step is wrapped on its own, so a failure in billing disposal does not stop the
     * ad view from being destroyed. Clearing billingHelper makes a later updatePurchases do
     * nothing.
     */
    @Override
    protected void onDestroy() {
	try {
	    billingHelper.dispose();
	} catch (Exception e) {
	} finally {
	    billingHelper = null;
	}
	try {
	    adView.destroy();
	} catch (Exception e) {
	}
	super.onDestroy();
    }

    @Override
    protected void onStart() {
	super.onStart();
	// The receivers are registered on every start, as onStop unregisters them.
	//Initializing receivers
	IntentFilter connectIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	registerReceiver(connectivityReceiver, connectIntentFilter);
	IntentFilter refreshImageAdapterIntentFilter = new IntentFilter("actionUpdateImageAdapter");
	registerReceiver(adapterRefreshReceiver, refreshImageAdapterIntentFilter);
    }

    @Override
    protected void onStop() {
	// Each unregister is wrapped because the platform throws IllegalArgumentException for a
	// receiver that is not registered.
	super.onStop();
	try {
	    unregisterReceiver(connectivityReceiver);
	} catch (Exception e) {
	}
	try {
	    unregisterReceiver(adapterRefreshReceiver);
	} catch (Exception e) {
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	FWApplication.setCurrentActivity(this);
	// The billing helper is created before anything else, so that updatePurchases in onResume
	// finds it.
	billingHelper = new BillingHelper(this);
	setContentView(R.layout.activity_master);
	final Handler handler = new Handler();
	//ADMOB CODE
	adView = new AdView(this);
	adView.setAdUnitId(getString(R.string.admob_id));
	adView.setAdSize(AdSize.BANNER);
	final LinearLayout llForAd = (LinearLayout) findViewById(R.id.llForAd);

	// Only emulator requests are marked as test devices; the same request object is reused for
	// interstitials in showImage.
	adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

	// The listener gets the handler and the container layout so that it can place the banner once
	// an ad arrives.
	adView.setAdListener(new AdBannerListener(this, handler, llForAd));
	adView.loadAd(adRequest);

	
	 fragmentManager = getSupportFragmentManager();
	 
	//Setting the fragment
	if (findViewById(R.id.fragmentView) != null) {
	    // On recreation the method returns here, leaving the restored fragments in place, and GCM
	    // registration and the shortcut install are not reached in that pass.
	    if (savedInstanceState != null)
		return;
	    BrowserFragment browser = new BrowserFragment();
	    browser.setArguments(getIntent().getExtras());
	    fragmentManager.beginTransaction().add(R.id.fragmentView, browser, "tagBrowserFragment").commit();
	}

	//GCM
	GcmRegistrar.register(getApplicationContext());
	
	installShortcut();

    }

    public void installShortcut() {
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
	// The flag is stored before the broadcast is sent, so the shortcut request goes out once per
	// install even if the launcher ignores it.
	if (!sp.getBoolean("prefInstallShortCut", false)) {
	    sp.edit().putBoolean("prefInstallShortCut", true).commit();
	    Intent shortcutIntent = new Intent(getApplicationContext(), SplashActivity.class);
	    shortcutIntent.setAction(Intent.ACTION_MAIN);

	    Intent addIntent = new Intent();
	    addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
	    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
	    addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource
		    .fromContext(getApplicationContext(), R.drawable.icon));
	    // The shortcut launches SplashActivity with ACTION_MAIN, not this activity.
	    getApplicationContext().sendBroadcast(addIntent);
	}
    }

    @Override
    protected void onPause() {
	try {
	    adView.pause();
	} catch (Exception e) {
	}
	super.onPause();
    }

    @Override
    protected void onResume() {
	super.onResume();
	// The current-activity reference is set again here because another activity may have replaced
	// it while this one was paused.
	FWApplication.setCurrentActivity(this);
	try {
	    adView.resume();
	} catch (Exception e) {
	}
	updatePurchases();
	// getPackageInfo throws NameNotFoundException for a package that is absent; the exception
	// leaves the info null, and the finally block turns that into false.
	PackageManager pm = getPackageManager();
	PackageInfo whatsAppInfo = null;
	try {
	    whatsAppInfo = pm.getPackageInfo("com.whatsapp", 0);
	} catch (Exception e) {

	} finally {
	    if (whatsAppInfo == null) {
		whatsAppInstalled = false;
	    } else {
		whatsAppInstalled = true;
	    }
	}
    }

    /**
     * Refreshes owned items, but only once setup has finished; before that it starts setup, whose
     * handler is given this activity. It does nothing after onDestroy has cleared the helper.
     */
    protected void updatePurchases() {
	if (billingHelper != null) {
	    if (billingReady) {
		OwnedItemsCheckListener listener = new InventoryCheckListener(this);
		try {
		    List<String> listSkus = new ArrayList<String>();
		    // Builds ten SKUs from the category names "6" to "15" through StorageHelper.skuFor,
		    // then adds the static test SKU, for eleven in all.
		    for (int i = 6; i < 16; i++) {
			listSkus.add(StorageHelper.skuFor(String.valueOf(i)));
		    }
		    listSkus.add("android.test.purchased");
		    billingHelper.queryInventory(true, listSkus, listener);
		} catch (Exception e) {
		}
	    } else {
		billingHelper.startSetup(new BillingSetupHandler(this));
	    }
	}
    }

    //Overflow menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
	// Items handled here return true; any other item falls through to the superclass result.
	boolean result = true;

	switch (menuItem.getItemId()) {
	case R.id.action_settings:
	    startActivity(new Intent(this, SettingsActivity.class));
	    break;

	case R.id.action_share:
	    Intent share = new Intent();
	    share.setAction(Intent.ACTION_SEND);
	    share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_app));
	    share.setType("text/plain");
	    startActivity(Intent.createChooser(share, getResources().getString(R.string.share_via)));
	    break;

	default:
	    result = super.onOptionsItemSelected(menuItem);
	}

	return result;
    }

    public void onBannerClicked(View v) {
	String bannerLink = StorageHelper.storeUrl;
	if (!bannerLink.startsWith("http://")) {
	    bannerLink = "http://" + StorageHelper.storeUrl;
	}
	Uri uri = Uri.parse(bannerLink);
	Intent i = new Intent(Intent.ACTION_VIEW, uri);
	startActivity(i);
    }

    public void onShareAppButtonClicked(View v) {
	startActivity(new Intent(this, SettingsActivity.class));
    }

    public void onExitAppButtonClicked(View v) {
	finish();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	//If it's one of the last items, show more images
	if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && picturesBrowser.getLastVisiblePosition() >= picturesBrowser.getCount() - 3) {
	    if (imageAdapter != null) {
		imageAdapter.showMore();
		imageAdapter.notifyDataSetChanged();
	    }
	}
    }

    /**
     * Must run after the browser fragment's layout is attached, since it looks up views that this
     * activity does not inflate itself.
     */
    public void initBrowserViews() {
	categoriesGroup = (RadioGroup) findViewById(R.id.categoriesGroup);
	explorerLayout = (LinearLayout) findViewById(R.id.explorerLayout);
	picturesBrowser = (GridView) findViewById(R.id.picturesBrowser);
	picturesBrowser.setOnScrollListener(this);

	// Forces the next selectCategory to reload even when the default id matches the one already
	// stored.
	refreshCategory = true;
	populateCategories();
    }

    //Collect the "Sent" folder and the category folders
    public static File[] getCategoryDirs(Context cxt) {
	// The "Sent" folder is always the first entry, whether or not it exists on disk; the category
	// folders follow it.
	File baseDir = new File(StorageHelper.getCacheDir(cxt));
	List<File> certainSet = new ArrayList<File>();
	certainSet.add(new File(baseDir + "/" + "Sent"));
	try {
	    final String flavour = "free";
	    String res = "standard";

	    // Tablets read categories from a "highres" tree, other devices from "standard", both under
	    // "free" in the cache directory.
	    if (StorageHelper.isTablet(cxt)) {
		res = "highres";
	    }

	    String folders = String.format("/%s/%s/", flavour, res);
	    // A missing folder makes listFiles return null, and the result is then just the "Sent"
	    // entry. File.listFiles guarantees no order, so the category order follows the file
	    // system.
	    final File[] files = new File(baseDir.getAbsolutePath() + folders).listFiles(new DirectoryFilter());
	    if (files != null) {
		for (File file : files) {
		    certainSet.add(file);
		}
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}

	return certainSet.toArray(new File[] {});
    }

    private void populateCategories() {
	//Add views to the radio button group in the categories
	File[] res = getCategoryDirs(this);
	// With no selection yet, the default is res[1], the first category after "Sent"; when only
	// "Sent" exists, the default is built from the cache path plus "Sent".
	if (selectedCategoryId <= 0) {
	    String defaultPath = res != null && res.length > 1 ? res[1].getAbsolutePath() : StorageHelper
		    .getCacheDir(this) + "Sent";
	    selectedCategoryId = categoryId(defaultPath);
	}

	categoriesGroup.removeAllViews();

	if (res != null) {
	    for (int i = 0; i < res.length; i++) {
		String abspath = res[i].getAbsolutePath();
		// Entries with an empty path, or whose path equals "camera" or "null" ignoring case, get
		// no button.
		if (!TextUtils.isEmpty(abspath) && !"camera".equalsIgnoreCase(abspath)
			&& !"null".equalsIgnoreCase(abspath)) {
		    Bitmap image = null;
		    String text = null;

		    // The "Sent" entry uses a bundled icon and label, while each category folder supplies
		    // its own icon.png.
		    if (abspath.equalsIgnoreCase(StorageHelper.getCacheDir(this) + "Sent")) {
			image = BitmapFactory.decodeResource(getResources(), R.drawable.radio_sent);
			text = getString(R.string.sent_txt);
		    } else {
			image = BitmapFactory.decodeFile(abspath + "/" + "icon.png");
			text = getString(R.string.unknown);

			try {
			    // The label is the first line of locale/<language>.txt, falling back to
			    // locale/en.txt; if neither can be read, the "unknown" string stays as the label.
			    Locale locale = getResources().getConfiguration().locale;
			    String lang = locale == null ? "en" : locale.getLanguage();
			    File locFile = new File(abspath + "/" + "locale" + "/" + lang + ".txt");
			    if (!locFile.exists()) {
				locFile = new File(abspath + "/" + "locale" + "/" + "en" + ".txt");
			    }
			    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
				    locFile)));
			    text = reader.readLine();
			    reader.close();
			} catch (Exception e) {
			    e.printStackTrace();
			}
		    }

		    addCategoryButton(text, abspath, image);
		}
	    }
	}

	// The frame editor and explorer buttons are added last, and their ids come from their
	// localized labels, not from a path.
	Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.radio_dismotiv);
	addCategoryButton(getString(R.string.dismotivations), getString(R.string.dismotivations), image);

	Bitmap exp = BitmapFactory.decodeResource(getResources(), R.drawable.radio_explorer);
	addCategoryButton(getString(R.string.explorer_txt), getString(R.string.explorer_txt), exp);

	// Clearing the group first makes the following check act on the newly added buttons even when
	// the id is unchanged.
	categoriesGroup.check(-1);
	categoriesGroup.check(selectedCategoryId);

    }

    /**
     * A null image is replaced by a bundled poster icon, and every icon is scaled to a square of
     * the size_top_drawable dimension.
     */
    private void addCategoryButton(String category, String filePath, Bitmap image) {
	if (image == null) image = BitmapFactory.decodeResource(getResources(), R.drawable.radio_posters);
	final float size = getResources().getDimension(R.dimen.size_top_drawable);
	Bitmap bitmapResizedTop = Bitmap.createScaledBitmap(image, (int) size, (int) size, false);
	BitmapDrawable imageDrawable = new BitmapDrawable(getResources(), bitmapResizedTop);

	RadioButton rbCategory = (RadioButton) View.inflate(this, R.layout.radio_category, null);
	rbCategory.setText(category != null ? category.toUpperCase() : category);
	rbCategory.setCompoundDrawablesWithIntrinsicBounds(null, imageDrawable, null, null);
	// The button id is categoryId of the path or label, so selectCategory and findCategoryPath can
	// map it back by hashing candidates again.
	rbCategory.setId(categoryId(filePath));
	rbCategory.setOnClickListener(new CategoryClickListener(this));
	categoriesGroup.addView(rbCategory);
    }

    /**
     * Upper-cases the name before hashing, so paths that differ only in case get the same id, and
     * flips negative hashes to positive; null hashes like the empty string.
     */
    private int categoryId(String category) {
	int code = category == null ? "".hashCode() : category.toUpperCase().hashCode();
	return code < 0 ? -code : code;
    }

    public void openImage(final String path) {
	showImage(path, null);
    }

    /**
     * Shows path in the image fragment and remembers paths for back and forward navigation.
     */
    public void showImage(final String path, final List paths) {

	long lastTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("keyInterstitialTime", 0);
	long now = System.currentTimeMillis();

	// Interstitials are requested at most once every 180 seconds; the listener receives the
	// preferences and the current time.
	if (now - lastTime > 180 * 1000) {
	    final InterstitialAd interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(getString(R.string.admob_id_interstitials));
	    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
	    interstitialAd.setAdListener(new InterstitialAdListener(this, interstitialAd, sp, now));
	    interstitialAd.loadAd(adRequest);
	}

	imagePaths = paths;
	// Thumbnail paths are turned into full-image paths, so "/cat/thumbs/a.jpg" becomes
	// "/cat/images/a.jpg"; initImageEditor later decodes this path.
	currentImagePath = path.replace("/thumbs/", "/images/");
	findViewById(R.id.imageViewBack).setVisibility(View.VISIBLE);
	ImageFragment imageFragment = (ImageFragment) fragmentManager.findFragmentByTag("tagImageFragment");

	// An image fragment already on screen only refreshes its buttons; otherwise a new one replaces
	// the container and is put on the back stack, so the back key returns to the grid.
	if (imageFragment != null) {
	    imageFragment.updateButtons();
	} else {
	    ImageFragment newImageFragment = new ImageFragment();
	    Bundle b = new Bundle();
	    // The fragment is told whether the current category is unlocked, read once when the
	    // fragment is created.
	    b.putBoolean("extraIsFree", StorageHelper.isUnlocked(this, currentCategory));
	    newImageFragment.setArguments(b);
	    FragmentTransaction transaction = fragmentManager.beginTransaction();
	    transaction.replace(R.id.fragmentView, newImageFragment, "tagImageFragment");
	    transaction.addToBackStack(null);
	    transaction.commit();
	}
    }

    //Just check if this device supports "action"
    private boolean isIntentAvailable(String action) {
	// Reports true only if at least one activity answers a plain intent with this action under the
	// default category.
	PackageManager packageManager = getPackageManager();
	Intent test = new Intent(action);
	List list = packageManager.queryIntentActivities(test, PackageManager.MATCH_DEFAULT_ONLY);
	boolean isIntentSafe = list.size() > 0;
	return isIntentSafe;
    }

    public void onCategoryToggled(View view) {
	//Populate the view with the filenames of the tapped category for later processing
	selectCategory(view.getId());
    }

    public void selectCategory(int categoryHashcode) {
	//Notify the listener of frames if available
	File[] res = getCategoryDirs(this);
	// Nothing happens when the id is already selected, unless refreshCategory forces a reload; the
	// flag is cleared at once, so it covers one call.
	if (res != null && (selectedCategoryId != categoryHashcode || refreshCategory)) {
	    refreshCategory = false;
	    TextView emptyView = (TextView) findViewById(R.id.emptyView);
	    
	    try {
		getFrameFragment().clearImage();
	    } catch (Exception e) {	
	    } finally {
		// Switching to the explorer or the frame editor drops the grid adapter so that its
		// thumbnails can be released.
		if (categoryHashcode == categoryId(getString(R.string.explorer_txt)) || categoryHashcode == categoryId(getString(R.string.dismotivations))) {
		    imageAdapter = null;
		    picturesBrowser.setAdapter(null);
		    System.gc();
		}
	    }
		    
	    
	    
	    // The frame editor is not a real selection: the previously checked button is re-checked,
	    // or "Sent" if that button is gone, so the radio group still shows a browsable category.
	    if (categoryHashcode == categoryId(getString(R.string.dismotivations))) {

		RadioButton rb = (RadioButton) categoriesGroup.findViewById(selectedCategoryId);
		if (rb != null) {
		    categoriesGroup.check(rb.getId());
		} else {
		    categoriesGroup.check(categoryId(StorageHelper.getCacheDir(this) + "Sent"));
		}
	    }

	    // For the frame editor, selectedCategoryId is set back to lastId below, so returning from
	    // the frame fragment keeps the old category.
	    int lastId = selectedCategoryId;
	    selectedCategoryId = categoryHashcode;
	    if (selectedCategoryId == categoryId(getString(R.string.explorer_txt))) {
		currentCategory = "Explorer";
		explorerLayout.setVisibility(View.VISIBLE);
		picturesBrowser.setVisibility(View.GONE);
		if (emptyView != null) {
		    emptyView.setVisibility(View.INVISIBLE);
		}
		// The camera button is hidden when the device reports no camera feature and no activity
		// answers image capture.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
		    if (!isIntentAvailable(MediaStore.ACTION_IMAGE_CAPTURE)) {
			findViewById(R.id.cameraButton).setVisibility(View.GONE);
		    }
		}
	    } else if (selectedCategoryId == categoryId(getString(R.string.dismotivations))) {
		selectedCategoryId = lastId;
		explorerLayout.setVisibility(View.GONE);
		picturesBrowser.setVisibility(View.GONE);
		if (emptyView != null) {
		    emptyView.setVisibility(View.INVISIBLE);
		}
		FrameFragment frameFragment = new FrameFragment();
		fragmentManager.beginTransaction().replace(R.id.fragmentView, frameFragment, "tagFrameFragment").addToBackStack(null).commit();
	    } else {
		explorerLayout.setVisibility(View.GONE);
		picturesBrowser.setVisibility(View.VISIBLE);

		// Maps the hash id back to a folder path; if no folder matches, currentCategory is null
		// and the grid gets an empty path list.
		currentCategory = findCategoryPath(selectedCategoryId);

		if (emptyView != null) {
		    if (selectedCategoryId == categoryId(StorageHelper.getCacheDir(this) + "Sent")) {
			emptyView.setText(R.string.no_images_sent);
		    } else {
			emptyView.setText(R.string.no_images_to_display);
		    }

		    emptyView.setVisibility(View.VISIBLE);
		    picturesBrowser.setEmptyView(emptyView);
		}

		imageAdapter = new ImageGridAdapter(this, currentCategory);
		// Each category change builds a fresh adapter with the recent paths of that folder.
		imageAdapter.setPaths(!TextUtils.isEmpty(currentCategory) ? StorageHelper.getRecentPaths(this, currentCategory) : new String[] {});
		picturesBrowser.setAdapter(imageAdapter);
	    }
	}
    }

    /**
     * Hashes each category folder path again and returns the first whose id matches; null if none
     * does, for example for the explorer and frame ids.
     */
    private String findCategoryPath(int categoryHashCode) {
	String result = null;
	File[] res = getCategoryDirs(this);

	if (res != null) {
	    for (int i = 0; i < res.length; i++) {
		if (categoryHashCode == categoryId(res[i].getAbsolutePath())) {
		    result = res[i].getAbsolutePath();
		    break;
		}
	    }
	}

	return result;
    }

    //[BEGIN] Search for the correct image selected
    //1- By the Gallery
    private String getPathFromUri(Uri data) {
	// A content URI is resolved through its "_data" column; when the resolver gives no cursor, the
	// URI's own path is used, as for file URIs.
	Cursor cursor = getContentResolver().query(data, null, null, null, null);
	String absolutePath = null;
	if (cursor == null) {
	    absolutePath = data.getPath();
	} else {
	    cursor.moveToFirst();
	    absolutePath = cursor.getString(cursor.getColumnIndex("_data"));
	    cursor.close();
	}
	return absolutePath;
    }

    /**
     * Sample size for a 512-pixel target, taken from the smaller side and rounded: a 2048x1536
     * image gives round(1536/512)=3; a side below 768 rounds to 1, and images within 512x512 stay
     * at 1.
     */
    private int calculateSampleSize(BitmapFactory.Options options) {
	int inSampleSize = 1;
	final int height = options.outHeight;
	final int width = options.outWidth;
	final int reqHeight = 512;
	final int reqWidth = 512;

	if (height > reqHeight || width > reqWidth) {

	    // Calculate ratios of height and width to requested height and width
	    if (width > height) {
		inSampleSize = Math.round((float) height / (float) reqHeight);
	    } else {
		inSampleSize = Math.round((float) width / (float) reqWidth);
	    }
	}
	return inSampleSize;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	super.onActivityResult(requestCode, resultCode, intent);
	// 1010 and 1011 carry gallery and camera pictures for the image editor, 1564 and 1565 gallery
	// and camera pictures for the frame editor, 1414 the billing purchase result, and 1566 a path
	// chosen from the app's own images.
	switch (requestCode) {
	case 1010:
	    // Only a null intent is checked here, not resultCode.
	    if (intent != null) {
		String absolutePath = getPathFromUri(intent.getData());
		openImage(absolutePath);
	    }
	    break;
	case 1011:
	    //2- By the camera
	    if (resultCode == RESULT_OK) {
		// The camera wrote into the temp image given with EXTRA_OUTPUT; it is read with the same
		// call, passing false.
		File imageFile = StorageHelper.getTempImage(this, false);
		String absolutePath = imageFile.getAbsolutePath();

		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(absolutePath, bmpFactoryOptions);
		// The first decode only reads the bounds, so the sample size can be chosen before any
		// pixels are loaded.
		bmpFactoryOptions.inSampleSize = calculateSampleSize(bmpFactoryOptions);
		bmpFactoryOptions.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(absolutePath, bmpFactoryOptions);

		int bmp_width = bitmap.getWidth();
		int bmp_height = bitmap.getHeight();

		//rotate if needed
		Matrix mat = new Matrix();
		try {
		    ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());

		    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

		    // EXIF orientation 6 is rotated 90 degrees and 8 is rotated 270; any other value, or
		    // an unreadable tag, leaves the image as taken.
		    if (orientation == 6) {
			mat.preRotate(90);
		    } else if (orientation == 8) {
			mat.preRotate(270);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}

		// The temp file is overwritten with the rotated, downsampled bitmap as PNG before it is
		// opened; PNG is lossless, so the quality value of 90 has no effect.
		Bitmap bmpB = Bitmap.createBitmap(bitmap, 0, 0, bmp_width, bmp_height, mat, true);

		FileOutputStream out;

		try {
		    out = new FileOutputStream(imageFile);
		    bmpB.compress(Bitmap.CompressFormat.PNG, 90, out);
		    out.flush();
		    out.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		openImage(imageFile.getAbsolutePath());
	    }
	    break;
	case 1564:
	    if (resultCode == RESULT_OK) {
		String selImagePath = getPathFromUri(intent.getData());
		loadFrameImage(selImagePath);
	    }
	    break;
	case 1565:
	    if (resultCode == RESULT_OK) {
		String selImagePath = StorageHelper.getTempImage(this, false).getAbsolutePath();
		loadFrameImage(selImagePath);
	    }
	    break;
	// The request code matches the one passed to launchPurchaseFlow in purchase; the helper
	// receives the result, and errors are swallowed.
	case 1414:
	    try {
		if (billingHelper != null) {
		    billingHelper.handleActivityResult(requestCode, resultCode, intent);
		}
	    } catch (Exception e) {
	    }
	    break;

	case 1566:
	    if (resultCode == RESULT_OK) {
		String selectedImagePath = intent.getStringExtra("extraPath");
		if (!TextUtils.isEmpty(selectedImagePath)) {
		    String imagePath = selectedImagePath.replace("/thumbs/", "/images/");
		    BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		    bmpFactoryOptions.inJustDecodeBounds = true;
		    BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);

		    // Bounds that decode to no size mean the full image is not on disk yet, so it is
		    // downloaded and ImageLoadTask receives the outcome.
		    if (bmpFactoryOptions.outHeight <= 0 || bmpFactoryOptions.outWidth <= 0) {

			DownloadCallback listener = new ImageLoadTask(this, imagePath);

			File cacheDir = new File(StorageHelper.getCacheDir(this));
			String prefix = cacheDir.getAbsolutePath();
			// Only paths under the cache directory can be downloaded: the cache prefix is removed
			// to give the relative name the download thread fetches. Any other path fails at once
			// through onFailure.
			if (imagePath.indexOf(prefix) < 0) {
			    listener.onFailure();
			} else {
			    String fileName = imagePath.replace(prefix, "");
			    DownloadThread thread = new DownloadThread(this, fileName, prefix, listener);
			    thread.setPriority(Thread.MAX_PRIORITY);
			    // Below API 11 the thread is started on its own; from API 11 its run method is
			    // handed to the shared AsyncTask pool, so the priority set above applies only to
			    // the first case.
			    if (Build.VERSION.SDK_INT < 11) {
				thread.start();
			    } else {
				AsyncTask.THREAD_POOL_EXECUTOR.execute(thread);
			    }
			}
		    } else {
			loadFrameImage(imagePath);
		    }
		}
	    }

	    break;
	}
    }

    public void onGalleryButtonClicked(View view) {
	Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	startActivityForResult(i, 1010);
    }

    public void onCameraButtonClicked(View view) {

	// create Intent to take a picture and return control to the calling application
	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	// The temp file is created here by passing true, and the camera writes into it; the 1011
	// result reads the same file back.
	Uri fileUri = Uri.fromFile(StorageHelper.getTempImage(this, true)); // create a file to save the image
	intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name
	startActivityForResult(intent, 1011);
    }

    public void onWebsearchButtonClicked(View view) {
	Uri uri = Uri.parse("http://www.google.com/imghp");
	Intent i = new Intent(Intent.ACTION_VIEW, uri);
	startActivity(i);
    }

    //[START] Meme creation on ImageFragment

    @SuppressLint("NewApi")
    public void initImageEditor() {
	// Called by the image fragment once its views exist; both text colors start black and both
	// paints center their text.
	topTextColor = Color.BLACK;
	bottomTextColor = Color.BLACK;
	pictureView = (ImageView) findViewById(R.id.pictureView);
	textViewTop = (TextView) findViewById(R.id.textViewTop);
	textViewBottom = (TextView) findViewById(R.id.textViewBottom);
	topTextLayout = (LinearLayout) findViewById(R.id.topTextLayout);
	bottomTextLayout = (LinearLayout) findViewById(R.id.botTextLayout);
	textButton = (ImageButton) findViewById(R.id.textButton);
	readyButton = (Button) findViewById(R.id.readyButton);
	topText = (EditText) findViewById(R.id.topText);
	bottomText = (EditText) findViewById(R.id.botText);
	topPaint = new Paint();
	topPaint.setTextAlign(Paint.Align.CENTER);
	bottomPaint = new Paint();
	bottomPaint.setTextAlign(Paint.Align.CENTER);

	//Decode the bitmap
	BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
	bmpFactoryOptions.inJustDecodeBounds = true;

	// The bounds-only decode tests whether the full image file exists and is readable before any
	// pixels are loaded.
	BitmapFactory.decodeFile(currentImagePath, bmpFactoryOptions);

	if (bmpFactoryOptions.outHeight <= 0 || bmpFactoryOptions.outWidth <= 0) {
	    // A missing image is downloaded the same way as in the 1566 result, but FrameImageTask
	    // receives the outcome.
	    DownloadCallback listener = new FrameImageTask(this);

	    File cacheDir = new File(StorageHelper.getCacheDir(this));
	    String prefix = cacheDir.getAbsolutePath();
	    if (currentImagePath.indexOf(prefix) < 0) {
		listener.onFailure();
	    } else {
		String fileName = currentImagePath.replace(prefix, "");
		DownloadThread thread = new DownloadThread(this, fileName, prefix, listener);
		thread.setPriority(Thread.MAX_PRIORITY);
		if (Build.VERSION.SDK_INT < 11) {
		    thread.start();
		} else {
		    AsyncTask.THREAD_POOL_EXECUTOR.execute(thread);
		}
	    }
	} else {
	    // Existing images are downsampled toward 512 pixels and rotated by their EXIF orientation
	    // before display.
	    bmpFactoryOptions.inSampleSize = calculateSampleSize(bmpFactoryOptions);

	    bmpFactoryOptions.inJustDecodeBounds = false;

	    Matrix mat = new Matrix();
	    try {
		ExifInterface exif = new ExifInterface(currentImagePath);
		int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

		if (orientation == 6) {
		    mat.preRotate(90);
		} else if (orientation == 8) {
		    mat.preRotate(270);
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    // A file that still fails to decode leaves currentBitmap null and the view unchanged.
	    currentBitmap = BitmapFactory.decodeFile(currentImagePath, bmpFactoryOptions);
	    if (currentBitmap != null) {
		currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), mat, true);
		pictureView.setImageBitmap(currentBitmap);
	    }
	}

    }

    /**
     * Texts are applied before the input rows are hidden, so what was typed reaches the overlays.
     */
    public void onReadyButtonClicked(View view) {
	applyTexts();
	setTextEditing(false);
    }

    private void setTextEditing(boolean visible) {
	if (visible) {
	    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each overlay spans the full width and is as
	    // tall as its text.
	    RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(-1, -2);
	    textViewTop.setLayoutParams(llp);
	    topTextX = 0;
	    topTextY = 0;
	    llp = new RelativeLayout.LayoutParams(-1, -2);
	    bottomTextX = 0;
	    // Places the bottom overlay against the picture's lower edge; a 600-pixel picture with an
	    // 80-pixel text view gives a top margin of 520. Both views must already be laid out for
	    // these heights to be non-zero.
	    bottomTextY = pictureView.getHeight() - textViewBottom.getHeight();
	    llp.topMargin = bottomTextY;
	    textViewBottom.setLayoutParams(llp);

	    topTextLayout.setVisibility(View.VISIBLE);
	    bottomTextLayout.setVisibility(View.VISIBLE);
	    textButton.setVisibility(View.GONE);
	    readyButton.setVisibility(View.VISIBLE);
	} else {
	    topTextLayout.setVisibility(View.INVISIBLE);
	    bottomTextLayout.setVisibility(View.INVISIBLE);
	    textButton.setVisibility(View.VISIBLE);
	    readyButton.setVisibility(View.INVISIBLE);

	    // Both windows' keyboards are hidden separately, and each failure is ignored, so one
	    // failing call does not skip the other.
	    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    try {
		imm.hideSoftInputFromWindow(topTextLayout.getWindowToken(), 0);
	    } catch (Exception e) {
	    }
	    try {
		imm.hideSoftInputFromWindow(bottomTextLayout.getWindowToken(), 0);
	    } catch (Exception e) {
	    }

	}
	isEditingText = visible;
    }

    private String saveMeme() {
	return saveImage(false);
    }

    /**
     * Writes a PNG named by the current second into the "Sent" folder and returns its absolute
     * path, or "" on any failure. With draw true it writes currentBitmap; otherwise it composites
     * the picture view's drawing cache with the text overlay layout. Two saves in the same second
     * get the same name, and the later one overwrites the file.
     */
    @SuppressLint("SimpleDateFormat")
    private String saveImage(final boolean draw) {
	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	String imageFileName = timeStamp + ".png";

	File mediaStorageDir = new File(StorageHelper.getCacheDir(this) + "/" + "Sent" + "/");
	mediaStorageDir.mkdirs();
	File imageFile = new File(mediaStorageDir, imageFileName);
	FileOutputStream out = null;
	try {
	    out = new FileOutputStream(imageFile);

	    if (draw) {
		currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	    } else {
		// The composite is the size of the picture view, not the source image, so the saved meme
		// has the on-screen resolution.
		pictureView.buildDrawingCache();
		Bitmap combinedBitmap = Bitmap.createBitmap(pictureView.getWidth(), pictureView.getHeight(), Bitmap.Config.ARGB_8888);

		if (combinedBitmap != null) {
		    Canvas canvas = new Canvas(combinedBitmap);
		    canvas.drawBitmap(pictureView.getDrawingCache(), 0, 0, null);
		    RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlForText);
		    rl.buildDrawingCache();
		    canvas.drawBitmap(rl.getDrawingCache(), 0, 0, null);

		    combinedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

		} else {
		    pictureView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	    }
	    out.flush();
	} catch (Exception e) {
	    e.printStackTrace();
	    // A failed save gives the empty string, so that nothing is shared.
	    return "";
	} finally {
	    try {
		out.close();
	    } catch (Exception e) {
	    }
	}

	// Reached only when writing succeeded; the path is then shared or reported by the caller.
	return imageFile.getAbsolutePath();
    }

    public void onSharePicButtonClicked(View view) {
	// Sharing is allowed only for unlocked categories; otherwise the purchase dialog opens. Any
	// open text edit is applied first so that it appears in the saved image.
	if (StorageHelper.isUnlocked(this, currentCategory)) {

	    if (isEditingText) {
		applyTexts();
		setTextEditing(false);
	    }
	    String shareString = saveMeme();
	    // This compares references: a failed save returns the same "" literal, so it shares
	    // nothing.
	    if (shareString != ("")) {
		shareImage(shareString, false);
	    }
	} else {
	    confirmPurchaseFlow(null);
	}
    }

    private void applyTexts() {
	String topString = topText.getText().toString().trim();
	String bottomString = bottomText.getText().toString().trim();
	if (topString.length() > 0 || bottomString.length() > 0) {
	    // When text is present and no decoded bitmap exists, for example after a failed decode,
	    // the view's drawing cache supplies one before the cache is destroyed.
	    if (currentBitmap == null) {
		pictureView.buildDrawingCache();
		currentBitmap = pictureView.getDrawingCache();
		int w = currentBitmap.getWidth();
		int h = currentBitmap.getHeight();
		currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, w, h);
		pictureView.destroyDrawingCache();
	    }
	}

	textViewTop.setTextColor(topTextColor);
	textViewTop.setText(topString);
	// New drag listeners are attached on every apply, so each overlay can be moved after its text
	// is set.
	textViewTop.setOnTouchListener(new TopImageDragListener(this));

	textViewBottom.setTextColor(bottomTextColor);
	textViewBottom.setText(bottomString);
	textViewBottom.setOnTouchListener(new BottomImageDragListener(this));
    }

    /**
     * With whatsapp true the intent is limited to that one package; the chooser is still shown,
     * and a failed start is only logged.
     */
    private void shareImage(String path, boolean whatsapp) {
	Intent share = new Intent(Intent.ACTION_SEND);

	share.setType("image/*");
	if (whatsapp) {
	    share.setPackage("com.whatsapp");
	}
	share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));

	try {
	    startActivity(Intent.createChooser(share, getString(R.string.share_via)));
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Same flow as onSharePicButtonClicked, but the share is limited to the messaging package that
     * onResume checks for.
     */
    public void onWhatsappButtonClicked(View view) {
	if (StorageHelper.isUnlocked(this, currentCategory)) {
	    if (isEditingText) {
		applyTexts();
		setTextEditing(false);
	    }
	    String shareString = saveMeme();
	    if (shareString != ("")) {
		shareImage(shareString, true);
	    }
	} else {
	    confirmPurchaseFlow(null);
	}
    }

    /**
     * Text editing is also gated on the unlock state of the current category.
     */
    public void onTextButtonClicked(View view) {
	if (StorageHelper.isUnlocked(this, currentCategory)) {
	    setTextEditing(true);
	} else {
	    confirmPurchaseFlow(null);
	}
    }

    /**
     * isTopColor tells the color listener which text to recolor; any button other than
     * topColorButton edits the bottom text.
     */
    public void onColorButtonClicked(View view) {
	int color;
	switch (view.getId()) {
	case (R.id.topColorButton):
	    isTopColor = true;
	    color = topTextColor;
	    break;
	default:
	    isTopColor = false;
	    color = bottomTextColor;
	    break;
	}
	ColorPicker colorPicker = new ColorPicker(this, color, new ColorChangeListener(this));
	colorPicker.show();
    }

    public void onShareDismotivation(View v) {
	FrameFragment frameFragment = getFrameFragment();
	if (frameFragment != null) {
	    Bitmap bitmap = frameFragment.getDrawingBitmap();
	    if (bitmap != null) {
		// Frames narrower than 400 pixels are doubled before they are shared; wider ones are
		// shared as they are.
		currentBitmap = bitmap;
		if (bitmap.getWidth() < 400) {
		    //enlarge
		    currentBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, false);
		}
		String path = saveImage(true);
		if (!TextUtils.isEmpty(path)) {
		    shareImage(path, false);
		} else {
		    Toast.makeText(this, R.string.cant_share_dismotivation, Toast.LENGTH_LONG).show();
		}
	    } else {
		Log.d("", "Bitmap is NULL");
		Toast.makeText(this, R.string.cant_share_dismotivation, Toast.LENGTH_LONG).show();
	    }
	} else {
	    Toast.makeText(this, R.string.cant_share_dismotivation, Toast.LENGTH_LONG).show();
	}
    }

    @Override
    public void onImageClick() {
	// The three choices are gallery, camera and the app's own images, and ImageSourceDialogListener
	// receives the chosen index.
	new AlertDialog.Builder(this).setTitle(R.string.select_image)
		.setSingleChoiceItems(new String[] { getString(R.string.from_gallery), getString(R.string.from_camera), getString(R.string.from_app) }, -1,
			new ImageSourceDialogListener(this)).setNegativeButton(android.R.string.cancel, null).create().show();
    }

    /**
     * Does nothing when no frame fragment is present, so a picture arriving after the frame editor
     * was closed is dropped.
     */
    final void loadFrameImage(String path) {
	FrameFragment frameFragment = getFrameFragment();
	if (frameFragment != null) {
	    frameFragment.loadImage(path);
	}
    }

    /**
     * Returns null when no fragment carries the frame tag, and also if the tagged fragment has
     * another type, since the cast failure is caught.
     */
    private FrameFragment getFrameFragment() {
	FrameFragment frameFragment;
	try {
	    frameFragment = (FrameFragment) fragmentManager.findFragmentByTag("tagFrameFragment");
	} catch (Exception e) {
	    frameFragment = null;
	}
	return frameFragment;
    }

    public void onFrameBack(View v) {
	popFrameFragment();
    }

    /**
     * Returns false without popping when the frame editor is not shown, so callers can fall
     * through to other back handling.
     */
    private boolean popFrameFragment() {
	return getFrameFragment() != null ? fragmentManager.popBackStackImmediate() : false;
    }

    public void onFrameShare(View v) {
	shareFrame(false);
    }

    public void onFrameShareWhatsapp(View v) {
	shareFrame(true);
    }

    private void shareFrame(boolean whatsapp) {
	FrameFragment frameFragment = getFrameFragment();
	if (frameFragment != null) {
	    Bitmap bitmap = frameFragment.getDrawingBitmap();
	    if (bitmap != null) {
		// Scales frames to a width of 512: a 256-pixel frame gets factor 2 and becomes 512 wide,
		// while frames wider than 512 keep their size. Height uses the same factor, so the aspect
		// ratio holds.
		float factor = 512f / bitmap.getWidth();
		if (bitmap.getWidth() > 512) {
		    factor = 1f;
		}
		currentBitmap = Bitmap.createScaledBitmap(bitmap, (int) (factor * bitmap.getWidth()), (int) (factor * bitmap.getHeight()), false);
		String path = saveImage(true);
		if (!TextUtils.isEmpty(path)) {
		    shareImage(path, whatsapp);
		} else {
		    Toast.makeText(this, R.string.cant_share_dismotivation, Toast.LENGTH_LONG).show();
		}
	    } else {
		Log.d("", "Bitmap is NULL");
		Toast.makeText(this, R.string.cant_share_dismotivation, Toast.LENGTH_LONG).show();
	    }
	} else {
	    Toast.makeText(this, R.string.cant_share_dismotivation, Toast.LENGTH_LONG).show();
	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	// Back closes the frame editor first, then text editing, then the image viewer; only when none
	// applies does the default handling run.
	case KeyEvent.KEYCODE_BACK:
	    ImageFragment imageFragment = (ImageFragment) fragmentManager.findFragmentByTag("tagImageFragment");
	    if (popFrameFragment()) {
		return true;
	    } else if (isEditingText) {
		setTextEditing(false);
		return true;
	    } else if (imageFragment != null) {
		findViewById(R.id.imageViewBack).setVisibility(ImageView.GONE);
		fragmentManager.popBackStackImmediate();
		return true;
	    }
	    break;
	}
	return super.onKeyDown(keyCode, event);
    }

    /**
     * Any exception, including a missing frame fragment, is swallowed, so the button does nothing
     * in that case.
     */
    public void toggleScaleType(View v) {
	try {
	    getFrameFragment().toggleScaleType();
	} catch (Exception e) {
	}
    }

    /**
     * The view argument is unused; the positive button's listener receives this activity to start
     * the purchase.
     */
    public void confirmPurchaseFlow(View v) {
	new AlertDialog.Builder(this).setTitle(R.string.title_buy_dialog).setMessage(R.string.message_buy_dialog)
		.setPositiveButton(android.R.string.yes, new PurchaseClickListener(this)).setNegativeButton(android.R.string.cancel, null)
		.create().show();
    }

    public void purchase(String categoryName) {
	String sku = StorageHelper.skuFor(categoryName);
	// When billing is not ready, the user sees a message and setup is retried through
	// updatePurchases; the purchase is not queued.
	if (!billingReady) {
	    try {
		Toast.makeText(this, R.string.cant_purchase, Toast.LENGTH_LONG).show();
	    } catch (Exception e) {
	    } finally {
		updatePurchases();
	    }
	} else {
	    // Request code 1414 routes the result back through onActivityResult to the billing helper,
	    // and purchaseListener receives the outcome.
	    billingHelper.launchPurchaseFlow(this, sku, 1414, purchaseListener,
		    "Kiwiio+bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
	}

    }

    //Browsing views
    public void onBackButtonClicked(View v) {
	if (isEditingText) {
	    setTextEditing(false);
	}
	if (imagePaths != null && imagePaths.size() > 0) {
	    // The list holds thumbnail paths, so the full-image path is converted back before looking
	    // it up.
	    int index = imagePaths.indexOf(currentImagePath.replace("/images/", "/thumbs/"));
	    Log.d("", "Index: " + index);
	    // Steps back one image, and from the first wraps to the last; a path not in the list
	    // (index -1) changes nothing.
	    if (index > 0 && index < imagePaths.size()) {
		index--;
		showImage((String) imagePaths.get(index), imagePaths);
	    } else if (index == 0) {
		index = imagePaths.size() - 1;
		showImage((String) imagePaths.get(index), imagePaths);
	    }
	}
    }

    public void onForwardButtonClicked(View v) {
	if (isEditingText) {
	    setTextEditing(false);
	}
	if (imagePaths != null && imagePaths.size() > 0) {
	    // Same lookup as onBackButtonClicked: the full-image path is converted back to its
	    // thumbnail form.
	    int index = imagePaths.indexOf(currentImagePath.replace("/images/", "/thumbs/"));
	    Log.d("", "Index: " + index);
	    // Steps forward one image, and from the last wraps to the first; with a path not in the
	    // list, neither branch matches.
	    if (index >= 0 && index < imagePaths.size() - 1) {
		index++;
		showImage((String) imagePaths.get(index), imagePaths);
	    } else if (index >= imagePaths.size() - 1) {
		showImage((String) imagePaths.get(0), imagePaths);
	    }
	}
    }

    /**
     * Closes text editing before asking; the yes button's listener receives this activity.
     */
    public void onWallpaperButtonClicked(View v) {
	if (isEditingText) {
	    setTextEditing(false);
	}
	new AlertDialog.Builder(this).setTitle(null).setMessage(R.string.message_set_wallpaper)
		.setNegativeButton(R.string.no, null).setPositiveButton(R.string.yes, new WallpaperDialogListener(this)).create().show();
    }

    /**
     * Pops the image viewer and hides its back arrow; it does nothing when the viewer is not
     * shown.
     */
    public void backToMain(View v) {
	ImageFragment imageFragment = (ImageFragment) fragmentManager.findFragmentByTag("tagImageFragment");
	if (imageFragment != null) {
	    findViewById(R.id.imageViewBack).setVisibility(ImageView.GONE);
	    fragmentManager.popBackStackImmediate();
	}
    }   
    
  //[END] Meme creation/visualization on ImageFragment
    //[BEGIN] GETTERS AND SETTERS
    public boolean isWhatsAppInstalled() {
	// Reflects the package check done in the latest onResume, so it is false until the first
	// resume.
	return whatsAppInstalled;
    }
    //[END] GETTERS AND SETTERS
}
