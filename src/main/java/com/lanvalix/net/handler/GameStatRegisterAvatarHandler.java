/*
 * Logs the success body or error code of an avatar registration stat request, along with the
 * avatar fid it was created with.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class GameStatRegisterAvatarHandler extends RetrofitResponseHandler {
    private String avatarFid;
    public GameStatRegisterAvatarHandler(String avatarFid){
        // Uses the fixed tag DEFAULT_NET_TAG instead of a caller tag, as the other stat handlers
        // here do.
        super("DEFAULT_NET_TAG");
        this.avatarFid = avatarFid;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        AppLogger.info("GameStatRegisterAvatarHandler, onSuccess:" + jsonObjectWrapper+ ", avatarFid:" + avatarFid);
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.info("GameStatRegisterAvatarHandler, errorCode:"+errorCode+", avatarFid:" + avatarFid);
    }

}
