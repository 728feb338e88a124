/*
 * Runs the app end to end in one test. It copies files into emulated storage and builds the
 * launcher activity. Then it selects each tab in turn, waits with settle, and finds the tab's
 * fragment by its pager tag. printRows walks that fragment's view tree depth first and stops at
 * the first list. texts flattens one row into its strings.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import air.br.com.calnovex.FLVPlayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, Android's stand-in here: fills the emulated external storage
 * with the files of the folder named by -Dvideos, launches the manifest's MAIN/LAUNCHER activity
 * as Android's launcher does, and prints each tab's title and the rows that its list shows.
 * It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        String videos = System.getProperty("videos");
        if (videos != null) {
            // Only direct entries are copied, flat into the storage root. A name already present
            // there makes Files.copy throw, since it is called without REPLACE_EXISTING.
            for (File file : new File(videos).listFiles()) {
                Files.copy(file.toPath(), new File(storage, file.getName()).toPath());
            }
        }

        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is the manifest's MAIN/LAUNCHER entry, so its component names the
        // activity class to build.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(main, launch).setup().get();
        settle();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab is selected and settled before its fragment is read, so the page has been
            // built and its list filled.
            tabs.getTabAt(i).select();
            settle();
            System.out.println("== " + tabs.getTabAt(i).getText());
            // FragmentPagerAdapter tags each page's fragment "android:switcher:", then the pager
            // id, a colon and the position.
            Fragment fragment = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            printRows(fragment.getView());
        }
    }

    /** Prints the rows of the first list under view, each as the texts it shows. */
    private static boolean printRows(View view) {
        // The visibility test matters because EmptyRecyclerView hides itself when empty. The walk
        // then goes on and prints the visible empty view's text instead.
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Every row gets a new holder of view type 0, created with the list as parent and
                // bound to position i. Rows off screen print too.
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) view, 0);
                adapter.bindViewHolder(holder, i);
                System.out.println("   " + texts(holder.itemView));
            }
            return true;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // getView with a null convertView builds a new row for each position, so the whole
                // list prints and not only the rows on screen.
                System.out.println("   " + texts(list.getAdapter().getView(i, null, list)));
            }
            return true;
        }
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (printRows(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Each TextView adds its text and two spaces. Invisible ones count too, since
            // visibility is not checked here.
            return ((TextView) view).getText() + "  ";
        }
        String texts = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }

    /** Lets the lists' background loading finish and the UI thread take its results. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        do {
            // Each round gives background threads 20 ms and then runs what they posted to the main
            // looper. The loop ends only when the AsyncTask pool has no active task, its queue is
            // empty, and the looper has nothing pending.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                || !shadowOf(Looper.getMainLooper()).isIdle());
    }
}
