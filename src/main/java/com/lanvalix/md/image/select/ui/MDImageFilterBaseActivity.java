/*
 * Template for single-image filter screens. onCreate sets the subclass layout, runs initViews and
 * reads the "image" and "FROM_TAG" extras. It then asks the subclass to load the image, and
 * finishes at once if the path is blank, loading returns false, or loading throws. Confirm runs
 * the subclass's applyFilter with the original path and tag. Close and confirm both finish the
 * activity.
 */
package com.lanvalix.md.image.select.ui;

import android.os.Bundle;

import butterknife.OnClick;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;

public abstract class MDImageFilterBaseActivity extends MDBaseFullScreenActivity {

    protected String imagePath;
    protected String fromTag;

    @OnClick(2131296716)
    public void onCloseFilter(){
        finish();
    }

    @OnClick(2131296745)
    public void onConfirm(){
        // Any exception from applyFilter is logged, and the screen still closes, so a failed save
        // never leaves the user stuck here.
        try{
            applyFilter(imagePath, fromTag);
        } catch (Throwable t){
            AppLogger.e(t);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();

        imagePath = getIntent().getStringExtra("image");
        fromTag = getIntent().getStringExtra("FROM_TAG");
        if(!ObjectUtils.isBlank(imagePath)){
            boolean loadSuc = false;
            try{
                // An exception is treated like a false return: it is logged, and the activity
                // finishes.
                loadSuc = loadImage(imagePath);
            } catch (Throwable t){
                AppLogger.e(t);
            }
            if(!loadSuc){
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Runs after the layout is set and bound; subclasses with extra view setup override it.
     */
    protected void initViews() {
    }

    /**
     * Called once in onCreate, before any view is used.
     */
    protected abstract int getLayoutId();

    /**
     * Returns true only when the image is shown. False makes onCreate finish the activity.
     */
    protected abstract boolean loadImage(String imagePath);

    /**
     * Receives the path read from the "image" extra and the caller's tag.
     */
    protected abstract void applyFilter(String oldImagePath, String fromTag);
}
