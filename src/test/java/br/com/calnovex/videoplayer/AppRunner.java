package br.com.calnovex.videoplayer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import air.br.com.calnovex.FLVPlayer.R;

import com.google.android.gms.ads.InterstitialAd;

import br.com.calnovex.videoplayer.ui.VideoPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the app's tests: files in the emulated external storage, the app's start, its tabs
 * and rows, and the wait for the lists' background loading.
 */
public class AppRunner {

    /** Resets what the app keeps in static fields between runs of one process, as a new one has it. */
    public static void reset() {
        VideoPlayerActivity.showRecurringAd = false;
        TabActivity.isInterstitialOpened = false;
        ReflectionHelpers.setStaticField(TabActivity.class, "recurringInterstitial", null);
        InterstitialAd.setLoadedForTest(false);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    /** Creates a file of the given size under the external storage, with its folders. */
    public static File file(String path, int bytes) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        RandomAccessFile content = new RandomAccessFile(file, "rw");
        content.setLength(bytes);
        content.close();
        return file;
    }

    public static ActivityController<TabActivity> launch(Intent intent) throws InterruptedException {
        ActivityController<TabActivity> controller = Robolectric.buildActivity(TabActivity.class, intent).setup();
        settle();
        return controller;
    }

    public static ActivityController<TabActivity> launch() throws InterruptedException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), TabActivity.class));
    }

    public static TabLayout tabs(TabActivity activity) {
        return (TabLayout) activity.findViewById(R.id.tablayout);
    }

    /** Selects the tab and returns the view of its fragment. */
    public static View tab(TabActivity activity, int position) throws InterruptedException {
        tabs(activity).getTabAt(position).select();
        settle();
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return fragment.getView();
    }

    /** The first text of each row that the list shows. */
    public static List<String> titles(ViewGroup list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(firstText(list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    public static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets background loading finish and the UI thread take its results and lay out. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle());
    }
}
