/*
 * Serves as the single entry point of the card SDK. One lazily created instance holds the server
 * address, the operator and reader identity, NFC dispatch state and the legacy callback. It passes
 * most work on to CardManager, CardServiceClient, ConfigStore and the native Jni calls. init must
 * run before anything that needs the Context or ConfigStore. Card reads and loads run in an
 * ActionTask, an AsyncTask whose background step produces a JSON string and whose main-thread step
 * routes it to either a per-task CardResultHandler or the shared CardCallback; the static
 * taskRunning flag stops NFC-triggered reads from overlapping.
 */
package com.soldavan.cardsdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.acs.smartcard.Reader;
import com.android.recharge.RechargeBleService;
import com.centerm.smartpos.aidl.rfcard.AidlRFCard;

import app.pos.card.CardServiceClient;
import app.pos.card.JsonResponse;
import app.crypto2.ConfigStore;
import app.etc.constants.ErrorCodes;
import app.etc.constants.ParamKeys;
import app.etc.constants.ServiceConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类是整个SDK的总入口
 */
public final class AppConfig implements ErrorCodes, ParamKeys, ServiceConstants
{
    /**
     * Loads the native library once, when the class is first initialized, so a load failure
     * surfaces as UnsatisfiedLinkError from whatever first touches AppConfig, including
     * getInstance.
     */
    static
    {
        System.loadLibrary("cardsdk");
        Log.e("JNI_SDK", "loadLibrary cardsdk over");
    }

    /**
     * 读卡操作
     */
    public final static int ACTION_READ_CARD = 1001;
    /**
     * 卡圈存操作
     */
    public final static int ACTION_CARD_LOAD = 1002;
    
    /**
     * Kept private; only startOrderPay queues this action, and runAction treats it as a no-op that
     * returns an empty string.
     */
    private static final int ACTION_ORDER_PAY = 1003;

    public final static int ACTION_NFC_EXTRA = 1009;


    /**
     * Extra keys read by handleNfcIntent: the action id as an int extra, read as 0 when absent,
     * and its parameters as a string extra.
     */
    public final static String EXTRA_ACTION_ID = "ACTION_ID";
    public final static String EXTRA_ACTION_PARAMS = "ACTION_PARAMS";

    private static AppConfig instance = null;
    private int actionState = 0;

    private CardCallback actionCallback = null;

    private NfcAdapter nfcAdapter = null;
    private PendingIntent nfcPendingIntent = null;
    private Intent nfcIntent = null;
    private Parcelable nfcTag = null;
    private ActionTask actionTask = null;
    /**
     * Static rather than per-instance; set true by runAction on the worker thread and cleared when
     * a task's result is dispatched or the task is cancelled, and only handleNfcIntent checks it
     * before starting a read.
     */
    private static boolean taskRunning = false; // 是否有TASK在运行

    private CardSdkLogger logger = CardSdkLogger.getLogger(AppConfig.class);

    private CardStateListener stateListener;
    /**
     * 业务处理结果码
     */
    private int resultCode = 0;


    /**
     * Set by checkCertSync after the terminal id is normalised; volatile so threads calling
     * getCardReaderNo see the latest value.
     */
    private volatile String cardReaderNo = "";
    private volatile String userName = "";

    /**
     * Default server base; the constructor parses it so the host, port and workspace are filled in
     * before any caller supplies its own URL.
     */
    private String serverUrl = "http://203.0.113.10:8080/service/";

    /**
     * serverHost, serverPort and workspace are derived only by setServerUrl and are what
     * checkCertSync and netRequest pass to the native requests; workspace is either empty or ends
     * with '/'.
     */
    private String serverHost = null;
    private int serverPort;
    private String workspace;

    private Context context = null;

    private AppConfig()
    {
        // Running the parser on the default means a request made before setServerUrl is called
        // still has a host and port.
        setServerUrl(this.serverUrl);
    }

    /**
     * Every caller shares this one instance, including its callback, NFC fields and server
     * settings.
     */
    public final static AppConfig getInstance()
    {
        if (instance == null)
        {
            instance = new AppConfig();
        }
       
        return instance;
    }

    public final void init(final Context context)
    {
        // Keeps the application Context rather than the one passed in, so the singleton does not
        // hold on to an Activity; ConfigStore is initialised with it, and verifyOnline and
        // connectBluetooth read and write cached keys through ConfigStore.
        this.context = context.getApplicationContext();
        ConfigStore.init(this.context);
        
    }

