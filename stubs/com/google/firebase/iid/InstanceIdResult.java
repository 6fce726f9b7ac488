/*
 * Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid, not served).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
