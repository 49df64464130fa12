package com.telvavio.appkomikindonew;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * A background service that keeps itself alive: when it is destroyed, it asks
 * SensorRestarterBroadcastReceiver to start it again.
 */
public class SensorService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("SensorService", "started");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent(this, SensorRestarterBroadcastReceiver.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
