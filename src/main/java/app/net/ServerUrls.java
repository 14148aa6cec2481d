/*
 * Holds the server addresses as static strings chosen by the isProduction flag.
 */
package app.net;

public class ServerUrls {
	/**
	 * Read only during class initialisation, so changing it later leaves the chosen addresses,
	 * including assetsUrl, unchanged.
	 */
	public static boolean isProduction = true;
	public static String baseUrl = isProduction ? "https://api.service.example/baseWeb" : "http://203.0.113.10:7078/baseWeb";
	public static String baseUrlHttp = isProduction ? "http://api.service.example/baseWeb" : "http://203.0.113.10:7078/baseWeb";
	public static String webUrl = isProduction ? "http://203.0.113.11:8081/sdhwmcfe/" : "http://203.0.113.12:8082/sdhwmcfe/";
	public static String assetsUrl = baseUrl + "/static/assets/";
	public static String fileUrl = "http://files.service.example:6060/";
}