    /**
     * posid
     */
    private String posId="YOUR_POS_ID";
    
    
    public final String getPosId(){
    	return posId;
    }
    
    public final Context getContext()
    {
        return this.context;
    }


    private final int resetActionState(final int state)
    {
        this.actionState = state;
        this.actionState = 0;
        return 0;
    }

    /**
     * 开关底层日志
     */
    public final void enableLog(final boolean logEnable)
    {
        Jni.logEnable(logEnable ? 1 : 0);
    }
    
    
    /**
     * 设置服务器URL
     * 
     * @param url
     *            服务器URL路径
     * @return 0表示成功, -1表示URL无效
     */
    public final int setServerUrl(final String url)
    {
        // The trailing slash guarantees that the path part split off below ends with '/', so
        // request paths can be appended directly; a null url throws NullPointerException here.
        this.serverUrl = url.endsWith("/") ? url : url + "/";

        String mainUrl = this.serverUrl;

        if ( this.serverUrl.startsWith("http://") )
        {
            mainUrl = this.serverUrl.split("http://", 2)[1];

            String log = ("temp1 len:" + this.serverUrl.split("http://", 2).length) + ", tmp0:"
                    + this.serverUrl.split("http://", 2)[0] + ", tmp[1]:" + mainUrl;

            Log.i("URL", log);
        }

        // Splitting on the first '/' separates the authority from the path. Example: after the
        // prefix is dropped, "h:8080/svc/" gives hostAndPort "h:8080" and workspacePath "svc/",
        // while a bare "h:8080/" gives an empty workspace.
        String hostAndPort = mainUrl.split("/", 2)[0];
        String workspacePath = "";

        if ( mainUrl.split("/", 2).length == 2 )
        {
            workspacePath = mainUrl.split("/", 2)[1];
        }
        else
        {
            workspacePath = "";
        }

        String[] temp = hostAndPort.split(":", 2);

        int result = 0;

        // One part means no port was given, so 80 is assumed; two parts mean the port is parsed.
        // Example: "h:8080" yields host "h" and port 8080, while "h" yields port 80.
        switch ( temp.length )
        {
        case 1:
            this.serverHost = temp[0];
            workspace = workspacePath;
            this.serverPort = 80;
            break;

        case 2:
            this.serverHost = temp[0];
            workspace = workspacePath;
            // If the port is not a number, host and workspace have already been replaced, but
            // serverPort keeps its previous value and -1 is returned.
            try
            {
                this.serverPort = Integer.valueOf(temp[1]);
            }
            catch (NumberFormatException e)
            {
                result = -1;
                logger.warn("setServerUrl error, the url %s is invaild", this.serverUrl);
            }
            break;

        default:
            result = -1;
            logger.warn("setServerUrl error, the url %s is invaild", this.serverUrl);
            break;
        }

        Log.i("URL", "mainUrl:" + mainUrl + "\nhost:" + hostAndPort + "\nworkSpace:" + workspacePath);
        Log.i("HOST", "HOST:" + this.serverHost);
        Log.i("HOST", "PORT:" + this.serverPort);

        return result;
    }
    
    public final String getServerUrl(){
    	
    	return this.serverUrl;
    }

    /**
     * 获取版本号
     * 
     * @return String 版本信息
     */
    public final String getVersion()
    {
        // The prefix is fixed on the Java side; the rest of the version string comes from the
        // native library.
        return "V2.6.9." + Jni.getVersion();
    }

    /**
     * 设置底层使用的本地目录
     */
    public final void setLocalUri(final String uri)
    {
        Jni.setLocalUri(uri);
    }

    /**
     * 获取应用包名
     */
    public final String getPackageName()
    {
        return null == this.context ? "" : this.context.getPackageName();
    }


    @Deprecated
    public final int getDeprecatedStatus()
    {
        return 0;
    }

    /**
     * 获取当前读卡器的编号
     * 
     * @return 未设置时返回"B99999999999"，否则返回验证时指定的读卡器编号
     */
    public final String getCardReaderNo()
    {
        // An unset reader number reads as this fixed default; checkCertSync uses a different
        // fallback only when padding produces an empty string.
        return TextUtils.isEmpty(this.cardReaderNo) ? "B99999999999" : this.cardReaderNo;
    }

    /**
     * 获取当前操作员的用户名
     * 
     * @return 验证时指定的用户名
     */
    public final String getUserName()
    {
        return this.userName;
    }

