package com.adobe.example.android.helloANE.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AirpushExtension implements FREExtension {

	public AirpushExtension () {
		super();
	}
	
	@Override
	public FREContext createContext(String str) {
		// Ignores the context type; every call gets a new AirpushExtensionContext.
		FREContext context = new AirpushExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {

	}
}
