/*
 * Unchecked exception carrying a caller-given message with a fixed generic cause.
 */
package com.fentario.pgg.http.exception;

public class ServerResponseException extends RuntimeException {

    public ServerResponseException(String s) {
        super(s, new Throwable("Server error"));
    }
}
