/*
 * Shared screen for reviewing feed images before posting. It pages through image paths with a
 * RotatableImageAdapter and shows "current/total" in the toolbar. Per-image crop and rotate
 * buttons act on the current page. Crop opens the crop activity, whose result replaces the page's
 * path in onActivityResult. Confirm gathers the rotated path of every page, in page order, and
 * hands the list to saveEditedImages before finishing; subclasses decide how the list updates the
 * shared gallery selection.
 */
package com.lanvalix.md.image.select.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.game.friends.android.R;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.image.select.adapter.RotatableImageAdapter;
import com.lanvalix.navigation.ImageNavigator;

import java.util.ArrayList;

public abstract class MDImageEditFeedBaseActivity extends MDBaseActivity {

    @BindView(R.id.id_vp)
    ViewPager      viewPager;
    @BindView(R.id.id_ok_rl)
    View           confirmBtn;
    protected String fromTag;

    /**
     * Titles the toolbar as one-based index over page count; for example, page 0 of 3 shows "1/3".
     */
    private ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            toolbar.setTitle(position + 1 + "/" + adapter.getCount());
        }
    };

    private RotatableImageAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data intent or a missing "pagetag" entry throws, or fails the null check, inside
        // the try. The error is logged and the page keeps its old path.
        if (resultCode == RESULT_OK && requestCode == 358) {
            try {
                MDImageFilterEvent filterEvent = (MDImageFilterEvent) data.getSerializableExtra("pagetag");
                if (ObjectUtils.allNotNull(adapter, filterEvent)) {
                    adapter.replacePath(filterEvent.oldImagePath, filterEvent.newImagePath);
                }
            } catch (Throwable t) {
                AppLogger.e(t);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.id_ok_rl)
    public void onConfirm() {
        // The list has one entry per page, taken in page order, so its indices match the
        // adapter's.
        int count = adapter.getCount();
        ArrayList<String> rotatedPaths = new ArrayList<>();
        for(int i=0; i<count; i++){
            rotatedPaths.add(adapter.getRotatedPath(i));
        }

        saveEditedImages(rotatedPaths);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_photo_edit);
        // The "from" extra here is the page to open first, defaulting to 0.
        int selectIndex = getIntent().getIntExtra("from", 0);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> listPaths = getIntent().getStringArrayListExtra("images");
        // The "images" list comes first, and a non-blank single "image" is appended after it. For
        // example, images [a, b] plus image c gives [a, b, c], and c opens at index 2.
        if(!ObjectUtils.isEmptyCollection(listPaths)){
            paths.addAll(listPaths);
        }
        String singlePath = getIntent().getStringExtra("image");
        if(!ObjectUtils.isBlank(singlePath)){
            paths.add(singlePath);
        }

        fromTag = getIntent().getStringExtra("FROM_TAG");
        ActivityUiUtils.setBackNavigation(toolbar, this);
        viewPager.addOnPageChangeListener(pageListener);
        confirmBtn.setEnabled(true);
        adapter = new RotatableImageAdapter(paths);
        viewPager.setAdapter(adapter);
        // Moving to the page that is already current does not fire onPageSelected, so for index 0
        // the title is set by calling the listener directly. Other indices fire it through
        // setCurrentItem.
        if (selectIndex == 0) {
            pageListener.onPageSelected(selectIndex);
        } else {
            viewPager.setCurrentItem(selectIndex, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (ObjectUtils.allNotNull(adapter)) {
            adapter.clearViews();
        }
        super.onDestroy();
    }

    @OnClick(R.id.id_rotate_fl)
    public void onRotateItem(){
        int currentItem = viewPager.getCurrentItem();
        // Passes the current page index to the adapter's releaseView.
        adapter.releaseView(currentItem);
    }

    @OnClick(R.id.id_crop_fl)
    public void onCropItem(){
        int currentItem = viewPager.getCurrentItem();
        // The crop screen receives the page's current path and rotation, so it starts from the
        // image as it is now shown.
        String path = adapter.getPath(currentItem);
        int rotation = adapter.getRotation(currentItem);
        ImageNavigator.openImageCrop(this, path, fromTag, rotation);
    }

    /**
     * Receives one path per page, in page order. It is called just before finish.
     */
    protected abstract void saveEditedImages(ArrayList<String> rotatedPaths);
}
