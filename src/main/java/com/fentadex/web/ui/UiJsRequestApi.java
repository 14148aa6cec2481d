/*
 * Lists the "ui" calls that page script can make. Each call takes the script's JsRequest and
 * returns the JsResponse answered under that request's callback id.
 */
package com.fentadex.web.ui;

import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;

public interface UiJsRequestApi {


    JsResponse closeWindow(JsRequest jsRequest);

    JsResponse setTitle(JsRequest jsRequest);

    JsResponse setTitleBarColor(JsRequest jsRequest);

    JsResponse hideStatusBar(JsRequest jsRequest);

    JsResponse showStatusBar(JsRequest jsRequest);

    JsResponse setRightButtonAction(JsRequest jsRequest);

    JsResponse setLeftButtonAction(JsRequest jsRequest);

    JsResponse reload(JsRequest jsRequest);
}
