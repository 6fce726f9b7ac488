/*
 * Pages MDImageBrowserInfo images in a ViewPager. instantiateItem inflates each page once and
 * caches it by position, so later visits reuse the same view and ViewHolder. bindInfo only shows a
 * spinner and a thumbnail. The full image is requested when setPrimaryItem calls showPhoto for the
 * current page. The ViewHolder is also the load callback: on success it marks the photo view
 * selected and the info finished, then posts PlaceholderEvent so screens such as the chat browser
 * can refresh. The selected flag thus records that a page's full image is in place and stops it
 * being loaded again.
 */
package com.lanvalix.md.image.browser.ui;

import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import app.util.ObjectUtils;

import base.sys.activity.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.GameImageUtils;
import com.game.image.loader.ImageLoader;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.image.loader.callback.ImageLoadCallback;
import com.lanvalix.md.base.event.PlaceholderEvent;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.vo.message.PicType;

import java.util.ArrayList;
import java.util.List;

import widget.photodraweeview.PhotoDraweeView;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class MDImageBrowserAdapter extends PagerAdapter {
    /**
     * A new list filled from the constructor argument. The info objects are shared with the
     * caller, and showPhoto changes their finish flag.
     */
    private List<MDImageBrowserInfo> infos = new ArrayList<>();
    /**
     * Pages are never removed from this cache, so every page built stays in memory for the
     * adapter's lifetime.
     */
    private SparseArray<View> views = new SparseArray<>();
    private ActivityFinishTapListener tapListener;
    private ImageLongClickListener longClickListener;
    private LayoutInflater inflater;

    /**
     * Holds one page's views and is also passed as the load callback, so its success and failure
     * handlers update that page.
     */
    static class ViewHolder extends ImageLoadCallback {
        @BindView(R.id.item_image_pager_loading)
        ProgressBar progressBar;

        @BindView(R.id.item_image_pager_iv)
        PhotoDraweeView picShowIV;

        @BindView(R.id.item_image_pager_iv_default)
        MicoImageView thumbIV;

        @BindView(R.id.id_profile_avatar_upload_tv)
        View avatarUploadTv;

        @BindView(R.id.item_image_show_limit_view)
        View imageShowLimitView;

        public void bindInfo(MDImageBrowserInfo info) {
            progressBar.setVisibility(View.VISIBLE);

            String imageFid = info.fid;
            // Only remote images get a thumbnail. A full URL is loaded as a thumb, while a bare
            // fid goes through the ORIGIN_IMAGE source.
            if (!info.isLocal) {
                if (GameImageUtils.isFullUrl(imageFid)) {
                    ImageLoader.loadThumb(imageFid, thumbIV);
                } else {
                    ImageLoader.loadImage(imageFid, GameImageSource.ORIGIN_IMAGE, thumbIV);
                }
            }
        }

        public void showPhoto(MDImageBrowserInfo info) {
            // true only after a successful full load in onImageSuccess, so it tells whether this
            // page still needs loading.
            boolean selected = picShowIV.isSelected();

            // Before the load this records false, which keeps the download button dimmed and the
            // long-press dialog off until the image arrives.
            info.setFinish(selected);
            EventBusHelper.post(new PlaceholderEvent());
            // The tag is set even when the page is already loaded, and before the load, whose
            // result can arrive at once from the memory cache. onImageSuccess and
            // ImageLongClickListener read it back.
            picShowIV.setTag(R.id.info_tag, info);

            if (!selected) {
                String fid = info.fid;
                String url = fid;
                // Local images are read from disk, with GIFs taken from the fixed GIF path and
                // others from the original-image path. Remote fids without a scheme become
                // origin-image URLs.
                if (info.isLocal) {
                    if (info.picType == PicType.GIF) {
                        url = FileConstants.toFileUrl(ImageStore.getOriginGifFullPathFixed(fid));
                    } else {
                        url = FileConstants.toFileUrl(ImageStore.getOriginImageFullPath(fid));
                    }
                } else {
                    if (!GameImageUtils.isFullUrl(url)) {
                        url = GameImageUtils.buildUrl(url, GameImageSource.ORIGIN_IMAGE);
                    }
                }
                picShowIV.setPhotoUri(Uri.parse(url), this);
            }
        }

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }

        @Override
        public void onImageSuccess(String url, int inWidth, int inHeight, boolean isCache, View view) {
            // Guards against a callback arriving for a holder whose views are not bound.
            if (ObjectUtils.allNotNull(thumbIV, progressBar, picShowIV)) {
                // Selected is set first, so the isSelected read below gives true and the info is
                // marked finished.
                picShowIV.setSelected(true);
                thumbIV.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                MDImageBrowserInfo mdImageBrowserInfo = (MDImageBrowserInfo) picShowIV.getTag(R.id.info_tag);
                if (!ObjectUtils.isNull(mdImageBrowserInfo)) {
                    mdImageBrowserInfo.setFinish(picShowIV.isSelected());
                    EventBusHelper.post(new PlaceholderEvent());
                }
            }
        }

        @Override
        public void onImageFail() {
            ToastUtils.showToast(R.string.image_filter_pic_load_fail);
            if (!ObjectUtils.isNull(thumbIV)) {
                thumbIV.setVisibility(View.VISIBLE);
            }

            if (!ObjectUtils.isNull(progressBar)) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public List<MDImageBrowserInfo> getInfos() {
        return infos;
    }

    public MDImageBrowserAdapter(BaseActivity activity, List<MDImageBrowserInfo> images, boolean from, long uid) {
        this.tapListener = new ActivityFinishTapListener(activity);
        this.longClickListener = new ImageLongClickListener(activity);
        this.inflater = LayoutInflater.from(activity);

        // A null or empty list leaves zero pages.
        if (!ObjectUtils.isEmptyCollection(images)) {
            this.infos.addAll(images);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The super method throws exception
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MDImageBrowserInfo info = getInfo(position);

        // A cached page is reused as is, without calling bindInfo again.
        View view = views.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.item_pager_image, container, false);

            ViewHolder holder = new ViewHolder(view);
            ViewVisibleUtils.setVisibleGone(holder.imageShowLimitView, false);
            holder.picShowIV.setOnViewTapListener(tapListener);
            ViewUtil.setOnLongClickListener(holder.picShowIV, longClickListener);

            holder.bindInfo(info);
            // The holder is stored as the view tag so setPrimaryItem can retrieve it without
            // holding its own map.
            view.setTag(holder);
            views.put(position, view);
        }

        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Load Image
        View view = views.get(position);
        Object tag = view.getTag();
        if (tag != null && tag instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) tag;
            MDImageBrowserInfo info = getInfo(position);
            holder.showPhoto(info);
        }
    }

    public MDImageBrowserInfo getInfo(int position) {
        return infos.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == o;
    }
}
