/*
 * Appends timestamped lines to a log file on external storage, renaming the file to a
 * date-formatted name once it reaches DeviceInfo.maxLogSize.
 */
package app.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileWriter {

	private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static void write(String info) {
		// Writes nothing unless external storage is mounted; otherwise it only logs to logcat.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "";
				String logFileName = DeviceInfo.logFileName;
				File dirFile = new File(dirPath);
				File logFile = new File(dirPath + logFileName);
				Log.d("info", "file" + logFile.getName());

				// Roll the current log over once it reaches the size limit
				if (logFile.length() >= DeviceInfo.maxLogSize) {
					try {
						// After a rename, logFile names a path that no longer exists, so
						// createNewFile below starts a fresh log.
						logFile.renameTo(new File(dirPath + fileNameFormat.format(new Date()) + ".log"));
					} catch (Exception ex) {
						CommonUtils.logInfo(ex.toString());
					}
				}

				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				if (!logFile.exists()) {
					logFile.createNewFile();
				}
				// Each entry is one line: the timestamp, ":===", the text, then a newline.
				String newLogs = timeFormat.format(new Date()) + ":===" + info + "\n";
				try {
					// "rwd" mode writes content straight to storage; seeking to the current length
					// appends the entry.
					RandomAccessFile fout = new RandomAccessFile(logFile, "rwd");
					long fileLength = fout.length();
					fout.seek(fileLength);
					fout.write(newLogs.getBytes("UTF-8"));
					fout.close();
				} catch (Exception ex) {
					CommonUtils.logInfo(ex.toString());
				}
			} catch (Exception ex) {
				Log.e("info", "");
				CommonUtils.logInfo(ex.toString());
			}
		} else {
			Log.d("info", "SD card is not avaiable/writeable right now");
		}
	}
}
