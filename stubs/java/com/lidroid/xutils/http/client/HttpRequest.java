/*
 * Stands in for xUtils 2's HttpRequest (com.lidroid.xutils, not on Maven Central): only the method
 * names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        POST
    }
}
