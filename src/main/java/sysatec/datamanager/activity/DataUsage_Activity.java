package sysatec.datamanager.activity;

import android.net.TrafficStats;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import sysatec.datamanager.R;

// Shows the data used since the device started: mobile and all networks, received and sent
public class DataUsage_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_usage_activity);
        // MB here is 1048576 bytes, so 5242880 bytes shows as 5.00. Each counter is read once, at
        // creation, so the screen does not update while it is open.
        show(R.id.txt_mobile_received, R.string.mobile_received, TrafficStats.getMobileRxBytes());
        show(R.id.txt_mobile_sent, R.string.mobile_sent, TrafficStats.getMobileTxBytes());
        show(R.id.txt_total_received, R.string.total_received, TrafficStats.getTotalRxBytes());
        show(R.id.txt_total_sent, R.string.total_sent, TrafficStats.getTotalTxBytes());
    }

    // the label, then the bytes in MB
    private void show(int textId, int labelId, long bytes) {
        ((TextView) findViewById(textId)).setText(getResources().getString(labelId) + "\n" + String.format("%.2f", bytes / 1048576.0));
    }
}
