/*
 * Wraps a lower-level failure, kept as the cause, as a checked error.
 */
package luki.base;

/** A failed request to the content server. */
public class AppException extends Exception {

	public AppException(Throwable cause) {
		super(cause);
	}
}
