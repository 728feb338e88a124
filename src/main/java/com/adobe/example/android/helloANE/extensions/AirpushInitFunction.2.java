package com.adobe.example.android.helloANE.extensions;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.airpush.android.Airpush;

public class AirpushInitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Throws ClassCastException unless the context came from AirpushExtension.createContext.
		AirpushExtensionContext appCtx = (AirpushExtensionContext) context;
		Activity appActivity = appCtx.getActivity();
	
		Log.d("airpush","--->>> airpush initialization on init function class");		
		// The Airpush instance is not kept; the call returns null.
		new Airpush(appActivity.getApplicationContext(),"YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false,true,true);
		
		return null;
	}



}
