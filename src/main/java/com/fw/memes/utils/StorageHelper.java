package com.fw.memes.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.dropbox.client2.android.AndroidAuthSession;
import com.fw.memes.FWApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Where the pictures live, which categories are unlocked, and the default content shipped in the
 * assets.
 */
public class StorageHelper {
	public static String storeUrl = "play.google.com/store/apps/details?id=com.fw.memes";

	/**
	 * Absolute path of the folder that holds Sent and the synced categories, ending in "/".
	 */
	public static String getCacheDir(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable; this line then
		// throws NullPointerException.
		return context.getExternalFilesDir(null).getAbsolutePath() + "/";
	}

	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The mask keeps only the size bits, so both LARGE and XLARGE count as tablets.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The SKU is named after the category's folder, so "7" and ".../7" give the same SKU.
	 */
	public static String skuFor(String category) {
		return "category_" + new File(category).getName();
	}

	/**
	 * Categories 6 to 15 are paid and unlocked only once their SKU is owned; all others are free.
	 */
	public static boolean isUnlocked(Context context, String category) {
		if (category == null) {
			return true;
		}
		int number;
		try {
			// Only the last path segment is parsed: "/x/7" and "7" both give 7. Names such as Sent
			// or Explorer aren't numbers and stay free.
			number = Integer.parseInt(new File(category).getName());
		} catch (NumberFormatException e) {
			return true;
		}
		// Example: 5 and 16 are free; 6 and 15 are paid.
		if (number < 6 || number > 15) {
			return true;
		}
		return ((FWApplication) context.getApplicationContext()).isItemOwned(skuFor(category));
	}

	/**
	 * The thumbnails of a category (Sent's own pictures), newest first.
	 */
	public static String[] getRecentPaths(Context context, String folder) {
		File dir = new File(folder);
		// Sent keeps its pictures at its top level, while other categories are listed from their
		// thumbs folder.
		if (!dir.getAbsolutePath().equals(getCacheDir(context) + "Sent")) {
			dir = new File(dir, "thumbs");
		}
		// A missing folder gives null here, and the method returns an empty array.
		File[] files = dir.listFiles();
		if (files == null) {
			return new String[] {};
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// The most recently modified file comes first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		List<String> paths = new ArrayList<String>();
		for (File file : files) {
			// Subfolders are left out.
			if (file.isFile()) {
				paths.add(file.getAbsolutePath());
			}
		}
		return paths.toArray(new String[] {});
	}

	/**
	 * The file that the camera writes its shot into.
	 */
	public static File getTempImage(Context context, boolean create) {
		File file = new File(getCacheDir(context) + "temp.jpg");
		if (create) {
			// Creates only the cache folder; the camera writes the file itself.
			file.getParentFile().mkdirs();
		}
		return file;
	}

	public static AndroidAuthSession createDropboxSession() {
		return new AndroidAuthSession();
	}

	/**
	 * Copies the default category from the assets into the cache folder, keeping files already
	 * there, then asks the grid to reload.
	 */
	public static void unpackDefaultImages(Context context) {
		try {
			copyAssets(context.getAssets(), "free", getCacheDir(context));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Sent even when copying failed, so the grid reloads with whatever was copied.
		context.sendBroadcast(new Intent("actionUpdateImageAdapter"));
	}

	private static void copyAssets(AssetManager assets, String path, String destRoot) throws IOException {
		String[] children = assets.list(path);
		// A non-empty listing means a folder; anything else is opened as a file.
		if (children != null && children.length > 0) {
			for (String child : children) {
				copyAssets(assets, path + "/" + child, destRoot);
			}
			return;
		}
		// Example: asset "free/standard/1/images/a.png" lands at the cache folder plus that same
		// relative path.
		File dest = new File(destRoot + path);
		if (dest.exists()) {
			return;
		}
		dest.getParentFile().mkdirs();
		InputStream in = assets.open(path);
		FileOutputStream out = new FileOutputStream(dest);
		byte[] buffer = new byte[1024];
		// read gives -1 at the end, and the loop stops there.
		for (int x = in.read(buffer); x > 0; x = in.read(buffer)) {
			out.write(buffer, 0, x);
		}
		out.flush();
		out.close();
		in.close();
	}
}
