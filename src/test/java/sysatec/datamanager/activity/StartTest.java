/*
 * Robolectric tests of the app's first steps: the launcher intent resolves to the start screen,
 * whose button starts the speed test activity; that activity opens with its start text shown and
 * its speedometer gone; a callback it posts follows the pause/stop and restart/resume cycle; and
 * isOnline follows the active network.
 */
package sysatec.datamanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import sysatec.datamanager.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIsTheStartScreenWhoseButtonOpensTheSpeedTestScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Resolving the launcher intent as Android does checks the manifest's launcher entry, not
        // just the class.
        String name = context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(sysatec.datamanager.magicalappzonesplash.Activity.MainActivity.class.getName(), name);

        Activity start = Robolectric.setupActivity(sysatec.datamanager.magicalappzonesplash.Activity.MainActivity.class);
        start.findViewById(R.id.btn_start).performClick();
        // Only the next started intent is read; the speed test activity is not created here.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void speedTestScreenOpensWithItsStartTextAndNoSpeedometer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textBtnStart).getVisibility());
        // GONE rather than INVISIBLE, so the speedometer takes no space before a test starts.
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_speedometer).getVisibility());
    }

    @Test
    public void facebookAdDueSixSecondsAfterResumeIsCancelledWhenTheScreenStops() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // handler and runnable are read directly, so they must stay visible to this package; the
        // callback must be pending after setup, removed once the screen stops, and posted again on
        // resume.
        assertTrue(activity.handler.hasCallbacks(activity.runnable));
        controller.pause().stop();
        assertFalse(activity.handler.hasCallbacks(activity.runnable));
        controller.restart().resume();
        assertTrue(activity.handler.hasCallbacks(activity.runnable));
    }

    @Test
    public void isOnlineFollowsTheActiveNetwork() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Three cases: a connected Wi-Fi network is online, a disconnected one is not, and no
        // active network at all (null) is not.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(activity.isOnline());
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(activity.isOnline());
        network.setActiveNetworkInfo(null);
        assertFalse(activity.isOnline());
    }
}
