/*
 * Holds one speed test result as five strings fixed in the constructor; SpeedTestSQLite.addGroup
 * reads them through the getters into the columns of the same names.
 */
package sysatec.datamanager.activity;

// One speed test result
public class SpeedTestSQLiteData {

    private final String date, time, download, upload, ping;

    public SpeedTestSQLiteData(String date, String time, String download, String upload, String ping) {
        this.date = date;
        this.time = time;
        this.download = download;
        this.upload = upload;
        this.ping = ping;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDownload() {
        return download;
    }

    public String getUpload() {
        return upload;
    }

    public String getPing() {
        return ping;
    }
}
