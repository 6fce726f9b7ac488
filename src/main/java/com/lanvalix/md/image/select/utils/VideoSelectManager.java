/*
 * Static store for video picking, like the image selector but with no selection limit, toggle
 * method or format filtering. It holds a gallery list filled by VideoSelectUtils and a list of
 * selected paths whose order gives each item's badge number. reset and clearAll both empty the two
 * lists, while the load methods refill only the gallery list.
 */
package com.lanvalix.md.image.select.utils;

import android.content.Context;
import android.widget.TextView;

import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.common.image.VideoSelectUtils;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;

/**
 * ---------------------------------------------------
 *
 * 视频选择管理
 *
 * ---------------------------------------------------
 */
public class VideoSelectManager {
    //图库中获取到的视频列表
    private static ArrayList<GalleryInfo> galleryList = new ArrayList<>();
    //记录已选择的视频路径
    private static ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * Synchronized like the load methods, so a clear can't run at the same time as a refill; the
     * plain getters are not synchronized.
     */
    public synchronized static void clearAll(){
        galleryList.clear();
        selectedPaths.clear();
    }

    //-------------------------------------getter--------------------------------------
    public static ArrayList<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    public static ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Has the same effect as clearAll; ImageSelectDispatcher calls it when video mode is chosen.
     */
    public static void reset() {
        clearAll();
    }

    public static boolean hasSelection(){
        return selectedPaths.size() > 0;
    }


    //==================================================================
    //    通用方法
    //==================================================================

    public static void updateSelectionView(String filePath, TextView selectView) {
        // A path's badge is its 1-based index in selectedPaths; for example, the third selected
        // video shows 3 and an unselected one shows empty text.
        int selectIndex = selectedPaths.indexOf(filePath);
        boolean selected = (selectIndex != -1);
        String text = selected ? String.valueOf(selectIndex + 1) : "";
        selectView.setSelected(selected);
        TextViewUtils.setText(selectView, text);
    }

    //==================================================================
    //    图库处理器
    //==================================================================

    //控件列表模式
    public static void loadList(Context context, List<GalleryInfo> videoGallery) {
        // galleryList is refreshed before VideoSelectUtils fills the caller's list.
        loadGrid(context);
        VideoSelectUtils.initListData(context, videoGallery);
    }

    //控件网格模式
    public synchronized static void loadGrid(Context context) {
        // Clearing first stops repeated loads from doubling entries; selectedPaths is left as it
        // is.
        galleryList.clear();
        VideoSelectUtils.initGridData(context, galleryList);
    }

    // 获取所有文件夹往下的数据
    public synchronized static void loadAllGrid(Context context, String entryName) {
        // entryName is passed to VideoSelectUtils to choose which data fills the list.
        galleryList.clear();
        VideoSelectUtils.initGridAllData(context, galleryList,entryName);
    }

}
