/*
 * Keeps a process-wide registry of actions keyed by response header name, and runs them on a
 * response. For each registered header present in the response, handleResponse calls that header's
 * action with the whole response. Registration and removal are static and apply to every later
 * call.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.http.net;

import com.lorvonix.lib.commonbusiness.ymmbase.network.HeaderAction;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

public class HttpMgrCompact {


    /**
     * LinkedHashMap keeps registration order, so actions run in the order their keys were first
     * added; re-registering a key replaces its action without moving it.
     */
    private  static Map<String,HeaderAction<HttpResponse>> headerActionMap = new LinkedHashMap<String,HeaderAction<HttpResponse>>();
    /**
     *@param headerKey  返回包中key
     *@param headerAction  对应的action
     */
    public  static void registerHeaderAction(String headerKey , HeaderAction<HttpResponse> headerAction ){
        if(headerAction != null){
            headerActionMap.put(headerKey, headerAction);
        }else{
            throw new NullPointerException("headerAction=="+headerAction);
        }
    }

    public static  void unregisterHeaderAction(String headerKey){
        headerActionMap.remove(headerKey);
    }


    /**
     * The response must be non-null. A header that appears several times still triggers its action
     * only once, because only getFirstHeader is checked.
     */
    public static void handleResponse(HttpResponse response) {
        if(headerActionMap.size() > 0){
            for(String headerKey:headerActionMap.keySet()){
                if(response.getFirstHeader(headerKey) != null){
                    HeaderAction<HttpResponse> headerAction = headerActionMap.get(headerKey);
                    headerAction.act(response);
                }
            }
        }
    }

}
