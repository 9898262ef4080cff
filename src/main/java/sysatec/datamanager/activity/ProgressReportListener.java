package sysatec.datamanager.activity;

/**
 * Implemented inline by the download and upload tasks, each leaving the other direction's two
 * callbacks empty.
 */
public interface ProgressReportListener {
	//called by SpeedTest class for reporting Download speed to the listener
	void reportCurrentDownloadSpeed(long dl_speed);
	//called by SpeedTest class for reporting Download % to the listener
	void reportCurrentDownloadProgress(long percentage);
	//called by SpeedTest class for reporting Upload speed to the listener
    void reportCurrentUploadSpeed(long ul_speed);
	//called by SpeedTest class for reporting Upload % to the listener
    void reportCurrentUploadPercentage(long percentage);
}
