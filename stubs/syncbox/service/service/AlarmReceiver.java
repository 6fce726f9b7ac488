/*
 * Stand-in for the socket SDK's AlarmReceiver (syncbox.service.service, not served): a repeating
 * alarm that wakes the long connection up, so a connection lost while the app slept comes back.
 * Needs a <receiver android:name="syncbox.service.service.AlarmReceiver" android:exported="false"/>.
 */
package syncbox.service.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import syncbox.micosocket.ConnectionsManager;

public class AlarmReceiver extends BroadcastReceiver {

    private static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionsManager.getInstance().wakeUp();
    }
}
