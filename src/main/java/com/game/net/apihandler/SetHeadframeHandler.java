/*
 * Handles the reply to a head frame change and posts a Result that echoes the item position and
 * type given at construction.
 */
package com.game.net.apihandler;

import core.lib.json.JsonObjectWrapper;

import com.game.util.log.GameLogger;

import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class SetHeadframeHandler extends RetrofitResponseHandler {
    private int position;
    /**
     * The initial 0 is always replaced by the constructor argument.
     */
    private int type = 0;

    public SetHeadframeHandler(Object tag, int position, int type) {
        super(tag);
        this.position = position;
        this.type = type;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("SetHeadframeHandler json: " + json.toString());
        // Any success reply counts as equipped: the body is only logged, and flag and equipment
        // are both true.
        new Result(tag, true, 0, true, position, type).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("SetHeadframeHandler errorCode: " + errorCode);
        // On failure equipment is false, so subscribers can read either the flag and error code or
        // the equipment field.
        new Result(tag, false, errorCode, false, position, type).post();
    }

    public static class Result extends BaseResult {
        public boolean equipment;
        public int position;//道具的位置
        public int type;// 类型

        protected Result(Object tag, boolean flag, int errorCode, boolean equipment, int position, int type) {
            super(tag, flag, errorCode);
            this.equipment = equipment;
            this.position = position;
            this.type = type;
        }
    }
}
