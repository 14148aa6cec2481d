/*
 * Binds a network-layer service to one business domain and turns a batch of location entries into
 * a single upload that answers true or false. uploadLocationList wraps the list in a
 * LocUploadRequest, asks the service for a Call, executes it and reads the parsed body. The
 * boolean is the only outcome a caller sees.
 */
package com.lorvonix.lib.lbsupload.http;

import android.support.annotation.NonNull;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.io.IOException;
import java.util.List;

public class LocUploadClient {

    private LocUploadOkService locUploadOkService;

    public LocUploadClient(String businessDomain) {
        // The service instance is looked up once here and reused for every upload made through
        // this client.
        this.locUploadOkService = ServiceManager.getService(businessDomain, LocUploadOkService.class);
    }

    /**
     * 上传定位信息
     */
    public boolean uploadLocationList(@NonNull List<LocUploadEntry> list) {
        LocUploadRequest locUploadRequest = new LocUploadRequest();
        locUploadRequest.list = list;
        Call<ResultCodeResponse> clientRequest =
                locUploadOkService.uploadLocationList(locUploadRequest);
        boolean success = false;
        try {
            // body() may be null, for example when no body could be parsed, and that case is
            // handled as a failure below.
            ResultCodeResponse resultCodeResponse = clientRequest.execute().body();
            // Success needs a parsed body whose result code is 1; any other code is a refusal.
            success = resultCodeResponse != null && resultCodeResponse.result == 1;
        } catch (IOException e) {
            // An I/O error is printed and swallowed, so success stays false and the method still
            // returns normally.
            e.printStackTrace();
        }
        return success;
    }
}
