/*
 * Download callback that carries the extracted directory name and expected MD5 alongside the
 * temporary file path. It passes both the success and the failure outcome to
 * ZipDownloader.onZipDownloadFinished, which checks, unpacks and cleans up.
 */
package app.download;

import com.lanvalix.net.utils.FileDownloadCallback;

/**
 * @Description Zip下载的任务实现类，
 *
 */
public class ZipDownloadTask extends FileDownloadCallback {


    private String zipFileMD5;
    private String zipFileName;

    public ZipDownloadTask(Object tag, String filePath, String fileName, String zipFileName, String zipFileMD5) {
        super(tag, filePath, fileName);
        this.zipFileName = zipFileName;
        this.zipFileMD5 = zipFileMD5;
    }

    @Override
    protected void onDownloadFailed() {
        runZipDownload(false);
    }

    @Override
    protected void onDownloadSuccess() {
        runZipDownload(true);
    }

    /**
     * 下载结束后交给ZipDownloader校验并解压
     *
     * @param isSuccess 下载是否成功
     */
    private void runZipDownload(boolean isSuccess) {
        // fileName holds the download URL here, because ZipDownloader passes the URL as the file
        // name.
        ZipDownloader.onZipDownloadFinished(tag, isSuccess, fileName, filePath, zipFileName, zipFileMD5);
    }


}
