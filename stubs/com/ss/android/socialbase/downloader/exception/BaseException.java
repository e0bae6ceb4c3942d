// Stand-in for the ad SDK downloader's error with a code.
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
