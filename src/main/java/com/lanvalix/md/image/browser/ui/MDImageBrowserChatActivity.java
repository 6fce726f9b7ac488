/*
 * Browses chat images and adds a download button to the bottom bar. The button's alpha signals
 * readiness: updateDownloadView sets it to 1 when the current info is finished and 0.2 otherwise,
 * and a click saves only at alpha 1. Updates come from onInfoChanged on page change and from
 * PlaceholderEvent, which the adapter posts when a page becomes current or its full image loads.
 * Saving fetches a bitmap from a local file URL or the origin URL and writes it through
 * ImageLocalService.
 */
package com.lanvalix.md.image.browser.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.util.ObjectUtils;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.facebook.imagepipeline.request.Postprocessor;
import com.game.friends.android.R;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.image.utils.ImageFetcher;
import com.lanvalix.imageloader.ImageLoaderBase;
import com.lanvalix.md.base.event.PlaceholderEvent;
import com.lanvalix.model.file.ImageLocalService;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.vo.message.PicType;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <p>
 * 聊天图片
 * </p>
 * Description: 聊天图片<br>
 */
public class MDImageBrowserChatActivity extends MDImageBrowserBaseActivity {

    /**
     * Null until onCreate finds it in bottomView, and left null if the bar failed to inflate, in
     * which case updateDownloadView does nothing.
     */
    ImageView downloadIv;

    @Override
    protected int getLayoutRes() {
        return R.layout.md_activity_image_browers_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate has already run the first page selection while downloadIv was still
        // null, so the button's first real state comes from a later PlaceholderEvent or page
        // change.
        super.onCreate(savedInstanceState);

        if (!ObjectUtils.isNull(bottomView)) {
            try {
                downloadIv = (ImageView) bottomView.findViewById(R.id.id_download_iv);
                downloadIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Alpha is only ever set to exactly 1f or 0.2f, so the exact comparison
                        // tells a finished image from a loading one.
                        if (v.getAlpha() == 1f) {
                            // getCurrentInfo can return null. Reading its fid then throws inside
                            // saveImage, which is caught and shown as a failed save.
                            saveImage(getCurrentInfo());
                        }
                    }
                });
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
    }

    @Subscribe
    public void onImageDownloadEvent(PlaceholderEvent event) {
        MDImageBrowserInfo info = getCurrentInfo();
        if (!ObjectUtils.isNull(info)) {
            updateDownloadView(info);
        }
    }

    private void saveImage(final MDImageBrowserInfo info) {
        try {
            String fid = info.fid;
            final String url;
            // Local images use the same file paths as the adapter, and remote ones go through
            // FileConstants.buildOriginUrl.
            if (info.isLocal) {
                if (info.picType == PicType.GIF) {
                    url = FileConstants.toFileUrl(ImageStore.getOriginGifFullPathFixed(fid));
                } else {
                    url = FileConstants.toFileUrl(ImageStore.getOriginImageFullPath(fid));
                }
            } else {
                url = FileConstants.buildOriginUrl(fid);
            }

            ImageLoaderBase.fetch(url, new ImageFetcher.ImageCallback() {
                @Override
                public void onImageFail(String message) {
                    ToastUtils.showToast(R.string.string_save_to_photo_failed);
                }

                @Override
                public void onImageResult(Bitmap bitmap, int width, int height, String imageUrl) {
                    // A null bitmap counts as a failed save.
                    if (!ObjectUtils.isNull(bitmap)) {
                        ImageLocalService.saveToMicoAfterCapture(AppInfoUtils.getAppContext(), bitmap);
                        ToastUtils.showToast(R.string.string_save_to_photo_success);
                    } else {
                        ToastUtils.showToast(R.string.string_save_to_photo_failed);
                    }
                }

                @Override
                public Postprocessor obtainPostprocessor() {
                    // No postprocessor, so the bitmap is saved as fetched.
                    return null;
                }
            });
        } catch (Throwable e) {
            AppLogger.e(e);
            ToastUtils.showToast(R.string.string_save_to_photo_failed);
        }
    }

    @Override
    protected void onInfoChanged(MDImageBrowserInfo info) {
        if (ObjectUtils.allNotNull(info)) {
            updateDownloadView(info);
        }
    }

    private void updateDownloadView(MDImageBrowserInfo info) {
        if (ObjectUtils.allNotNull(downloadIv)) {
            // Visibility is driven by !info.isLocal, and the alpha follows the info's finish flag.
            ViewVisibleUtils.setVisibleGone(downloadIv, !info.isLocal);
            downloadIv.setAlpha(info.isFinish ? 1f : 0.2f);
        }
    }
}
