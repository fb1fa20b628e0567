/*
 * Part of the replacement for the remote content folder's client. Reading or copying a file failed.
 */
package com.dropbox.client2.a;

public class c extends a {
    public c(String message) {
        super(message);
    }
}
