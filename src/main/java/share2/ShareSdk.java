/*
 * Contract for a share component. It covers sending a share link with a result callback and
 * exposing request params and headers. Nested interfaces define callbacks for cancel and failure,
 * a token source, storage status, payment results, and the share UI.
 */
package share2;

import android.content.Context;

import com.fentadex.logisitcs.lib.websdk.implement.ShareSupport;

import java.util.HashMap;

/**
 * 分享抽象接口。
 */

public interface ShareSdk {

    interface ShareActionCallback {
        //用户取消操作回调
        void onCancel();

        //分享失败回调
        void onFailure(String message);
    }


    /**
     * The outcome of a share is delivered through the given callback.
     */
    void share(Context context, String tolink, ShareSupport.ShareCallback callback);

    interface ShareTokenProvider {
        String getToken();
    }

    HashMap<String, String> getParams();

    HashMap<String, String> getHeaders();

    //状态回调
    interface StorageStatusCallback {
        //存储结果
        void onStatus(boolean success, String callback);
    }

    interface PaymentCallback {
        void onResult(String payInfo, String callback);
    }

    /**
     * 分享需要实现的UI。
     */
    interface ShareUi {
        void show();

        void showTitle(String title);

        void showMessage(int icon, int status, String result);

        /**
         * Shows progress as a count out of total, with optional text placement and a text pattern.
         */
        void showProgress(int progress, int total, boolean showText, int gravity,
                          String progressTextPattern);

        String getTitle();

        void setTitle(String title);

        /**
         * Buttons are stored by action string, and getButtonText reads one back by that action.
         */
        void setButton(String text, String action);

        String getButtonText(String action);
    }
}
