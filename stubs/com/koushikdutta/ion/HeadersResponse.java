package com.koushikdutta.ion;

/**
 * Stand-in for the HTTP client's response status line: status code and message.
 */
public interface HeadersResponse {
    int code();

    String message();
}
