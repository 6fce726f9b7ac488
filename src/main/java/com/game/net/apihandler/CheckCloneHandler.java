/*
 * Parses one account-check reply into a CheckCloneBean with uid, hasPwd, hasBindPhone, hasBindFb,
 * fbOid and hasCorrectVer, then posts it with the CheckCloneType the handler was built with. The
 * type travels in both success and failure Results, so a listener can tell which check step a
 * reply belongs to. Parse errors are logged and become onFailure(1000).
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.game.model.goods.CheckCloneType;
import com.game.msg.model.CheckCloneBean;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * One step of checking the account to clone: user id, password or phone code.
 */
public class CheckCloneHandler extends RetrofitResponseHandler {
    private CheckCloneType checkCloneType;
    private long userId;

    public CheckCloneHandler(Object tag, CheckCloneType checkCloneType) {
        super(tag);
        this.checkCloneType = checkCloneType;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            // All six fields are read before the post, so an exception on any one read fails the
            // whole step with code 1000 instead of posting a half-filled bean.
            JsonObjectWrapper result = json.getJsonNode("result");
            CheckCloneBean bean = new CheckCloneBean();
            bean.uid = result.getLong("uid");
            bean.hasPwd = result.getBoolean("hasPwd");
            bean.hasBindPhone = result.getBoolean("hasBindPhone");
            bean.hasBindFb = result.getBoolean("hasBindFb");
            bean.fbOid = result.getString("fbOid");
            bean.hasCorrectVer = result.getBoolean("hasCorrectVer");
            new Result(tag, true, 0, checkCloneType, bean).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        // The failure Result carries a null bean, so listeners read checkCloneBean only when the
        // flag is true.
        new Result(tag, false, errorCode, checkCloneType, null).post();
    }

    public CheckCloneHandler(Object tag, CheckCloneType checkCloneType, long userId) {
        this(tag, checkCloneType);
        this.userId = userId;
    }

    public static class Result extends BaseResult {
        public CheckCloneType checkCloneType;
        public CheckCloneBean checkCloneBean;

        public Result(Object tag, boolean flag, int errorCode, CheckCloneType checkCloneType, CheckCloneBean checkCloneBean) {
            super(tag, flag, errorCode);
            this.checkCloneType = checkCloneType;
            this.checkCloneBean = checkCloneBean;
        }
    }
}
