/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served): holds the request methods the app names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
