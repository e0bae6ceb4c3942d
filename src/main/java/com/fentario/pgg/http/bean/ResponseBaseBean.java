/*
 * Generic server reply with an int code, a message and a typed data payload. Callers in this code
 * treat code 0 as success.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;

public class ResponseBaseBean<T> implements Serializable {
    public int code;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
