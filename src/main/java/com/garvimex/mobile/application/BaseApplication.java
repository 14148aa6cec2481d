package com.garvimex.mobile.application;

import android.content.Context;

import com.lorvarix.TAApplication;

import app.city.EtcAccount;

import app.city.ServiceSite;

import reader.CardReaderDriver;

import config.AppConfig;

import etc.obu.service.h_2;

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

	public static card.CardManager cardManager = null;

	public static h_2 etcService;

	public static PrefStore rfidHelper;

	public static com.acs.smartcard.f_2 smartCardReader;

	public static device.pos.PosDevice cardReaderHelper;

	public static final boolean DEBUG_MODE = true;

	public static final boolean ENABLE_LOG = true;

	public static CardReaderDriver sdkManager = null;
	public static AppConfig networkHelper = new AppConfig();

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

	public static ServiceSite cacheHelper = new ServiceSite();
	public static EtcAccount requestHelper = new EtcAccount();

	public static com.android.recharge.f_2 rechargeHelper = null;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		networkHelper = new AppConfig();
	}
}
