/*
 * Sends commands to a top-show page in a WebView through WebViewHelper.callJsMethod: draw,
 * repaint, color change and export. Two static volatile fields are shared across calls: drawCount
 * rises on each draw, repaint and color call and is only logged, and isWaitingExportData records
 * an export that was put off. exportTopShow with true only sets that flag; checkExportData later
 * sends h5_exportTopShow while it stays set, and only resetState clears it. Every call catches any
 * Throwable and logs it, so bridge errors never reach the caller.
 */
package com.game.ui.toptopshow.animation;

import android.webkit.WebView;

import base.common.logger.AppLogger;
import base.sys.web.WebViewHelper;

import com.game.util.log.Logger;

import org.json.JSONObject;

/**
 * <p> 顶秀 WebView js 调用
 */
public class TopShowWebBridge {

    // 已经请求导出数据
    public static volatile boolean isWaitingExportData = false;
    public static volatile int drawCount = 0;

    //重置状态
    public static void resetState() {
        isWaitingExportData = false;
        drawCount = 0;
    }

    /**
     *  若已请求导出数据，通知js 导出
     *
     * @param macSweepWebView webView
     */
    public static void checkExportData(WebView macSweepWebView) {
        try {
            Logger.debug("checkExportData isWaitingExportData:"+ isWaitingExportData + ",drawCount:" + drawCount);
            if (isWaitingExportData) {
                 // The flag is not cleared here, so each later check sends the export again until
                 // resetState runs.
                 WebViewHelper.callJsMethod(macSweepWebView, "h5_exportTopShow", "");
            }
        }catch (Throwable e){
            AppLogger.error(e);
        }

    }


    //drawTopshow
    public static void repaintTopShow(WebView macSweepWebView) {
        try {
            drawCount++;
            Logger.debug( "drawCount h5_drawTopShow1:" + drawCount);
            JSONObject object = new JSONObject();
            // Repaint sends {"repaint":true}, while drawTopShow passes the caller's JSON
            // unchanged.
            object.put("repaint", true);
            WebViewHelper.callJsMethod(macSweepWebView, "h5_drawTopShow",object.toString());
        }catch (Throwable e){
            AppLogger.error(e);
        }

    }

    public static void drawTopShow(WebView macSweepWebView, String rawJson) {
        try {
            drawCount++;
            Logger.debug( "drawCount h5_drawTopShow2:" + drawCount);
            WebViewHelper.callJsMethod(macSweepWebView, "h5_drawTopShow",rawJson);
        }catch (Throwable e){
            AppLogger.error(e);
        }

    }


    public static void changeTopShowColor(WebView macSweepWebView, String color) {
         try {
             drawCount++;
             Logger.debug( "drawCount h5_changeTopShowColor:" + drawCount);
             JSONObject object = new JSONObject();
             // The color is wrapped as {"color": value}.
             object.put("color", color);
             WebViewHelper.callJsMethod(macSweepWebView, "h5_changeTopShowColor",object.toString());
        }catch (Throwable e){
            AppLogger.error(e);
        }

    }

    public static void exportTopShow(WebView macSweepWebView, boolean isWaitingExportData) {
        try {
            Logger.debug("h5_exportTopShow isWaitingExportData:" + TopShowWebBridge.isWaitingExportData + ",drawCount:" + TopShowWebBridge.drawCount + ",isWaiting:" + isWaitingExportData);
            // The parameter hides the static field, so the field is reached through the class
            // name. With true nothing is sent now and the request waits for checkExportData; with
            // false the export is sent at once and the flag is left as it was.
            if (isWaitingExportData) {
                //记住请求意图
                TopShowWebBridge.isWaitingExportData = true;
            }else{
                //直接请求数据
                WebViewHelper.callJsMethod(macSweepWebView, "h5_exportTopShow","");
            }
        }catch (Throwable e){
            AppLogger.error(e);
        }

    }




}
