package com.koushikdutta.ion;

/**
 * Stand-in for the HTTP client's response: the parsed result (a), the failure (b) and the
 * status line (c). The scrambled callers read the fields, the others the getters.
 */
public class Response<T> {
    public T a;
    public Exception b;
    public c.l.b.g_2 c;

    public Response(Object request, Object servedFrom, HeadersResponse headers, Exception e, T result) {
        this.c = (c.l.b.g_2) headers;
        this.b = e;
        this.a = result;
    }

    public HeadersResponse getHeaders() {
        return c;
    }

    public T getResult() {
        return a;
    }

    public Exception getException() {
        return b;
    }
}