    /**
     * 开启NFC前台模式
     */
    public final void enableNfc(Context context, Intent intent)
    {
        // Must run before startNfcForeground, which does nothing while nfcAdapter is null;
        // getDefaultAdapter returns null on devices without NFC, which leaves foreground dispatch
        // off.
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(context);

        // The PendingIntent targets the calling Activity's own class with SINGLE_TOP, so a
        // discovered tag is delivered to the running instance as a new intent instead of starting
        // another one.
        this.nfcPendingIntent =
            PendingIntent.getActivity(context, 0, new Intent(context, context.getClass())
                                              .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // The intent that launched the Activity is processed at once, so a tag that started the
        // app is read without waiting for foreground dispatch.
        handleNfcIntent(intent);
    }

    /**
     * 获取NFC状态
     * 
     * @param context
     * @return -1表示不支持,0表示关闭,1表示开启
     */
    public final int getNfcState(Context context)
    {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null)
            return -1;
        return adapter.isEnabled() ? 1 : 0;
    }

    /**
     * Records the intent and, when it carries a tag, hands the tag to CardManager before looking
     * at the requested action; an intent without a tag is otherwise ignored. Only ACTION_READ_CARD
     * starts work, and only while no task is running, so a tap during a running read is logged and
     * dropped. A null intent throws NullPointerException.
     */
    public final void handleNfcIntent(final Intent intent)
    {
        this.nfcIntent = intent;
        final Parcelable p = this.nfcIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        if (p != null)
        {
            this.nfcTag = p;
            CardManager.setNfcTag(nfcTag);
            int action = this.nfcIntent.getIntExtra(EXTRA_ACTION_ID, 0);
            String params = this.nfcIntent.getStringExtra(EXTRA_ACTION_PARAMS);
            if (action == ACTION_READ_CARD)
            {
                if (AppConfig.taskRunning == true)
                {
                    logger.info("The DoActionTask is running, please wait");
                }
                else
                {
                    logger.info("There is no DoActionTask is running, just do it now!");
                    this.actionTask = new ActionTask();

                    logger.info("the ActonTask begin...");

                    // runAction reads index 0 as the action id and index 1 as its parameters; a
                    // missing ACTION_PARAMS extra becomes an empty string.
                    final String[] taskParams = new String[3];
                    taskParams[0] = String.valueOf(action);
                    taskParams[1] = params == null ? "" : params;

                    logger.info("DoActionTask params:%s,%s", taskParams[0], taskParams[1]);

                    this.actionTask.execute(taskParams);
                }
            }
            else if (action == ACTION_CARD_LOAD)
            {
                // 圈存不在此处理
            }
            else
            {
                logger.warn("NFC do nothing...");
            }
        }
    }

    /**
     * The shared legacy callback, used only by tasks created without a CardResultHandler; it stays
     * set until clearActionCallback is called.
     */
    public final void setActionCallback(CardCallback callback)
    {
        this.actionCallback = callback;
    }

    public final void clearActionCallback()
    {
        this.actionCallback = null;
    }

    /**
     * 开启nfc前台分发
     * 
     * @param act
     */
    public final void startNfcForeground(final Activity act)
    {
        // The tech filters and lists come from CardManager. Android requires foreground dispatch
        // to be enabled while the Activity is resumed and disabled with stopNfcForeground before
        // it pauses.
        if (this.nfcAdapter != null)
        {
            this.nfcAdapter.enableForegroundDispatch(act, this.nfcPendingIntent,
                CardManager.techFilters, CardManager.techLists);
        }
    }

    /**
     * 关闭nfc前台分发
     * 
     * @param act
     */
    public final void stopNfcForeground(final Activity act)
    {
        if (this.nfcAdapter != null)
        {
            this.nfcAdapter.disableForegroundDispatch(act);
        }
    }

    /**
     * Runs one card action off the main thread: runAction produces a JSON string, and
     * onPostExecute routes it through dispatchResult. Wherever a result is delivered, the optional
     * CardResultHandler takes priority over the singleton's actionCallback.
     */
    protected class ActionTask extends AsyncTask<String, Integer, String>
    {
        private int actionId = 0;
        private String actionParams = "";

        private CardResultHandler callback = null;

        public ActionTask()
        {
            this.callback = null;
        }

