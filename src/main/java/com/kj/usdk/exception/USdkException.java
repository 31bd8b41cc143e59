/*
 * A checked exception the SDK throws, with a message and, optionally, the cause it wraps.
 */
package com.kj.usdk.exception;

/**
 * SDK 异常
 */
public class USdkException extends Exception {

    public USdkException(String message) {
        super(message);
    }

    public USdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
