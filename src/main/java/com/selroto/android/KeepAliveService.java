package com.selroto.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import osv.platform.Flavor;

/**
 * Keeps the process alive while the game is backgrounded: a foreground service with a visible
 * notification and held CPU + Wi-Fi locks. Started when the player leaves the game, stopped when
 * they're back.
 */
public class KeepAliveService extends Service {
    //safety net: a forgotten phone can't keep the device awake forever
    static final long MAX_MS = 60 * 60_000L;
    /**
     * MAX_MS is 3,600,000 ms, one hour.
     */
    private static final String CHANNEL = "keepalive";
    private final Handler main = new Handler(Looper.getMainLooper());
    private PowerManager.WakeLock wake;
    private WifiManager.WifiLock wifi;

    static void start(Context c) {
        try {
            // startForegroundService obliges the service to call startForeground soon, which
            // onCreate does. Android can refuse the start from the background; the game then
            // simply runs without the service.
            c.startForegroundService(new Intent(c, KeepAliveService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void stop(Context c) {
        c.stopService(new Intent(c, KeepAliveService.class));
    }

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not duplicate it, so this is done on every
        // create.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Stay logged in", NotificationManager.IMPORTANCE_LOW));
        PendingIntent open = PendingIntent.getActivity(this, 0,
                new Intent(this, GameActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new Notification.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_lock_idle_lock)
                .setContentTitle(Flavor.NAME + " - still logged in")
                .setContentText("Tap to go back to the game")
                .setContentIntent(open)
                .setOngoing(true)
                .build();
        // The id must be non-zero for startForeground.
        startForeground(1, n);
        try {
            wake = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "osv:keepalive");
            // Not reference-counted, so a single release frees the lock however often it was
            // acquired.
            wake.setReferenceCounted(false);
            // The timeout releases the lock by itself after MAX_MS, even if onDestroy never runs.
            wake.acquire(MAX_MS);
            //keep the radio up too: a partial wake lock alone doesn't keep the Wi-Fi awake
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            if (wm != null) {
                wifi = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "osv:keepalive");
                wifi.setReferenceCounted(false);
                wifi.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //and a hard stop at the ceiling, so a never-come-back phone self-dismisses
        main.postDelayed(this::stopSelf, MAX_MS);
    }

    /** The player swiping the app away ends the service and the process. */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        stopSelf();
        // The process is killed after stopSelf, so the game does not keep running with no task.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
        try {
            if (wake != null && wake.isHeld()) {
                wake.release();
            }
            if (wifi != null && wifi.isHeld()) {
                wifi.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent i, int f, int id) {
        // If the system kills the service it is not restarted. Only the activity starts it.
        return START_NOT_STICKY;
    }
}
