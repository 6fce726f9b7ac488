/*
 * Base for the image browsers. onCreate inflates the subclass's getLayoutRes into a bottom
 * ViewStub that holds the index text. It reads the serialized "images" extra, builds
 * MDImageBrowserAdapter and moves to curIndex, or finishes at once if the extra is missing.
 * pageChangeListener keeps currentIndex, the "n/total" text and the close view in step with the
 * selected page, and passes that page's info to the subclass through onInfoChanged.
 */
package com.lanvalix.md.image.browser.ui;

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
import com.lanvalix.md.base.ui.MDBaseActivity;

import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public abstract class MDImageBrowserBaseActivity extends MDBaseActivity {
    protected MDImageBrowserAdapter adapter;

    @BindView(R.id.id_image_vp)
    ViewPager viewPager;

    private TextView indexTv;

    @BindView(R.id.id_close_view)
    View closeView;

    @BindView(R.id.id_image_browser_bottom_vs)
    ViewStub imageBrowserBottomVs;

    /**
     * Inflated bottom bar that subclasses search for their own controls. It is null if inflation
     * failed.
     */
    protected View bottomView;

    protected int currentIndex;
    /**
     * Starts at 1 so no counter text is shown until the data is read.
     */
    private int imageCount = 1;

    protected boolean from = false;
    protected long uid = 0L;

    /**
     * Returns null when there is no adapter or currentIndex is outside the list, because get
     * throws and the error is caught and logged.
     */
    protected MDImageBrowserInfo getCurrentInfo() {
        try {
            if (ObjectUtils.isNotNull(adapter)) {
                List<MDImageBrowserInfo> infos = adapter.getInfos();
                MDImageBrowserInfo info = infos.get(currentIndex);
                AppLogger.d("getCurrentImageBrowserInfo:" + info.fid);
                return info;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        return null;
    }

    protected ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // If the bottom bar failed to inflate, indexTv is null and the whole update is
            // skipped, including the currentIndex change.
            if (ObjectUtils.allNotNull(adapter, indexTv, viewPager)) {
                currentIndex = position;
                // For example, position 2 of 5 images shows "3/5", and a single image shows empty
                // text.
                if (imageCount > 1) {
                    TextViewUtils.setText(indexTv, (position + 1) + "/" + imageCount);
                } else {
                    TextViewUtils.setText(indexTv, "");
                }

                MDImageBrowserInfo info = getCurrentInfo();
                if (ObjectUtils.isNotNull(info)) {
                    AppLogger.d("GameImageBrowserBaseActivity:" + currentIndex);
                    onInfoChanged(info);
                    ViewVisibleUtils.setVisibleGone(closeView, false);
                } else {
                    ViewVisibleUtils.setVisibleGone(closeView, true);
                }
            }
        }
    };

    @OnClick(R.id.id_close_view)
    public void onCloseView() {
        this.closeActivity();
    }

    protected abstract void onInfoChanged(MDImageBrowserInfo info);

    protected abstract int getLayoutRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.md_activity_image_browers);
        enablePendingTransition();

        try {
            // The layout must be set before inflate, and a ViewStub can be inflated only once.
            imageBrowserBottomVs.setLayoutResource(getLayoutRes());
            bottomView = imageBrowserBottomVs.inflate();
            indexTv = (TextView) bottomView.findViewById(R.id.id_index_tv);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        ActivityUiUtils.setTranslucentStatusBar(this);
        viewPager.addOnPageChangeListener(pageChangeListener);

        getIntent().getStringExtra("source");
        from = getIntent().getBooleanExtra("from", false);
        uid = getIntent().getLongExtra("uid", 0);

        MDImageBrowserData images = (MDImageBrowserData) getIntent().getSerializableExtra("images");
        if (!ObjectUtils.isNull(images)) {
            imageCount = images.imageInfos.size();
            adapter = new MDImageBrowserAdapter(this, images.imageInfos, from, uid);
            viewPager.setAdapter(adapter);

            this.currentIndex = images.curIndex;
            // setCurrentItem to the page already current reports no selection, so index 0 runs the
            // listener directly to fill the counter and notify the subclass.
            if (currentIndex == 0) {
                pageChangeListener.onPageSelected(0);
            } else {
                viewPager.setCurrentItem(currentIndex);
            }

            // With one image or none, the bottom bar is hidden.
            if (imageCount <= 1) {
                ViewVisibleUtils.setVisibleGone(bottomView, false);
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The listener is detached before the base teardown so no page callback reaches a
            // destroyed activity.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        super.onDestroy();
    }
}
