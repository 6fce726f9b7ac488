/*
 * Downloads a zip archive, checks it against an expected MD5, unpacks it into a named directory
 * under the download directory, and reports the outcome by releasing a DownloadEvent with error
 * code 0. downloadZip does its work through DownloadManager.startDownload, which marks the URL
 * busy and runs the action on the io scheduler. Each early exit inside that action calls
 * markFinished. After a network request, ZipDownloadTask calls onZipDownloadFinished, which
 * deletes the temporary zip and releases the URL before it reports.
 */
package app.download;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import core.common.crypto.FileMd5Utils;
import lib.core.file.FileUtils2;

import com.lanvalix.api.AudioDownloadRequests;

import rx.functions.Action1;

import java.io.File;

import org.zeroturnaround.zip.ZipUtil;

/**
 * @Description Zip下载器与解压类
 *
 */
public class ZipDownloader extends DownloadManager {

    /**
     * 下载zip，解压处理完之后会把下载的zip包删除
     *
     * @param sender           事件的发送者
     * @param downloadUrl      下载地址
     * @param zipFileName      解压后的目录名
     * @param zipFileMD5       zip文件的md5
     * @param isLimitRequest   是否是限流模式
     * @param isUpdate         zip本身是否更新过，true:更新直接下载zip，false:先查找本地是否已有，有则直接返回
     */
    public static void downloadZip(final Object sender, final String downloadUrl, final String
            zipFileName, final String zipFileMD5, final boolean isLimitRequest, final boolean isUpdate) {
        DownloadLog.d("startZipDownload:" + downloadUrl + "\nzipFileName:" + zipFileName + "\nzipFileMD5:" +
                zipFileMD5 + "\nisLimitRequest:" + isLimitRequest + "\nisUpdate:" + isUpdate);

        // A missing name, URL or sender fails at once, before the URL is marked busy, so no
        // markFinished is needed.
        if (ObjectUtils.isBlank(zipFileName) || ObjectUtils.isBlank(downloadUrl) || ObjectUtils.isNull(sender)) {
            new DownloadEvent(downloadUrl, sender, 0).release();
            return;
        }

        // If the same URL is already in flight, startDownload drops this request and no event is
        // released for it.
        DownloadManager.startDownload(downloadUrl, new Action1<Object>() {

            @Override
            public void call(Object o) {
                String zipFileDirPath = DownloadDirUtils.getDownloadDir(AppInfoUtils.getAppContext());
                // A blank directory means neither cache directory was available, so the URL is
                // released and a failure event is sent.
                if (ObjectUtils.isBlank(zipFileDirPath)) {
                    DownloadLog.d("startZipDownload:zipFileDirPath is null");
                    DownloadManager.markFinished(downloadUrl);
                    new DownloadEvent(downloadUrl, sender, 0).release();
                    return;
                }

                File extractedDir = new File(zipFileDirPath, zipFileName);
                // When isUpdate is false, an existing extracted directory is reported as success
                // without any download. When isUpdate is true, the directory is passed to
                // FileUtils2.delete and a fresh copy is downloaded.
                if (extractedDir.exists()) {
                    DownloadLog.d("startZipDownload file has existed, isUpdate:" + isUpdate);
                    String filePath = extractedDir.getAbsolutePath();
                    //非更新时中直接返回文件路径
                    if (!isUpdate) {
                        DownloadManager.markFinished(downloadUrl);
                        new DownloadEvent(downloadUrl, sender, true, 0, filePath).release();
                        return;
                    }
                    //更新模式下删除已有的文件
                    FileUtils2.delete(filePath);
                }
                // The temporary name adds the current milliseconds to the directory name, for
                // example pack becomes pack_<millis>. This keeps it distinct from the extracted
                // directory, which is named pack.
                String tempName = zipFileName + "_" + System
                        .currentTimeMillis();
                File downloadTempFile = new File(zipFileDirPath, tempName);
                if (downloadTempFile.exists()) {
                    FileUtils2.delete(downloadTempFile.getAbsolutePath());
                }
                try {
                    // startDownload already added this URL, so this add has no effect on the set.
                    DownloadManager.markDownloading(downloadUrl);
                    AudioDownloadRequests.downloadFile(isLimitRequest, downloadUrl,
                            new ZipDownloadTask(sender, downloadTempFile.getAbsolutePath(),
                                    downloadUrl, zipFileName, zipFileMD5));
                } catch (Throwable e) {
                    // If starting the request throws, the URL is released and a failure event is
                    // sent here, since this path never reaches onZipDownloadFinished.
                    DownloadLog.e("startZipDownload", e);
                    DownloadManager.markFinished(downloadUrl);

                    new DownloadEvent(downloadUrl, sender, 0).release();
                }
            }
        });
    }

    /**
     * 下载结束时调用，校验md5并解压
     *
     * @param isSuccess             网络调用之后的结果
     * @param downloadUrl           下载地址
     * @param zipDownloadFilePath   下载的zip临时文件路径
     * @param zipFileMD5            用于对下载之后的zip文件进行md5的校验
     */
    protected static void onZipDownloadFinished(Object sender, boolean isSuccess, final String downloadUrl, final String zipDownloadFilePath, final String zipFileName, final String zipFileMD5) {
        DownloadLog.d("onZipDownloadFinish：" + sender + "\nisSuccess:" + isSuccess + "\ndownloadUrl:" + downloadUrl + "\nzipDownloadFilePath:" + zipDownloadFilePath);
        boolean success = false;
        String filePath = null;
        // success and filePath stay false and null unless the file exists, its MD5 passes and
        // unpacking completes.
        if (isSuccess) {
            //校验md5，判断是不是下载的文件
            File downloadFile = new File(zipDownloadFilePath);
            if (!ObjectUtils.isNull(downloadFile) && downloadFile.exists()) {
                try {
                    String md5 = FileMd5Utils.getMd5(downloadFile);
                    boolean md5Equal = true;

                    // A blank expected MD5 skips the check, so any downloaded file is accepted.
                    if (!ObjectUtils.isBlank(zipFileMD5)) {
                        md5Equal = md5.equals(zipFileMD5);
                    }
                    if (md5Equal) {//文件下载成功
                        DownloadLog.d("onZipDownloadFinish，文件下载成功:" + zipDownloadFilePath);
                        //解压
                        String filePathStr = DownloadDirUtils.getDownloadDir(AppInfoUtils.getAppContext());

                        //解压文件
                        File extractedDir = new File(filePathStr, zipFileName);

                        // Any earlier extracted directory is removed first, so files from the old
                        // archive do not mix with the new contents.
                        if (extractedDir.exists()) {
                            FileUtils2.deleteDir(extractedDir.getAbsolutePath());
                        }
                        ZipUtil.unpack(downloadFile, extractedDir);
                        DownloadLog.d("解压完之后zip：" + downloadFile);
                        success = true;
                        filePath = extractedDir.getAbsolutePath();
                    } else {
                        DownloadLog.d("onZipDownloadFinish，md5不匹配:" + md5 + ",zipFileMD5:" + zipFileMD5);
                    }
                } catch (Throwable e) {
                    // An MD5 or unpack error resets the result to failure.
                    DownloadLog.e("onZipDownloadFinish", e);
                    filePath = null;
                    success = false;
                }
            }
        }
        //删除下载的zip文件
        FileUtils2.delete(zipDownloadFilePath);
        // The URL is released after the temporary zip is deleted and before the event is released,
        // so a new download of the same URL started after the event is not blocked.
        DownloadManager.markFinished(downloadUrl);

        //回调解压的结果
        new DownloadEvent(downloadUrl, sender, success, 0, filePath).release();
    }

}
