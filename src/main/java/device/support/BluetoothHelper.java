/*
 * Static helpers over the default BluetoothAdapter. With no adapter each returns a fallback
 * (false, or -1 for state), and discovery and LE scan calls do nothing unless the adapter is
 * enabled.
 */
package device.support;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;

import app.bluetooth.BluetoothLeManager;

public class BluetoothHelper {  //蓝牙管理
	private static BluetoothHelper instance;
	private final static String TAG = BluetoothLeManager.class.getSimpleName();
	/**
	 * Changed only by startLeScan and stopLeScan here, so it tracks scans started through this
	 * class and stays unchanged when either call is skipped because Bluetooth is off.
	 */
	private boolean scanning = false;
	
	public BluetoothHelper() {
		
	}
	
	public static BluetoothHelper getInstance() {
		if (instance == null)
			instance = new BluetoothHelper();
		return instance;
	}
	
	public static BluetoothAdapter getAdapter() {
		return BluetoothAdapter.getDefaultAdapter();
	}
	
	public static boolean isSupported() {
		return getAdapter() != null;
	}
	
	public static boolean isEnabled() {
		if (!isSupported())
			return false;
		return getAdapter().isEnabled();
	}
	
	public static void enable() {
		if (isSupported()) {
			getAdapter().enable();//打开蓝牙
		}
	}

	public static void disable() {
		if (isSupported()) {
			getAdapter().disable();
		}
	}
	
	public static int getState() {
		if (!isSupported())
			return -1;
		return getAdapter().getState();
	}
	
	public static boolean isDiscovering() {
		if (!isEnabled())
			return false;
		return getAdapter().isDiscovering();
	}
	
	public static void startDiscovery() {
		if (isEnabled())
			getAdapter().startDiscovery();
	}
	
	public static void cancelDiscovery() {
		if (isEnabled())
			getAdapter().cancelDiscovery();
	}
	
	public static void startLeScan(LeScanCallback callback) {
		if (isEnabled()) {
			getInstance().scanning = true;
			getAdapter().startLeScan(callback);
		}
	}
	
	public static void stopLeScan(LeScanCallback callback) {
		if (isEnabled()) {
			getInstance().scanning = false;
			getAdapter().stopLeScan(callback);
		}
	}
	
	public static boolean isScanning() {
		return getInstance().scanning;
	}
}
