/*
 * Logs the outcome of a share report with the share flag, share type and web activity source it
 * was built with; it posts no result.
 */
package com.lanvalix.net.handler;

import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;
import com.lanvalix.net.utils.RetrofitResponseHandler;

public class GameStatShareReportHandler extends RetrofitResponseHandler {

    /**
     * These initial values are always replaced, because the only constructor sets all three
     * fields.
     */
    private boolean isAppShare = false;
    private int shareType = 0x01;
    private String webActivitySource;

    public GameStatShareReportHandler(boolean isAppShare, int shareType, String webActivitySource){
        // Registers under the fixed tag DEFAULT_NET_TAG rather than a caller-supplied one.
        super("DEFAULT_NET_TAG");
        this.isAppShare = isAppShare;
        this.shareType = shareType;
        this.webActivitySource = webActivitySource;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        AppLogger.info("GameStatShareReportHandler, onSuccess:" + jsonObjectWrapper + ",isAppShare:"+isAppShare+", shareType:"+shareType+",webActivitySource:"+webActivitySource);
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.info("GameStatShareReportHandler, errorCode:"+errorCode+",isAppShare:"+isAppShare+", shareType:"+shareType+",webActivitySource:"+webActivitySource);
    }
}
