/*
 * Holds process-wide settings as static fields: retry limits, a shared device reference, server
 * host and port, storage paths and service URLs. loadConfig replaces host and port with stored
 * preferences and rebuilds serviceUrl from them. Every value stays mutable and static, so changes
 * are seen by all callers.
 */
package obu.config;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Environment;

import device.support.PreferenceStore;

/**
 * Server related configuration variables.
 */
public class ServerConfig {
	
	public final static int SEND_LIMIT = 3;
	
	public final static int RETRY_LIMIT = 3;
	
	public static BluetoothDevice device = null;
	
	/* Server address */
	private static String serverHost = "203.0.113.10";
	private static String serverPort = "4141";
	
	public static long timeout = 300L;
	
	/** Local file directory Information */
	public final static String baseDir = Environment.getExternalStorageDirectory()
			.getPath() + "/OBU_Files";
	/**
	 * These paths build on baseDir, which reads the external storage directory once, when the
	 * class is first loaded.
	 */
	public final static String logDir = baseDir + "/logfile";
	public final static String chatLogFile = logDir + "/chatlog.txt";
	public final static String errorLogFile = logDir + "/errorlog.txt";
	
	/** Service address */
	public static class ServiceUrls {
		public static String baseUrl = "http://192.168.31.121";
		public static String actionName = "OBESAM_ACTION_CALMAC";
		public static String iccActionName = "ICC_CREDITLOAD_CALMAC ";
		public static String helloName = "HelloWorld";
		/**
		 * Built at class load from the default host and port; it changes only when loadConfig or a
		 * direct assignment replaces it.
		 */
		public static String serviceUrl = "http://" + getServerHost() +":" + getServerPort() + "/Service.asmx";
		/**
		 * The + 1 appends the character 1 to actionName, giving baseUrl/OBESAM_ACTION_CALMAC1.
		 */
		public static String actionUrl = baseUrl +"/"+ actionName+1;
		public static String iccUrl = "http://192.168.31.121/ICC_CREDITLOAD_CALMAC";
		public static String helloUrl = baseUrl + "/" + helloName;
	}

    /**
     * Load configuration variables from preference storage.
     * 
     * @param context
     */
	public static void loadConfig(Context context) {
		setServerHost(PreferenceStore.getServerHost(context));
		setServerPort(PreferenceStore.getServerPort(context));
		// Must run after both setters so the URL uses the stored values; the other ServiceUrls
		// fields are not rebuilt here.
		ServiceUrls.serviceUrl = "http://" + getServerHost() +":" + getServerPort() + "/Service.asmx";
	}
	

	public static String getServerHost() {
		return serverHost;
	}
	
	public static void setServerHost(String host) {
		serverHost = host;
	}
	
	public static String getServerPort() {
		return serverPort;
	}
	
	public static void setServerPort(String port) {
		serverPort = port;
	}
}
