/*
 * Vibrates the context's Vibrator for the milliseconds given as the first argument, read as an
 * int, and returns null to the AIR side.
 */
package com.adobe.example.android.helloANE.extensions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class VibrationVibrateFunction  implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) 
    {
        // Needs "init" first, which stores the Vibrator in vbc.vb.
        VibrationExtensionContext vbc = (VibrationExtensionContext)context;
        // An empty argument array throws ArrayIndexOutOfBoundsException here.
        vbc.vb.vibrate(passedArgs[0].getAsInt());

        return null;
    }
}
