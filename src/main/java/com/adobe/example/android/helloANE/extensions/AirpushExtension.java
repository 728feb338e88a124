/*
 * Entry point for the Airpush native extension; every createContext call, whatever its
 * contextType, returns a new AirpushExtensionContext.
 */
package com.adobe.example.android.helloANE.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirpushExtension  implements FREExtension {

	public AirpushExtension () {
		super();
	}

	@Override
	public FREContext createContext(String contextType) {

		FREContext context = new AirpushExtensionContext();
		return context;
	}

	/**
	 * No cleanup is done.
	 */
	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {
	
	}

}
