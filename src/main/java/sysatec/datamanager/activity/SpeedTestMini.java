package sysatec.datamanager.activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

// Measures the download and upload speed to a speed test server over HTTP and reports, as the
// transfer goes, the speed so far in bits per second and the progress in percent
public class SpeedTestMini {

    /**
     * Sizes are in bytes. The download size goes into the query, and the upload size fixes the
     * Content-Length.
     */
    private static final int DOWNLOAD_SIZE = 4000000;
    private static final int UPLOAD_SIZE = 2000000;
    private static final int CHUNK_SIZE = 8192;

    private final String host;
    private final int port;
    private ProgressReportListener listener;

    public SpeedTestMini(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setProgressReportListener(ProgressReportListener listener) {
        this.listener = listener;
    }

    // GETs DOWNLOAD_SIZE random bytes from the server and reads them in chunks
    public void doDownloadtest() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http", host, port, "/download?size=" + DOWNLOAD_SIZE).openConnection();
        try (InputStream in = connection.getInputStream()) {
            long size = connection.getContentLengthLong();
            if (size < 0) {
                size = DOWNLOAD_SIZE; // no Content-Length (chunked): the size asked for
            }
            byte[] chunk = new byte[CHUNK_SIZE];
            long start = System.nanoTime();
            // percent starts at -1 so that the first chunk is reported even below 1 %. After that,
            // a report goes out only when the whole percent rises.
            long done = 0, percent = -1;
            for (int n; (n = in.read(chunk)) != -1; ) {
                done += n;
                // setProgressReportListener must be called first, because the listener is called
                // with no null check.
                if (done * 100 / size > percent) {
                    percent = done * 100 / size;
                    listener.reportCurrentDownloadProgress(percent);
                    listener.reportCurrentDownloadSpeed(bitsPerSecond(done, start));
                }
            }
        }
    }

    // POSTs UPLOAD_SIZE random bytes to the server in chunks, then reads its answer
    public void doUploadtest() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http", host, port, "/upload").openConnection();
        connection.setDoOutput(true);
        // With a fixed length, the body is sent as it is written instead of being buffered whole.
        // Writing more or fewer than UPLOAD_SIZE bytes fails with an IOException.
        connection.setFixedLengthStreamingMode(UPLOAD_SIZE);
        try (OutputStream out = connection.getOutputStream()) {
            Random random = new Random();
            byte[] chunk = new byte[CHUNK_SIZE];
            long start = System.nanoTime();
            long done = 0, percent = -1;
            while (done < UPLOAD_SIZE) {
                // 2000000 is 244 full chunks plus 1152 bytes, so the last write is 1152 bytes.
                int n = (int) Math.min(CHUNK_SIZE, UPLOAD_SIZE - done);
                random.nextBytes(chunk);
                out.write(chunk, 0, n);
                done += n;
                if (done * 100 / UPLOAD_SIZE > percent) {
                    percent = done * 100 / UPLOAD_SIZE;
                    listener.reportCurrentUploadPercentage(percent);
                    listener.reportCurrentUploadSpeed(bitsPerSecond(done, start));
                }
            }
        }
        // Reading the response ends the exchange and turns a server error status into an
        // IOException. The speed is timed only up to the last write.
        connection.getInputStream().close();
    }

    private static long bitsPerSecond(long bytes, long startNanos) {
        // Converts bytes to bits and nanoseconds to seconds: 4000000 bytes in 2 s gives 16000000.
        // max(1, …) avoids dividing by zero, and the product overflows above about 1.15e9 bytes.
        return bytes * 8 * 1000000000L / Math.max(1, System.nanoTime() - startNanos);
    }
}
