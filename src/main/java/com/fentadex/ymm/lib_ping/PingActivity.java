/*
 * Runs a network diagnostic script against the hosts of the URLs passed in the intent, shows
 * progress, then saves and uploads the text it collects. onCreate builds the command sequence and
 * installs the traceroute and wget binaries. The start button runs the sequence on a worker
 * thread, where PingPrinter appends each printed line to output and posts progress updates. After
 * the run, the report is written to the file named by ARG_OUTPUT if that extra is given, then
 * posted through LogUploader, and the result is shown; the view and copy buttons read the same
 * buffer.
 */
package com.fentadex.ymm.lib_ping;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Printer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.ymm.widget.LoadingView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.diag.CommandSequence;
import app.diag.ShellCommandFactory;
import app.diag.ShellProcessCommand;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class PingActivity extends AppCompatActivity {

    public static final String ARG_URLS = "arg_urls";
    public static final String ARG_OUTPUT = "arg_output";

    /**
     * Appended from the worker thread through PingPrinter and read on the UI thread by the view
     * and copy buttons.
     */
    StringBuilder output = new StringBuilder();
    CommandSequence pinger;
    TextView screenView;
    LoadingView loadingView;
    TextView startButton;
    View buttonLayout;
    Writer outputWriter;

    /**
     * Created during field initialization; through ProgressRunnable it reaches output, loadingView
     * and pinger, so it must be used only after onCreate has set them.
     */
    Printer printer = new PingPrinter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARG_URLS must hold a string array, because createPinger iterates it directly.
        String[] urls = getIntent().getStringArrayExtra(ARG_URLS);
        pinger = createPinger(this, urls);
        setContentView(R.layout.activity_ping);
        screenView = (TextView) findViewById(R.id.screen);
        screenView.setMovementMethod(new ScrollingMovementMethod());
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setHint("正在检测");
        startButton = (TextView) findViewById(R.id.btn_start);
        viewButton = (TextView) findViewById(R.id.btn_view);
        copyButton = (TextView) findViewById(R.id.btn_copy);
        startButton.setOnClickListener(clickListener);
        viewButton.setOnClickListener(clickListener);
        copyButton.setOnClickListener(clickListener);
        buttonLayout = findViewById(R.id.layout_btn);
        // Installs the traceroute and wget binaries before the start button can be pressed.
        ShellProcessCommand.installBinary(this, "traceroute");
        ShellProcessCommand.installBinary(this, "wget");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Builds the command script: environment info, then ping, traceroute and wget for every valid URL
    public static CommandSequence createPinger(Context context, String[] urls) {
        // Each line of the script is one command: after the two fixed lines, a URL with host h
        // adds "ping h", "traceroute h" and "wget" followed by the URL's ASCII form.
        StringBuilder builder = new StringBuilder();
        builder.append("get_env").append('\n').append("ifconfig").append('\n');
        for (String url : urls) {
            // Empty entries, unparseable URLs, URLs that fail URI conversion and URLs without a
            // host are skipped, so the script may hold only the two fixed lines.
            if (!TextUtils.isEmpty(url)) {
                URL _url;
                URI _uri;
                try {
                    _url = new URL(url);
                    _uri = _url.toURI();
                } catch (MalformedURLException e) {
                    continue;
                } catch (URISyntaxException e) {
                    continue;
                }
                String host = _uri.getHost();
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                builder.append("ping").append(' ').append(host).append('\n')
                        .append("traceroute").append(' ').append(host).append('\n')
                        .append("wget").append(' ').append(_uri.toASCIIString()).append('\n');
            }
        }
        return CommandSequence.parse(builder.toString(), new ShellCommandFactory(context));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_start) {
                // Hiding the start button prevents a second run from starting while a worker is
                // still filling the buffer.
                loadingView.show();
                startButton.setVisibility(View.INVISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pinger.execute(printer);

                        // The file is written only when ARG_OUTPUT is given; failures to write or
                        // close are swallowed and the upload still goes ahead.
                        if (getIntent().getStringExtra(ARG_OUTPUT) != null) {
                            try {
                                outputWriter = new FileWriter(new File(getIntent().getStringExtra(ARG_OUTPUT)));
                                outputWriter.write(output.toString());
                            } catch (IOException e) {
                            } finally {
                                if (outputWriter != null) {
                                    try {
                                        outputWriter.close();
                                    } catch (IOException e) {
                                    }
                                }
                            }
                        }

                        List<MultipartBody.Part> records = new ArrayList<>();
                        // The current time in milliseconds names the single form field and becomes
                        // the report id shown on success.
                        String tag = String.valueOf(System.currentTimeMillis());
                        records.add(MultipartBody.Part.createFormData(tag, output.toString()));

                        Response<ResponseBody> responseBodyResponse = null;
                        try {
                            // A network failure leaves the response null, which counts as a failed
                            // upload, as a non-2xx status does.
                            responseBodyResponse = LogUploader.createService().upload(records).execute();
                        } catch (IOException e) {
                        }

                        final boolean success = responseBodyResponse != null && responseBodyResponse.isSuccessful();
                        final String tagFinal = tag;
                        // Views may only change on the UI thread, so the result is posted back
                        // from the worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                buttonLayout.setVisibility(View.VISIBLE);
                                if (success) {
                                    screenView.setText("测试成功，报告id为: " + tagFinal);
                                } else {
                                    screenView.setText("上报失败，请手动复制报告。");
                                }
                                loadingView.hide();
                            }
                        });
                    }
                }).start();
            } else if (id == R.id.btn_view) {
                screenView.setText(output.toString());
            } else if (id == R.id.btn_copy) {
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Below API 11 nothing is copied and a toast is shown instead.
                if (Build.VERSION.SDK_INT >= 11) {
                    manager.setText(output.toString());
                } else {
                    Toast.makeText(PingActivity.this, "设备版本过低，请手动复制", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Declared after clickListener but assigned in onCreate before any click can reach them.
     */
    private TextView viewButton;
    private TextView copyButton;
}