        /**
         * Used only by startCardLoad; the handler receives reset() before the work begins and a
         * success or failure from dispatchResult afterwards.
         */
        public ActionTask(CardResultHandler callback)
        {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute()
        {
            // For a StringResultHandler, reset() sends MSG_START, which reaches the subclass's
            // onStart.
            if (this.callback != null)
                this.callback.reset();
        }

        protected String runAction(final String... params)
        {
            // taskRunning is cleared only in dispatchResult or onCancelled, not in this method.
            AppConfig.taskRunning = true;
            String result = "";
            // Every caller writes params[0] as a decimal action id; an unknown id falls to the
            // default branch and yields an empty result.
            actionId = Integer.parseInt(params[0]);

            switch (actionId)
            {
            case AppConfig.ACTION_READ_CARD:
                try
                {
                    result = CardManager.readCardNo();
                }
                catch (MyException e)
                {
                    e.printStackTrace();
                    // The failure becomes the same JSON shape as a success, with result -2, so
                    // notifyCallback routes it to the failure path instead of the exception
                    // escaping the background thread.
                    JsonResponse res = new JsonResponse();
                    res.setResultCode(-2);
                    res.setDescription(e.getMessage());
                    result = res.toString();
                }
                break;

            case AppConfig.ACTION_CARD_LOAD:
                try
                {
                    // Only tasks built by startCardLoad carry a handler; the NFC path and
                    // startDeprecatedCardLoad have none, so for them a load ends here as a -3
                    // failure carrying this message.
                    if (callback == null) 
                    {
                    	throw new MyException("请使用新的圈存接口进行圈存");
                    }
                    // params[1] is the JSON text that startCardLoad already validated; CardManager
                    // receives the handler as well.
                    result = CardManager.sendData(params[1], callback);
                }
                catch (MyException e)
                {
                    e.printStackTrace();
                    JsonResponse res = new JsonResponse();
                    res.setResultCode(-3);
                    res.setDescription(e.getMessage());
                    result = res.toString();
                }
                break;
            // Produces an empty result, which notifyCallback treats as a failure, so when
            // actionCallback is set a startOrderPay caller receives onReadResult(ACTION_ORDER_PAY,
            // "").
            case ACTION_ORDER_PAY:
            	logger.warn("this func is deprecated");
            	break;
            default:
                break;
            }

            return result;
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
            // Clears the flag so that a later NFC read can start after this task has been
            // cancelled.
            AppConfig.taskRunning = false;
        }

        /**
         * Runs on the main thread after the background step. A finished task delivers its result
         * and then frees taskRunning, while a cancelled task gets a fixed failure JSON with result
         * -1 instead of its own result.
         */
        protected void dispatchResult(final String result)
        {
            if (!this.isCancelled())
            {
                logger.warn("Task execute res:%s", result);
                notifyCallback(result);
                AppConfig.taskRunning = false;
                logger.info("the ActonTask execute end...");
            }
            else
            {
                if (callback != null)
                {
                    logger.info("调用新的回调函数处理...");
                    this.callback.onReadFailure("{\"result\":-1,\"desc\":'Task is Canceled',\"data\":''}");
                }
                else
                {
                    if (actionCallback != null)
                    {
                        actionCallback.onReadResult(actionId,
                            "{\"result\":-1,\"desc\":'Task is Canceled',\"data\":''}");
                    }
                }
            }
        }

        private void notifyCallback(final String result)
        {
            // Success or failure is chosen from the JSON "result" field, where 0 means success;
            // optInt returns 0 when the field is absent, so a JSON object without "result" is
            // reported as success. A null or empty result skips parsing and goes to the failure
            // path unchanged.
            if ((result != null) && !result.equals(""))
            {
                try
                {
                    final JSONObject json = new JSONObject(result);
                    final int resultCode = json.optInt("result");

                    if (resultCode == 0)
                    {
                        if (callback != null)
                        {
                            logger.info("调用新的回调函数处理...");
                            this.callback.onReadSuccess(result);
                        }
                        else
                        {
                            if (actionCallback != null)
                            {
                                // On the legacy callback, success always arrives through
                                // onWriteResult and failure through onReadResult, whatever the
                                // action was.
                                actionCallback.onWriteResult(actionId, result);
                            }
                            else
                            {
                                // 出问题了，回调未设置
                                logger.warn("onSuccess mActionCB is null");
                            }
                        }
                    }
                    else
                    {
                        if (callback != null)
                        {
                            logger.info("调用新的回调函数处理...");
                            this.callback.onReadFailure(result);
                        }
                        else
                        {
                            if (actionCallback != null)
                            {
                                actionCallback.onReadResult(actionId, result);
                            }
                            else
                            {
                                // 出问题了，回调未设置
                                logger.warn("mActionCB is null");
                            }
                        }
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    logger.warn("解析返回结果JSON异常:%s", result);
                    // Text that is not a JSON object gets a fixed -1 description for the new
                    // handler, while the legacy callback receives an empty string.
                    if (callback != null)
                    {
                        logger.info("调用新的回调函数处理...");
                        this.callback.onReadFailure("{\"result\":-1,\"desc\":'解析结果异常',\"data\":''}");
                    }
                    else
                    {
                        if (actionCallback != null)
                        {
                            actionCallback.onReadResult(actionId, "");
                        }
                    }
                }
            }
            else
            {
                if (callback != null)
                {
                    logger.info("调用新的回调函数处理...");
                    this.callback.onReadFailure(result);
                }
                else
                {
                    if (actionCallback != null)
                    {
                        actionCallback.onReadResult(actionId, result);
                    }
                }
            }
        }

        @Override
        protected String doInBackground(String... params)
        {
            return runAction((String[]) params);
        }

        /**
         * 后台异步操作之后调用
         */
        @Override
        protected void onPostExecute(String result)
        {
            dispatchResult(result);
        }
    }


    public boolean isCardReaderReady()
    {
    	return CardManager.isReady(); 
    }
    
    public String queryCardInfo(int tranType, int timeout)
    {
    	CardServiceClient service = CardServiceClient.getInstance();
    	return service.checkUpdate(tranType, timeout);
    }
    
    /**
     * 同步获取线上证书
     * 
     * @param inTermID 硬件盒子读卡器编号（SN码转换成12位）
     * @param inUserName3rd 用户名
     * @param local_uri 仅用于日志
     * @return 返回JSON字符串, result字段为结果码, desc字段为描述
     */
    public final String checkCertSync(String inTermID, final String inUserName3rd, final String local_uri)
    {
		// The reply is always built from jRes at the end; ret starts at -5028, which is what an
		// empty terminal id or user name returns.
		JsonResponse jRes = new JsonResponse();
		int ret = -5028;
		String err = "";
        try
        {
        	// do { } while (false) acts as a block that each failed check leaves with break, so
        	// every path reaches the shared reply code below.
        	do {
				
		    	logger.info(">>> XLCheckCertSync E:inTermID:%s, inUserName3rd:%s, local_uri:%s", 
		    			inTermID, inUserName3rd, local_uri);
		    	
		    	if(TextUtils.isEmpty(inTermID)) {
		    		err = "终端号为空";
		    		break;
		    	}
		    	if(TextUtils.isEmpty(inUserName3rd)) {
		    		err = "用户名为空";
		    		break;
		    	}
    		
				// Normalises the terminal id to 12 characters. Example: "01:23:45:67:89:AB" loses
				// its colons to become "0123456789AB", exactly 12, so truncation does nothing; a
				// longer id keeps its first 12 characters, and the result goes to padString with
				// length 12 and "0" as filler.
				if(inTermID.contains(":")) {
					inTermID = inTermID.replace(":", "");
				}
				if(inTermID.length() > 12) {
					inTermID = inTermID.substring(0, 12);
				}
				
				cardReaderNo = CardByteUtils.padString(inTermID, 12, "0", true, true);
				
				if(TextUtils.isEmpty(cardReaderNo)) {
					cardReaderNo = "A99999999999";
				}
				
				// cardReaderNo and userName are stored before the request is sent, so they keep
				// the new values even when verification fails.
				this.userName = inUserName3rd;
				
				// workspace is empty or ends with '/', so the relative path is appended directly.
				StringBuffer sb = new StringBuffer(workspace);
				sb.append("ltkuser/boxverify");
				
				JSONObject reqJObj = new JSONObject();
				try {
					reqJObj.put("cardreaderno", cardReaderNo);
					reqJObj.put("username",userName);
					reqJObj.put("posid",posId);
				} catch (JSONException e) {
					e.printStackTrace();
					err = "请求数据异常";
					ret = -5007;
					break;
				}
				CardServiceClient service= CardServiceClient.getInstance();
				// applyServerModulus is called on every verification, ahead of the native request.
				service.applyServerModulus();
				
				String request = reqJObj.toString();
				
				
				final String jsonResult = Jni.XLGetOnLineCert(serverHost, serverPort, sb.toString(), request, request.length());
				JSONObject result;
				try {
					result = new JSONObject(jsonResult);
				} catch (JSONException e) {
					e.printStackTrace();
					err = "解析响应数据异常";
					ret = -5007;
					break;
				}
				
				// Only the "result" field (default -9) and the "desc" field of the native JSON are
				// carried into the reply.
				ret = result.optInt("result", -9);
				err = result.optString("desc", "defult");
				 
			} while (false);

		}
        catch(Exception e)
        {
        	// Any exception not handled above becomes -5035, with the exception's message as the
        	// description.
        	e.printStackTrace();
        	err = e.getMessage();
        	ret = -5035;
        }
        jRes.setResultCode(ret);
        jRes.setDescription(err);
        logger.info("<<< XLCheckCertSync X:result:%d, Response:%s", ret,jRes.toString());
        return jRes.toString();
    }

    /**
     * 向服务器发送网络请求
     * @param commCode
     * @param path
     * @param payload
     * @return
     */
    public final String netRequest(final int commCode, final String path, final String payload)
    {
    	// The path is relative to workspace, so with workspace "svc/" and path "a/b" the native
    	// call receives "svc/a/b"; commCode and payload pass through unchanged, and a null payload
    	// throws at length().
    	StringBuffer sb = new StringBuffer(workspace);
    	sb.append(path);
    	
    	String request = payload;

		final String jsonResult = Jni.XLNetRequestEx(commCode, serverHost, serverPort, sb.toString(), request, request.length());
    	
    	return jsonResult;
    }


    /**
     * 向服务器提交请求
     * @param hexString 字符串Hex
     * 
     * @return 返回JSON字符串
     */
    public final String sendCardRequest(final String hexString)
    {
    	CardServiceClient service = CardServiceClient.getInstance();
    	return service.onLineQuery(hexString);
    }

    /**
     * 圈存操作
     * @param params
     * @return
     */
    @Deprecated
    public int startDeprecatedCardLoad(String params)
    {
        int rst = 0;
        // The task has no CardResultHandler, so runAction rejects the load and the -3 failure JSON
        // goes to actionCallback.onReadResult; the return value only reports whether params parsed
        // as a JSON object.
        this.actionTask = new ActionTask();
        logger.info("the cardLoad ActonTask begin...");
        final String[] taskParams = new String[2];
        taskParams[0] = String.valueOf(ACTION_CARD_LOAD);

        try
        {
            // Parsed only to validate it: invalid JSON returns -3 before anything runs, and the
            // ActionTask created above is discarded without executing.
            new JSONObject(params);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return -3;
        }

        taskParams[1] = params;

        logger.info("DoActionTask cardLoad params:%s,%s", taskParams[0], taskParams[1]);

        this.actionTask.execute(taskParams);
        return rst;

    }


    /**
     * 启动圈存过程
     * @param params
     * @param timeout
     * @param callback
     * @return 0:成功<p> -3:参数错误
     */
    public int startCardLoad(String params, int timeout, StringResultHandler callback)
    {
        int rst = 0;
        // Returns 0 as soon as the task is queued, and the load's outcome arrives through the
        // handler; the timeout is handed to CardManager even if params then fail validation.
        this.actionTask = new ActionTask(callback);
        CardManager.setTimeout(timeout);
        logger.info("the cardLoad ActonTask begin...");
        final String[] taskParams = new String[2];
        taskParams[0] = String.valueOf(ACTION_CARD_LOAD);

        try
        {
            new JSONObject(params);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return -3;
        }

        taskParams[1] = params;

        logger.info("DoActionTask new cardLoad params:%s,%s", taskParams[0], taskParams[1]);

        // AsyncTask.execute must be called on the main thread, and an AsyncTask can run only once,
        // which is why every start method creates a new ActionTask.
        this.actionTask.execute(taskParams);

        return rst;
    }

    /**
     * 订单支付操作
     * @param params
     * @return
     */
    public int startOrderPay(String params)
    {
        int rst = 0;
        // Validates params like the load methods do, but the queued action performs no work and
        // ignores them.
        this.actionTask = new ActionTask();
        logger.info("the orderPay ActonTask begin...");
        final String[] taskParams = new String[2];
        taskParams[0] = String.valueOf(ACTION_ORDER_PAY);

        try
        {
            new JSONObject(params);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return -3;
        }

        taskParams[1] = params;

        logger.info("DoActionTask orderPay params:%s,%s", taskParams[0], taskParams[1]);

        this.actionTask.execute(taskParams);

        return rst;
    }


    /**
     * 提交订单
     * @param params 订单信息
     * @return 返回Map对象，参考{@link CardServiceClient#submitOrder(String)}
     */
	public Map<String, Object> submitOrder(String params) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		try {
			// On MyException the map holds the last value stored by setResultCode (0 if it was
			// never set) plus the exception message; otherwise it is whatever CardServiceClient
			// returned. createOrder and queryOrder follow the same pattern.
			result = CardServiceClient.getInstance().submitOrder(params);
		} catch (MyException e) {
			e.printStackTrace();
			result.put("result", resultCode);
			result.put("desc", e.getMessage());
		}
		return result;
	}
	
