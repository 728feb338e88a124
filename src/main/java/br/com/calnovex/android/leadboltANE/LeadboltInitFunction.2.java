package br.com.calnovex.android.leadboltANE;

import android.app.Activity;
import android.util.Log;

import com.Leadbolt.AdController;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class LeadboltInitFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Throws ClassCastException unless the context came from LeadboltExtension.createContext.
		LeadboltExtensionContext appCtx = (LeadboltExtensionContext) context;
		Activity appActivity = appCtx.getActivity();
	
		Log.d("leadbolt","--->>> leadbolt initialization on init function class");
		
		// One controller per section ID: two load notifications, the third an icon.
		AdController adC1 = new AdController(appActivity.getApplicationContext(), "YOUR_LEADBOLT_SECTION_ID_1");
		adC1.loadNotification();
		AdController adC2 = new AdController(appActivity.getApplicationContext(), "YOUR_LEADBOLT_SECTION_ID_2");
		adC2.loadNotification();
		AdController adC3 = new AdController(appActivity.getApplicationContext(), "YOUR_LEADBOLT_SECTION_ID_3");
		adC3.loadIcon();
		
		// Returns null; the caller gets no value.
		return null;
	}



}
