/*
 * Sends picker calls to the image store (ImageGallerySelector) or the video store
 * (VideoSelectManager), chosen by the static mediaType that initSelection sets. Each method that
 * picks a store compares mediaType with TYPE_IMAGE, then TYPE_VIDEO. For any other type the
 * getters return a fresh empty list or false, and the other calls do nothing. Until initSelection
 * runs, mediaType is TYPE_IMAGE, so calls made earlier go to the image store.
 */
package com.lanvalix.md.image.select.utils;

import android.content.Context;
import android.widget.TextView;

import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.image.ImageSelectFileType;

import java.util.ArrayList;
import java.util.List;

/**
 * ---------------------------------------------------
 *
 * 文件选择调度
 *
 * ---------------------------------------------------
 */
public class ImageSelectDispatcher {

    private static ImageSelectFileType mediaType = ImageSelectFileType.TYPE_IMAGE;

    public static void initSelection(int maxCount, ArrayList<String> selectedSet, ImageSelectFileType type) {
        // mediaType is stored before branching, so even a type matching neither branch changes
        // where every later call goes.
        mediaType = type;

        if (ImageSelectFileType.TYPE_IMAGE == mediaType){
            ImageGallerySelector.initSelection(maxCount,selectedSet);
        } else if(ImageSelectFileType.TYPE_VIDEO == mediaType){
            // Video mode only empties the video lists; maxCount and selectedSet are not used, so
            // no video selection is seeded or capped here.
            VideoSelectManager.reset();
        }
    }


    //-------------------------------------下面是代理方法--------------------------------------
    public static ArrayList<GalleryInfo> getGalleryList() {
        if (ImageSelectFileType.TYPE_IMAGE == mediaType){
            return ImageGallerySelector.getGalleryList();
        }else if(ImageSelectFileType.TYPE_VIDEO == mediaType){
            return VideoSelectManager.getGalleryList();
        }
        // The new empty list is not kept anywhere, so anything added to it is lost.
        return new ArrayList<>();
    }

    public static ArrayList<String> getSelectedPaths() {
        if (ImageSelectFileType.TYPE_IMAGE == mediaType){
            return ImageGallerySelector.getSelectedPaths();
        }else if(ImageSelectFileType.TYPE_VIDEO == mediaType){
            return VideoSelectManager.getSelectedPaths();
        }
        return new ArrayList<>();
    }

    public static boolean hasSelection(){
        if (ImageSelectFileType.TYPE_IMAGE == mediaType){
            return ImageGallerySelector.hasSelection();
        }else if(ImageSelectFileType.TYPE_VIDEO == mediaType){
            return VideoSelectManager.hasSelection();
        }
        return false;
    }

    /**
     * Both stores are cleared whatever mediaType is.
     */
    public synchronized static void clearAll() {
        ImageGallerySelector.clearAll();
        VideoSelectManager.clearAll();
    }

    public static void updateSelectionView(String entryName, TextView selectView) {
        if (ImageSelectFileType.TYPE_IMAGE == mediaType){
            ImageGallerySelector.updateSelectionView(entryName,selectView);
        }else if(ImageSelectFileType.TYPE_VIDEO == mediaType){
            VideoSelectManager.updateSelectionView(entryName,selectView);
        }
    }

    //控件列表模式
    public static void loadList(Context context, List<GalleryInfo> videoGallery) {
        if (ImageSelectFileType.TYPE_IMAGE == mediaType){
            ImageGallerySelector.loadList(context,videoGallery);
        }else if(ImageSelectFileType.TYPE_VIDEO == mediaType){
            VideoSelectManager.loadList(context,videoGallery);
        }
    }

    //控件网格模式
    public synchronized static void loadGrid(Context context) {
        if (ImageSelectFileType.TYPE_IMAGE == mediaType){
            ImageGallerySelector.loadGrid(context);
        }else if(ImageSelectFileType.TYPE_VIDEO == mediaType){
            VideoSelectManager.loadGrid(context);
        }
    }

    // 获取所有文件夹往下的数据
    public synchronized static void loadAllGrid(Context context,String entryName) {
        // entryName is handed on as the album id for the chosen store.
        if (ImageSelectFileType.TYPE_IMAGE == mediaType){
            ImageGallerySelector.loadAllGrid(context,entryName);
        }else if(ImageSelectFileType.TYPE_VIDEO == mediaType){
            VideoSelectManager.loadAllGrid(context,entryName);
        }
    }
}
