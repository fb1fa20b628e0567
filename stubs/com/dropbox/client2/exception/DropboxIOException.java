/*
 * Part of the replacement for the remote content folder's client. Reading or copying a file failed.
 */
package com.dropbox.client2.exception;

public class DropboxIOException extends DropboxException {
    public DropboxIOException(String message) {
        super(message);
    }
}
