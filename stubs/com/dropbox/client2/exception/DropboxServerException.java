/*
 * Part of the replacement for the remote content folder's client. The path does not exist or is not a file.
 */
package com.dropbox.client2.a;

public class e extends a {
    public e(String message) {
        super(message);
    }
}
