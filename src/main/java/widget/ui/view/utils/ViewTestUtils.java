/*
 * Debug-only frame timing logger. For an activity, it registers a window listener that logs each
 * rendered frame's vsync timestamps, first-frame flag, layout, draw and total durations, and
 * whether drawing started late. It does nothing in non-debug builds or below API 24.
 */
package widget.ui.view.utils;

import android.os.Build;
import android.os.Handler;
import android.view.FrameMetrics;
import android.view.Window;

import base.common.app.AppInfoUtils;
import base.common.logger.ConsoleLogger;
import base.sys.activity.BaseActivity;

public class ViewTestUtils {

    public static void statFrameMetrics(final BaseActivity activity) {
        // Release builds never register the listener.
        if (!AppInfoUtils.INSTANCE.isDebug()) {
            return;
        }

        // Window frame-metrics listeners exist only from API 24 (N).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Callbacks are delivered on this handler's thread, which is the thread that called
            // statFrameMetrics; that thread needs a Looper.
            final Handler mHandler = new Handler();
            activity.getWindow().addOnFrameMetricsAvailableListener(new Window.OnFrameMetricsAvailableListener() {
                @Override
                public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {

                    // Snapshots the delivered metrics into a separate instance before reading
                    // them.
                    FrameMetrics frameCopy = new FrameMetrics(frameMetrics);

                    final long intendedVsync = frameCopy.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP);
                    final long vsyncTiming = frameCopy.getMetric(FrameMetrics.VSYNC_TIMESTAMP);
                    final boolean isFirstFrame = frameCopy.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1L;

                    ConsoleLogger.debug("FrameStat", "=============" + activity.getActivityName());
                    ConsoleLogger.debug("FrameStat", "is first frame:" + isFirstFrame);
                    // Metrics are in nanoseconds, and integer division truncates them to whole ms:
                    // 16,666,667 ns logs as 16 ms.
                    ConsoleLogger.debug("FrameStat", "vsycn:" + (vsyncTiming / 1000000) + "ms");
                    ConsoleLogger.debug("FrameStat", "intended:" + (intendedVsync / 1000000) + "ms");
                    ConsoleLogger.debug("FrameStat", "is first frame:" + (frameCopy.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1L));
                    ConsoleLogger.debug("FrameStat", "measure layout: " + (frameCopy.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION) / 1000000) + " ms");
                    ConsoleLogger.debug("FrameStat", "draw: " + (frameCopy.getMetric(FrameMetrics.DRAW_DURATION) / 1000000) + " ms");
                    ConsoleLogger.debug("FrameStat", "total: " + (frameCopy.getMetric(FrameMetrics.TOTAL_DURATION) / 1000000) + " ms");
                    // True when the actual vsync came later than the intended vsync, meaning the
                    // frame started late.
                    ConsoleLogger.debug("FrameStat", "delay draw: + " + (frameCopy.getMetric(FrameMetrics.VSYNC_TIMESTAMP) > frameCopy.getMetric(FrameMetrics.INTENDED_VSYNC_TIMESTAMP)));
                    ConsoleLogger.debug("FrameStat", "=============");
                }
            }, mHandler);

        }
    }
}
