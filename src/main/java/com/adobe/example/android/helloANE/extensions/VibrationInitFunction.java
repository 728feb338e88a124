/*
 * Fetches the system Vibrator service and stores it in the calling context's vb field, where it
 * stays after this call returns.
 */
package com.adobe.example.android.helloANE.extensions;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class VibrationInitFunction  implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] passedArgs) 
    {
        // Throws ClassCastException unless the context came from VibrationExtension.
        VibrationExtensionContext vbc = (VibrationExtensionContext)context;
        Activity activity = vbc.getActivity();

        vbc.vb = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE); 
        
        return null;
    }
}
