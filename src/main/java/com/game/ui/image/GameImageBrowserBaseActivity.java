/*
 * Full-screen pager for a list of images passed in the intent under "images", starting at that
 * data's curIndex. onCreate inflates the bottom bar from the subclass's getLayoutId into a
 * ViewStub, builds the adapter and attaches pageChangeListener. The listener keeps currentIndex in
 * step with the pager, writes the "n/total" label and passes the selected entry to
 * onImageInfoSelected. The subclass layout must contain id_index_tv. If no image data arrives, the
 * activity finishes.
 */
package com.game.ui.image;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.md.image.browser.ui.MDImageBrowserAdapter;
import com.lanvalix.md.image.browser.ui.MDImageBrowserData;
import com.lanvalix.md.image.browser.ui.MDImageBrowserInfo;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public abstract class GameImageBrowserBaseActivity extends MDBaseFullScreenActivity {

    @BindView(R.id.id_image_vp)
    ViewPager viewPager;

    protected MDImageBrowserAdapter adapter;

    @BindView(R.id.id_image_browser_bottom_vs)
    ViewStub imageBrowserBottomVs;

    @BindView(R.id.id_close_view)
    View closeView;

    protected View bottomView;

    private TextView indexTv;
    private int imageCount = 1;

    protected int currentIndex;

    protected boolean fromFlag = false;
    protected long senderUid = 0;

    protected ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Nothing happens until the adapter exists and the bottom bar has inflated with its
            // label, so an inflation failure in onCreate turns the whole listener off.
            if (ObjectUtils.allNotNull(adapter, indexTv, viewPager)) {
                currentIndex = position;
                if (imageCount > 1) {
                    // The label counts from one: position 2 of 5 images reads "3/5", and a single
                    // image gets an empty label.
                    String indexStr = (position + 1) + "/" + imageCount;
                    TextViewUtils.setText(indexTv, indexStr);
                } else {
                    TextViewUtils.setText(indexTv, "");
                }

                MDImageBrowserInfo imageInfo = getCurrentImageBrowserInfo();
                if (ObjectUtils.isNotNull(imageInfo)) {
                    AppLogger.d("GameImageBrowserBaseActivity:" + currentIndex);
                    onImageInfoSelected(imageInfo);
                }

                ViewVisibleUtils.setVisibleGone(closeView, true);

            }
        }
    };

    protected abstract void onImageInfoSelected(MDImageBrowserInfo imageInfo);

    /**
     * Reads the adapter entry at currentIndex. Any failure, such as an index outside the list, is
     * logged and null is returned, so callers must handle null.
     */
    protected MDImageBrowserInfo getCurrentImageBrowserInfo() {

        try {

            if (ObjectUtils.isNotNull(adapter)) {
                MDImageBrowserInfo imageBrowserInfo = adapter.getInfos().get(currentIndex);
                AppLogger.d("getCurrentImageBrowserInfo:" + imageBrowserInfo.fid);
                return imageBrowserInfo;
            }

        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return null;
    }

    @OnClick({R.id.id_close_view})
    public void onCloseView() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_image_browers);

        enablePendingTransition();

        // Failures while inflating the bottom bar are only logged, and bottomView and indexTv stay
        // null.
        try {
            imageBrowserBottomVs.setLayoutResource(getLayoutId());
            bottomView = imageBrowserBottomVs.inflate();
            indexTv = bottomView.findViewById(R.id.id_index_tv);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        ActivityUiUtils.setTranslucentStatusBar(this);

        viewPager.addOnPageChangeListener(pageChangeListener);

        getIntent().getStringExtra("source");
        this.fromFlag = getIntent().getBooleanExtra("from", false);
        this.senderUid = getIntent().getLongExtra("uid", 0);

        MDImageBrowserData imageBrowserData = (MDImageBrowserData) getIntent().getSerializableExtra("images");

        if (!ObjectUtils.isNull(imageBrowserData)) {
            imageCount = imageBrowserData.imageInfos.size();
            adapter = new MDImageBrowserAdapter(this, imageBrowserData.imageInfos, fromFlag,senderUid);
            viewPager.setAdapter(adapter);
            this.currentIndex = imageBrowserData.curIndex;
            // After setAdapter the pager already rests on page 0, so selecting 0 again would not
            // dispatch onPageSelected. The listener is called directly so the label and the
            // selection hook still run.
            if (currentIndex == 0) {
                pageChangeListener.onPageSelected(0);
            } else {
                viewPager.setCurrentItem(currentIndex);
            }

            // With one image there is nothing to page through, so the bottom bar is hidden.
            if (imageCount <= 1) {
                ViewVisibleUtils.setVisibleGone(bottomView, false);
            }

        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Failures are only logged, so super.onDestroy always runs.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();
}
