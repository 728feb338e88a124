package br.com.calnovex.android.leadboltANE;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LeadboltExtension implements FREExtension {

	public LeadboltExtension () {
		super();
	}
	
	@Override
	public FREContext createContext(String str) {
		// Ignores the context type; every call gets a new LeadboltExtensionContext.
		FREContext context = new LeadboltExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {

	}
}
