package app.download;

import app.model.FlaggedHolder;

/**
 * @Description 下载事件
 *
 */
public class DownloadEvent extends FlaggedHolder {

    //下载使用的Url
    public String url;
    //下载成功时，存储本地的路径
    public String filePath;


    /**
     * @param url       the url to found the file.
     * @param tag       the object to hold when it sends out
     * @param flag      is success
     * @param errorCode error code
     * @param filePath  local path of the file
     */
    protected DownloadEvent(String url, Object tag, boolean flag, int errorCode, String filePath) {
        super(tag, flag, errorCode);
        this.url = url;
        this.filePath = filePath;
        DownloadLog.d("DownloadEvent:url:" + url + "\nsender:" + tag + "\nflag:" + flag + "\nerrorCode:" + errorCode
                + "\nfilePath:" + filePath);
    }

    protected DownloadEvent(String url, Object sender, int errorCode) {
        super(sender, false, errorCode);
        this.url = url;
        DownloadLog.d("DownloadEvent:url:" + url + "\nsender:" + sender + "\nflag:" + enabled + "\nerrorCode:" + errorCode);
    }


}
