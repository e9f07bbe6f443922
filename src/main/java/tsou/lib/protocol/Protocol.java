/*
 * Performs a plain HTTP GET and returns the body as UTF-8 text. Any I/O failure or non-200 status
 * becomes an AppException.
 */
package tsou.lib.protocol;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import luki.base.AppException;

public class Protocol {

	private static final Protocol instance = new Protocol();

	public static Protocol getInstance(Context context) {
		return instance;
	}

	public String getJsonData(String url) throws AppException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Every status other than 200 counts as failure; for example, a 404 becomes an
				// IOException here and then an AppException below.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
				}
				return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				// Runs on both return and throw, so the connection is released either way.
				connection.disconnect();
			}
		} catch (IOException e) {
			throw new AppException(e);
		}
	}
}
