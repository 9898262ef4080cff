/*
 * Runs a three-stage network speed test on one screen and saves each finished run as a row in a
 * local SQLite store, with interstitial ads around navigation. Tapping the blinking start text
 * chains latency, download and upload AsyncTasks, each started 2000 ms after the previous one
 * ends, all against the shared host field. Download and upload speeds arrive through
 * ProgressReportListener callbacks, are scaled to bits, kbps or Mbps, and swing the needle through
 * getDegree or getDegreeKB, with last_degree carrying the angle from one animation to the next.
 * The ping, download and upload texts wait in fields until the upload stage saves them with the
 * date and time. onResume, onStop and the ad listeners share the handler, runnable and flag fields
 * to time one com.facebook.ads interstitial.
 */
package sysatec.datamanager.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import sysatec.datamanager.R;

public class MainActivity extends AppCompatActivity {

    /**
     * Rotated by startAnimationMB and startAnimationKB about its right-middle point.
     */
    private ImageView needle;
    private RelativeLayout lytSpeedometer;
    private TextView download, upload, ping, txtShowDownload, textBtnStart;


    // display linear layout
    private LinearLayout display;


    //background image
    private ImageView bgTester;
    private RelativeLayout speedTestFragment;

    SpeedTestSQLite db;
    WifiManager wifiManager;
    Context context;
    /**
     * Latest formatted result of each stage, read together when the upload stage saves its row;
     * pingDb is set once per run, the other two on every progress update.
     */
    private String downloadDb, pingDb, uploadDb;

    LinearLayout lin_limit, lin_datausage, lin_system;

    ImageView txt_title1;
    Typeface gothamBook, gothamBold, gothamMedium;

    private InterstitialAd interstitialAdFB;
    SharedPreferences spref;
    private SharedPreferences mSettings;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    String size;
    private String host;
    private String date = "",dateDb = "";
    /**
     * Needle angles in degrees on the -30 to 210 scale; last_degree is where the next rotation
     * starts, so successive animations continue from the previous target.
     */
    private int cur_degree = 0;
    public static float scale;
    private int last_degree = 0;
    private String timeDb = "";
    /**
     * Blinking animation for the start text, reused when the text reappears after a run.
     */
    private AlphaAnimation anim;
    int ads_const;

    /**
     * Becomes true once the interstitial has been dismissed; from then on onResume no longer
     * schedules the timed show.
     */
    private boolean flag = false;

