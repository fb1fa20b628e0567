/*
 * Downloads one Dropbox file into localRoot on a thread of its own, with a cancelable progress
 * dialog showing meanwhile. run posts ShowProgressDialog, streams the file into a copy under
 * localRoot/cache, copies that to the final path and deletes the cache copy, then posts
 * DownloadResultNotifier. RemoteSyncTask.isDownloading is set for the run and cleared at the end
 * or on cancel. The package-private fields are shared with the helper runnables, which read and
 * set them from the UI thread.
 */
package com.fw.memes.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.android.AndroidAuthSession;
import com.fw.memes.utils.StorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Download a file in a separate thread.
 *
 */
public class DownloadThread extends Thread {
	private static final String TAG = DownloadThread.class.getSimpleName();
	
	private DropboxAPI dropboxApi;
	private final String localRoot;
    private final String fileName;
    
    AlertDialog progressDialog;
    boolean cancelled;
    boolean succeeded = false;
    
    final Activity activity;
    final DownloadCallback callback;
    
    private ProgressListener progressListener =  new DownloadProgressListener(this);

    public DownloadThread(Activity parent, String fileName, String localRoot, DownloadCallback listener) {
    	cancelled = false;
    	activity = parent;
    	this.fileName = fileName;
    	this.localRoot = localRoot;
    	callback = listener;
    	
    	// Each DownloadThread builds its own Dropbox session and API client.
    	AndroidAuthSession session = StorageHelper.createDropboxSession();
    	dropboxApi = new DropboxAPI(session);
    }

    @Override
    public void run() {
    	setPriority(MAX_PRIORITY);
    	
    	RemoteSyncTask.isDownloading = true;
    	
    	// UI-thread posts run in order, so the dialog is created before any ProgressUpdate or
    	// DownloadResultNotifier posted later uses it.
    	activity.runOnUiThread(new ShowProgressDialog(this));    	    	
    	
    	try {
        	// fileName is appended as is, so it must start with "/". For example, root R and
        	// "/a/b.png" give R/a/b.png, with the cache copy at R/cache/a/b.png.
        	File localFile = new File(localRoot + fileName);
        	File localCache = new File(localRoot + "/" + "cache" + fileName);
        	
        	// Make sure the paths are there.
        	boolean fileDirMade = localFile.getParentFile().exists() || localFile.getParentFile().mkdirs();
        	boolean cacheDirMade = localCache.getParentFile().exists() || localCache.getParentFile().mkdirs();
        	
        	// At most 5 tries: folders that can't be made fail the download.
        	for (int tries = 0; (!fileDirMade || !cacheDirMade) && tries < 5; tries++) {
        		// Waits a random 1 to 2 seconds before each retry.
        		SystemClock.sleep((long) (1000 * (1 + Math.random())));
        		fileDirMade = fileDirMade || localFile.getParentFile().mkdirs();
				cacheDirMade = cacheDirMade || localCache.getParentFile().mkdirs();
			}
        	if (!fileDirMade || !cacheDirMade) {
        		throw new IOException("Can't create the folders of " + fileName);
        	}
    		
    		// The download goes to the cache copy first, so a failed transfer never opens or
    		// truncates the final file.
    		FileOutputStream fos = new FileOutputStream(localCache);        		
    		try {
    			dropboxApi.getFile(fileName, null, fos, progressListener);
    		
    			fos.flush();
    		} finally {
    			fos.close();
    		}
    		
    		FileOutputStream fileOut = new FileOutputStream(localFile);
    		FileInputStream fis = null;
    		try {
        		fis = new FileInputStream(localCache);	            
            
        		byte[] buffer = new byte[1024];
        		// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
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
        	localCache.delete();
        	
        	succeeded = true;
        	
    	} catch (Exception e) {
		    // Any exception, including a failure to create the folders, leaves succeeded false;
		    // unless the download was cancelled, the notifier then reports onFailure.
		    e.printStackTrace();
		}
    	
        RemoteSyncTask.isDownloading = false;
    	// No result is posted once the activity is finishing.
    	if (activity != null && !activity.isFinishing())
    		activity.runOnUiThread(new DownloadResultNotifier(this));    	
    }
}
