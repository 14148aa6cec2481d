/*
 * Collects crash log files from the crash store folder, sends a summary of each to the statistics
 * manager, and uploads the newest ones to the log server as deflate-compressed multipart parts.
 * startCheckAndUpload is the entry point: it starts the summary pass on a worker thread, then,
 * unless a server-set silence deadline is still ahead, prunes files by age and count and posts the
 * rest. CrashUploadCallback deletes the posted files once the server confirms them, and
 * refreshSendConfig stores the server's count, age and silence settings in Config, where the next
 * run reads them.
 */
package com.lorvonix.lib.crashhandler.sender;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lib.fentadex.common.statistics.LogEventBuilder;
import com.lib.fentadex.common.statistics.StatisticsManager;
import com.lorvonix.lib.crashhandler.Config;
import com.lorvonix.lib.crashhandler.CrashHandler;
import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.model.Report;
import com.lorvonix.lib.crashhandler.model.ReportItemType;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.CallAdapterFactory;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.storage.file.FileStorage;
import com.lorvonix.lib.util.ThreadPoolUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class ReportSender {
    private Context ctx;
    /**
     * Reads each crash log file back as a string for parsing and upload.
     */
    FileStorage fileStore;
    private Retrofit retrofit;
    private ReportSendService reportSendService;

    /**
     * initRetrofit must run before retrofit.create, because it is what assigns retrofit.
     */
    public ReportSender(Context ctx) {
        this.ctx = ctx;
        initRetrofit();
        fileStore = new FileStorage(ctx);
        reportSendService = retrofit.create(ReportSendService.class);
    }

    private void initRetrofit() {
        HttpLoggingInterceptor httpLogger = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only in the DEV and TEST run states; every
        // other state logs nothing.
        if (CrashHandler.getRunState() == CrashHandler.RunState.DEV || CrashHandler.getRunState() == CrashHandler.RunState.TEST) {
            httpLogger.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            httpLogger.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true) // 允许重试
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        if (Environment.get() != null && !TextUtils.isEmpty(Environment.get().getUserId())) {
                            return chain.proceed(request.newBuilder().addHeader("userId", Environment.get().getUserId()).build());
                        } else {
                            return chain.proceed(request);
                        }
                    }
                })
                .addInterceptor(httpLogger).build();

        // This default serves TEST and any state other than DEV; DEV switches to a local address,
        // and RELEASE sets the same value again.
        String BASE_URL = "https://applog.example/";
        if (CrashHandler.getRunState() == CrashHandler.RunState.DEV) {
            BASE_URL = "http://192.168.199.50:8088/";
        } else if (CrashHandler.getRunState() == CrashHandler.RunState.RELEASE) {
            BASE_URL = "https://applog.example/";
        }

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public void startCheckAndUpload() {
        // The summary pass runs first and ignores the silence deadline, so every file in the
        // folder is reported, including ones about to be pruned.
        checkAndUploadToLogServer();

        // The deadline is an epoch-millisecond value saved by refreshSendConfig; until it passes,
        // nothing is pruned or uploaded.
        if (System.currentTimeMillis() < Config.getShutupUntilTime()) {
            return;
        }
        final Set<File> filesToDelete = new HashSet<>();
        // Files modified at or before this cutoff are too old: with now at 1,000,000 and a live
        // time of 600,000, the cutoff is 400,000, so a file modified at 300,000 is deleted and one
        // modified at 500,000 is kept.
        final long startTime = Calendar.getInstance().getTimeInMillis() - Config.getLogLiveTime();
        File crashBackupFolder = new File(Environment.get().getCrashLogStorePath());
        // The filter keeps recent files and, as a side effect, collects the old ones for deletion;
        // listFiles returns null when the folder cannot be listed.
        File[] allCrashLogFiles = crashBackupFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.lastModified() > startTime) {
                    return true;
                } else {
                    filesToDelete.add(pathname);
                    return false;
                }
            }
        });

        if (allCrashLogFiles != null && allCrashLogFiles.length > 0) {
            LinkedList<File> fileS = new LinkedList<>();
            //按修改时间升序排序，之后从末尾遍历，越新的文件越先处理
            for (File file : allCrashLogFiles) {
                fileS.add(file);
            }
            Collections.sort(fileS, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return o1.lastModified() > o2.lastModified() ? 1 : (o1.lastModified() < o2.lastModified() ? -1 : 0);
                }
            });

            // Http 上传
            ArrayList<MultipartBody.Part> partList = new ArrayList<>();
            Set<File> filesToUpload = new HashSet<>();
            // Walking from the newest file, fileS.size() - i counts the files seen so far: with 5
            // files and a max count of 3, i = 4, 3, 2 give 1, 2, 3 and are uploaded, while i = 1,
            // 0 give 4, 5 and are deleted.
            for (int i = fileS.size() - 1; i >= 0; i--) {
                File existingFile = fileS.get(i);
                if (fileS.size() - i > Config.getMaxLogCount()) {
                    filesToDelete.add(existingFile);
                } else {
                    addFileToPart(existingFile, partList);
                    filesToUpload.add(existingFile);
                }
            }
            // Old and excess files are deleted now, while the uploaded ones stay on disk until the
            // callback sees a confirmed response.
            deleteFilesInThread(filesToDelete);

            // partList holds only files whose JSON carried a report id, so it can be empty even
            // when filesToUpload is not.
            if (partList.size() > 0) {
                Call<ResponseBody> responseBodyCall = reportSendService.postReportLog(partList);
                // The upload runs asynchronously, and the callback keeps the file set so it can
                // delete exactly those files afterwards.
                responseBodyCall.enqueue(new CrashUploadCallback(filesToUpload));
            }
        }
    }

    /**
     * Runs on a new worker task and reads every file in the folder, not only recent ones; a file
     * whose content is not valid JSON is logged and skipped, not deleted.
     */
    private void checkAndUploadToLogServer() {
        ThreadPoolUtils.executeNewTask(new Runnable() {
            @Override
            public void run() {
                File crashBackupFolder = new File(Environment.get().getCrashLogStorePath());
                File[] files = crashBackupFolder.listFiles();
                if (files == null) {
                    return;
                }
                for (File file : files) {
                    String logStr = fileStore.readString(file);
                    try {
                        JSONObject logObj = new JSONObject(logStr);
                        uploadCrashBriefInfo(logObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The string form of each report item goes into a named statistics field, and the feature line
     * comes from getFeature.
     */
    final void uploadCrashBriefInfo(JSONObject logObj) {
        Report report = new Report(logObj);
        StatisticsManager.getInstance().log(new LogEventBuilder()
                .setPageName("crash")
                .setElementId("crash")
                .setEventType("crash")
                .put("crash_id", report.getItem(ReportItemType.REPORT_ID).toString())
                .put("package_name", report.getItem(ReportItemType.PACKAGE_NAME).toString())
                .put("exception_msg", report.getItem(ReportItemType.EXCEPTION).toString())
                .put("stack_trace", report.getItem(ReportItemType.STACK_TRACE).toString())
                .put("thread_detail", report.getItem(ReportItemType.THREAD_DETAILS).toString())
                .put("app_crash_time", report.getItem(ReportItemType.APP_CRASH_DATE).toString())
                .put("app_start_time", report.getItem(ReportItemType.APP_START_DATE).toString())
                .put("crash_app_version", report.getItem(ReportItemType.APP_VERSION_NAME).toString())
                .put("feature", getFeature(report)), true);
    }

    /**
     * Picks one representative line of the stack trace by splitting it on a tab followed by "at".
     * The first frame containing the app's package name wins; otherwise the head segment (the
     * exception line) is returned. For example, "E: boom\n\tat a.B.c\n\tat com.app.D.e" with
     * package com.app returns " com.app.D.e". A trace with no frames is returned whole, an empty
     * trace gives "", and without a context the raw trace is returned.
     */
    private String getFeature(Report report) {
        String finalStack = (String) report.getItem(ReportItemType.STACK_TRACE);
        Context ctx = Environment.get().getCtx();
        if (ctx != null) {
            String packageName = ctx.getPackageName();
            String[] stacks = null;
            if (!TextUtils.isEmpty(finalStack)) {
                stacks = finalStack.split("\\tat");
            }
            if (stacks != null) {
                if (stacks.length > 1) {
                    for (int i = 1; i < stacks.length; i++) {
                        if (stacks[i].contains(packageName)) {
                            return stacks[i];
                        }
                    }
                    return stacks[0];
                } else if (stacks.length == 1) {
                    return finalStack;
                } else {
                    finalStack = "";
                }
            } else {
                finalStack = "";
            }
        } else {
            finalStack = (String) report.getItem(ReportItemType.STACK_TRACE);
        }
        return finalStack;
    }

    /**
     * Adds one form part per log, named by its report id, with no file name and the deflated log
     * bytes as its body.
     */
    private void addFileToPart(File existingFile, ArrayList<MultipartBody.Part> partList) {
        String crashLog = fileStore.readString(existingFile);
        String crashUUID = "";
        try {
            JSONObject logObj = new JSONObject(crashLog);
            crashUUID = logObj.optString(ReportItemType.REPORT_ID.getName());
        } catch (JSONException e) {
            // A file that does not parse as JSON is deleted here and skipped, because crashUUID
            // stays empty.
            existingFile.delete();
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(crashUUID)) {
            MultipartBody.Part part = null;
            try {
                byte [] output = CompressUtil.deflateCompress(crashLog.getBytes());
                part = MultipartBody.Part.createFormData(crashUUID, null,
                        RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"),output));
            } catch (IOException e) {
                e.printStackTrace();
            }
            partList.add(part);
        }
    }

    /**
     * Deletes the files on a worker task; a failed delete is ignored, and the file is seen again
     * on the next run.
     */
    private void deleteFilesInThread(final Set<File> files) {
        ThreadPoolUtils.executeNewTask(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    file.delete();
                }
            }
        });
    }

    /**
     * maxCount and liveTime are saved only when positive, so a missing, zero, negative or
     * non-numeric value keeps the current setting.
     */
    private void refreshSendConfig(JSONObject logConfig) {
        if (logConfig.has("maxCount")) {
            int maxCount = logConfig.optInt("maxCount");
            if (maxCount > 0) {
                Config.saveMaxLogCount(maxCount);
            }
        }
        if (logConfig.has("liveTime")) {
            long liveTime = logConfig.optLong("liveTime");
            if (liveTime > 0) {
                Config.saveLogLiveTime(liveTime);
            }
        }
        if (logConfig.has("shutUpTime")) {
            long shutUpTime = logConfig.optLong("shutUpTime");
            // shutUpTime is relative: 3,600,000 received at time T stores T + 3,600,000, while 0
            // stores the current time and so ends any silence at once.
            long shutUpUntil = shutUpTime + Calendar.getInstance().getTimeInMillis();
            Config.saveShutupUntilTime(shutUpUntil);

            if(Environment.get() != null) {
                Context ctx = Environment.get().getCtx();
                if(ctx != null) {
                    AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent("com.lorvonix.lib.crashhandler.action.shutup.over");
                    // The alarm broadcasts this action when the silence ends; FLAG_IMMUTABLE is
                    // added only from API 23, where it exists, and an RTC alarm does not wake the
                    // device.
                    PendingIntent operation = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_ONE_SHOT
                            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
                    alarmManager.set(AlarmManager.RTC, Config.getShutupUntilTime(), operation);
                }
            }
        }
    }

    /**
     * Callback for one upload request, holding the set of files that request sent.
     */
    class CrashUploadCallback implements Callback<ResponseBody> {
        private Set<File> filesToUpload;

        public CrashUploadCallback(Set<File> filesToUpload) {
            this.filesToUpload = filesToUpload;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // A file counts as delivered only on an HTTP success whose JSON "result" equals 1; any
            // other reply leaves the files on disk for the next run, where the age and count
            // limits still apply.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                try {
                    byte[] resultArray = body.bytes();
                    String resultStr = new String(resultArray);
                    JSONObject result = new JSONObject(resultStr);
                    if (result.optInt("result") == 1) {
                        if (CrashHandler.getRunState() == CrashHandler.RunState.DEV || CrashHandler.getRunState() == CrashHandler.RunState.TEST) {
                            for (File file : filesToUpload) {
                                Log.i(CrashHandler.TAG, "crash upload success: uuid->" + file.getName());
                            }
                        }
                        deleteFilesInThread(filesToUpload);

                        // The "data" field is JSON text that is parsed a second time; if it is
                        // missing, the parse throws and is caught below, after the deletion has
                        // already been scheduled.
                        JSONObject data = new JSONObject(result.optString("data"));
                        if(data != null) {
                            refreshSendConfig(data);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (CrashHandler.getRunState() == CrashHandler.RunState.DEV || CrashHandler.getRunState() == CrashHandler.RunState.TEST) {
                for (File file : filesToUpload) {
                    Log.e(CrashHandler.TAG, "crash upload fail:" + file.getName());
                }
                Log.e(CrashHandler.TAG, "crash upload exception:" + t.getMessage());
            }
        }
    }
}
