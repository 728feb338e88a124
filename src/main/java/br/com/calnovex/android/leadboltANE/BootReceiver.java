package br.com.calnovex.android.leadboltANE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.Leadbolt.AdController;

/*
 * Broadcastreceiver added to bootreceiver to receive an intent 
 * to load the Leadbolt notification again when the device restarts
 */
public class BootReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.d("leadbolt","--->>> leadbolt initialization on BootReceiver class");
		// Every intent delivered here is handled the same way, whatever its action; only section
		// LEADBOLT_SECTION_ID_2 is loaded again.
		AdController mycontroller = new AdController(context, "LEADBOLT_SECTION_ID_2");
	    mycontroller.loadNotification();
    }
}
