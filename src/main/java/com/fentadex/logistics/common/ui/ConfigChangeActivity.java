/*
 * Developer screen for switching server setups. onCreate lists every ServerEnvironment under a
 * header that summarises the current one's secrets. A row tap goes to selectConfig, which stores
 * the choice and asks for a restart. The proxy button sends a test request through OkHttp and
 * hands the outcome to ConfigChangeProxyCallback.
 */
package com.fentadex.logistics.common.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.config.SecretConfig;
import com.fentadex.logistics.config.ServerEnvironment;
import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.viewholder.Generator;
import com.lorvonix.lib.viewholder.ViewHolder;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Developer screen (ten taps on About or the licence back button): picks the server environment
 * (the app restarts to use it), loads the next secret of the current one, sets an HTTP proxy after
 * a test request through it, and opens a scheme URL handed in as the "schemeUrl" extra.
 */
public class ConfigChangeActivity extends CommonActivity {

    /**
     * The environment in use; selectConfig updates it together with the holder and compares by
     * identity.
     */
    ServerEnvironment currentConfig;
    private ConfigChangeAdapter adapter;
    private EditText proxyEdit;

    /**
     * Built on the application context, so callers need no Activity at hand.
     */
    public static Intent createIntent() {
        return new Intent(LogisticsApplication.getInstance(), ConfigChangeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_change);
        // Read before the list is built so the header and rows start from the same environment.
        currentConfig = ServerEnvironment.getCurrent();

        ListView listView = (ListView) findViewById(R.id.lv_config);
        UrlConfigHeaderHolder header = new UrlConfigHeaderHolder(getLayoutInflater().inflate(R.layout.layout_url_config_header, listView, false));
        header.bind(currentConfig);
        // The header is added before setAdapter, the order ListView needs on older Android
        // versions.
        listView.addHeaderView(header.getView());
        adapter = new ConfigChangeAdapter(this, this, new Generator.RFL<>(UrlConfigItemHolder.class, R.layout.item_url_config));
        adapter.setData(ServerEnvironment.getHolder().getConfigs());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // The header row has no ServerEnvironment as its item, so a tap on it is ignored.
                if (item instanceof ServerEnvironment) {
                    selectConfig((ServerEnvironment) item);
                }
            }
        });

        proxyEdit = (EditText) findViewById(R.id.et_proxy);
        findViewById(R.id.btn_proxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setProxy(proxyEdit.getText().toString().trim());
            }
        });
        // The launching Intent is checked for a scheme URL once setup is done.
        openScheme(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new Intent delivered to a running instance gets the same scheme handling.
        openScheme(intent);
    }

    private void openScheme(Intent intent) {
        String schemeUrl = intent.getStringExtra("schemeUrl");
        // A missing or empty extra does nothing, and a null from Router.route starts nothing.
        if (!TextUtils.isEmpty(schemeUrl)) {
            Intent target = Router.route(this, Uri.parse(schemeUrl));
            if (target != null) {
                startActivity(target);
            }
        }
    }

    final void selectConfig(ServerEnvironment config) {
        // Tapping the current environment again does nothing, so no restart dialog appears.
        if (config == currentConfig) {
            return;
        }
        ServerEnvironment.getHolder().setCurrent(config);
        currentConfig = config;
        // The adapter is told after both stores change, so the rows redraw against the new choice.
        adapter.notifyDataSetChanged();
        // The dialog cannot be cancelled; its only button runs ExitAppListener.
        new AlertDialog.Builder(this)
                .setMessage("服务器已切换为 " + config.getName() + "，重启应用后生效")
                .setCancelable(false)
                .setPositiveButton("重启", new ExitAppListener(this))
                .show();
    }

    /** A request is sent to the proxy address; the callback sets the proxy once it answers. */
    final void setProxy(String url) {
        if (TextUtils.isEmpty(Uri.parse(url).getHost())) {
            return;
        }
        // enqueue returns at once, and the outcome reaches ConfigChangeProxyCallback on an OkHttp
        // worker thread, not the main thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build())
                .enqueue(new ConfigChangeProxyCallback(this, url));
    }

    /** One environment row: its name and URLs, marked when it is the current one. */
    public static class UrlConfigItemHolder extends ViewHolder {
        private final TextView nameView;
        private final TextView urlView;

        public UrlConfigItemHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_config_name);
            urlView = (TextView) view.findViewById(R.id.tv_config_url);
        }

        public void bind(ServerEnvironment config) {
            nameView.setText(config.getName());
            urlView.setText(config.getRestUrl() + "\n" + config.getFileUrl() + "\n" + config.getLogUrl());
        }

        public void setMarked(boolean marked) {
            // Any mark is stripped first, so repeated calls never stack it: "Test" marked gives "✔
            // Test", marked again stays "✔ Test", unmarked gives "Test".
            nameView.setText((marked ? "✔ " : "") + nameView.getText().toString().replace("✔ ", ""));
        }
    }

    /** Header: the secrets loaded for the current environment and a button to load the next. */
    public static class UrlConfigHeaderHolder extends ViewHolder {
        /**
         * Environment whose secrets are summarised; set by bind before refreshSecret reads it.
         */
        ServerEnvironment config;
        private final TextView secretView;

        public UrlConfigHeaderHolder(View view) {
            super(view);
            secretView = (TextView) view.findViewById(R.id.tv_secret);
            view.findViewById(R.id.btn_next_secret).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts a new LoadingTask bound to this holder.
                    new LoadingTask(UrlConfigHeaderHolder.this).execute();
                }
            });
        }

        void bind(ServerEnvironment config) {
            this.config = config;
            refreshSecret();
        }

        /** Shows how many secrets are loaded and the label of the last one, never the secret. */
        void refreshSecret() {
            List<SecretConfig.SecretEntry> list = config.getSecret().getSecretList();
            String label = list == null || list.isEmpty() ? "-" : list.get(list.size() - 1).getLabel();
            // Example: three entries give "<name> secrets: 3 (<third label>)"; a null list gives a
            // count of 0 and the label "-".
            secretView.setText(config.getName() + " secrets: " + (list == null ? 0 : list.size()) + " (" + label + ")");
        }
    }
}
