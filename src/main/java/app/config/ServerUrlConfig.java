/*
 * Gson-mapped server addresses. webUrl, fileUrl and logServerUrl may each hold several
 * comma-separated entries, which the plural getters split. pshellStrategyList holds JSON array
 * text that getPshellStrategies decodes into ImageItem objects. debugEnabled is a static,
 * process-wide flag; Gson skips static fields by default, so it is never read from or written to
 * JSON.
 */
package app.config;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServerUrlConfig {

    /**
     * One instance shared by all configs; Gson instances can be used from several threads.
     */
    private static Gson gson = new Gson();

    private static boolean debugEnabled = false;

    @SerializedName("webUrl")
    private String webUrl;

    @SerializedName("fileUrl")
    private String fileUrl;

    @SerializedName("logServerUrl")
    private String logServerUrl;

    @SerializedName("pshellStrategyList")
    private String pshellStrategyList;

    @SerializedName("staticH5Host")
    private String staticH5Host;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        ServerUrlConfig.debugEnabled = debugEnabled;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getLogServerUrl() {
        return logServerUrl;
    }

    public void setLogServerUrl(String logServerUrl) {
        this.logServerUrl = logServerUrl;
    }

    public String getStaticH5Host() {
        return staticH5Host;
    }

    public void setStaticH5Host(String staticH5Host) {
        this.staticH5Host = staticH5Host;
    }

    /**
     * Decodes afresh on each call and returns a new list. Null or empty text gives an empty list,
     * and malformed JSON makes Gson throw JsonSyntaxException.
     */
    public List<ImageItem> getPshellStrategies() {
        List<ImageItem> items;
        if(!TextUtils.isEmpty(pshellStrategyList)){
            // The TypeToken subclass carries the generic List<ImageItem> type, which a plain class
            // literal cannot.
            items = gson.fromJson(pshellStrategyList, new PshellStrategyType(this).getType());
        } else {
            items = new ArrayList<>();
        }

        return items;
    }

    public String getPshellStrategyJson(){
        return pshellStrategyList;
    }

    public void setPshellStrategyList(String pshellStrategyList) {
        this.pshellStrategyList = pshellStrategyList;
    }

    /**
     * Splits on commas without trimming; null or empty text gives null.
     */
    @Nullable
    public String[] getFileUrls(){
        return TextUtils.isEmpty(fileUrl) ? null : fileUrl.split(",");
    }

    @Nullable
    public String[] getWebUrls(){
        return TextUtils.isEmpty(webUrl) ? null : webUrl.split(",");
    }

    @Nullable
    public String[] getLogServerUrls(){
        return TextUtils.isEmpty(logServerUrl) ? null : logServerUrl.split(",");
    }

}
