package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileUtils {

	/**
	 * Copy fromFile to toFile from begin, even when toFile already exists
	 * 
	 */
	public static void concat(String fromFilePath, long fromBegin, String toFilePath) throws IOException {
		File fromFile = new File(fromFilePath);
		File toFile = new File(toFilePath);
		concat(fromFile, fromBegin, toFile);
	}
	
	/**
	 * Appends the bytes of fromFile, from offset fromBegin to its end, onto toFile, creating toFile if
	 * absent. An offset beyond fromFile's length writes nothing and leaves toFile untouched. An offset
	 * equal to the length opens toFile but copies nothing.
	 */
	private static void concat(File fromFile, long fromBegin, File toFile) throws IOException {
		if (toFile.exists() && toFile.isDirectory()) {
			throw new IOException("Destination '" + toFile
					+ "' exists but is a directory");
		}
		RandomAccessFile raf = new RandomAccessFile(fromFile, "r");

		FileOutputStream fos = null;
		FileChannel input = null;
		FileChannel output = null;
		try {
			long size = raf.length();
			if (fromBegin > size)
				return;
			// The source channel reads from its own position, so this seek is what makes copying
			// start at fromBegin.
			raf.seek(fromBegin);
			fos = new FileOutputStream(toFile, true);
			input = raf.getChannel();
			output = fos.getChannel();
			long count, fromNum = fromBegin;
			long bufferN = 4096;

			while (fromNum < size) {
				// Chunks are at most 4096 bytes: copying 10000 bytes from offset 0 takes 4096,
				// 4096, then 1808.
				count = size - fromNum > bufferN ? bufferN : size - fromNum;
				long nWrite = output.transferFrom(input, output.size(), count);
				fromNum += nWrite;
			}
		} finally {
			// force(true) writes content and metadata to storage before closing. Each close
			// swallows its own exception so that the remaining resources still get closed.
			if (output != null) {
				try {
					output.force(true);
					output.close();
				} catch (IOException closeException) {
				}
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException closeException) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException closeException) {
				}
			}
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException closeException) {
				}
			}
		}
	}
	
	/**
	 * 保存输入流到本地
	 * 
	 * @param fromStream
	 *            输入流
	 * @param path
	 *            保存路径
	 */
	public static void save(InputStream fromStream, String path) {
		// Writes the whole stream to path, replacing any existing content, and always closes
		// fromStream. An IOException is only printed; the method returns normally either way.
		final int bufferLength = 1024;
		File outFile = new File(path);
		OutputStream os = null;
		try {
			if (!outFile.exists()) {
				outFile.createNewFile();
			}
			os = new BufferedOutputStream(new FileOutputStream(outFile));
			byte[] data = new byte[bufferLength];
			int count;
			while ((count = fromStream.read(data, 0, data.length)) != -1) {
				os.write(data, 0, count);
			}
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fromStream != null) {
				try {
					fromStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断是否有SDCard
	 */
	public static boolean hasExternalSdcard(boolean enableWrite) {
		// With enableWrite, the volume must be mounted read-write and pass a real file-creation
		// probe. Without it, a read-only mount also counts.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// sd 卡正常
			if (enableWrite) {
				// 判断是否可写
				return checkFsWritable();
			}
			return true;
		} else if (!enableWrite && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// 只读挂载且不要求可写
			return true;
		}
		return false;
	}

	/**
	 * Returns false when storage is not mounted (so there is no directory path), when the
	 * directory cannot be created, or when the probe file cannot be created. On success the probe
	 * is deleted again.
	 */
	private static boolean checkFsWritable() {
		// Create a temporary file to see whether a volume is really writeable.
		// It's important not to put it in the root directory which may have a
		// limit on the number of files.
		String directoryName = getUploadCacheDirPath();
		if (directoryName != null) {
			File directory = new File(directoryName);
			if (!directory.isDirectory()) {
				if (!directory.mkdirs()) {
					return false;
				}
			}

			File f = new File(directoryName, ".probe");
			try {
				// Remove stale file if any
				if (f.exists()) {
					f.delete();
				}
				if (!f.createNewFile()) {
					return false;
				}
				f.delete();
				return true;
			} catch (IOException ex) {
				// ignore this, they will notice it
			}
		}
		return false;
	}

	/**
	 * 获取缓存 从网络上下载的文件以及不可读的文件做临时存放用
	 * 
	 * @param context
	 * @return
	 */
	public static final String getDownloadCacheDirPath(Context context) {
		// Internal app storage, available without external storage being mounted.
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 获取上传头像采集图片目录
	 */
	public static final String getUploadCacheDirPath() {
		// Null whenever external storage is not mounted read-write.
		String path = null;
		boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory() + File.separator
					+ "ExampleApp" + File.separator + "uploads";
		}
		return path;
	}

	/**
	 * 获得临时文件路径
	 * 
	 * @return
	 */
	@Deprecated
	public static String getTempFilePath() {
		return getUploadCacheDirPath() + File.separator + "temp";
	}

	public static String getTempPath(){
		// Returns "" rather than null when external storage is unavailable. The "tmp" directory is
		// created on first use.
		String path = "";
		String tempParentPath = FileUtils.getUploadCacheDirPath();
		if(!TextUtils.isEmpty(tempParentPath)){
			File tempFile = new File(tempParentPath + File.separator +"tmp");
			if(!tempFile.exists()){
				tempFile.mkdirs();
			}
			path = tempFile.getAbsolutePath();
		}
		return path;
	}
}
