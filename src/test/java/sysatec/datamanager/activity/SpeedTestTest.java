/*
 * Robolectric tests of the speed test screen and SpeedTestMini. The end-to-end test runs
 * stubs/SpeedTestServer.java in another JVM on port 80, waits for it to accept, taps the start
 * text until it reads "Test again", then checks the shown values against the row saved by
 * SpeedTestSQLite. The other tests use no server, an in-process HttpServer or a port with no
 * listener.
 */
package sysatec.datamanager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import sysatec.datamanager.R;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    @Test
    public void tapMeasuresPingDownloadUploadAndSavesTheResult() throws Exception {
        // The current JVM's java launcher runs the single source file directly; inheritIO sends
        // the server's output to the test's console.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SpeedTestServer.java").inheritIO().start();
        try {
            // Up to 100 tries of 100 ms, about 10 s, for port 80 to accept a connection.
            for (int i = 0; i < 100 && !accepts(80); i++) {
                Thread.sleep(100);
            }
            MainActivity activity = runSpeedTest();
            String ping = text(activity, R.id.textViewLatency), download = text(activity, R.id.textViewDownload), upload = text(activity, R.id.textViewUpload);
            assertTrue(ping, ping.matches("Ping\n\\d+ms"));
            // Download and upload need two decimals, Mbps or Kbps and a trailing newline; the
            // lookahead (?!0\.00) rejects a zero speed.
            assertTrue(download, download.matches("Download\n(?!0\\.00)\\d+\\.\\d\\d(Mbps|Kbps)\n"));
            assertTrue(upload, upload.matches("Upload\n(?!0\\.00)\\d+\\.\\d\\d(Mbps|Kbps)\n"));

            try (SpeedTestSQLite db = new SpeedTestSQLite(activity); Cursor row = db.getReadableDatabase().query(SpeedTestSQLite.TABLE, null, null, null, null, null, null)) {
                assertEquals(1, row.getCount());
                row.moveToFirst();
                // substring(5) drops "Ping\n", so a shown "Ping\n42ms" must be saved as "42ms";
                // download and upload compare the middle line, such as "3.25Mbps".
                assertEquals(ping.substring(5), row.getString(row.getColumnIndex("ping")));
                assertEquals(download.split("\n")[1], row.getString(row.getColumnIndex("download")));
                assertEquals(upload.split("\n")[1], row.getString(row.getColumnIndex("upload")));
            }
        } finally {
            // waitFor makes sure the process has ended, and port 80 is released, before the test
            // returns.
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void pingWithNoConnectToTheHostIsNotShownAsZero() throws Exception {
        // No server is started here, so the screen must show -1 rather than 0.
        assertEquals("Ping\n-1ms", text(runSpeedTest(), R.id.textViewLatency));
    }

    @Test
    public void needleFollowsTheMbpsScaleFromOneToFiveMbps() throws Exception {
        Method degree = MainActivity.class.getDeclaredMethod("getDegree", double.class);
        degree.setAccessible(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // getDegree is private, so it is called by reflection; its boxed result must equal 30 for
        // 2 Mbps and 75 for 4 Mbps.
        assertEquals(30, degree.invoke(activity, 2.0));
        assertEquals(75, degree.invoke(activity, 4.0));
    }

    @Test
    public void downloadWithoutContentLengthReportsProgressAndSpeed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 makes the JDK server send the body chunked, with no Content-Length, so
            // doDownloadtest falls back to its DOWNLOAD_SIZE of 4000000 bytes for the percentage.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[4000000]);
            exchange.close();
        });
        server.start();
        long[] last = new long[2];
        SpeedTestMini speedTest = new SpeedTestMini("localhost", server.getAddress().getPort());
        speedTest.setProgressReportListener(new ProgressReportListener() {
            public void reportCurrentDownloadProgress(long percent) {
                last[0] = percent;
            }

            public void reportCurrentDownloadSpeed(long speed) {
                last[1] = speed;
            }

            public void reportCurrentUploadPercentage(long percentage) {
            }

            public void reportCurrentUploadSpeed(long speed) {
            }
        });
        try {
            speedTest.doDownloadtest();
        } finally {
            server.stop(0);
        }
        // All 4000000 bytes read against the assumed 4000000 give done * 100 / size = 100 at the
        // end.
        assertEquals(100, last[0]);
        assertTrue(last[1] > 0);
    }

    @Test(expected = IOException.class)
    public void downloadFromAClosedPortThrows() throws IOException {
        int port;
        // Binding port 0 and closing the socket leaves a port with no listener, so the connection
        // is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new SpeedTestMini("localhost", port).doDownloadtest();
    }

    private static MainActivity runSpeedTest() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView start = (TextView) activity.findViewById(R.id.textBtnStart);
        start.performClick();
        // Up to 1200 rounds of a 50 ms sleep for background work plus 500 ms of main-looper time;
        // the assert below fails if "Test again" never shows.
        for (int i = 0; i < 1200 && !"Test again".equals(start.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals("Test again", start.getText().toString());
        return activity;
    }

    private static boolean accepts(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
