package org.a.a.a;

/**
 * Stand-in for the HTTP client library's response handler type; the client reads the response
 * itself, so the handler declares nothing.
 */
public interface c {
}
