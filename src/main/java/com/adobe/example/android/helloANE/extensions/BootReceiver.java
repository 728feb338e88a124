package com.adobe.example.android.helloANE.extensions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.airpush.android.Airpush;

/*
 * Broadcastreceiver added to bootreceiver to receive an intent 
 * to load the Airpush service again when the device restarts
 */
public class BootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	Log.d("airpush","--->>> airpush initialization on BootReceiver class");
    	// Runs for any delivered intent without checking its action; keep these arguments in step
    	// with AirpushInitFunction.
    	new Airpush(context, "AIRPUSH_APP_ID","AIRPUSH_API_KEY", false, true,true);
    }
}
