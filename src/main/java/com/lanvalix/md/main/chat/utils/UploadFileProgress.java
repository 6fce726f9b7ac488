/*
 * Holds a process-wide map from file path to upload percentage, written by setProgressRecord and
 * cleared per path by finishUploading.
 */
package com.lanvalix.md.main.chat.utils;

import app.util.ObjectUtils;

import java.util.concurrent.ConcurrentHashMap;

public enum UploadFileProgress {
    INSTANCE;

    private static ConcurrentHashMap<String, Integer> progressRecords = new ConcurrentHashMap<>();

    public void setProgressRecord(String filePath, int progress) {
        if (ObjectUtils.isBlank(filePath))
            return;

        progressRecords.put(filePath, progress);
    }

    public boolean isUploading(String filePath) {
        Integer progress = progressRecords.get(filePath);
        // A path counts as uploading only while it has a record other than 100.
        return progress != null && progress != 100;
    }

    public String getProgressRecord(String filePath) {
        int progress = 0;
        Integer record = progressRecords.get(filePath);
        if (record != null) {
            progress = record;
        }
        // A missing or zero record is shown as "1%"; for example, 45 gives "45%".
        if (progress == 0) progress = 1;
        return progress + "%";
    }

    public void finishUploading(String filePath) {
        progressRecords.remove(filePath);
    }
}
