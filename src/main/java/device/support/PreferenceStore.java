/*
 * Stores app settings in one private SharedPreferences file through static methods on a shared
 * instance. The settings are a mode number, the last Bluetooth device's name and address, a server
 * host and port, and one saved address. Each write commits at once, and getters return defaults
 * for absent keys.
 */
package device.support;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private static PreferenceStore instance;
	private String prefsName = "my_infos";
	private SharedPreferences prefs = null;
	public PreferenceStore() {
		
	}
	public static PreferenceStore getInstance() {
		if (instance == null)
			instance = new PreferenceStore();
		return instance;
	}
	
	/**
	 * Caches the preferences from the first Context passed; later calls reuse them and ignore
	 * their ctx.
	 */
	public SharedPreferences getPrefs(Context ctx) {
		if (prefs == null)
			prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs;	
	}

	public static void setMode(Context ctx,int mode) {
		SharedPreferences.Editor editor = getInstance().getPrefs(ctx).edit();
		editor.putInt("_mode", mode);
		editor.commit();
	}
	
	public static int getMode(Context ctx) {
		// Returns 0 until a mode has been saved.
		return getInstance().getPrefs(ctx).getInt("_mode", 0);
	}

	/**
	 * A null device is ignored. Name and address are written in two separate commits, not one
	 * atomic write.
	 */
	public static void saveLastDevice(Context ctx, BluetoothDevice dev) {
		if (dev != null) {
			getInstance().getPrefs(ctx).edit().putString("last_name", dev.getName()).commit();
			getInstance().getPrefs(ctx).edit().putString("last_address",dev.getAddress()).commit();
		}
	}
	
	public static String getLastName(Context ctx) {
		return getInstance().getPrefs(ctx).getString("last_name", "");
	}
	
	public static String getLastAddress(Context ctx) {
		return getInstance().getPrefs(ctx).getString("last_address", "");
	}
	
	public static void saveServer(Context ctx,String host,String port) {
		getInstance().getPrefs(ctx).edit().putString("_host", host).commit();
		getInstance().getPrefs(ctx).edit().putString("_port", port).commit();
	}
	
	/**
	 * Until saveServer is called, host and port fall back to built-in strings.
	 */
	public static String getServerHost(Context ctx) {
		return getInstance().getPrefs(ctx).getString("_host", "203.0.113.10");
	}
	
	public static String getServerPort(Context ctx) {
		return getInstance().getPrefs(ctx).getString("_port", "4145");
	}
	
	public static void saveSavedAddress(Context ctx, String addr) {
		getInstance().getPrefs(ctx).edit().putString("saved_address", addr).commit();
	}
	
	public static String getSavedAddress(Context ctx) {
		return getInstance().getPrefs(ctx).getString("saved_address", "");
	}
}
