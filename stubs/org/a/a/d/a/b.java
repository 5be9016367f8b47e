package org.a.a.d.a;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the HTTP client library's default client: sends the GET with java.net, reads the
 * response and logs (tag "HttpClient") what it sent and what came back. A failure is thrown.
 */
public class b {

	/**
	 * Unlike Apache HttpClient, this never calls the handler, and the body is dropped.
	 */
	public void a(org.a.a.a.a.b request, org.a.a.a.c handler) throws IOException {
		Log.i("HttpClient", "GET " + request.a());
		HttpURLConnection connection = (HttpURLConnection) new URL(request.a()).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			int status = connection.getResponseCode();
			InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (body != null) {
				while (body.read() != -1) {
				}
				body.close();
			}
			Log.i("HttpClient", status + " " + request.a());
		} catch (IOException e) {
			Log.w("HttpClient", "GET failed: " + e);
			throw e;
		} finally {
			connection.disconnect();
		}
	}
}
