/*
 * Robolectric tests of where the speed test MainActivity's taps and back press lead, read from the
 * intent the activity starts. Only the data usage tile's intent is used to build the next screen,
 * whose texts are then checked.
 */
package sysatec.datamanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

import sysatec.datamanager.R;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly set-up
     * activity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void dataUsageTileShowsTheTrafficCounters() {
        // Each counter is a whole number of MB: 1048576 bytes divided by 1048576.0 shows as 1.00,
        // and 7340032 as 7.00.
        ShadowTrafficStats.setMobileRxBytes(1048576);
        ShadowTrafficStats.setMobileTxBytes(2097152);
        ShadowTrafficStats.setTotalRxBytes(5242880);
        ShadowTrafficStats.setTotalTxBytes(7340032);
        activity.findViewById(R.id.lin_data_usage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The counters are set before this build because DataUsage_Activity reads them once, in
        // its onCreate.
        Activity usage = Robolectric.buildActivity(DataUsage_Activity.class, next).setup().get();
        assertEquals("Mobile received (MB)\n1.00", text(usage, R.id.txt_mobile_received));
        assertEquals("Mobile sent (MB)\n2.00", text(usage, R.id.txt_mobile_sent));
        assertEquals("All networks received (MB)\n5.00", text(usage, R.id.txt_total_received));
        assertEquals("All networks sent (MB)\n7.00", text(usage, R.id.txt_total_sent));
    }

    @Test
    public void systemTileAsksForTheSettingsDataUsageScreen() {
        activity.findViewById(R.id.lin_system).performClick();
        // Only the intent's target is compared; the Settings screen is not run here.
        assertEquals("com.android.settings/.Settings$DataUsageSummaryActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().flattenToShortString());
    }

    @Test
    public void backOpensTheStartScreenAndClosesTheSpeedTestScreen() {
        activity.onBackPressed();
        assertEquals(sysatec.datamanager.magicalappzonesplash.Activity.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back must both start the start screen and finish this one.
        assertTrue(activity.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
