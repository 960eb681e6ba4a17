/*
 * Immutable once built: a non-2xx reply yields its status and reason phrase, while any exception
 * yields a null status and the exception's text.
 */
package com.talsadex.patient.Utility;

/**
 * What went wrong with a request: the HTTP status, or null when no server answered, and a message.
 */
public class AppError {

    public final Integer statusCode;
    public final String message;

    public AppError(Integer statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }
}
