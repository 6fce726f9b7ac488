package com.lanvalix.md.image.select.ui;

import android.os.Bundle;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.image.select.adapter.AlbumItemClickHandler;
import com.lanvalix.md.image.select.adapter.FolderSelectListener;
import com.lanvalix.md.image.select.adapter.GalleryFolderAdapter;
import com.lanvalix.md.image.select.adapter.MDAlbumSelectAdapter;
import com.lanvalix.md.image.select.adapter.SelectImageEvent;
import com.lanvalix.md.image.select.utils.ImageSelectConfig;
import com.lanvalix.md.image.select.utils.ImageSelectDispatcher;
import com.lanvalix.md.base.event.ImageFilterSourceType;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Album picker: a folder spinner over a grid of the phone's images (and the camera cell when the
 * config enables it). albumId holds the caller's FROM_TAG, which the result event carries back.
 * Subclasses say what tapping an image does and how the picker is configured.
 */
public abstract class MDImageSelectBaseActivity extends MDBaseActivity {

    @BindView(R.id.id_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.id_folder_spinner)
    Spinner folderSpinner;

    protected String albumId;
    protected ImageFilterSourceType sourceType;
    protected ImageSelectConfig imageConfig;
    protected MDAlbumSelectAdapter albumAdapter;
    protected GalleryFolderAdapter folderAdapter;

    protected abstract AlbumItemClickHandler createAdapter();

    protected abstract ImageSelectConfig createImageConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_image_select);

        albumId = getIntent().getStringExtra("FROM_TAG");
        sourceType = ImageFilterSourceType.which(getIntent().getIntExtra("ImageFilterSourceType", 0));
        imageConfig = createImageConfig();
        // The confirm button is for pickers that select several images.
        ViewVisibleUtils.setVisibleGone(findViewById(R.id.id_ok_rl), imageConfig.getMaxCount() > 1);
        ImageSelectDispatcher.initSelection(imageConfig.getMaxCount(), getIntent().getStringArrayListExtra("images"),
                imageConfig.getFileType());

        albumAdapter = new MDAlbumSelectAdapter(this, createAdapter(), imageConfig.isCameraEnabled(),
                imageConfig.getMaxCount() > 1, sourceType);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(albumAdapter);

        folderAdapter = new GalleryFolderAdapter(this);
        ArrayList<GalleryInfo> folders = new ArrayList<>();
        ImageSelectDispatcher.loadList(this, folders);
        folderAdapter.setFolders(folders);
        folderSpinner.setAdapter(folderAdapter);
        folderSpinner.setOnItemSelectedListener(new FolderSelectListener(this, folderAdapter));

        albumAdapter.refresh();
    }

    /**
     * Shows all images (all true) or those of one folder.
     */
    public void selectFolder(String folderId, boolean all) {
        if (all) {
            ImageSelectDispatcher.loadGrid(this);
        } else {
            ImageSelectDispatcher.loadAllGrid(this, folderId);
        }
        albumAdapter.refresh();
    }

    /**
     * A tick was added or removed in the grid: the select indexes are redrawn.
     */
    @Subscribe
    public void onSelectImageEvent(SelectImageEvent event) {
        if (albumAdapter != null) {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        ImageSelectDispatcher.clearAll();
        super.finish();
    }
}
