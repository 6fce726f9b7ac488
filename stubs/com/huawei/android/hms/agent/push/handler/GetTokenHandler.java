/*
 * Stand-in for Huawei HMS's GetTokenHandler (com.huawei.android.hms.agent.push.handler, not served).
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    void onResult(int resultCode);
}
