/*
 * Part of the replacement for the remote content folder's client: told how much of a file has
 * been copied.
 */
package com.dropbox.client2;

public abstract class ProgressListener {
    public abstract void onProgress(long bytes, long total);
}
