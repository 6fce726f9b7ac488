package com.lanvalix.net.utils;

import core.lib.json.JsonObjectWrapper;

/**
 * What ResponseDispatcher calls: onSuccess with the parsed body, or onFailure with an error code.
 */
public interface ResponseListener extends FailureListener {
    void onSuccess(JsonObjectWrapper jsonObjectWrapper);
}
