/*
 * Part of the replacement for the remote content folder's client. The path does not exist or is not a file.
 */
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {
    public DropboxServerException(String message) {
        super(message);
    }
}
