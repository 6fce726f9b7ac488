package com.lanvalix.net.utils;

/**
 * Receives the error code of a failed request.
 */
public interface FailureListener {
    void onFailure(int errorCode);
}
