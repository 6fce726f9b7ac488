/*
 * Stand-in for the socket SDK's UMengMsgNewSocketLog (syncbox.micosocket, not served): message
 * statistics for the Umeng analytics service, written to the log.
 */
package syncbox.micosocket;

import android.util.Log;

public class UMengMsgNewSocketLog {

    private static final String TAG = "UMengMsgNewSocketLog";

    public enum SameMsgType {
        ON_LINE,
        OFF_LINE
    }

    public static void onMsgRecv(String msgTypeName) {
        Log.d(TAG, "msg recv: " + msgTypeName);
    }

    public static void onMsgRecvSame(Object msgType, SameMsgType type) {
        Log.d(TAG, "same msg recv: " + msgType + " " + type);
    }

    public static void onGetKeyChangeExceptionJsonStr(String response) {
        Log.w(TAG, "key change exception: " + response);
    }
}
