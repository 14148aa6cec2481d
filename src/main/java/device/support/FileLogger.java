/*
 * Sends messages to Android logcat and appends timestamped entries to text files. Every level
 * method returns at once while enabled is false; the two file writers do not check it.
 * appendToLogFile targets one fixed file on external storage. writeRotatingLogFile writes to the
 * caller's path, renames the file aside once it reaches a size limit, and then starts a new one.
 */
package device.support;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import obu.config.DebugFlags;

public class FileLogger {
	private static final String logFilePath = Environment.getExternalStorageDirectory().getPath()+"/myLog/general.txt";//日志文件存地方
	/**
	 * Limit used by writeLogFile: 100*1024 = 102400 bytes.
	 */
	private static final long maxLogBytes = 100*1024;
	private static String defaultTag = "MyLog";
	private static SimpleDateFormat timestampFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]", Locale.ENGLISH);
	
	/**
	 * Public and non-final, so logging can be switched at run time; it starts from
	 * DebugFlags.logEnabled.
	 */
	public static boolean enabled = DebugFlags.logEnabled;
	
	public static void printLine(String text) {
		if (!enabled)
			return;
		System.out.println(text);
	}
	
	public static void logError(String message) {
		if (!enabled)
			return;
		Log.e(defaultTag,message);
	}
	
	public static void logError(String logTag, String message) {
		if (!enabled)
			return;
		Log.e(logTag,message);
	}
	
	public static void logError(String logTag, String message, Throwable th) {
		if (!enabled)
			return;
		Log.e(logTag,message,th);
	}

	public static void logError(String message,Throwable th) {
		if (!enabled)
			return;
		Log.e(defaultTag,message,th);
	}
	
	public static void logWarn(String message) {
		if (!enabled)
			return;
		Log.w(defaultTag,message);
	}
	
	public static void logWarn(String logTag, String message) {
		if (!enabled)
			return;
		Log.w(logTag,message);
	}
	
	public static void logWarn(String logTag, String message, Throwable th) {
		if (!enabled)
			return;
		Log.w(logTag,message,th);
	}
	
	public static void logWarn(String message,Throwable th) {
		if (!enabled)
			return;
		Log.w(defaultTag,message,th);
	}
	
	public static void logInfo(String message) {
		if (!enabled)
			return;
		Log.i(defaultTag,message);
	}
	
	public static void logInfo(String logTag, String message) {
		if (!enabled)
			return;
		Log.i(logTag,message);
	}
	
	public static void logInfo(String logTag, String message, Throwable th) {
		if (!enabled)
			return;
		Log.i(logTag,message,th);
	}
	
	public static void logInfo(String message,Throwable th) {
		if (!enabled)
			return;
		Log.i(defaultTag,message,th);
	}
	
	public static void logDebug(String message) {
		if (!enabled)
			return;
		Log.d(defaultTag,message);
	}
	
	public static void logDebug(String logTag, String message) {
		if (!enabled)
			return;
		Log.d(logTag,message);
	}
	
	public static void logDebug(String logTag, String message, Throwable th) {
		if (!enabled)
			return;
		Log.d(logTag,message,th);
	}
	
	public static void logDebug(String message,Throwable th) {
		if (!enabled)
			return;
		Log.d(defaultTag,message,th);
	}
	
	public static void appendToLogFile(String text) {
		File logFile = new File(logFilePath);
		FileOutputStream fos = null;
		try {
			if (!logFile.exists()) {
				// Parent folders are created only when the file itself is absent, so the stream
				// can open on a fresh path.
				new File(logFile.getParent()).mkdirs();
			}
			fos = new FileOutputStream(logFile,true);
			// Each entry is a bracketed timestamp, a tab, the text, then two CRLF pairs as a
			// separator, encoded with the platform default charset.
			String timestamp = timestampFormat.format(new Date())+"\t";
			fos.write(timestamp.getBytes());
			fos.flush();
			fos.write(text.getBytes());
			fos.flush();
			fos.write("\r\n\r\n".getBytes());
			fos.flush();
		} catch (Exception ex) {
			// Failures are only logged, and only while enabled, so callers never get an exception.
			logWarn(defaultTag, "日志记录失败,错误原因"+ex.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
    public static void writeLogFile(String filePath, String msg) {
        writeRotatingLogFile(filePath, msg, maxLogBytes);
    }

	/**
	 * Synchronized on the class so rotation and appends from concurrent callers do not interleave.
	 * It creates no parent folders, so when one is missing createNewFile fails and the message is
	 * dropped.
	 */
	public static synchronized void writeRotatingLogFile(String filePath, String msg, long maxBytes) {
		File file = new File(filePath);
		if (!file.isDirectory()) {
			if (!file.exists()) {
				try {
					file.createNewFile();
				}
				catch (Exception ex) {
					logWarn("日志文件创建失败,错误原因" + ex.getMessage());
					return;
				}
			}
			// Size is checked before writing, so a file just under maxBytes can exceed it by one
			// entry.
			if (file.length() < maxBytes) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file, true);
					String timestamp = timestampFormat.format(new Date()) + "\t";
					fos.write(timestamp.getBytes());
					fos.flush();
					fos.write(msg.getBytes());
					fos.flush();
					fos.write("\r\n\r\n".getBytes());
					fos.flush();
				}
				catch (Exception ex) {
					logWarn("日志记录失败,错误原因" + ex.getMessage());
				}
				finally {
					if (fos != null) {
						try {
							fos.close();
						}
						catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			} else {
				// Inserts "_" and a timestamp before the first dot, so "app.log" becomes
				// "app_yyyy-MM-dd HHmmss.log"; a name with no dot gets the stamp at the end. The
				// recursive call then starts a fresh file.
				int dot = file.getName().indexOf(".");
				File newFile = new File(file.getParent() + "/" + new StringBuffer(file.getName()).insert(dot < 0 ? file.getName().length() : dot,
								"_" + new SimpleDateFormat("yyyy-MM-dd HHmmss", Locale.ENGLISH).format(new Date())));
				// A failed rename drops the message and ends the recursion. After a good rename
				// the path no longer exists, so the recursive call creates an empty file and takes
				// the append branch.
				if (!file.renameTo(newFile)) {
					logWarn("日志文件重命名失败");
					return;
				}
				writeRotatingLogFile(filePath, msg, maxBytes);
			}
		} else {
			logWarn("日志记录失败，路径为文件夹");
		}
	}	
}
