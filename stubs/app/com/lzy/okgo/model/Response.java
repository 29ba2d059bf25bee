// Stand-in for OkGo's Response (not served by any registry): body, success flag and error of one answer.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final boolean successful;
    private final Throwable exception;

    public Response(T body, boolean successful, Throwable exception) {
        this.body = body;
        this.successful = successful;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Throwable getException() {
        return exception;
    }
}
