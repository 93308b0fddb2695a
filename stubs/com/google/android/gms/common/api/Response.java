package com.google.android.gms.common.api;

/**
 * Stand-in for the Play-services response wrapper of a result.
 */
public class Response<T extends Result> {
    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
