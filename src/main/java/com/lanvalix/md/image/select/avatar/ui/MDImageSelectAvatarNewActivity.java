/*
 * Hosts a tabbed avatar picker: a ViewPager with its tab strip, plus three source icons (phone,
 * Instagram-style, Facebook-style) that stay in step with the current page. Tapping an icon and
 * swiping a page both go through selectSource, which marks one icon as selected and moves the
 * pager. onCreate starts a fresh shared selection in ImageSelectDispatcher, and finish clears it
 * again. The screen closes itself when an image-filter event arrives whose tag matches the
 * caller's FROM_TAG.
 */
package com.lanvalix.md.image.select.avatar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.common.image.ImageSelectFileType;
import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.md.base.event.MDImageFilterEvent;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.md.image.select.utils.ImageSelectDispatcher;
import com.lanvalix.md.image.select.utils.PhotoCaptureUtils;
import com.lanvalix.md.main.ui.MainPagerAdapter;

import com.squareup.otto.Subscribe;

import widget.md.view.layout.MicoTabLayout;

public class MDImageSelectAvatarNewActivity extends MDBaseActivity {
    /**
     * Read from the "FROM_TAG" extra in onCreate. It is handed to captured-photo handling and used
     * to decide which filter events close this screen.
     */
    protected String fromTag;

    protected MainPagerAdapter pagerAdapter;

    @BindView(R.id.id_tab_layout)
    protected MicoTabLayout tabLayout;
    @BindView(R.id.id_view_pager)
    protected ViewPager     viewPager;

    @BindView(R.id.id_choose_photo_phone)
    ImageView photoPhone;
    @BindView(R.id.id_choose_photo_ins)
    ImageView photoIns;
    @BindView(R.id.id_choose_photo_facebook)
    ImageView photoFacebook;

    /**
     * Positions 0, 1 and 2 select the phone, Instagram-style and Facebook-style icon. Any other
     * value changes nothing. Each case clears the other two icons, so exactly one icon shows as
     * selected.
     */
    private void selectSource(int position) {
        switch (position) {
            case 0: {
                photoPhone.setSelected(true);
                photoIns.setSelected(false);
                photoFacebook.setSelected(false);
                viewPager.setCurrentItem(position);
                break;
            }
            case 1: {
                photoPhone.setSelected(false);
                photoIns.setSelected(true);
                photoFacebook.setSelected(false);
                viewPager.setCurrentItem(position);
                break;
            }
            case 2: {
                photoPhone.setSelected(false);
                photoIns.setSelected(false);
                photoFacebook.setSelected(true);
                viewPager.setCurrentItem(position);
                break;
            }
        }
    }

    /**
     * onCreate calls this once, and the result is kept in pagerAdapter.
     */
    private MainPagerAdapter createPagerAdapter() {
        return new MainPagerAdapter(getSupportFragmentManager(), 12);
    }

    @Override
    public void finish() {
        ImageSelectDispatcher.clearAll();
        super.finish();
    }

    @OnClick({R.id.id_choose_photo_facebook, R.id.id_choose_photo_ins, R.id.id_choose_photo_phone})
    public void handleChooseAlbum(View view) {
        switch (view.getId()) {
            case R.id.id_choose_photo_facebook:
                selectSource(2);
                break;
            case R.id.id_choose_photo_ins:
                selectSource(1);
                break;
            case R.id.id_choose_photo_phone:
                selectSource(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 is treated as a captured photo; cancelled
        // results and other codes are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            PhotoCaptureUtils.handleCapturedPhoto(this, fromTag, ImageFilterSourceType.ALBUM_EDIT_AVATAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ma_activity_avatar_select_new);

        ActivityUiUtils.setBackNavigation(toolbar, this);
        ToolbarUtils.setToolbarTitle(toolbar, R.string.string_profile_photo_add);

        if (null != viewPager) {
            // Keeps up to three pages on each side of the current one alive, so switching sources
            // doesn't rebuild their fragments.
            viewPager.setOffscreenPageLimit(3);

            pagerAdapter = createPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            if (null != tabLayout) {
                tabLayout.setupWithViewPager(viewPager);
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    selectSource(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        fromTag = getIntent().getStringExtra("FROM_TAG");
        // The selection must exist before the pages start picking images; finish clears it.
        ImageSelectDispatcher.initSelection(1, null, ImageSelectFileType.TYPE_IMAGE);
        selectSource(0);
    }

    @Subscribe
    public void onImageFilterEvent(MDImageFilterEvent evt) {
        if (MDImageFilterEvent.isMatch(evt, fromTag)) {
            finish();
        }
    }
}
