package sysatec.datamanager.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ThreadPoolExecutor;

// Not a test: starts the app on Robolectric, its host here, as Android would (resolves the
// launcher intent and starts that activity) and prints the texts its screen shows, with the
// [id] of each view that can be tapped. -Dtap="id id …" taps those views in turn ("back" presses
// back); an activity of the app that a tap starts takes the screen. Last, the saved speed tests.
// -Dtraffic="mobileRx mobileTx totalRx totalTx" sets the device's traffic counters in bytes.
//   mvn -q test -Dtest=StartApp -Dtap="btn_start textBtnStart"
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the device's traffic counters in bytes, which Robolectric leaves unsupported (-1) unless set
        String[] traffic = System.getProperty("traffic", "-1 -1 -1 -1").trim().split("\\s+");
        // parseInt limits each value to 2147483647 bytes. Fewer than four numbers throws.
        ShadowTrafficStats.setMobileRxBytes(Integer.parseInt(traffic[0]));
        ShadowTrafficStats.setMobileTxBytes(Integer.parseInt(traffic[1]));
        ShadowTrafficStats.setTotalRxBytes(Integer.parseInt(traffic[2]));
        ShadowTrafficStats.setTotalTxBytes(Integer.parseInt(traffic[3]));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        Deque<Activity> screens = new ArrayDeque<>();
        // resolveActivity gives null, and this line throws, if no activity is declared for the
        // launcher.
        screens.push(open(launcher.setClassName(context, context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name)));
        // An empty property gives one empty token, which is skipped. Taps are also skipped once
        // every screen is closed.
        for (String tap : System.getProperty("tap", "").split("\\s+")) {
            Activity activity = screens.peek();
            if (tap.isEmpty() || activity == null) {
                continue;
            }
            System.out.println("> " + tap);
            if (tap.equals("back")) {
                activity.onBackPressed();
            } else {
                // getIdentifier gives 0 for a name that is not an id.
                activity.findViewById(context.getResources().getIdentifier(tap, "id", context.getPackageName())).performClick();
            }
            String shown = "";
            // runs the app until its screen has not changed for 4 s and no background task runs
            for (int quiet = 0, i = 0; quiet < 8 && i < 1200; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
                // Only AsyncTask's shared pool counts as background work.
                boolean busy = ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
                String now = screen(activity.getWindow().getDecorView());
                quiet = !busy && now.equals(shown) ? quiet + 1 : 0;
                shown = now;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // A finishing screen is popped before the started one is pushed, so finish() after
            // startActivity replaces the screen instead of stacking.
            if (activity.isFinishing()) {
                screens.pop();
            }
            // Only the app's own activities are built. Any other component is only printed.
            if (next != null && next.getComponent().getPackageName().equals(context.getPackageName())) {
                screens.push(open(next));
                // open has already printed the new screen.
                continue;
            } else if (next != null) {
                System.out.println("asks Android for " + next.getComponent().flattenToShortString());
            }
            System.out.println(screens.isEmpty() ? "== the app is closed" : show(screens.peek()));
        }
        try (SpeedTestSQLite db = new SpeedTestSQLite(context); Cursor rows = db.getReadableDatabase().query(SpeedTestSQLite.TABLE, null, null, null, null, null, null)) {
            System.out.println("Saved speed tests: " + DatabaseUtils.dumpCursorToString(rows));
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println(show(activity));
        return activity;
    }

    private static String show(Activity activity) {
        return "== " + activity.getClass().getName() + "\n" + screen(activity.getWindow().getDecorView());
    }

    private static String screen(View view) {
        // Invisible views and all their children are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String shown = view instanceof TextView ? ((TextView) view).getText().toString().trim().replace("\n", " ") : "";
        if (view.hasOnClickListeners()) {
            // getResourceEntryName throws for a tappable view that has no id.
            shown += " [" + view.getResources().getResourceEntryName(view.getId()) + "]";
        }
        // Each view with text or an id takes one line, indented by two spaces.
        shown = shown.trim().isEmpty() ? "" : "  " + shown.trim() + "\n";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += screen(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }
}
