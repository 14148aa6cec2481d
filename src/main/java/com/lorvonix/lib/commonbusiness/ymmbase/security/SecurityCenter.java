/*
 * Singleton front for request encryption and decryption. It picks a policy number per API path
 * from PolicyManager and hands the actual work to Buddha. When Buddha reports an invalid
 * algorithm, it builds a RefreshParam and notifies the algorithm listener. resetEncryptAlgorithm
 * later registers the new algorithm bytes and stores the returned policy number for the given
 * paths. init must be called before getInstance, which otherwise throws. It also keeps basic-auth
 * and session strings in a private preference file, and reads the session from an older file when
 * the new one has none.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fentadex.logistics.solibs.Buddha;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;
import com.lorvonix.lib.util.logger.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityCenter {

    private AlgorithmListener algorithmlistener;

    private SecurityStatusListener securityStatusListener;

    private AppProvider provider;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    public static final String KEY_BASIC_AUTH = "KEY_BASIC_AUTH";
    public static final String KEY_YSESSION = "KEY_YSESSION";
    private static final String KEY_YSESSION_OLD = "cookie_token";
    public static final String OVERLOAD_ENCRYPT_ALGORITHM_INVALID = "406";
    public static final String OVERLOAD_ENCRYPT_ALGORITHM_EXPIRED = "-1";

    PreferenceStorage preferenceStorage = null;
    private PreferenceStorage oldPreferenceStorage;

    private static String SECURITY_FILE = "security_file";
    private static String SECURITY_FILE_OLD = "login_info";

    private static SecurityCenter instance = null;

    private SecurityCenter() {
        preferenceStorage = new PreferenceStorage(appContext, SECURITY_FILE, Context.MODE_PRIVATE);
        oldPreferenceStorage = new PreferenceStorage(appContext, SECURITY_FILE_OLD, Context.MODE_PRIVATE);
    }

    public static SecurityCenter getInstance() {
        if (appContext == null) {
            // Fails fast because the constructor needs appContext to open both preference files.
            throw new RuntimeException("SecurityCenter not initialized!");
        }
        if (instance == null) {
            synchronized (SecurityCenter.class) {
                if (instance == null) {
                    instance = new SecurityCenter();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        // Stores the context as given in a static field, used for every later Buddha call. Calling
        // init after the singleton exists does not rebuild its preference files.
        appContext = context;
    }


    /**
     * 算法过期监听
     *
     * @param algorithmlistener 监听
     */
    public void setAlgorithmNeedChangeListener(AlgorithmListener algorithmlistener) {
        this.algorithmlistener = algorithmlistener;
    }


    /**
     * 设置安全中心断言监听
     *
     * @param securityStatusListener 监听
     */

    public void setSecurityStatusListener(SecurityStatusListener securityStatusListener) {
        this.securityStatusListener = securityStatusListener;
    }

    public String getUserId() {
        if (provider != null) {
            return provider.getUserId();
        }
        // Without a provider, the user id defaults to "0".
        return "0";
    }

    public Map<String, Object> encrypt(String apiUrl, byte[] body, Map<String, String> headers) {
        Map<String, Object> encryptedData = new HashMap<>();
        String path = Uri.parse(apiUrl).getPath();
        int policy;
        // -1 means no path-specific policy, so the common policy is used. That policy can itself
        // be -1 if none was ever stored.
        if (PolicyManager.getPolicy(path) == -1) {
            //没有define对应的算法，需要请求公共算法
            policy = PolicyManager.getCommonPolicy();
        } else {
            policy = PolicyManager.getPolicy(path);
        }
        LogUtils.i("encrypt policy====%d", policy);
        // On an invalid algorithm the empty map created above is returned after a refresh is
        // requested, so callers must handle an empty result.
        try {
            encryptedData = Buddha.getInstance(appContext).encrypt(policy, body, headers);
        } catch (Buddha.AlgorithmInvalidateException e) {
            e.printStackTrace();
            //算法过期，请求新的算法
            RefreshParam refreshParam = new RefreshParam.Builder().setOldPolicyNumber(policy)
                    .setKey(path).build();
            requestRefreshAlgorithm(refreshParam);
        }
        return encryptedData;
    }

    //请求刷新算法
    public void requestRefreshAlgorithm(RefreshParam refreshParam) {
        String key = refreshParam.getKey();
        // Full URLs are reduced to their path so the key matches the path keys PolicyManager
        // stores. encrypt and decrypt already pass paths.
        if (key.startsWith("http://") || key.startsWith("https://")) {
            key = Uri.parse(key).getPath();
            refreshParam.setKey(key);
        }
        if (algorithmlistener != null) {
            // If no listener is set, the refresh request is dropped without notice.
            algorithmlistener.onAlgorithmInvalidate(refreshParam);
        }
    }

    public byte[] decrypt(String apiUrl, Integer pn, String cipherText, Map<String, String> headers, String expandedData) {
        // An invalid algorithm during decryption returns this empty array rather than null.
        byte[] plain = new byte[0];
        String path = Uri.parse(apiUrl).getPath();
        try {
            plain = Buddha.getInstance(appContext).decrypt(pn,
                    cipherText.getBytes(), headers, expandedData);
        } catch (Buddha.AlgorithmInvalidateException e) {
            e.printStackTrace();
            //算法过期，请求新的算法
            RefreshParam refreshParam = new RefreshParam.Builder().setOldPolicyNumber(pn)
                    .setKey(path).build();
            requestRefreshAlgorithm(refreshParam);
        }
        return plain;
    }

    public synchronized void resetEncryptAlgorithm(List<String> keyList, byte[] algorithmData) {
        LogUtils.i("refresh=====%s", CollectionUtil.isEmpty(keyList) ? "common" : keyList.get(0));
        // Registers the algorithm bytes and gets back a policy number. Only positive numbers are
        // stored, so a result of 0 leaves the old mapping in place. An empty keyList updates the
        // common policy.
        int policyNumber = Buddha.getInstance(appContext).registerPolicy(algorithmData);
        LogUtils.i("policy=====%d", policyNumber);
        if (policyNumber > 0) {
            PolicyManager.updatePolicy(keyList, policyNumber);
        }
    }

    //算法过期，用户身份过期等安全中心断言的错误类型
    public void dealWrongStatus(SecurityConstants.Status status) {
        if (securityStatusListener != null) {
            securityStatusListener.onStatus(status);
        }
    }


    public void setCommonInterface(SecurityInterface securityInterface) {
        // One object fills all three roles and replaces any listeners or provider set earlier.
        setAlgorithmNeedChangeListener(securityInterface);

        setSecurityStatusListener(securityInterface);

        setProvider(securityInterface);
    }

    public void setProvider(AppProvider provider) {
        this.provider = provider;
    }

    public void setBasicAuthentication(String basicAuthentication) {
        preferenceStorage.putString(KEY_BASIC_AUTH, basicAuthentication);
    }

    public String getBasicAuthentication() {
        String authentication = preferenceStorage.getString(KEY_BASIC_AUTH, "");
        return authentication;
    }

    public String getYsession() {
        String string = preferenceStorage.getString(KEY_YSESSION, "");
        // If the current session is empty, returns the token kept under the older file and key.
        return TextUtils.isEmpty(string) ? oldPreferenceStorage.getString(KEY_YSESSION_OLD, "") : string;
    }

    public boolean needDecrypt(String strKey, String strVar) {
        // Decryption is needed only when both values are non-empty and neither is the literal text
        // "null".
        return !isTempVarEmpty(strKey, strVar);
    }

    public boolean needRefresh(String status, String errorCode, String data) {
        // Only status decides; errorCode and data are ignored. Status "406" or "-1" triggers a
        // refresh, while for example "200" does not.
        return OVERLOAD_ENCRYPT_ALGORITHM_INVALID.equals(status) || OVERLOAD_ENCRYPT_ALGORITHM_EXPIRED.equals(status);
    }

    public boolean isTempVarEmpty(String strKey, String strVar) {
        return TextUtils.isEmpty(strKey) || TextUtils.isEmpty(strVar) || "null".equals(strKey) || "null".equals(strVar);
    }

    public void setYsession(String ysession) {
        preferenceStorage.putString(KEY_YSESSION, ysession);
    }
}
