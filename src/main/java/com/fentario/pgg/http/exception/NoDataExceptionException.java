/*
 * Unchecked exception for a server reply missing expected data; message and cause fixed.
 */
package com.fentario.pgg.http.exception;

public class NoDataExceptionException extends RuntimeException {
    public NoDataExceptionException() {
        super("服务器没有返回对应的数据", new Throwable("Server error"));
    }
}
