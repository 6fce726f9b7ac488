/*
 * Full-screen pager over the album images. onCreate reads the caller's tag and start page from the
 * intent and attaches a PhotoPagerAdapter. The confirm click turns the current page into a path
 * through ImageGallerySelector, lets the subclass act on it, and closes the screen.
 */
package com.lanvalix.md.image.select.ui;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.image.select.adapter.PhotoPagerAdapter;
import com.lanvalix.md.image.select.utils.ImageGallerySelector;

/**
 * Full-screen browsing of the album images, opened at the tapped image (extra "pagetag"); confirm
 * hands the shown image on.
 */
public abstract class MDImageScanBaseActivity extends MDBaseActivity {

    @BindView(R.id.id_vp)
    ViewPager viewPager;

    protected String fromTag;
    private PhotoPagerAdapter adapter;

    protected abstract void onImageConfirm(String imagePath);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_image_scan);
        // The tag is kept for subclasses, which pass it to the next screen; it is null when the
        // extra is absent.
        fromTag = getIntent().getStringExtra("FROM_TAG");
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // Without a pagetag extra the pager starts at the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("pagetag", 0));
    }

    @OnClick(R.id.id_ok_rl)
    public void onConfirm(View view) {
        // The page index is used as a position in ImageGallerySelector, so the pager and that list
        // must order the images the same way.
        String imagePath = ImageGallerySelector.getImagePathAt(viewPager.getCurrentItem());
        onImageConfirm(imagePath);
        // The scanner closes right after the subclass callback, even when that callback has opened
        // another screen.
        finish();
    }
}
