/*
 * Gson-mapped set of server-sent settings. Each field's JSON key is fixed by its @SerializedName,
 * so renaming a field is harmless but changing an annotation breaks parsing, and some keys differ
 * from the field names ("platFromPayHint", "ServiceRefreshInterval"). Most getters return a field
 * as stored. The URL getters split comma-separated strings: getNetworkTestUrlList trims the pieces
 * and falls back to a built-in list, while the array getters keep spaces and return null for empty
 * text. createDefault builds a full instance from constants; fields it never sets stay null, 0 or
 * false.
 */
package app.config;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServerConfig {

    //壳屏服务号
    @SerializedName("serviceNumber")
    private String serviceNumber;

    @SerializedName("isGray")
    private int isGray;

    //服务器当前时间
    @SerializedName("serviceTimeNow")
    private long serviceTimeNow;

    //是否显示入口
    @SerializedName("cannonAccess")
    private int cannonAccess;

    //服务端刷新多久获取一次
    @SerializedName("ServiceRefreshInterval")
    private long serviceRefreshInterval;

    //下载url
    @SerializedName("downloadUrl")
    private String downloadUrl;

    //最小刷新间隔，单位秒
    @SerializedName("minRefreshSecond")
    private long minRefreshSecond;

    //壳屏订金弹窗的文案
    @SerializedName("platFromPayHint")
    private String platFormPayHint;

    //取消壳屏支付的副标题
    @SerializedName("cancelPaySubTitle")
    private String cancelPaySubTitle;

    //取消壳屏支付的标题
    @SerializedName("cancelPayTitle")
    private String cancelPayTitle;

    // 壳屏登录有效期 unit=second
    @SerializedName("cannonLoginInterval")
    private long cannonLoginInterval;

    // 壳屏过期时间
    @SerializedName("cannonTabInterval")
    private long cannonTabInterval;

    // 支付轮询超时时间，单位s
    @SerializedName("payInterval")
    private int payInterval;
    
    //push 服务器地址
    @SerializedName("pushService")
    private String pushService;

    // 推送通道（PushSwitcher 按顺序尝试的通道列表）
    @SerializedName("pushType")
    private String pushType;

    // 拨打货主电话前的提示
    @SerializedName("callTip")
    private String callTip;

    //网络测试链接
    @SerializedName("networkTestUrls")
    private String networkTestUrls;

    /**
     * Defaults to 30 here and verifyCodeInterval to 120 in createDefault; this class applies no
     * unit to either.
     */
    @SerializedName("voiceVerifyCodeInterval")
    private int voiceVerifyCodeInterval;

    @SerializedName("verifyCodeInterval")
    private int verifyCodeInterval;
    
    // 是否开启积分
    @SerializedName("isPointsOpen")
    private boolean isPointsOpen;

    // 更新推荐路线间隔时间
    @SerializedName("recommondLineRefreshInterval")
    private long recommondLineRefreshInterval;

    /**
     * Neither this nor insuranceUrl is set by createDefault, so both are null until the JSON
     * carries them; insuranceUrl has no setter at all.
     */
    @SerializedName("insuranceOrderUrl")
    private String insuranceOrderUrl;

    /**
     * The page offering insurance; no entry is shown while it is empty.
     */
    @SerializedName("insuranceUrl")
    private String insuranceUrl;

    // 个人单据信息刷新时间
    @SerializedName("documentsRefreshTime")
    private long documentsRefreshTime;

    /**
     * Comma-separated list read by getPingUrlArray; createDefault sets a single address.
     */
    @SerializedName("pingUrls")
    private String pingUrls;

    /**
     * No setter and no default, so getTestConnUrlArray returns null unless the JSON supplies it.
     */
    @SerializedName("testConnUrls")
    private String testConnUrls;

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public int getIsGray() {
        return isGray;
    }

    public void setIsGray(int isGray) {
        this.isGray = isGray;
    }

    public long getServiceTimeNow() {
        return serviceTimeNow;
    }

    public void setServiceTimeNow(long serviceTimeNow) {
        this.serviceTimeNow = serviceTimeNow;
    }

    public int getCannonAccess() {
        return cannonAccess;
    }

    public void setCannonAccess(int cannonAccess) {
        this.cannonAccess = cannonAccess;
    }

    public long getServiceRefreshInterval() {
        return serviceRefreshInterval;
    }

    public void setServiceRefreshInterval(long serviceRefreshInterval) {
        this.serviceRefreshInterval = serviceRefreshInterval;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getMinRefreshSecond() {
        return minRefreshSecond;
    }

    public void setMinRefreshSecond(long minRefreshSecond) {
        this.minRefreshSecond = minRefreshSecond;
    }

    public String getCancelPaySubTitle() {
        return cancelPaySubTitle;
    }

    public void setCancelPaySubTitle(String cancelPaySubTitle) {
        this.cancelPaySubTitle = cancelPaySubTitle;
    }

    public String getCancelPayTitle() {
        return cancelPayTitle;
    }

    public void setCancelPayTitle(String cancelPayTitle) {
        this.cancelPayTitle = cancelPayTitle;
    }

    public String getPlatFormPayHint() {
        return platFormPayHint;
    }

    public void setPlatFormPayHint(String platFormPayHint) {
        this.platFormPayHint = platFormPayHint;
    }

    public long getRecommondLineRefreshInterval() {
        return recommondLineRefreshInterval;
    }

    public void setRecommondLineRefreshInterval(long recommondLineRefreshInterval) {
        this.recommondLineRefreshInterval = recommondLineRefreshInterval;
    }

    /**
     * Only the intervals with a documented unit are known to be seconds: minRefreshSecond 5 * 60 =
     * 300, cannonLoginInterval 259200 and payInterval 60. pushService, pushType, callTip, the
     * insurance URLs and testConnUrls are left null.
     */
    public static ServerConfig createDefault() {
        ServerConfig config = new ServerConfig();
        config.setCannonAccess(0);
        config.setIsGray(0);
        // Reads the device clock in epoch milliseconds, so a default config carries local time,
        // not a server reading.
        config.setServiceTimeNow(System.currentTimeMillis());
        config.setServiceNumber("4000000000");
        // 2 * 3600 = 7200; the field carries no stated unit.
        config.setServiceRefreshInterval(2 * 3600);
        config.setDownloadUrl("");
        config.setMinRefreshSecond(5 * 60);
        config.setPlatFormPayHint("通过示例物流支付定金，资金安全更有保障！购买放空保障，最高可赔付500元！");
        config.setCancelPaySubTitle("你的定金尚未支付成功，现在放弃很可能会被其他用户定走，是否继续支付？");
        config.setCancelPayTitle("注意：付定金时选择的优惠券，放弃支付后需要在5分钟后才能再次使用该红包");
        // 60 * 60 * 24 * 3 = 259200 seconds, three days; the L suffix makes the product a long.
        config.setCannonLoginInterval(60 * 60 * 24 * 3L);
        // 60 * 10 = 600; the field comment gives no unit.
        config.setCannonTabInterval(60 * 10);
        config.setPayInterval(60);
        // Same two addresses as defaultUrlList, so this default and an empty server value yield
        // the same list from getNetworkTestUrlList.
        config.setNetworkTestUrls("http://www.baidu.com,http://www.logistics.example");
        config.setVoiceVerifyCodeInterval(30);
        config.setVerifyCodeInterval(120);
        config.setPointsOpen(false);
        config.setRecommondLineRefreshInterval(60);
        // 7 * 24 * 60 * 60 * 1000 = 604800000. It is the only default here scaled by 1000, so it
        // reads as a week in milliseconds rather than in seconds.
        config.setDocumentsRefreshTime(7*24*60*60*1000L);
        config.setPingUrls("http://203.0.113.11");
        return config;
    }

    public long getDocumentsRefreshTime() {
        return documentsRefreshTime;
    }

    public void setDocumentsRefreshTime(long documentsRefreshTime) {
        this.documentsRefreshTime = documentsRefreshTime;
    }

    public boolean isPointsOpen() {
        return true;//始终开启积分入口
    }

    public void setPointsOpen(boolean isOpen) {
        this.isPointsOpen = isOpen;
    }


    public int getVoiceVerifyCodeInterval() {
        return voiceVerifyCodeInterval;
    }

    public void setVoiceVerifyCodeInterval(int voiceVerifyCodeInterval) {
        this.voiceVerifyCodeInterval = voiceVerifyCodeInterval;
    }

    public int getVerifyCodeInterval() {
        return verifyCodeInterval;
    }

    public void setVerifyCodeInterval(int verifyCodeInterval) {
        this.verifyCodeInterval = verifyCodeInterval;
    }

    /**
     * A fixed address, independent of the server-sent downloadUrl.
     */
    public String getDriverApkUrl() {
        return "http://cdn.logistics.example/client/DRIVER.apk";
    }

    public String getShipperApkUrl() {
        return "http://cdn.logistics.example/client/SHIPPER.apk";
    }

    /**
     * The consignor (shipper) app download address.
     */
    public String getConsignorAppUrl() {
        return getShipperApkUrl();
    }

    /**
     * The push channels to try, in order (text PushSwitcher parses); null until the server sends it.
     */
    @Nullable
    public String getPushType() {
        return pushType;
    }

    /**
     * Returns the same pushType field as getPushType, so the two never differ.
     */
    @Nullable
    public String getPushChannel() {
        return pushType;
    }

    @Nullable
    public String getCallTip() {
        return callTip;
    }


    public long getCannonLoginInterval() {
        return cannonLoginInterval;
    }

    public void setCannonLoginInterval(long cannonLoginInterval) {
        this.cannonLoginInterval = cannonLoginInterval;
    }

    public long getCannonTabInterval() {
        return cannonTabInterval;
    }

    public void setCannonTabInterval(long cannonTabInterval) {
        this.cannonTabInterval = cannonTabInterval;
    }

    public int getPayInterval() {
        return payInterval;
    }

    public void setPayInterval(int payInterval) {
        this.payInterval = payInterval;
    }
    
    @Nullable
    public String getPushService() {
        return pushService;
    }
    
    public String getNetworkTestUrls() {
        return networkTestUrls;
    }

    public void setNetworkTestUrls(String networkTestUrls) {
        this.networkTestUrls = networkTestUrls;
    }

    public String getInsuranceUrl() {
        return insuranceUrl;
    }

    public String getInsuranceOrderUrl() {
        return insuranceOrderUrl;
    }

    public void setInsuranceOrderUrl(String insuranceOrderUrl) {
        this.insuranceOrderUrl = insuranceOrderUrl;
    }

    /**
     * Builds a new list on each call. Example: " a, b ," yields ["a", "b"], because split drops
     * the trailing empty piece and each piece is trimmed; "a,,b" keeps an empty middle entry.
     */
    @NonNull
    public List<String> getNetworkTestUrlList(){
        List<String> urls = null;
        // TextUtils.isEmpty treats null and "" alike, so a missing key also gives the default
        // list, and the result is never null.
        if(TextUtils.isEmpty(networkTestUrls)){
            urls = defaultUrlList();
        }else{
            urls = new ArrayList<>();
            String[] array = networkTestUrls.split(",");
            for(String url: array){
                urls.add(url.trim());
            }
        }
        return urls;
    }

    @Nullable
    public String[] getPingUrlArray() {
        // Unlike getNetworkTestUrlList, the pieces are not trimmed and empty text gives null, not
        // a default: "x, y" yields ["x", " y"].
        return TextUtils.isEmpty(pingUrls) ? null : pingUrls.split(",");
    }

    public void setPingUrls(String pingUrls) {
        this.pingUrls = pingUrls;
    }

    @Nullable
    public String[] getTestConnUrlArray() {
        // Same rules as getPingUrlArray; with no setter, only parsed JSON can make this non-null.
        return TextUtils.isEmpty(testConnUrls) ? null : testConnUrls.split(",");
    }

    /**
     * A fresh mutable list on every call, so a caller that edits it affects no other caller.
     */
    private static List<String> defaultUrlList(){
        List<String> urls = new ArrayList<>();
        urls.add("http://www.baidu.com");
        urls.add("http://www.logistics.example");
        return urls;
    }

}
