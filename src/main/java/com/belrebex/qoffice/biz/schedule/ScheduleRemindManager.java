package com.belrebex.qoffice.biz.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belrebex.base.core.utils.CacheManager2;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.Calendar;

/**
 * The daily schedule reminder: when the user turns it on (the message settings store the switch
 * {@link #KEY_ENABLED} and the time "HH:mm" {@link #KEY_TIME} in the user's settings), an alarm
 * rings at that time each day and posts a notification on the "chat" channel. init() re-arms it
 * at start, updateRemind() after a settings change.
 */
public final class ScheduleRemindManager {

    public static final String KEY_ENABLED = "scheduleNotifySwitch";
    public static final String KEY_TIME = "scheduleNotifyTime";
    static final String ACTION_REMIND = "com.belrebex.qoffice.action.SCHEDULE_REMIND";
    private static final String DEFAULT_TIME = "08:30";

    private static final ScheduleRemindManager INSTANCE = new ScheduleRemindManager();

    private ScheduleRemindManager() {
    }

    public static ScheduleRemindManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        updateRemind(context);
    }

    /** Sets or cancels the daily alarm from the stored switch and time. */
    public void updateRemind(Context context) {
        Context app = context.getApplicationContext();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getBroadcast(app, 0,
                new Intent(ACTION_REMIND).setPackage(app.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarms.cancel(pending);
        if (!CacheManager2.getUser().getBoolean(KEY_ENABLED, false)) {
            return;
        }
        alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, nextTriggerTime(System.currentTimeMillis()),
                AlarmManager.INTERVAL_DAY, pending);
    }

    /** The next time, after {@code now}, at the stored time of day. */
    long nextTriggerTime(long now) {
        String[] hm = CacheManager2.getUser().getString(KEY_TIME, DEFAULT_TIME).split(":");
        int minutes = Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= now) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    /** Posts the reminder when the alarm rings (declared in the manifest). */
    public static class RemindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "chat")
                    .setSmallIcon(R.mipmap.logo)
                    .setContentTitle(context.getString(com.shockwave.pdfium.R.string.app_name))
                    .setContentText(context.getString(R.string.schedule_remind_text))
                    .setAutoCancel(true);
            try {
                NotificationManagerCompat.from(context).notify(ACTION_REMIND.hashCode(), builder.build());
            } catch (SecurityException e) {
                // notifications not allowed
            }
        }
    }
}