	/**
	 * 生成订单
	 * @param params 订单参数
	 * @return 返回订单信息, 失败时order_no为空
	 */
	public Map<String, Object> createOrder(String params)
	{
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		try {
			result = CardServiceClient.getInstance().notifyPayToRecharge(params);
		} catch (MyException e) {
			e.printStackTrace();
			result.put("result", resultCode);
			// Besides the shared failure fields, an empty order_no is added so callers can detect
			// failure by that key.
			result.put("order_no", "");
			result.put("desc", e.getMessage());
		}
		return result;
	}
	
	/**
	 * 订单查询 
	 * @param orderNo 订单号
	 * @return Map
	 */
	public Map<String, Object> queryOrder(String orderNo)
	{
		Map<String,Object> result = new LinkedHashMap<String,Object>();
		try {
			result = CardServiceClient.getInstance().checkRechargeOrder(orderNo);
		} catch (MyException e) {
			e.printStackTrace();
			result.put("result", resultCode);
			result.put("desc", e.getMessage());
		}
		return result;
	}
	
	/**
	 * 根据订单号返回订单详情
	 * @param orderNo 订单号
	 * @return
	 */
	public String getCardInfoJson(String orderNo)
	{
		CardServiceClient serviceClient = CardServiceClient.getInstance();
		return serviceClient.querySingleOrder(orderNo);
	}
	
