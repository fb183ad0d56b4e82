/*
 * Stand-in for the Facebook SDK (see FacebookSdk): the error of a failed sign-in.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