    /**
     * The same handler must post and cancel runnable, so onStop and the dismiss callback both use
     * this instance.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            showFBInterstitial1();
        }
    };




    /**
     * Destroys any earlier interstitial before creating a new one, so each onResume starts with a
     * fresh ad object and a fresh load request.
     */
    private void loadFBInterstitialAd() {

        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(MainActivity.this, getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAdFB.loadAd();
                // Dismissal requests the next ad, cancels any pending timed show and sets flag, so
                // later resumes skip the timer.
                handler.removeCallbacks(runnable);
                flag = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Load the interstitial ad
        interstitialAdFB.loadAd();
    }

    /**
     * Shows only if loading has finished; if the 6000 ms timer fires first, nothing is shown and
     * nothing is rescheduled until the next onResume.
     */
    private void showFBInterstitial1() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadFBInterstitialAd();
        if (!flag) {
            // Removing before posting keeps at most one show pending, even if onResume runs again
            // within six seconds.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 6000);
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/AldotheApache.ttf");

        // Fades from 0 to 1 over 1000 ms after a 20 ms offset, then reverses and repeats forever,
        // blinking until clearAnimation is called.
        anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);


        // The interstitial must exist before loadAdmobAd, which calls loadAd on
        // mInterstitialAdMob.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        // layout of speed meter
        lytSpeedometer = (RelativeLayout) findViewById(R.id.lyt_speedometer);
        // Hidden until the start text is tapped, and hidden again when the upload stage ends.
        lytSpeedometer.setVisibility(View.GONE);

        txtShowDownload = (TextView) findViewById(R.id.textView);


        needle = (ImageView) findViewById(R.id.needle);
        bgTester = (ImageView) findViewById(R.id.tester);
        bgTester.setImageResource(R.drawable.meter_mbps);
        textBtnStart = (TextView) findViewById(R.id.textBtnStart);
        textBtnStart.startAnimation(anim);
        // The handler uses ping, download, upload and display, which are looked up further down;
        // this works because clicks only arrive after onCreate returns.
        textBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A value of 0 maps to -30 degrees in both scales, so the needle goes back to its
                // rest angle before a run.
                startAnimationKB(0);
                startAnimationMB(0);

                textBtnStart.clearAnimation();

                textBtnStart.setVisibility(View.GONE);
                lytSpeedometer.setVisibility(View.VISIBLE);

                display.setVisibility(View.VISIBLE);


                ping.setText(getResources().getString(R.string.ping) + "\n" + getResources().getString(R.string.waiting));
                ping.setTextColor(getResources().getColor(R.color.orange));
                download.setText(getResources().getString(R.string.download) + "\n" + getResources().getString(R.string.waiting));
                upload.setText(getResources().getString(R.string.upload) + "\n" + getResources().getString(R.string.waiting));
                // Every stage reads this field; the download and upload tasks receive it with port
                // "80" as their parameters.
                host = "speedtest.csloxinfo.com";
                // Created on the main thread, so the latency task is executed from the main thread
                // 2000 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new SpeedTestLatency().execute();
                    }
                }, 2000);
            }
        });

        download = (TextView) findViewById(R.id.textViewDownload);

        upload = (TextView) findViewById(R.id.textViewUpload);

        ping = (TextView) findViewById(R.id.textViewLatency);
        display = (LinearLayout) findViewById(R.id.measumentDisplay);


        speedTestFragment = (RelativeLayout) findViewById(R.id.speedTestFragment);


        db = new SpeedTestSQLite(MainActivity.this);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        context = getApplicationContext();


        // make translucent statusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar only on API 21 and above, where the flag is applied.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // Defaults to 0 when the key has never been stored.
        ads_const = spref.getInt("ads_const", 0);

        mSettings = PreferenceManager.getDefaultSharedPreferences(this);

        lin_limit = (LinearLayout) findViewById(R.id.lin_setlimit);

        lin_system = (LinearLayout) findViewById(R.id.lin_system);

        lin_datausage = (LinearLayout) findViewById(R.id.lin_data_usage);

        txt_title1 = (ImageView) findViewById(R.id.txt_title1);

        gothamBook = Typeface.createFromAsset(getAssets(), "Gotham Book.ttf");
        gothamBold = Typeface.createFromAsset(getAssets(), "GOTHAM-BOLD.TTF");
        gothamMedium = Typeface.createFromAsset(getAssets(), "GOTHAM-MEDIUM.TTF");

        // Defaults to "MB" when no size preference is stored.
        size = mSettings.getString("size", "MB");

        DisplayMetrics disMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(disMetrics);

        lin_datausage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DataUsage_Activity.class));
                showAdmobInterstitial();
            }
        });

        lin_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent();
                    // Opens the system data usage screen by explicit component name; where that
                    // activity does not exist startActivity throws, and the catch logs it instead
                    // of crashing.
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                    startActivity(intent);
                    showAdmobInterstitial();
                } catch (Exception e) {
                    Log.d("HomeActivity Exception ", e.toString());
                }
            }
        });
    }


    private void startAnimationMB(int mb) {
        cur_degree = getDegree(mb);

        // Pivot at 100% of the width and 50% of the height; fillAfter keeps the needle at the end
        // angle once the 1000 ms rotation finishes.
        RotateAnimation anim = new RotateAnimation(last_degree, cur_degree, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        // Saved before starting, so the next call animates from this target even if this animation
        // is cut short.
        last_degree = cur_degree;
        needle.startAnimation(anim);
    }

    /**
     * Same rotation as startAnimationMB, but the value is a kbps figure mapped by getDegreeKB.
     */
    private void startAnimationKB(int kb) {
        cur_degree = getDegreeKB(kb);

        RotateAnimation anim = new RotateAnimation(last_degree, cur_degree, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setDuration(1000);
        last_degree = cur_degree;
        needle.startAnimation(anim);
    }

    /**
     * Expects params of host and port text; Integer.parseInt throws if the port text is not a
     * number.
     */
    private class SpeedTestUploadTask extends AsyncTask<String, Long, Long> {
        double ul_avg = 0;
        int cycle = 0;

        public void onPreExecute() {
            needle.clearAnimation();
            upload.setTextColor(getResources().getColor(R.color.orange));
            super.onPreExecute();

        }

        @Override
        public Long doInBackground(String... params) {

            Long l = 0L;
            // Publishing 0 falls into the bits branch of onProgressUpdate, so the readouts show
            // 0.00 and the needle stays put.
            publishProgress(l, l);

            SpeedTestMini speedTestMini = new SpeedTestMini(params[0], Integer.parseInt(params[1]));

            speedTestMini.setProgressReportListener(new ProgressReportListener() {
                // Each report kind republishes the latest value of the other kind, so every update
                // carries a speed and a percentage.
                long ulbits_last = 0;
                long ul_Percentage = 0;

                @Override
                public void reportCurrentDownloadProgress(long percent) {

                }

                @Override
                public void reportCurrentDownloadSpeed(long dlspeed_current_value) {
                }

                @Override
                public void reportCurrentUploadPercentage(long percentage) {
                    publishProgress(ulbits_last, percentage);
                    ul_Percentage = percentage;
                }

                @Override
                public void reportCurrentUploadSpeed(long ulspeed_current_value) {

                    publishProgress(ulspeed_current_value, ul_Percentage);
                    ulbits_last = ulspeed_current_value;
                    // Running sum and count of reported upload speeds for this task.
                    ul_avg += ulspeed_current_value;
                    cycle++;
                }
            });

            try {
                // Blocks this background thread for the whole upload; on IOException the trace is
                // printed and the task still returns 0, so onPostExecute saves the last value
                // shown.
                speedTestMini.doUploadtest();
            } catch (IOException e) {

                e.printStackTrace();
            }

            return l;
        }

        /**
         * Only element 0, the speed in bits, drives the display. Example: 2,500,000 is above
         * 1,000,000, so it shows 2.50 with the Mbps unit and startAnimationMB(2) turns the needle
         * to 30 degrees.
         */
        public void onProgressUpdate(Long... ul_params) {
            String unit = getResources().getString(R.string.bits_sec);
            double result = (ul_params[0]);
            double f = 0;

            if (ul_params[0] > 1000000) {
                unit = getResources().getString(R.string.mbps);
                f = (result / 1000000);
                bgTester.setImageResource(R.drawable.meter_mbps);
                startAnimationMB((int) f);
            } else if (ul_params[0] > 1000) {
                unit = getResources().getString(R.string.kbps);
                result = (result / 1000);
                f = (result);
                bgTester.setImageResource(R.drawable.meter_kbps);
                startAnimationKB((int) f);
            } else {

                f = (result);
            }

            upload.setText(getResources().getString(R.string.upload) + "\n" + String.format("%.2f", f) + unit + "\n");

            txtShowDownload.setText(String.format("%.1f", f) + "\n" + unit);

            // Same two-decimal text and unit as the label, kept for the saved row.
            uploadDb = String.format("%.2f", f) + unit;
        }

        public void onPostExecute(Long result) {

            txtShowDownload.setText(getResources().getString(R.string.ping));

            upload.setTextColor(getResources().getColor(R.color.white));

            // Day and short month name in the default locale; the time comes from a separate Date
            // with HH:mm:ss.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM");

            dateDb = dateFormat.format(new Date());
            timeDb = new SimpleDateFormat("HH:mm:ss").format(new Date());

            // downloadDb and pingDb were written by the earlier stages of this run, so the row
            // holds the latest value of each stage.
            SpeedTestSQLiteData data = new SpeedTestSQLiteData(dateDb, timeDb, downloadDb, uploadDb, pingDb);


            db.addGroup(data);

            lytSpeedometer.setVisibility(View.GONE);
            textBtnStart.setText(getResources().getString(R.string.test_again));
            textBtnStart.setVisibility(View.VISIBLE);
            textBtnStart.startAnimation(anim);
        }
    }

    private class SpeedTestLatency extends AsyncTask<String, Void, Long> {

        public void onPreExecute() {
            needle.clearAnimation();
            super.onPreExecute();
        }

        @Override
        public Long doInBackground(String... params) {


            // Ten TCP connects to port 80; the average of the successful ones is the latency
            // figure.
            int timesToTry = 10;
            long total = 0;
            int connected = 0;

            // average time of opening a socket to the host
            for (int j = 0; j < timesToTry; j++) {
                long timeBefore = System.nanoTime();
                try {
                    // Timing includes resolving the host name as well as the TCP connect, so the
                    // figure is connect time, not an ICMP ping.
                    Socket socket = new Socket(InetAddress.getByName(host), 80);
                    socket.close();
                    // Dividing nanoseconds by 1,000,000 truncates to whole milliseconds; failed
                    // attempts add nothing and are not counted. Example: 8 successes totalling 412
                    // ms give 51.
                    total = total + ((System.nanoTime() - timeBefore) / 1000000L);
                    connected++;
                } catch (IOException e) {

                }
            }

            // -1 when no connect succeeded
            return connected == 0 ? -1 : total / connected;

        }

        public void onPostExecute(Long result) {

            txtShowDownload.setText(getResources().getString(R.string.download));

            startAnimationKB(0);
            startAnimationMB(0);
            // A result of -1, when every connect failed, is shown and stored as -1 with the ms
            // suffix.
            pingDb = Long.toString(result) + getResources().getString(R.string.ms);
            ping.setText(getResources().getString(R.string.ping) + "\n" + result + getResources().getString(R.string.ms));
            ping.setTextColor(getResources().getColor(R.color.white));

            super.onPostExecute(result);

            // The download stage starts 2000 ms after the latency result is shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new SpeedTestDownloadTask().execute(host, "80");
                }
            }, 2000);
        }

    }

    private class SpeedTestDownloadTask extends AsyncTask<String, Long, Long> {
        double dl_avg = 0;
        int cycle = 0;

        public void onPreExecute() {
            download.setTextColor(getResources().getColor(R.color.orange));
            super.onPreExecute();
        }

        @Override
        public Long doInBackground(String... params) {

            Long z = 0L;
            publishProgress(z, z);

            SpeedTestMini speedTest = new SpeedTestMini(params[0], Integer.parseInt(params[1]));
            //initializing and setting speedTest interface for reporting progress and it will receive
            // reported speed in its method
            speedTest.setProgressReportListener(new ProgressReportListener() {
                // Mirrors the last published pair; publishProgress is what carries the values to
                // the UI thread.
                Long[] data = new Long[3];
                long dlbits_last = 0;
                long ulbits_last = 0;
                long dl_Percentage = 0;

                @Override
                public void reportCurrentDownloadProgress(long percent) {
                    data[0] = dlbits_last;
                    data[1] = percent;
                    publishProgress(dlbits_last, percent);
                    dl_Percentage = percent;
                }

                @Override
                public void reportCurrentDownloadSpeed(long dlspeed_current_value) {

                    data[0] = dlspeed_current_value;
                    data[1] = dl_Percentage;
                    publishProgress(dlspeed_current_value, dl_Percentage);
                    dlbits_last = dlspeed_current_value;

                    dl_avg += dlspeed_current_value;
                    cycle++;
                }

                @Override
                public void reportCurrentUploadPercentage(long percentage) {
                }

                @Override
                public void reportCurrentUploadSpeed(long ulspeed_current_value) {

                }
            });


            try {

                // Blocks until the download ends; on IOException the trace is printed and the task
                // still returns 0, so the upload stage follows.
                speedTest.doDownloadtest();
            } catch (IOException e) {

                e.printStackTrace();
            }

            return z;
        }

        /**
         * Same scaling as the upload display. Example: 450,000 bits gives 450.00 with the kbps
         * unit, and getDegreeKB(450) computes (int)67.5 + 15 = 82 degrees.
         */
        public void onProgressUpdate(Long... dl_Params) {
            String unit = " " + getResources().getString(R.string.bits_sec);
            double result = (dl_Params[0]);
            double f = 0;

            // The comparisons are strict, so exactly 1,000,000 bits takes the kbps branch and
            // shows 1000.00.
            if (result > 1000000) {
                unit = getResources().getString(R.string.mbps);

                f = (result / 1000000);
                bgTester.setImageResource(R.drawable.meter_mbps);
                startAnimationMB((int) f);

            } else if (result > 1000) {
                unit = getResources().getString(R.string.kbps);

                f = (result / 1000);
                bgTester.setImageResource(R.drawable.meter_kbps);
                startAnimationKB((int) f);
            } else {
                f = (result);
            }


            download.setText(getResources().getString(R.string.download) + "\n" + String.format("%.2f", f) + unit + "\n");

            // Overwritten on every update, so the saved value is the last speed reported, not an
            // average.
            downloadDb = String.format("%.2f", f) + unit;

            txtShowDownload.setText(String.format("%.1f", f) + "\n" + unit);


        }

        public void onPostExecute(Long result) {

            txtShowDownload.setText(getResources().getString(R.string.upload));
            // With last_degree at 0, startAnimationKB rotates from 0 to -30; the second call then
            // replaces it on the needle with a -30 to -30 rotation, leaving the needle at rest.
            last_degree = 0;
            startAnimationKB(0);
            startAnimationMB(0);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The upload stage starts 2000 ms after the download ends, using the same host
                    // and port.
                    new SpeedTestUploadTask().execute(host, "80");
                }
            }, 2000);
            download.setTextColor(getResources().getColor(R.color.white));

        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancels a pending timed show; flag is left as it is, so the next onResume schedules
        // again if the ad was never dismissed.
        handler.removeCallbacks(runnable);

    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only when there is an active network that is connected or connecting; null means no
        // active network.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Only builds and configures the interstitial; loading is requested separately by loadAdmobAd.
     */
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Closing the ad requests a new one, so a later showAdmobInterstitial has
                // something to show.
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        // Shows only an ad that has finished loading; otherwise the tap just navigates.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the splash-package MainActivity, then super finishes this one.
        startActivity(new Intent(this, sysatec.datamanager.magicalappzonesplash.Activity.MainActivity.class));
        super.onBackPressed();
    }


    /**
     * Piecewise linear map from Mbps to needle degrees; adjacent pieces agree at 1, 3, 5, 10, 30
     * and 50, so the curve is continuous from -30 at 0 to 210 at 50 and above. Examples: 2 gives
     * 30, 4 gives 75, 20 gives 150, 40 gives 195.
     */
    private int getDegree(double mb) {
        int deg = 0;
        if (mb >= 0 && mb < 1) {
            deg = -(30 - (int) (30 * mb));
        } else if (mb >= 1 && mb <= 3) {
            deg = (int) (30 * mb) - 30;
        } else if (mb >= 3 && mb <= 5) {
            deg = (int) (15 * mb) + 15;
        } else if (mb >= 5 && mb <= 10) {
            deg = (int) ((15 * mb) / 2.5 + 60);
        } else if (mb >= 10 && mb <= 30) {
            deg = (int) ((15 * mb) / 5 + 90);
        } else if (mb >= 30 && mb <= 50) {
            deg = (int) (((15 * mb) / 10) + 120) + 15;
        } else {
            deg = 210;
        }


        return deg;
    }

    /**
     * Same curve as getDegree with every threshold scaled by 100, reaching 0 at 100, 90 at 500,
     * 120 at 1000 and 210 at 5000 and above. Examples: 50 gives -15, 200 gives 30, 750 gives 105.
     */
    private int getDegreeKB(double kb) {
        int deg = 0;
        if (kb >= 0 && kb <= 100) {
            deg = -(30 - (int) (30 * kb / 100));
        } else if (kb >= 100 && kb <= 300) {
            deg = (int) ((15 * kb) / 50) - 30;
        } else if (kb >= 300 && kb <= 500) {
            deg = (int) ((15 * kb) / 100) + 15;
        } else if (kb >= 500 && kb <= 1000) {
            deg = (int) ((15 * kb) / 250 + 60);
        } else if (kb >= 1000 && kb <= 3000) {
            deg = (int) ((15 * kb) / 500 + 90);
        } else if (kb >= 3000 && kb <= 5000) {
            deg = (int) (((15 * kb) / 1000) + 120) + 15;
        } else {
            deg = 210;
        }

        return deg;
    }


}
