/*
 * Gson fills the private fields by their @SerializedName keys, so the Java names differ from the
 * JSON ones: renaming a field changes nothing, but changing an annotation breaks the mapping.
 * There are no setters, and a key missing from the JSON leaves its field null or 0. data, the app
 * list and the hotfix object may each be null, so callers check before descending.
 */
package upgrademodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The upgrade check reply, read by Gson from the update server's JSON ("result", "data" with the
 * "app" upgrade list and the "hotfix" patch).
 */
public class UpgradeInfo {

    @SerializedName("result")
    private int status;

    @SerializedName("data")
    private UpgradeData data;

    public int getStatus() {
        return status;
    }

    public UpgradeData getData() {
        return data;
    }

    public static class UpgradeData {

        @SerializedName("app")
        private List<UpgradeItem> upgradeList;

        @SerializedName("hotfix")
        private PatchItem patchInfo;

        public List<UpgradeItem> getUpgradeList() {
            return upgradeList;
        }

        public PatchItem getPatchInfo() {
            return patchInfo;
        }

        /**
         * One entry of the app list. latestVersionCode is read into an int, so a non-numeric value
         * there makes Gson throw for the whole reply.
         */
        public static class UpgradeItem {
            @SerializedName("updateScene")
            private int scene;
            @SerializedName("downLoadURL")
            private String downloadUrl;
            @SerializedName("updateReason")
            private String message;
            @SerializedName("latestVersionDesc")
            private String extraMessage;
            @SerializedName("latestVersionName")
            private String versionName;
            @SerializedName("latestVersionCode")
            private int latestVersion;

            public int getScene() {
                return scene;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public String getMessage() {
                return message;
            }

            public String getExtraMessage() {
                return extraMessage;
            }

            public String getVersionName() {
                return versionName;
            }

            public int getLatestVersion() {
                return latestVersion;
            }
        }

        /**
         * The patch: its download address (name), file MD5 (code), version code and policy time.
         */
        public static class PatchItem {
            /**
             * downLoadURL is also the key of UpgradeItem.downloadUrl. The two don't clash because
             * they sit in different JSON objects, an app entry and hotfix.
             */
            @SerializedName("downLoadURL")
            private String name;
            @SerializedName("hotFixFileMD5")
            private String code;
            @SerializedName("hotfixVersionCode")
            private int versionCode;
            @SerializedName("policyLastUpdateTime")
            private long timestamp;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public int getVersionCode() {
                return versionCode;
            }

            public long getTimestamp() {
                return timestamp;
            }
        }
    }
}
