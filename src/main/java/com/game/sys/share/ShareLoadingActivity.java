/*
 * Shows a progress dialog while a short link is fetched, then performs the share and closes.
 * onCreate reads the ShareModel and ids from the intent extras and requests link parameters for
 * the origin URL. The result arrives as an event in onLinkResultHandler, which shares through
 * ShareHelper.shareByPlatform on success and finishes either way; onDestroy dismisses the dialog.
 */
package com.game.sys.share;

import android.os.Bundle;

import base.sys.share.model.ShareModel;

import com.game.friends.android.R;
import com.game.util.log.GameLogger;
import com.lanvalix.api.ShareRequests;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.net.handler.LinkParamsBuilderHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import app.util.ObjectUtils;

import com.squareup.otto.Subscribe;

/**
 * 分享Loading
 *
 */
public class ShareLoadingActivity extends MDBaseActivity {
    protected ProgressDialog loadingDialog;
    private ShareModel shareModel;
    private int gameId;
    private long gameRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = ProgressDialog.create(this);
        ProgressDialog.showSafely(loadingDialog);
        shareModel = (ShareModel) getIntent().getSerializableExtra("share");
        gameId = getIntent().getIntExtra("gameid", 0);
        gameRoomId = getIntent().getLongExtra("gameRoomId", 0);

        // Without a model or a non-blank origin URL no request is made: an API error with code 0
        // is shown and the activity finishes at once.
        if (ObjectUtils.isNotNull(shareModel) && ObjectUtils.isNotBlank(shareModel.getShareOriginUrl())) {
            ShareRequests.fetchLinkParams(getActivityName(), shareModel.getGameShareType(), shareModel.getShareOriginUrl());
        } else {
            GameLogger.d("shareError: shareModel:" + shareModel);
            ApiErrorHandler.showApiError(0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog) {
            ProgressDialog.dismissSafely(loadingDialog);
            loadingDialog = null;
        }
    }

    @Subscribe
    public void onLinkResultHandler(LinkParamsBuilderHandler.Result result) {
        if (result.flag) {
            String content = shareModel.getShareContent();
            // The short URL replaces the share URL even where the builder left it null for
            // WhatsApp or Instagram, and it also fills the [link] placeholder in the text.
            shareModel.setShareUrl(result.shortUrl);
            shareModel.setShareContent(ShareModelBuilder.appendLink(content, result.shortUrl));
            ShareHelper.shareByPlatform(ShareLoadingActivity.this, shareModel, gameId, gameRoomId);
        } else {
            ToastUtils.showToast(R.string.string_share_failed);
        }
        finish();
    }

}
