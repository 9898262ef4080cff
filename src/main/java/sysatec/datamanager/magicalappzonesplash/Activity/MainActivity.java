/*
 * The launcher screen: tapping btn_start starts the speed test MainActivity of the activity
 * package, then finishes this screen.
 */
package sysatec.datamanager.magicalappzonesplash.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import sysatec.datamanager.R;

// The start screen: its button opens the speed test screen
public class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both activities are named MainActivity, so the target is written in full; after
                // finish() this screen is off the back stack.
                startActivity(new Intent(MainActivity.this, sysatec.datamanager.activity.MainActivity.class));
                finish();
            }
        });
    }
}
