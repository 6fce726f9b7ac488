/*
 * Stand-in for the socket SDK's MicoReason (syncbox.micosocket.sdk.data, not served): why a request
 * failed, as the server's error code and text.
 */
package syncbox.micosocket.sdk.data;

public class MicoReason {

    private final int reason;
    private final String msg;

    public MicoReason(int reason, String msg) {
        this.reason = reason;
        this.msg = msg;
    }

    public int getReason() {
        return reason;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "MicoReason{reason=" + reason + ", msg=" + msg + "}";
    }
}
