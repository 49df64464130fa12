/*
 * Starts SensorService whenever this receiver gets a broadcast, after logging the stop. The
 * intent's action is not checked, so any broadcast delivered here triggers a start.
 */
package com.telvavio.appkomikindonew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SensorRestarterBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(SensorRestarterBroadcastReceiver.class.getSimpleName(), "Service Stops! Oooooooooooooppppssssss!!!!");
        context.startService(new Intent(context, SensorService.class));
    }
}
