/*
 * A foreground Android service that refreshes therapy data while a user session is valid, then
 * schedules itself to start again and stops. onCreate puts it in the foreground before any work
 * begins. On Android O and later it uses a notification channel; earlier versions get a bare
 * notification. onStartCommand clears the pending-alarm flag that BackgroundFetchManager holds for
 * the whole app, then starts the download. setNextAlarm sets that flag after scheduling, so a run
 * schedules at most one follow-up alarm, and the next start clears the flag again.
 */
package com.talsadex.patient.Utility;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import com.talsadex.patient.Manager.BackgroundFetchManager;
import com.talsadex.patient.Manager.TherapyManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.R;

public class BackgroundFetchService extends Service {

    private PendingIntent alarmIntent;
    private AlarmManager alarm;

    public BackgroundFetchService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }else{
            startForeground(1,new Notification());
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int startMode = super.onStartCommand(intent, flags, startId);
        // The alarm that started this run has already fired, so the flag is cleared here; if it
        // stayed true, setNextAlarm would skip scheduling and the refresh cycle would end.
        BackgroundFetchManager.getSharedInstance().setAlarmStatus(false);
        if(UserSessionManager.getSharedUserSessionManager().isSessionValid()){
            // The download is asynchronous, so stopSelf waits in the callback to keep the service
            // alive until it finishes. The error is ignored, so a failed download still schedules
            // the next run.
            TherapyManager.getSharedInstance().downloadTherapyData(new TherapyManager.TherapyManagerListener() {
                @Override
                public void onCompletion(AppError error) {
                    setNextAlarm();
                    stopSelf();
                }
            });
        }
        else{
            BackgroundFetchManager.getSharedInstance().setAlarmStatus(false);
            stopSelf();
        }
        // The restart mode is whatever the base Service returns; the service does not choose its
        // own.
        return startMode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    private void startMyOwnForeground(){
        String NOTIFICATION_CHANNEL_ID = "com.talsadex.excelsiorpt.patient";
        String channelName = "Background Service";
        // IMPORTANCE_NONE keeps the required foreground notification from making sound or showing
        // prominently.
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);

        Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = builder.setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("App is running in background")
                .setPriority( Notification.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // Notification id 2 here, while pre-O devices use id 1; each call sets the notification
        // this service shows while in the foreground.
        startForeground(2, notification);
    }

    // Schedules this service to run again in one hour, unless an alarm is already pending
    private void setNextAlarm(){

        if(!BackgroundFetchManager.getSharedInstance().getAlarmStatus()){
            alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent service = new Intent(this, BackgroundFetchService.class);
            alarmIntent = PendingIntent.getService(this, 0, service, 0);
            // RTC_WAKEUP fires even while the device sleeps.
            alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, alarmIntent);
            // Marking the alarm as pending stops a later call in this run from scheduling a
            // duplicate.
            BackgroundFetchManager.getSharedInstance().setAlarmStatus(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification when the service is destroyed.
            stopForeground(true);
        }
    }

}
