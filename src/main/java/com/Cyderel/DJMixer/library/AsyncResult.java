/*
 * Carries either a background result or the exception it raised; each one-argument constructor
 * leaves the other field null, and callers branch on getError.
 */
package com.Cyderel.DJMixer.library;

public class AsyncResult {
    private Object result;
    private Exception error;

    public AsyncResult(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public AsyncResult(Object result) {
        this.result = result;
    }

    public AsyncResult(Exception error) {
        this.error = error;
    }

    public Object getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
