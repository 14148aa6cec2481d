/*
 * Turns JPush custom messages into system notifications and handles the broadcasts that some of
 * those notifications send back when tapped. For a received message, the notificationType integer
 * in the JSON extras selects one branch, which builds a notification with a fixed ID and its own
 * tap target. Goods messages instead draw IDs from a static list that rotates through ten slots,
 * so at most ten goods notices stay visible. Taps on inner-app notices and on a fully
 * authenticated notice come back here as package-restricted broadcasts, which open a plugin or
 * cancel the notice.
 */
package com.fentadex.logistics.jpushext;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.fentadex.logistics.carrier.ui.MyQuoteRecordActivity;
import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.common.ui.MyDealRecordsListActivity;
import com.fentadex.logistics.common.ui.WelcomeActivity;
import com.fentadex.logistics.intent.IntentActions;

import com.fentadex.logistics.model.InnerAppRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import constant.IntentKeys;
import model.AppConfig;
import plugin.PluginManager;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * Tap broadcast of inner-app notices; its "inner_app" extra carries the payload JSON that the
	 * matching branch below parses again.
	 */
	private static final String OPEN_INNER_APP_ACTION = "com.fentadex.logistics.broadcast.open_inner_app";
	/**
	 * Sent only to this package, after each goods notification is posted.
	 */
	public static final String GOODS_PUBLISH_ACTION = "com.fentadex.logistics.broadcast.goods_publish";
	/**
	 * Sent only to this package, after each order notification is posted.
	 */
	public static final String NEW_ORDER_ACTION = "com.fentadex.logistics.broadcast.new_order_info_comming";
	
	/**
	 * Goods notification IDs in the order they were shown, oldest first. The field is static, so
	 * the rotation persists across onReceive calls and receiver instances within one process, but
	 * not across a process restart.
	 */
	private static LinkedList<Integer> notificationIds = new LinkedList<>();
	private static LinkedList<Integer> spareIds = new LinkedList<>();
	
	private final int TYPE_GOODS = 4;//货源
	private final int TYPE_CARRIER = 8;//单点推送承运人
	private final int TYPE_QUOTE = 9;//约车
	private final int TYPE_AUTH = 5;//认证
	private final int TYPE_DEAL = 7 ;//订单

	private final int TYPE_GENERAL = 0;//普通通知
	private final int TYPE_RESERVED = 2;
	
	private final int QUOTE_NOTIFICATION_ID = 101;
	
	/**
	 * Also the modulus of the goods ID rotation, so goods IDs run from FIRST_NOTIFICATION_ID to
	 * FIRST_NOTIFICATION_ID + 9, that is 2 to 11.
	 */
	private final int MAX_NOTIFICATIONS = 10;//货源通知最多10条
	
	private final int AUTH_NOTIFICATION_ID = 15;
	private final int DEAL_NOTIFICATION_ID = 16;
	
	//打开内部应用的通知类型
	private final int TYPE_INNER_APP_A = 19;//A位点击打开内部应用
	private final int TYPE_INNER_APP_B = 20;
	
	// 货源通知显示的ID
	private final int BASE_ID = 1;//底数
	/**
	 * Start of the goods ID range, used for the first goods notice while the list is empty.
	 */
	private final int FIRST_NOTIFICATION_ID = 2;//第一条被clear之前的id
	/**
	 * Fixed notification ID of the single-carrier push, so each new one replaces the previous one.
	 */
	public static final int REQUEST_CODE_UNUSED_ID = 3;
	/**
	 * Tap action of a fully authenticated notice; the branch below handles it by cancelling the ID
	 * in its "id" extra.
	 */
	private final String CLEAR_NOTIFICATION_ACTION = "com.fentadex.logistics.notification.clear";
	
	@Override
    public void onReceive(Context context, Intent intent) {
    	// A null intent is ignored before any extras are read.
    	if (intent == null)
    		return;
    	
        Bundle bundle = intent.getExtras();
        // bundleToString copes with a null bundle, so this log line is always reached.
        LogUtil.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtil.d(TAG, "onReceive - ACTION_REGISTRATION_ID");
            
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            
        	String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            
            // Without extras there is no notificationType, so the message is dropped and no
            // notification is posted.
            if(TextUtils.isEmpty(extras)){
            	return;
            }
            
            // Stays -1 if the extras are not JSON or lack an integer notificationType, and -1
            // matches no branch, so nothing is shown. The type is only set after parsing succeeds,
            // so every typed branch below runs with a non-null jsonObject.
            int notFicationType = -1;
            JSONObject jsonObject = null;
            try {
            	jsonObject = new JSONObject(extras);
				notFicationType =  jsonObject.getInt("notificationType");
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
            if (notFicationType == TYPE_GENERAL) {
            	NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            	notification.setSmallIcon(R.drawable.icon_app);
            	notification.setDefaults(R.drawable.icon_app);
            	notification.setAutoCancel(true);
            	
            	PendingIntent pendingContent;
            	// The tap target depends on the foreground state when the message arrives: in the
            	// background it starts WelcomeActivity, and in the foreground it sends the
            	// package-restricted click broadcast instead.
            	if (!isAppInForeground(context)) {
            		Intent notificationIntent = new Intent(context, WelcomeActivity.class);
            		notificationIntent.setFlags(5242880);
            		pendingContent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            	} else {
            		Intent notificationIntent = new Intent("com.fentadex.logistics.click");
            		notificationIntent.setPackage(context.getPackageName());
            		pendingContent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            	}
            	
            	notification.setContentIntent(pendingContent);
            	notification.setContentText(message);
            	notification.setContentTitle(title);
            	// The type value 0 doubles as the notification ID, so each general message
            	// replaces the previous one.
            	notificationManager.notify(TYPE_GENERAL, notification.build());
			} else if (notFicationType == TYPE_GOODS) {//货源推送，需要特殊处理
				if (jsonObject != null) {
					try {
						JSONObject payLoad = jsonObject.getJSONObject("payload");
						long messageId = payLoad.getLong("messageId");
						long messageTime = payLoad.getLong("messageTime");

						int areaType = payLoad.getInt("areaType");
						
						int notifySound = R.raw.notify_tone;
						// Only areaType 2 picks the surrounding-goods tone; 0, 1 and any other
						// value keep the default tone.
						if (areaType == 1) {
							notifySound = R.raw.notify_tone;
						} else if (areaType == 2) {//周边货源
							notifySound = R.raw.surrounding_goods_notify;
						} else if (areaType == 0) {
							notifySound = R.raw.notify_tone;
						}
						
						Intent i = new Intent(context, CargoInfoActivity.class);
			            i.putExtra(IntentKeys.KEY_MESSAGE_ID, messageId);//传递订单信息id
			            i.putExtra("time", messageTime);//传递订单信息时间
			            i.putExtra("isFetchDataFromNet", true);
			            i.putExtra("isFromNotification", true);
			            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//启动模式
			            
			            // The message ID, cast to int, is the request code, so each goods notice
			            // keeps its own PendingIntent; with a shared code, FLAG_UPDATE_CURRENT
			            // would overwrite the extras of earlier notices.
			            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)messageId, i, 
			            		PendingIntent.FLAG_UPDATE_CURRENT);
			            // Builds an android.resource URI from the package name and the raw
			            // resource ID so the chosen tone plays on the notification stream.
			            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + notifySound);
			            Notification n = new NotificationCompat.Builder(context)
							.setContentText(message)
							.setContentTitle(title).setContentIntent(pendingIntent)
							.setDefaults(6)
							.setAutoCancel(true).setOnlyAlertOnce(true)
							.setSmallIcon(R.drawable.icon_app)
							.setSound(soundUri, AudioManager.STREAM_NOTIFICATION).build();
			            
			            // At ten tracked IDs the oldest one is polled and its notification
			            // cancelled before the new one is added, which keeps the list at ten or
			            // fewer.
			            if (notificationIds.size() >= MAX_NOTIFICATIONS) {//超出最大通知数,移除最老的通知
			            	Integer firstId = notificationIds.poll();
			            	notificationManager.cancel(firstId);
			            	notificationIds.remove(firstId);//清除最老的通知id
			            }
			            
			            if (notificationIds.size() > 0) {
			            	// Next ID after the newest, wrapping within 2 to 11: a last ID of 5
			            	// gives (5+1-2)%10+2 = 6, and a last ID of 11 gives (11+1-2)%10+2 = 2,
			            	// which in a full rotation is the slot just freed by the oldest.
			            	Integer lastId = (notificationIds.getLast() + 1 - FIRST_NOTIFICATION_ID) % MAX_NOTIFICATIONS + FIRST_NOTIFICATION_ID;
			            	notificationIds.addLast(lastId);
			            	notificationManager.notify(lastId, n);//显示新的notificaion
			            } else if (notificationIds.size() == 0) {
			            	// The list is empty only before the first goods message in this
			            	// process, because eviction leaves nine entries.
			            	notificationManager.notify(FIRST_NOTIFICATION_ID, n);//显示新的notificaion
			            	notificationIds.addLast(FIRST_NOTIFICATION_ID);
			            }
			            
			            // Sent only after the notice is posted; a JSONException from a missing
			            // payload key skips both steps.
			            context.sendBroadcast(new Intent(GOODS_PUBLISH_ACTION).setPackage(context.getPackageName()));
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
		        }
			} else if (notFicationType == TYPE_CARRIER) {
				
				Intent i = new Intent(context, CarrierMainActivity.class);
				i.putExtra("is_company_goods_push", true);
	            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//启动模式
	            
	            // Request code 0 and a fixed notification ID mean a new carrier push replaces both
	            // the previous notice and its tap intent.
	            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
	            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.goods_association_notification);
	            Notification n = new NotificationCompat.Builder(context)
					.setContentText(message)
					.setContentTitle(title).setContentIntent(pendingIntent)
					.setDefaults(6)
					.setAutoCancel(true).setOnlyAlertOnce(true)
					.setSmallIcon(R.drawable.icon_app)
					.setSound(soundUri, AudioManager.STREAM_NOTIFICATION).build();
	            
	            notificationManager.notify(REQUEST_CODE_UNUSED_ID/*唯一id*/, n);//显示新的notificaion
			} else if (notFicationType == TYPE_QUOTE) {
				Intent notificationIntent = new Intent(context, MyQuoteRecordActivity.class);
				notificationIntent.putExtra("is_quote_history", true);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pendingContent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification n = new NotificationCompat.Builder(context)
				.setContentText(message)
				.setContentTitle(title).setContentIntent(pendingContent)
				.setDefaults(6)
				.setAutoCancel(true).setOnlyAlertOnce(true)
				.setSmallIcon(R.drawable.icon_app)
				.build();
				// Fixed ID 101, so a newer quote notice replaces the older one; setOnlyAlertOnce
				// keeps the replacement silent while the old one is still showing.
				notificationManager.notify(QUOTE_NOTIFICATION_ID/*唯一id*/, n);//显示新的notificaion
			} else if (notFicationType == TYPE_AUTH) {
				//认证类的消息
				NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            	notification.setSmallIcon(R.drawable.icon_app);
            	notification.setDefaults(-1);
            	notification.setAutoCancel(true);
            	
            	try {
    				// All three states are read before any AppConfig write, so a missing key
    				// throws before anything is saved or shown.
    				JSONObject payLoad = jsonObject.getJSONObject("payload");
    				int licenseAuthState = payLoad.getInt("isAuthenticate");
    				int mobileAuthState = payLoad.getInt("numberAuthenticate");
    				int headPortraitAuthState = payLoad.getInt("avatarAuthenticate");
    				
    				// Each state is saved under the user ID that AppConfig currently holds,
    				// whatever the foreground state.
    				AppConfig.setLicenseAuthState(licenseAuthState, AppConfig.getUserId());
    				AppConfig.setHeadPortraitAuthState(headPortraitAuthState, AppConfig.getUserId());
    				AppConfig.setMobileAuthState(mobileAuthState, AppConfig.getUserId());
    				
    				PendingIntent pendingContent;
    				if (!isAppInForeground(context)) {
                		Intent notificationIntent = new Intent(context, WelcomeActivity.class);
                		notificationIntent.setFlags(5242880);//启动模式
                		pendingContent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                	} else {
                		// Only the license and head portrait states decide this; the mobile state
                		// is saved but not checked. When both are above 0, a tap only triggers the
                		// clear broadcast handled below.
                		if (licenseAuthState > 0 && headPortraitAuthState > 0) {//行驶证和头像都已经认证，则清空通知
                			Intent notificationIntent = new Intent(CLEAR_NOTIFICATION_ACTION);
                			notificationIntent.setPackage(context.getPackageName());
                			notificationIntent.putExtra("id", AUTH_NOTIFICATION_ID);
                			// FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this
                			// broadcast before the new one is created.
                			pendingContent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                		} else {//跳转到主界面
                			Intent notificationIntent = new Intent(context, CarrierMainActivity.class);
                    		notificationIntent.setFlags(68157440);//启动模式
                    		pendingContent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                		}
                	}
            		notification.setContentText(message);
                	notification.setContentTitle(title);
                	notification.setContentIntent(pendingContent);
                	notificationManager.notify(AUTH_NOTIFICATION_ID, notification.build());
    			} catch (JSONException ex) {
    				ex.printStackTrace();
    			}
			} else if (notFicationType == TYPE_DEAL) {
				//订单的消息
				
				Intent notificationIntent = new Intent(context, MyDealRecordsListActivity.class);
				notificationIntent.putExtra("isFromNotification", true);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//启动模式
				// Request code 1000 and fixed notification ID 16, so a newer order notice replaces
				// the older one.
				PendingIntent pendingContent = PendingIntent.getActivity(context, 1000, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification n = new NotificationCompat.Builder(context)
				.setContentText(message)
				.setContentTitle(title).setContentIntent(pendingContent)
				.setDefaults(-1)
				.setAutoCancel(true).setOnlyAlertOnce(true)
				.setSmallIcon(R.drawable.icon_app)
				.build();
				notificationManager.notify(DEAL_NOTIFICATION_ID, n);//显示新的notificaion
				
				// Broadcast right after posting so receivers in this package can react to the new
				// order.
				context.sendBroadcast(new Intent(NEW_ORDER_ACTION).setPackage(context.getPackageName()));
				
			} else if (notFicationType == TYPE_INNER_APP_A) {
				NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            	notification.setSmallIcon(R.drawable.icon_app);
            	notification.setDefaults(-1);
            	notification.setAutoCancel(true);
            	
				// optJSONObject returns null for a missing or non-object payload, and then no
				// notification is posted.
				JSONObject payload = jsonObject.optJSONObject("payload");
				if (payload == null) {
					return;
				}
            	Intent intentX = new Intent(OPEN_INNER_APP_ACTION);
            	intentX.setPackage(context.getPackageName());
            	// The payload travels as a JSON string and is parsed again when the tap broadcast
            	// reaches this receiver.
            	intentX.putExtra("inner_app", payload.toString());
            	
            	PendingIntent pendingIntentX = PendingIntent.getBroadcast(context, 0,
            			intentX, PendingIntent.FLAG_UPDATE_CURRENT);
            	
            	notification.setContentText(message);
            	notification.setContentTitle(title);
            	notification.setContentIntent(pendingIntentX);
            	// The type value 19 doubles as the notification ID.
            	notificationManager.notify(TYPE_INNER_APP_A, notification.build());
			} else if (notFicationType == TYPE_INNER_APP_B) {
				NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
            	notification.setSmallIcon(R.drawable.icon_app);
            	notification.setDefaults(-1);
            	notification.setAutoCancel(true);
            	
				JSONObject payload = jsonObject.optJSONObject("payload");
				if (payload == null) {
					return;
				}
            	Intent intentX = new Intent(OPEN_INNER_APP_ACTION);
            	intentX.setPackage(context.getPackageName());
            	intentX.putExtra("inner_app", payload.toString());
            	PendingIntent pendingIntentX = PendingIntent.getBroadcast(context, 0,
            			intentX, PendingIntent.FLAG_UPDATE_CURRENT);
            	
            	notification.setContentText(message);
            	notification.setContentTitle(title);
            	notification.setContentIntent(pendingIntentX);
            	// Same as type A but posted under ID 20, so one A notice and one B notice can show
            	// at the same time.
            	notificationManager.notify(TYPE_INNER_APP_B, notification.build());
			}
        } else if (IntentActions.welcomeAction.equals(intent.getAction())) {
			// Cancels each tracked goods notice but leaves the list intact, so later goods IDs
			// continue from its last entry and eviction still counts the cancelled ones.
			for (Integer id : notificationIds) {
				notificationManager.cancel(id);
			}
		} else if (OPEN_INNER_APP_ACTION.equals(intent.getAction())) {
			String innerApp = intent.getStringExtra("inner_app");
			try {
				JSONObject inner = new JSONObject(innerApp);
				// Wraps the payload with an empty second argument and opens its plugin
				// configuration; InnerAppCallback receives this receiver, the context, the manager
				// and the record.
				InnerAppRecord bidInfo = new InnerAppRecord(inner, "");
				PluginManager mService = PluginManager.getInstance();
				mService.open(bidInfo.toPluginConfig(),
						new InnerAppCallback(this, context, mService, bidInfo));
			} catch (JSONException e) {
				// Malformed payload JSON is only printed, and no plugin opens.
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "收到了通知");
        } else if (CLEAR_NOTIFICATION_ACTION.equals(intent.getAction())) {//点击通知之后清空通知
        	int extra = intent.getIntExtra("id", -1);
        	// The -1 default means a broadcast without an "id" extra cancels nothing.
        	if (extra >= 0) {
        		notificationManager.cancel(extra);
        	}
        } else {
            LogUtil.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }
    
    /**
     * True only when a running process whose name equals the package name has foreground
     * importance. A null process list counts as background, and app processes with other names are
     * ignored.
     */
    private boolean isAppInForeground(Context context) {
		boolean isRunninghForegroundTask;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The app counts as foreground when its process named after this package has foreground
		// importance.
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		isRunninghForegroundTask = false;
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (context.getPackageName().equals(process.processName)
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isRunninghForegroundTask = true;
				}
			}
		}
		
		return isRunninghForegroundTask;
	}
    
    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle){
    	// The JPush notification ID extra is stored as an int, so it is read with getInt; every
    	// other key is read with getString, which returns null for non-string values, so those
    	// print as null.
    	if(bundle == null)
    		return "bundle:null";
    	
    	StringBuilder sb = new StringBuilder();
    	 for (String key : bundle.keySet()) {
             if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
            	 sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
             }else{
            	 sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
             }
        }
    	 
    	 return sb.toString();
    }
}
