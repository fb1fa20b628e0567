/*
 * Part of the replacement for the remote content folder's client. A failure of the remote content folder.
 */
package com.dropbox.client2.a;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
