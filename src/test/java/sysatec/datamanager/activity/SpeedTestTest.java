package sysatec.datamanager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import sysatec.datamanager.R;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

    @Test
    public void tapMeasuresPingDownloadUploadAndSavesTheResult() throws Exception {
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SpeedTestServer.java").inheritIO().start();
        try {
            for (int i = 0; i < 100 && !accepts(80); i++) {
                Thread.sleep(100);
            }
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            TextView start = (TextView) activity.findViewById(R.id.textBtnStart);
            start.performClick();
            for (int i = 0; i < 1200 && !"Test again".equals(start.getText().toString()); i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            assertEquals("Test again", start.getText().toString());
            String ping = text(activity, R.id.textViewLatency), download = text(activity, R.id.textViewDownload), upload = text(activity, R.id.textViewUpload);
            assertTrue(ping, ping.matches("Ping\n\\d+ms"));
            assertTrue(download, download.matches("Download\n(?!0\\.00)\\d+\\.\\d\\d(Mbps|Kbps)\n"));
            assertTrue(upload, upload.matches("Upload\n(?!0\\.00)\\d+\\.\\d\\d(Mbps|Kbps)\n"));

            try (SpeedTestSQLite db = new SpeedTestSQLite(activity); Cursor row = db.getReadableDatabase().query(SpeedTestSQLite.TABLE, null, null, null, null, null, null)) {
                assertEquals(1, row.getCount());
                row.moveToFirst();
                assertEquals(ping.substring(5), row.getString(row.getColumnIndex("ping")));
                assertEquals(download.split("\n")[1], row.getString(row.getColumnIndex("download")));
                assertEquals(upload.split("\n")[1], row.getString(row.getColumnIndex("upload")));
            }
        } finally {
            server.destroy();
        }
    }

    @Test(expected = IOException.class)
    public void downloadFromAClosedPortThrows() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new SpeedTestMini("localhost", port).doDownloadtest();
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
