/*
 * Gives the AIR side one function, "init", backed by AirpushInitFunction. getFunctions builds a
 * new map and a new function object on each call, and dispose has nothing to release.
 */
package com.adobe.example.android.helloANE.extensions;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

public class AirpushExtensionContext extends FREContext {

	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new AirpushInitFunction());
		return functionMap;
	}

	@Override
	public void dispose() {

	}

}
