/*
 * Prints a device and network report to the Printer: build model, brand and release, telephony
 * identity, network type and operator, the active network's type name, and the current Wi-Fi
 * connection and DHCP details. Everything is read from system services at call time. It always
 * returns true, so it never ends a CommandSequence. An exception from a service call is not caught
 * and propagates out of execute.
 */
package app.diag;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Printer;

import com.google.gson.Gson;

public class GetEnvCommand implements Command {

	public static final String NAME = "get_env";

	private Context context;

	public GetEnvCommand(Context context) {
		this.context = context;
	}

	@Override
	public boolean execute(Printer printer) {

		printer.println("Print base environment info:");
		printer.println("");
		printer.println("Device:\t\t\t" + android.os.Build.MODEL);
		printer.println("Brand:\t\t\t" + android.os.Build.BRAND);
		printer.println("Version:\t\t\t" + android.os.Build.VERSION.RELEASE);
		printer.println("");

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		printer.println("ID:\t\t\t" + telephonyManager.getDeviceId());
		// getNetworkType yields an int code, which is printed as a number rather than a name.
		printer.println("Type:\t\t\t" + telephonyManager.getNetworkType());
		printer.println("Sim:\t\t\t" + telephonyManager.getSimOperatorName());
		printer.println("");

		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no connection, which this line handles.
		printer.println("activity network: " + (activeNetwork == null ? "Not connected" : activeNetwork.getTypeName()));
		printer.println("");

		printer.println("wifi network:");

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
		// getIpAddress returns the address packed into an int, and it is printed raw.
		printer.println("IP:\t\t\t" + wifiInfo.getIpAddress());
		printer.println("MAC:\t\t\t" + wifiInfo.getMacAddress());
		printer.println("SSID:\t\t\t" + wifiInfo.getSSID());
		printer.println("Speed:\t\t\t" + wifiInfo.getLinkSpeed());
		// Gson serializes the DhcpInfo fields into a JSON object string.
		printer.println("dhcp:\t\t\t" + new Gson().toJson(dhcpInfo));

		return true;
	}
}
