/*
 * Gives the AIR side "init" and "vibrate", which share state only through this context's public vb
 * field. vibrate relies on init having run on the same context object, since each getFunctions
 * call builds new function objects.
 */
package com.adobe.example.android.helloANE.extensions;

import android.os.Vibrator;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

public class VibrationExtensionContext extends FREContext {

    /**
     * Set by VibrationInitFunction; VibrationVibrateFunction vibrates it.
     */
    public Vibrator vb = null;

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        functionMap.put("init", new VibrationInitFunction());
        functionMap.put("vibrate", new VibrationVibrateFunction());
        return functionMap;
    }

    @Override
    public void dispose() {

    }

}
