/*
 * Checked exception carrying a BillingResult; its message is taken from that result, and the
 * code-and-message constructors build the result first.
 */
package com.fw.memes.utils;

public class ApiException extends Exception {
	BillingResult error;

	public ApiException(BillingResult error) {
		this(error, null);
	}

	public ApiException(int code, String message) {
		this(new BillingResult(code, message));
	}

	public ApiException(BillingResult error, Exception cause) {
		// error must be non-null, since its message is read before the field is set.
		super(error.getMessage(), cause);
		this.error = error;
	}

	public ApiException(int code, String message, Exception cause) {
		this(new BillingResult(code, message), cause);
	}

	public BillingResult getError() {
		return error;
	}
}
