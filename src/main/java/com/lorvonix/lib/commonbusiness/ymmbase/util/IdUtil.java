/*
 * Builds request ids of the form clientId#processId#counter. On class load, it reads a per-process
 * preference file: the client id is a random UUID on first use and is stored for later use. The
 * stored launch number becomes processId, and the file is updated to that number plus 1. The
 * counter starts at 0 on each load, so consecutive calls give "…#3#0", then "…#3#1".
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class IdUtil {

    private static final String SP_NAME = "SP4KEY";
    private static final String KEY_CLIENT_ID = "key_client_id";
    private static final String KEY_PROCESS_ID = "key_process_id";

    public static final String REQUEST_ID_SPLIT = "#";

    private static String clientId;
    private static int processId;
    private static AtomicInteger requestId = new AtomicInteger();

    static {
        PreferenceStorage preferenceStorage =
                new PreferenceStorage(ContextUtil.get(), SP_NAME + ProcessUtil.getProcessName(ContextUtil.get()));
        // The UUID is only the default; once written back below, the same id comes back on later
        // launches.
        clientId = preferenceStorage.getString(KEY_CLIENT_ID, UUID.randomUUID().toString());
        processId = preferenceStorage.getInteger(KEY_PROCESS_ID, 0);
        preferenceStorage.putString(KEY_CLIENT_ID, clientId);
        preferenceStorage.putInteger(KEY_PROCESS_ID, processId+1);
    }

    public static String clientId() {
        return clientId;
    }

    public static String requestId() {
        return new StringBuilder()
                .append(clientId)
                .append(REQUEST_ID_SPLIT)
                .append(processId)
                .append(REQUEST_ID_SPLIT)
                .append(requestId.getAndIncrement())
                .toString();
    }

}
