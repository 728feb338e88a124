/*
 * Starts the Airpush SDK when called from ActionScript, using the application context of the
 * activity held by the extension context.
 */
package com.adobe.example.android.helloANE.extensions;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.airpush.android.Airpush;

public class AirpushInitFunction  implements FREFunction {
	
	@Override
	public FREObject call(FREContext context, FREObject[] passedArgs) 
	{
		// Only works on contexts from AirpushExtension.createContext; others throw
		// ClassCastException.
		AirpushExtensionContext airpushContext = (AirpushExtensionContext)context;
		Activity activity = airpushContext.getActivity();

		Log.d("airpush", "--->>> airpush initialization on init function class");

		new Airpush(activity.getApplicationContext(), "AIRPUSH_APP_ID","AIRPUSH_API_KEY", false, true,true);

		// Nothing is returned to ActionScript.
		return null;

	}


}
