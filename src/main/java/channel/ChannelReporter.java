/*
 * Reports the app's install channel to a server once per install. report reads a flag from the
 * channel_info preferences; while it is false it reads the UMENG_CHANNEL manifest meta-data,
 * builds a JSON event and hands it to the ReportSender set through setCallback. Only that sender's
 * onSuccess sets the flag, so later calls skip the work.
 */
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorvonix.lib.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道号监控类
 */
public class ChannelReporter {
    public static final String CHANNEL_PARAM="channel";

    private static final String UMENG_CHANNEL_KEY="UMENG_CHANNEL";
    private static ChannelReporter instance;
    private static final String REPORTED_KEY="is_reported";
    /**
     * Static and created lazily by the first report call, so every instance shares the same
     * persisted flag.
     */
    static PreferenceUtil.SharedPreference<Boolean> reportedFlag;
    private ReportSender callback;
    public ChannelReporter(){
    }

    public static ChannelReporter getInstance(){
        if(instance==null){
            synchronized (ChannelReporter.class){
                if(instance==null){
                    instance=new ChannelReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 必须在调用report方法之前，调用此方法
     * @param callback 上报回调
     */
    public synchronized void setCallback(ReportSender callback){
        this.callback=callback;
    }

    /**
     * 上报流程：
     * 1、首次安装启动app的时候，读取渠道号，并将该渠道号发往服务器
     * 2、服务器返回成功，则报备该渠道号为已上报
     * @param context 上下文环境
     */
    public synchronized void  report(final Context context){
        if(reportedFlag==null){
            PreferenceUtil keyValue=new PreferenceUtil("channel_info", Context.MODE_PRIVATE);
            keyValue.init(context.getApplicationContext());
            reportedFlag=keyValue.value(REPORTED_KEY, false);
        }
        if(!reportedFlag.get()){
            String channel=readChannel(context, UMENG_CHANNEL_KEY);
            JSONObject obj = new JSONObject();
            // With no channel the object stays empty but is still sent, and success still marks
            // the channel as reported.
            if(!TextUtils.isEmpty(channel)){
                try {
                    obj.put(CHANNEL_PARAM,channel);
                    obj.put("event_type", "view");
                    obj.put("page_name", "channel_report");
                    obj.put("element_id", "channel_report");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Without a callback nothing is sent and the flag stays false, so a later report
            // retries; onFailure also leaves it false.
            if(callback!=null){
                callback.send(obj, new ReportCallback() {
                    @Override
                    public void onSuccess() {
                        reportedFlag.put(true);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        }
    }

    /**
     * 读取渠道号
     */
    private String readChannel(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when the package lookup fails or the manifest has no meta-data;
        // getString gives null for an absent key, which the caller's isEmpty check also treats as
        // empty.
        return (appInfo != null && appInfo.metaData != null ? appInfo.metaData.getString(key) : "");
    }
}
