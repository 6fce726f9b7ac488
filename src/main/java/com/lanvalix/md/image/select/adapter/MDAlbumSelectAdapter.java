/*
 * Feeds the image-picker grid from dataList. When showCamera is set and the source is not
 * ALBUM_EDIT_FEED_VIDEO, position 0 is a take-photo cell and every image moves down one.
 * getItemAt, getItemCount and getItemViewType repeat the same condition and must stay in step.
 * Cells are tagged and wired to the shared click listener, which AlbumItemClickHandler reads.
 */
package com.lanvalix.md.image.select.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.image.ImageSelectFileType;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.image.widget.ImageWidget;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.event.ImageFilterSourceType;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.md.image.select.utils.ImageSelectDispatcher;

import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class MDAlbumSelectAdapter extends BaseRecyclerAdapter<MDAlbumSelectAdapter.ViewHolder, GalleryInfo> {
    private View.OnClickListener clickListener;
    private boolean showCamera;
    private boolean showSelectIndex;
    /**
     * Checked next to showCamera; ALBUM_EDIT_FEED_VIDEO turns off the camera cell even when
     * showCamera is true.
     */
    protected ImageFilterSourceType sourceType;

    public MDAlbumSelectAdapter(Context context, View.OnClickListener clickListener, boolean showCamera,
                                boolean showSelectIndex,ImageFilterSourceType sourceType) {
        super(context);
        this.clickListener = clickListener;
        this.showCamera = showCamera;
        this.showSelectIndex = showSelectIndex;
        this.sourceType=sourceType;
    }

    public GalleryInfo getItemAt(int position) {
        // With the camera cell on, position 0 returns null and position 3 returns data item 2.
        // With it off, positions map one to one.
        return showCamera && ImageFilterSourceType.ALBUM_EDIT_FEED_VIDEO!=sourceType? (position == 0 ? null : super.getItem(position - 1)) : super.getItem(position);
    }

    public void refresh() {
        dataList.clear();
        // Replaces the grid contents with the dispatcher's current gallery list.
        dataList.addAll(ImageSelectDispatcher.getGalleryList());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one row for the camera cell, so 10 images give 11 rows.
        return showCamera && ImageFilterSourceType.ALBUM_EDIT_FEED_VIDEO!=sourceType ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks only the camera cell. That value later becomes its tag, which is the value
        // AlbumItemClickHandler checks.
        return showCamera && ImageFilterSourceType.ALBUM_EDIT_FEED_VIDEO!=sourceType && position == 0 ? 1 : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            return new ImageViewHolder(inflater.inflate(R.layout.md_item_image_select, parent, false));
        }else {
            // The camera cell uses the plain ViewHolder, whose bind does nothing. Its tag and icon
            // are set once here, not on each rebind.
            ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.md_item_image_select_above, parent, false));
            viewHolder.bindTakePhoto(viewType, clickListener);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // For the camera cell getItemAt yields null, which the base bind ignores.
        holder.bind(getItemAt(position),showSelectIndex, clickListener);
    }

    @Override
    public void updateData(List<GalleryInfo> galleryInfoList, boolean hasMore) {
        super.updateData(galleryInfoList, hasMore);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.id_content_lv)
        View takePhotoLayout;
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindTakePhoto(int type, View.OnClickListener clickListener){
            // Returns early if the layout has no take-photo view.
            if (ObjectUtils.isNull(takePhotoLayout)) {
                return;
            }
            takePhotoLayout.setTag(type);
            takePhotoLayout.setOnClickListener(clickListener);
            ImageView targetIV=(ImageView) itemView.findViewById(R.id.id_target_iv);
            if(!ObjectUtils.isNull(targetIV)){
                // Type 1 shows the add-photo icon and any other type shows the video-camera icon.
                ImageViewHelper.setImageResourceSafe(targetIV,type== 1?R.drawable.btn_addphoto:R.drawable.ic_videocam_black_32px);
            }
        }

        /**
         * Empty for the camera cell; ImageViewHolder overrides it for image cells.
         */
        public void bind(GalleryInfo galleryInfo,boolean showSelectIndex, View.OnClickListener clickListener) {

        }
    }

    static class ImageViewHolder extends ViewHolder {

        @BindView(R.id.id_select_index_tv)
        TextView selectIndexTV;

        @BindView(R.id.id_image_iv)
        MicoImageView imageView;

        @BindView(R.id.id_video_time_tv)
        TextView videoTimeTv;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(GalleryInfo galleryInfo,boolean showSelectIndex, View.OnClickListener clickListener) {
            // Skips binding when there is no item, which is the case for the camera position.
            if (ObjectUtils.isNull(galleryInfo)) {
                return;
            }

            String path = galleryInfo.getImagePath();

            // The badge is tagged and wired only when selection is shown, and it takes its state
            // from the dispatcher by path.
            if(showSelectIndex){
                selectIndexTV.setTag(galleryInfo);
                selectIndexTV.setOnClickListener(clickListener);
                ImageSelectDispatcher.updateSelectionView(path, selectIndexTV);
            }

            // Hidden otherwise, so a recycled cell never shows a stale badge.
            ViewVisibleUtils.setVisibleGone(selectIndexTV,showSelectIndex);

            // The tag lets the click handler hand this item to onImageClick.
            imageView.setTag(galleryInfo);
            imageView.setOnClickListener(clickListener);
            ImageLoader.display(path, (ImageWidget) imageView);

            // The duration label shows only for video items, and its text is set only for them.
            ViewVisibleUtils.setVisibleGone(videoTimeTv,ImageSelectFileType.TYPE_VIDEO==galleryInfo.getImageSelectFileType());

            if(ImageSelectFileType.TYPE_VIDEO==galleryInfo.getImageSelectFileType()){
                TextViewUtils.setText(videoTimeTv,galleryInfo.getVideoTimeShow());
            }
        }
    }
}
