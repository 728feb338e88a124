package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import br.com.calnovex.android.leadboltANE.LeadboltExtension;

import com.adobe.example.android.helloANE.extensions.AirpushExtension;
import com.adobe.example.android.helloANE.extensions.VibrationExtension;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the AIR runtime's part for the three extensions, under Robolectric: initializes each one,
 * creates its context, hands it an Activity and calls its functions by name, then disposes of it.
 * Then Android's boot broadcast reaches the receivers that the manifest registers. Prints what the
 * ad stand-ins logged and how long the device vibrated.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREExtension[] extensions = {new LeadboltExtension(), new AirpushExtension(), new VibrationExtension()};
        for (FREExtension extension : extensions) {
            extension.initialize();
            FREContext context = extension.createContext("");
            context.setActivity(activity);
            context.getFunctions().get("init").call(context, new FREObject[0]);
            if (context.getFunctions().containsKey("vibrate")) {
                context.getFunctions().get("vibrate").call(context, new FREObject[]{FREObject.newObject(200)});
            }
            context.dispose();
            extension.dispose();
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        System.out.println("Vibrated for " + shadowOf(vibrator).getMilliseconds() + " ms");

        Log.i("AirHost", "boot broadcast sent");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Leadbolt") || item.tag.equals("Airpush") || item.tag.equals("AirHost")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
