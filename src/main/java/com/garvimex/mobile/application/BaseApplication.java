/*
 * An Application subclass whose onCreate records the running instance as the static appContext and
 * replaces the shared RequestParams. Everything else here is public static state (identifiers,
 * flags, counters, device and SDK handles, caches) that the rest of the app reads and writes
 * directly. Because the fields are static and mutable, every activity in the process sees and
 * changes the same values.
 */
package com.garvimex.mobile.application;

import android.content.Context;

import com.lorvarix.TAApplication;

import app.city.EtcAccount;


import app.cardreader.CardReader;

import params.RequestParams;

import etc.obu.service.ObuManager;
import com.baidu.location.BDLocation;

import app.util.PrefStore;

public class BaseApplication extends TAApplication {

	private final static String appName = "etcapp";

	public static final String versionCode = "3";
	public static String deviceId = "";
	public static String userId = "";
	private static final int timeoutMillis = 30000;
	private static final int serverPort = 6002;

	public static Context appContext = null;

	public static BaseApplication instance = null;

	public static com.soldavan.cardsdk.CardManager cardManager = null;

	public static ObuManager etcService;

	public static PrefStore rfidHelper;

	public static com.acs.smartcard.Reader smartCardReader;

	public static device.pos.PosDevice cardReaderHelper;

	public static final boolean DEBUG_MODE = true;

	public static final boolean ENABLE_LOG = true;

	public static CardReader sdkManager = null;
	public static RequestParams networkHelper = new RequestParams();

	public static String sessionToken = "";
	public static final String defaultValue = "";
	public static final String defaultText = "";

	public static int pendingCount = 0;
	public static int pendingTotal = 0;
	
	public static final int REQUEST_READ_CARD =1001;
	public static final int REQUEST_SELECT = 1002;

	public static int errorCount = 0;
	public static boolean isOnline = false;
	public static String lastMessage = "";
	public static image.ImageFetcher imageLoader = new image.ImageFetcher();
	public static String channel = "";
	public static int connectTimeout = 30000;
	public static int lastErrorCode = 0;

	public static String serverAddress = "";

	/**
	 * cacheHelper and defaultAddress below hold one and the same object, so a change made through
	 * either name shows through the other.
	 */
	public static AddressCache cacheHelper = new AddressCache();
	/** The default mailing address: the one the cache holds. */
	public static AddressCache defaultAddress = cacheHelper;
	public static EtcAccount currentEtcCard = new EtcAccount();
	public static BDLocation location;
	public static BaseApplication application;
	public static EtcAccount requestHelper = new EtcAccount();

	public static com.android.recharge.RechargeBleService rechargeHelper = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// appContext gets its value here, after the parent's onCreate has run; until then it holds
		// its initial null.
		appContext = this;
		// The RequestParams built by the field initializer is dropped here, so any reference to
		// networkHelper taken before this line still points at the old object.
		networkHelper = new RequestParams();
	}
}
