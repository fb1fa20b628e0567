/*
 * Part of the replacement for the remote content folder's client. A failure of the remote content folder.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    public DropboxException(String message) {
        super(message);
    }
}
