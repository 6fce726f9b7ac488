/*
 * Stand-in for the Facebook SDK's FacebookException (com.facebook, not served).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
