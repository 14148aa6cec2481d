/*
 * Builds the bridge request router from JsBridgeRouterImpl.getInstance with the YmmJsContract,
 * then registers device, geo, storage and navigation handlers created with the stored context.
 * Subclasses add their own handlers by overriding addRequestHandler, which get() calls after the
 * four built-in ones.
 */
package com.lorvonix.lib.commonbusiness.web.jsbridge;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.web.jshandlers.DeviceRequestHandler;
import com.lorvonix.lib.commonbusiness.web.jshandlers.GeoRequestHandler;
import com.lorvonix.lib.commonbusiness.web.jshandlers.NavRequestHandler;
import com.lorvonix.lib.commonbusiness.web.jshandlers.StorageRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.RequestHandlerManager;
import com.lorvonix.lib.web.framework.impl.JsBridgeRouterImpl;

public class JsRouterFactory implements IJsRequestRouter.Factory {

    protected Context context;

    public static JsRouterFactory create(Context context) {
        return new JsRouterFactory(context);
    }

    @Override
    public IJsRequestRouter get() {
        JsBridgeRouterImpl router = JsBridgeRouterImpl.getInstance(YmmJsContract.getInstance());
        RequestHandlerManager processorStore = router.getRequestHandlerManager();
        processorStore.addRequestHandler(DeviceRequestHandler.create(context));
        processorStore.addRequestHandler(GeoRequestHandler.create(context));
        processorStore.addRequestHandler(StorageRequestHandler.create(context));
        processorStore.addRequestHandler(NavRequestHandler.create(context));

        // The hook has an empty body here. It receives the same manager, so handlers added by a
        // subclass sit alongside the built-in ones.
        addRequestHandler(processorStore);
        return router;
    }

    protected void addRequestHandler(RequestHandlerManager processorStore) {
    }

    protected JsRouterFactory(Context context) {
        this.context = context;
    }
}
