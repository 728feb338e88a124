/*
 * Calls each extension as the AIR runtime would: initialize, create a context, attach an activity,
 * run "init", then optionally one named function. Effects are checked through messages logged
 * under "Leadbolt" and "Airpush" and through the shadow vibrator. The boot test sends
 * ACTION_BOOT_COMPLETED and checks which loads the receivers repeat.
 */
package com.adobe.example.android.helloANE.extensions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import br.com.calnovex.android.leadboltANE.LeadboltExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three AIR extensions as the runtime calls them, and the boot receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Passing null as the function runs "init" alone. The context is returned so tests can inspect
     * what "init" kept.
     */
    private FREContext call(FREExtension extension, String function, FREObject... args) {
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(activity);
        // "init" always runs first, because "vibrate" relies on the vibrator that "init" stores.
        context.getFunctions().get("init").call(context, new FREObject[0]);
        if (function != null) {
            context.getFunctions().get(function).call(context, args);
        }
        return context;
    }

    @Test
    public void leadboltInitLoadsNotificationsAndIcon() {
        call(new LeadboltExtension(), null);

        // Init loads notifications for sections 1 and 2 and an icon for section 3, in that order.
        assertEquals(Arrays.asList("notification load for section LEADBOLT_SECTION_ID_1",
                "notification load for section LEADBOLT_SECTION_ID_2",
                "icon load for section LEADBOLT_SECTION_ID_3"), logs("Leadbolt"));
    }

    @Test
    public void airpushInitStartsAirpush() {
        call(new AirpushExtension(), null);

        assertEquals(Arrays.asList("started with app id AIRPUSH_APP_ID and key AIRPUSH_API_KEY (false, true, true)"),
                logs("Airpush"));
    }

    @Test
    public void vibrationInitKeepsVibratorAndVibrateVibratesForGivenTime() {
        // The 200 passes through as an FREObject argument to "vibrate".
        VibrationExtensionContext context = (VibrationExtensionContext) call(
                new VibrationExtension(), "vibrate", FREObject.newObject(200));

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // init keeps the system vibrator in vb, and the call made it vibrate for the 200 ms given.
        assertEquals(vibrator, context.vb);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void bootBroadcastReloadsLeadboltSectionTwoAndRestartsAirpush() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it must run before the receivers have
        // acted.
        shadowOf(Looper.getMainLooper()).idle();

        // After boot, only section 2's notifications are reloaded, with no icon or section 1 load.
        assertEquals(Arrays.asList("notification load for section LEADBOLT_SECTION_ID_2"), logs("Leadbolt"));
        assertEquals(1, logs("Airpush").size());
    }

    /**
     * Returns the tag's messages in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
