/*
 * Part of the replacement for the remote content folder's client: the session that the client is
 * made with. The local folder needs no sign-in, so it holds nothing.
 */
package com.dropbox.client2.android;

public class AndroidAuthSession {
}
