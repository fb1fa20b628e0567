/*
 * Mirrors Dropbox category folders into the app cache directory in the background. doInBackground
 * lists free/highres or free/standard, and for each subfolder downloadEntry fetches the icon, the
 * locale files and up to 20 new thumbnails. downloadFile writes through a cache/ temporary copy
 * and stores each file's revision in shared preferences under its remote path, so unchanged files
 * are skipped on later runs. Any failure clears succeeded, and onPostExecute then saves no request
 * time, so the next run tries again.
 */
package com.fw.memes.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.DropboxFileInfo;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.fw.memes.utils.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class RemoteSyncTask extends AsyncTask<Void, Void, Boolean> {
	
	private static final String TAG = RemoteSyncTask.class.getSimpleName();
	private Context context;
	private DropboxAPI dropboxApi;
	private String localDir;
	private String remotePrefix;
	private int pendingCount = 0;
	/**
	 * Starts true and is only ever cleared, so one failed file makes the whole run return false.
	 */
	private boolean succeeded = true;
	private boolean highRes;
	private SharedPreferences prefs;
	public static boolean isDownloading = false;
	
	public RemoteSyncTask(Context ctx, DropboxAPI dApi, boolean hres) {
		super();
		// Only the application context is kept, not the caller's context.
		context = ctx.getApplicationContext();
		dropboxApi = dApi;
		highRes = hres;
		localDir = StorageHelper.getCacheDir(context);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Gives "free/highres/" or "free/standard/".
		remotePrefix = String.format("%s/%s/", "free", highRes ? "highres" : "standard");
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
    	// A default of 0 means no sync has been recorded, so the first run always goes ahead. A
    	// run less than 172800000 ms (48 hours) after the last recorded success returns false.
    	long lastUpdateOnDropbox = prefs.getLong("keyLastRequestOnDropbox", 0);
    	
    	// Check last sync with dropbox
    	if ((System.currentTimeMillis() - lastUpdateOnDropbox) < 172800000L) {
    	    return false;
    	}
    	
    	try {
			Entry memesFolder = dropboxApi.metadata("/" + remotePrefix, 1000, null, true, null);
			if (! memesFolder.isDir || memesFolder.contents == null) {
			    return false;
			}
	
			// Only subfolders are treated as categories; files at the top level are ignored.
			for (Entry e: (List<Entry>) memesFolder.contents) {
			    if (e.isDir) {
			        downloadEntry(e);
			    }
			}
			
			while (pendingCount > 0) {
				SystemClock.sleep(3000);
			}
			
    	} catch (DropboxException e1) {
    		// Only a listing failure lands here; downloadEntry catches its own exceptions.
    		succeeded = false;
		}
		
		return succeeded;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		saveRequestTime(result);
	}
	
	/**
	 * Records the current time only when the result is true.
	 */
	protected void saveRequestTime(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			long currentTime = System.currentTimeMillis();
			prefs.edit().putLong("keyLastRequestOnDropbox", currentTime).commit();
		}
	}
	
	private void downloadEntry(Entry category) {
		try {
			// These two pass a null revision. After the first download stores a revision, the
			// stored value no longer equals null, so both files are fetched again on every run.
			// When the locale listing later offers en.txt with the same revision, it is skipped.
			downloadFile(category.path + "/" + "icon.png", null);
			downloadFile(category.path + "/" + "locale" + "/en.txt", null);
			
			// A failed locale file marks the run as failed, but the remaining locale files are
			// still tried.
			Entry localized = dropboxApi.metadata(category.path + "/" + "locale" + "/", 1000, null, true, null);
			if (localized != null) {
				for (Entry l : (List<Entry>) localized.contents) {
					try {
						downloadFile(l.path, l.rev);
					} catch (Exception e) {
						succeeded = false;
					}
				}
			}

			Entry thumbs = dropboxApi.metadata(category.path + "/" + "thumbs" + "/", 1000, null, true, null);
			if (thumbs.contents != null) {
				int newThumbs = 0;
				
				for (Entry t : (List<Entry>) thumbs.contents) {
					try {
						// Only files actually downloaded count toward the limit. The loop stops at
						// the 20th, so each run adds at most 20 thumbnails per category and the
						// rest wait for later syncs.
						if (downloadFile(t.path, t.rev)) {
							newThumbs++;
							
							if (newThumbs % 20 == 0) {
								break;
							}
						}
					} catch (Exception e) {
						succeeded = false;
					}
				}
			}
		} catch (Exception e) {
			// Any other failure in this category marks the run as failed, but the remaining
			// categories are still processed.
			succeeded = false;
		}
	}
	
	private boolean downloadFile(String remotePath, String remoteRev) throws DropboxIOException, DropboxServerException, IOException {
		File localFile = new File(localDir + remotePath);
		// With cache directory D and remote path "/free/standard/cats/icon.png", the file goes to
		// D/free/standard/cats/icon.png and the temporary copy to
		// D/cache/free/standard/cats/icon.png.
		File localTmp = new File(localDir + "/" + "cache" + remotePath);
		
		// Make sure the paths are there.
		boolean fileDirMade = localFile.getParentFile().exists() || localFile.getParentFile().mkdirs();
		boolean tmpDirMade = localTmp.getParentFile().exists() || localTmp.getParentFile().mkdirs();
		
		// Retries directory creation with a random 1 to 2 second wait, at most 5 times, until both
		// parent folders exist.
		for (int tries = 0; (!fileDirMade || !tmpDirMade) && tries < 5; tries++) {
			SystemClock.sleep((long) (1000 * (1 + Math.random())));
			
			fileDirMade = fileDirMade || localFile.getParentFile().mkdirs();
			tmpDirMade = tmpDirMade || localTmp.getParentFile().mkdirs();
		}
		if (!fileDirMade || !tmpDirMade) {
			throw new IOException("Can't create the folders of " + remotePath);
		}
		
		// If self and remote are both present and have equal revision, then skip
		if (!TextUtils.equals(prefs.getString(remotePath, null), remoteRev)
				|| !localFile.exists()) {
		
			// Streaming into the temporary file first keeps a failed transfer from truncating the
			// existing local copy.
			FileOutputStream fos = new FileOutputStream(localTmp);
			DropboxFileInfo response;
			try {
				response = dropboxApi.getFile(remotePath, null, fos, null);
				fos.flush();
			} finally {
				fos.close();
			}
			
			FileOutputStream fileOut = new FileOutputStream(localFile);
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(localTmp);
	
				byte[] buffer = new byte[1024];
				for (int x = fis.read(buffer); x > 0; x = fis.read(buffer)) {
					fileOut.write(buffer, 0, x);
				}
				
				fileOut.flush();
			} finally {
				fileOut.close();
				if (fis != null) {
					fis.close();
				}
			}
			localTmp.delete();
			
			// The stored revision comes from the server response rather than remoteRev, so calls
			// made with a null revision still record one.
			String thumbRev = response.getMetadata().rev;
			prefs.edit().putString(remotePath, thumbRev).commit();
			
			return true;
		} else {
			// false means the local copy is already current; only the thumbnail count in
			// downloadEntry uses this result.
			return false;
		}		
	}
}
