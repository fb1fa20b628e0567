/*
 * Checked exception with an optional message and no extra fields.
 */
package com.fw.memes.utils;

public class AmbilWarnaException extends Exception {
	public AmbilWarnaException() {
		super();
	}

	public AmbilWarnaException(String detailMessage) {
		super(detailMessage);
	}
}
