/*
 * Handles a request for a phone verification code and posts a Result echoing prefix and number.
 * Only a successful reply records the request time through DeviceInfoPref; this handler writes
 * nothing for failed requests.
 */
package com.lanvalix.net.handler;

import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

public class PhoneVcodeGetHandler extends RetrofitResponseHandler {
    private String prefix;
    private String number;

    public PhoneVcodeGetHandler(Object tag, String prefix, String number) {
        super(tag);
        this.prefix = prefix;
        this.number = number;
    }

    @Override
    public void onSuccess(JsonObjectWrapper responseObject) {
        // The response body is ignored; any call that reaches onSuccess counts as success.
        DeviceInfoPref.saveMobileLoginLastRequestCodeTime(prefix, number);
        new Result(tag, true, 0, prefix, number).post();
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, prefix, number).post();
    }


    public class Result extends BaseResult {
        public String prefix;
        public String number;

        protected Result(Object tag, boolean flag, int errorCode, String prefix, String number) {
            super(tag, flag, errorCode);
            this.prefix = prefix;
            this.number = number;
        }
    }
}
