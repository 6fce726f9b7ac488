package app.batch;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects messages and hands them on in batches: the first message after a dispatch starts a
 * wait of the update interval, then everything collected meanwhile is dispatched at once on the
 * main thread.
 */
public abstract class MessageBatch<T> {
    private final long updateInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> pending = new ArrayList<>();
    private boolean scheduled;

    private final Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            List<T> batch;
            synchronized (pending) {
                batch = new ArrayList<>(pending);
                pending.clear();
                scheduled = false;
            }
            if (!batch.isEmpty()) {
                dispatchMessages(batch);
            }
        }
    };

    public MessageBatch(long updateInterval) {
        this.updateInterval = updateInterval;
    }

    public void addMessage(T message) {
        synchronized (pending) {
            pending.add(message);
            if (scheduled) {
                return;
            }
            scheduled = true;
        }
        handler.postDelayed(dispatchTask, updateInterval);
    }

    protected abstract void dispatchMessages(List<T> messages);
}