	/**
	 * 业务处理结果码
	 * @return
	 */
	public int getResultCode() {
		return resultCode;
	}
	
	/**
	 * 业务处理结果码
	 * @param resultCode
	 */
	public void setResultCode(int resultCode) {
		synchronized (this) {
			this.resultCode = resultCode;
		}
	}


	/**
	 * 联网更新参数
	 * @param hexTermID 设备ID
	 * @return
	 */
	public String getCertInfo(final String hexTermID)
	{
		CardServiceClient serviceClient = CardServiceClient.getInstance();
		return serviceClient.getPosParamSync(hexTermID);
	}


	/**
	 * 写卡
	 * @param endTime
	 * @param prepaidMoney
	 * @param orderId
	 * @return JSON字符串
	 */
	public String sendCardOperation(final String endTime, final String prepaidMoney, final String orderId)
	{
		CardServiceClient serviceClient = CardServiceClient.getInstance();
		return serviceClient.loadReverse(endTime, prepaidMoney, orderId);
	}
	

	/**
	 * NFC读卡
	 * 
	 * @param rf
	 */
	public void setRfCard(AidlRFCard rf)
	{
		CardManager.setRFCardDevice(rf);
	}

	/**
	 * 读取卡号
	 * 
	 * @return JSON字符串, 读卡失败时result为-5009
	 */
	public String readCardJson()
	{
		return readCardInfo();
	}

