/*
 * Starts three Leadbolt ad controllers from ActionScript: two load notifications and one loads an
 * icon, each bound to the application context of the extension's activity.
 */
package br.com.calnovex.android.leadboltANE;

import android.app.Activity;
import android.util.Log;

import com.Leadbolt.AdController;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LeadboltInitFunction  implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		// The cast holds for contexts made by LeadboltExtension.createContext; any other
		// FREContext type throws ClassCastException.
		LeadboltExtensionContext leadboltContext = (LeadboltExtensionContext)context;
		Activity activity = leadboltContext.getActivity();
		
		Log.d("leadbolt", "--->>> leadbolt initialization on init function class");

		AdController mycontroller = new AdController(activity.getApplicationContext(), "LEADBOLT_SECTION_ID_1");
		mycontroller.loadNotification();
		
		AdController mycontroller2 = new AdController(activity.getApplicationContext(), "LEADBOLT_SECTION_ID_2");
		mycontroller2.loadNotification();
		
		AdController mycontroller3 = new AdController(activity.getApplicationContext(), "LEADBOLT_SECTION_ID_3");
		mycontroller3.loadIcon();

		// Returns no value to the ActionScript caller, and passedArgs is never read.
		return null;

	}


}
