/*
 * Entry point for the native extension; whatever contextType is asked for, it hands back a new
 * LeadboltExtensionContext.
 */
package br.com.calnovex.android.leadboltANE;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class LeadboltExtension  implements FREExtension {

	public LeadboltExtension () {
		super();
	}

	@Override
	public FREContext createContext(String contextType) {

		FREContext context = new LeadboltExtensionContext();
		return context;
	}

	/**
	 * Nothing to release.
	 */
	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {
	
	}

}
