package org.a.a.a.a;

/**
 * Stand-in for the HTTP client library's GET request: the URL to fetch.
 */
public class b {

	private final String url;

	public b(String url) {
		this.url = url;
	}

	public String a() {
		return url;
	}
}