	public String readCardInfo()
	{
		// Synchronous counterpart of the ACTION_READ_CARD task: it runs CardManager.readCardNo on
		// the calling thread and turns a MyException into JSON with result -5009 instead of -2.
		String result = "";
		try
		{
			result = CardManager.readCardNo();
		}
		catch (MyException e)
		{
			e.printStackTrace();
			JsonResponse res = new JsonResponse();
			res.setResultCode(-5009);
			res.setDescription(e.getMessage());
			result = res.toString();
		}

		return result;
	}

	public void setStateListener(CardStateListener listener)
	{
		this.stateListener = listener;
	}

	public CardStateListener getStateListener()
	{
		return this.stateListener;
	}

	/**
	 * 返回当前连接设备的发行方标识
	 * @return
	 */
	public final String getConnectedSerial()
	{
		ByteBlock.CommandBuilder info = CardManager.getCardInfo();

		// When CardManager reports no card info, this method throws NullPointerException with a
		// message instead of returning null.
		if (info == null)
		{
			throw new NullPointerException("请先连接设备");
		}
		else
		{
			return info.getIssuer();
		}
	}

	/**
	 * 校验设备密钥
	 * @param deviceNo
	 * @return
	 */
	public final int verifyOnline(final String deviceNo)
	{
		// Result codes: -9 for an empty deviceNo, -2 when the response is not JSON, -6 when the
		// server reports success without a key, -3 when no device info is available, and otherwise
		// the server's result; 0 means the key was cached and sent to the device.
		int result = -9;

		if (!TextUtils.isEmpty(deviceNo))
		{
            CardServiceClient service = CardServiceClient.getInstance();
            String response = service.getDeviceKey(deviceNo);
            try
            {
                JSONObject jsonObj = new JSONObject(response);
                result = jsonObj.optInt("result");
                String key = jsonObj.optString("desc");
                if (result == 0)
                {
                    if (TextUtils.isEmpty(key))
                    {
                        result = -6;
                    }
                    else
                    {
                        // The key is cached under deviceNo before the device check, so it is kept
                        // even when -3 is returned; connectBluetooth looks keys up by device
                        // address, so it finds this key only when deviceNo is that address.
                        ConfigStore.putString(deviceNo, key);
                        ByteBlock.CommandBuilder cardInfo = CardManager.getCardInfo();

                        if (cardInfo == null || TextUtils.isEmpty(key))
                        {
                            result = -3;
                        }
                        else
                        {
                            cardInfo.sendAscii(key);
                        }
                    }

                }
                else
                {
                    logger.warn("在线验证设备失败:%s", key);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                result = -2;
            }

		}

		return result;
	}

	/**
	 * 初始化蓝牙设备, 有缓存的key时直接使用
	 * @param bdDevice
	 * @return
	 */
	public final BluetoothCardDevice connectBluetooth(BluetoothDevice bdDevice)
	{
		BluetoothCardDevice result = CardManager.initBluetooth(bdDevice);
		// When CardManager marks the device as using a cached key and it has an address, a key
		// stored earlier is sent to it and useCachedKey becomes false; with no stored key the flag
		// stays true. Devices not so marked always come back with useCachedKey false, and a null
		// from initBluetooth is returned as is.
		if (result != null && result.useCachedKey == true && !TextUtils.isEmpty(result.address))
		{
			String key = ConfigStore.getString(result.address);

			if (TextUtils.isEmpty(key))
			{
				result.useCachedKey = true;
			}
			else
			{
				Log.i("TEST", "使用缓存key,dev:" + result.address);
				ByteBlock.CommandBuilder cardInfo = CardManager.getCardInfo();
				if (cardInfo != null)
				{
					cardInfo.sendAscii(key);
				}
				result.useCachedKey = false;
			}
		}
		else if (result != null)
		{
			result.useCachedKey = false;
		}
		return result;
	}

	/**
	 * 设置OBU设备
	 * 
	 * @param service
	 */
	public final void setRechargeDevice(RechargeBleService service)
	{
		// A null service is only logged, and CardManager's previous OBU interface is left in
		// place.
		if (service == null)
		{
			Log.e("CardSDK", "请先初始化设备");
		}
		else
		{
			CardManager.setObuInterface(service);
		}
	}

	/**
	 * 绑定USB设备
	 * 
	 * @param device
	 * @return
	 */
	public final int connectUsb(UsbDevice device, Reader drive)
	{
		// Returns -1 when either argument is null, -2 when the Reader does not support the device,
		// and 0 after CardManager binds it.
		int result = -1;

		if (drive != null && device != null)
		{
			if (!drive.isSupported(device))
			{
				Log.e("CardSDK", "该USB设备不支持");
				result = -2;
			}
			else
			{
				result = 0;
				CardManager.initUsbReader(device, drive);

			}
		}
		else
		{
			Log.e("CardSDK", "请先初始化设备");
		}
		return result;
	}

	/**
	 * 启动读卡过程, 结果封装在callback内
	 * 
	 * @param timeout 超时时间
	 * @param callback
	 * @return 读卡启动结果
	 */
	public final int startCardOperation(final int tranType, final int timeout, CardResultHandler callback)
	{
		return CardManager.startCardRead(timeout, callback);
	}

	/**
	 * 查询当前读卡器状态
	 * 
	 * @return 当前读卡器类型
	 */
	public final int getConnectionState()
	{
		return CardManager.getCardType();
	}
}
