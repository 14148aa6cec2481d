/*
 * Supplies the bridge script injected into pages and the snippet that removes it. bind reads the
 * asset ymm-bridge.js into one string and wraps it as ToJsCode, and unbind deletes
 * window.YmmBridge. A single eagerly created instance is shared through getInstance.
 */
package com.lorvonix.lib.commonbusiness.web.jsbridge;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.lorvonix.lib.web.framework.JSBinder;
import com.lorvonix.lib.web.framework.contract.ToJsCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class YmmJsBinder implements JSBinder {

    private static YmmJsBinder sJsLoader = new YmmJsBinder();

    public static YmmJsBinder getInstance() {
        return sJsLoader;
    }

    @Override
    public ToJsCode bind(Context context) {
        AssetManager manager = context.getAssets();
        try {
            final InputStream assetsOpen = manager.open("ymm-bridge.js");
            final StringBuilder builder = new StringBuilder();
            //for read JS String

            BufferedReader in = new BufferedReader(new InputStreamReader(assetsOpen));
            // Lines are joined with no separator, so each line's end touches the next line's
            // start. Empty lines are skipped.
            while (in.ready()) {
                String line = in.readLine();
                if (TextUtils.isEmpty(line)) {
                    continue;
                } else if (line.contains("//")) {
                    builder.append(line.substring(0, line.indexOf("//")));
                } else {
                    builder.append(line);
                }
            }
            return new ToJsCode() {
                @Override
                public String toJsCode() {
                    return builder.toString();
                }
            };
        } catch (IOException e) {
            e.printStackTrace();
            return new ToJsCode() {
                @Override
                public String toJsCode() {
                    return "";
                }
            };
        }
    }

    @Override
    public ToJsCode unbind() {
        return new ToJsCode() {
            @Override
            public String toJsCode() {
                return "delete window.YmmBridge;";
            }
        };
    }
}
