/*
 * Uploads one file by pairing an UploadFileHandler, built from the tag and file name, with the
 * inherited multipart uploadFile path.
 */
package com.lanvalix.api;

import com.lanvalix.net.handler.UploadFileHandler;

/**
 * 文件上传接口
 */
public class FileUploadRequests extends UploadRequests{
    /**
     * 上传单张文件
     */
    public static void uploadSingleFile(Object tag,  String filename) {
        UploadFileHandler handler = new UploadFileHandler(tag, filename);
        uploadFile(filename, handler);
    }

}
