/*
 * Unchecked exception for an invalid token, with fixed message and cause.
 */
package com.fentario.pgg.http.exception;

public class BadTokenException extends RuntimeException {

    public BadTokenException() {
        super("Token 失效", new Throwable("bad  token"));
    }
}
