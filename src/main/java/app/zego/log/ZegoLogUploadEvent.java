package app.zego.log;

/**
 * Zego log Upload Event
 */

public class ZegoLogUploadEvent {
    /**
     * 2 when the logs were zipped, 1 when there was nothing to zip or packing failed.
     */
    public int resultCode;

    public ZegoLogUploadEvent(int resultCode) {
        this.resultCode = resultCode;
    }
}
