/*
 * Keeps static, process-wide state for the image picker: the gallery list and an ordered list of
 * selected paths capped at selectLimit. initSelection resets both lists and seeds earlier
 * selections. A load method then refills galleryList from GalleryUtils and drops animated WebP
 * entries. UI code reads items by position, toggles paths and shows each selected path's 1-based
 * place in selectedPaths as its badge. Only clearAll and the load methods are synchronized, and
 * the getters return the live lists.
 */
package com.lanvalix.md.image.select.utils;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import app.util.ObjectUtils;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.image.GalleryUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;

/**
 * ---------------------------------------------------
 *
 * 图片选择器
 *
 * ---------------------------------------------------
 */
public class ImageGallerySelector {
    //图库中获取到的图片列表
    private static ArrayList<GalleryInfo> galleryList = new ArrayList<>();
    //记录已选择的图片路径
    private static ArrayList<String> selectedPaths = new ArrayList<>();

    //最多可选图片数
    private static int selectLimit = 0;

    /**
     * Clearing first keeps a repeated init from carrying over old selections; when ObjectUtils
     * treats selectedSet as empty, the selection starts empty.
     */
    public static void initSelection(int maxCount, ArrayList<String> selectedSet) {
        ImageGallerySelector.clearAll();
        ImageGallerySelector.selectLimit = maxCount;
        if (!ObjectUtils.isEmptyCollection(selectedSet)) {
            ImageGallerySelector.selectedPaths.addAll(selectedSet);
        }
    }

    //-------------------------------------getter--------------------------------------
    public static GalleryInfo getGalleryInfo(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < galleryList.size()) {
            return galleryList.get(position);
        }
        return null;
    }

    public static ArrayList<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    public static ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    public static boolean hasSelection(){
        return selectedPaths.size() > 0;
    }

    /**
     * Only paths with a webp extension are probed with ImageFormatChecker; removing through the
     * Iterator keeps the loop valid while deleting.
     */
    private static void removeAnimatedWebp() {
        Iterator<GalleryInfo> it = galleryList.iterator();
        while (it.hasNext()) {
            GalleryInfo galleryInfo = it.next();
            String extension = MimeTypeMap.getFileExtensionFromUrl(galleryInfo.getImagePath());
            if ("webp".equalsIgnoreCase(extension)) {
                ImageFormat imageFormat = ImageFormatChecker.getImageFormat(galleryInfo.getImagePath());
                if (imageFormat == DefaultImageFormats.WEBP_ANIMATED) {
                    it.remove();
                }
            }
        }
    }

    public synchronized static void clearAll() {
        galleryList.clear();
        selectedPaths.clear();
    }

    public static void updateSelectionView(String filePath, TextView selectView) {
        // Example: with selectedPaths [a, b], path b shows selected with text 2; an unselected
        // path gets empty text.
        int selectIndex = selectedPaths.indexOf(filePath);
        boolean selected = (selectIndex != -1);
        String text = selected ? String.valueOf(selectIndex + 1) : "";
        selectView.setSelected(selected);
        TextViewUtils.setText(selectView, text);
    }

    //==================================================================
    //    通用方法
    //==================================================================

    public static int indexOfGalleryInfo(GalleryInfo galleryInfo) {
        return galleryList.indexOf(galleryInfo);
    }

    /**
     * Out-of-range positions give an empty string, not null.
     */
    public static String getImagePathAt(int position) {
        if (position >= 0 && position < galleryList.size()) {
            return galleryList.get(position).getImagePath();
        }
        return "";
    }

    /**
     * Deselecting always succeeds; a new path is added only while fewer than selectLimit are
     * selected. Returns selectLimit when the cap blocks the add, else -1. Example: with limit 9
     * and 9 selected, a new path returns 9 and is not added; with limit 0 every add is refused.
     */
    public static int toggleSelection(String filePath) {
        if (!selectedPaths.remove(filePath)) {
            if (selectedPaths.size() >= selectLimit) {
                return selectLimit;
            }
            selectedPaths.add(filePath);
        }
        return -1;
    }


    //==================================================================
    //    图库处理器
    //==================================================================

    //控件列表模式
    public static void loadList(Context context, List<GalleryInfo> videoGallery) {
        // galleryList is refreshed first, then GalleryUtils fills the caller's list.
        loadGrid(context);
        GalleryUtils.initListData(context, videoGallery);
    }

    //控件网格模式
    public synchronized static void loadGrid(Context context) {
        // Clearing before the fill stops repeated loads from doubling entries; the WebP filter
        // runs after the fill, so animated files are removed before callers read the list.
        galleryList.clear();
        GalleryUtils.initGridData(context, galleryList);
        removeAnimatedWebp();
    }

    // 获取所有的数据
    public synchronized static void loadAllGrid(Context context, String albumId) {
        galleryList.clear();
        // albumId is passed to GalleryUtils to choose which data fills the list; selections are
        // left as they are.
        GalleryUtils.initGridAllData(context, galleryList,albumId);
        removeAnimatedWebp();
    }

}
