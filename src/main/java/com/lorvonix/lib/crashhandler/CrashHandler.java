/*
 * Handles uncaught exceptions by recording a crash report unless the same crash was recorded
 * recently, then passes the crash on to the handler that was the default at construction.
 * Construction, done once through getInstance, initialises Environment with the app id, starts a
 * ReportSender check-and-upload and opens the shared DaoSession. A crash's fingerprint is an MD5
 * of the thread name, the message and the stack frames, and the CRASH_LOG table is queried for
 * earlier rows with that fingerprint inside the check window.
 */
package com.lorvonix.lib.crashhandler;

import android.content.Context;

import com.lorvonix.lib.crashhandler.db.CrashLog;
import com.lorvonix.lib.crashhandler.db.CrashLogDao;
import com.lorvonix.lib.crashhandler.db.DaoSession;
import com.lorvonix.lib.crashhandler.db.DbUtil;
import com.lorvonix.lib.crashhandler.generate.ReportGenerateTask;
import com.lorvonix.lib.crashhandler.model.CrashScene;
import com.lorvonix.lib.crashhandler.sender.ReportSender;
import com.lorvonix.lib.util.MD5Util;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Calendar;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getSimpleName();

    private static CrashHandler instance = null;
    private Context ctx;
    private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;
    private ReportSender sender;
    private DaoSession mDaoSession;


    private CrashHandler(Context ctx, String appId) {
        this.ctx = ctx;

        Environment.init(ctx);//初始化 环境信息
        Environment.get().setAppId(appId);
        sender = new ReportSender(ctx);

        sender.startCheckAndUpload();//处理  历史崩溃记录

        mDaoSession = DbUtil.getDaoSession(ctx);
        //保存默认崩溃捕捉器
        mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler get() {
        //  make sure  init is done.
        return instance;
    }

    public static CrashHandler getInstance(Context ctx, String appId) {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    // Only the first call's ctx and appId are used; later calls return the
                    // existing instance and ignore their arguments.
                    instance = new CrashHandler(ctx, appId);
                }
            }
        }
        return instance;
    }

    public static void setTestMode() {
        runState = RunState.TEST;
    }

    public static void setDevMode() {
        runState = RunState.DEV;
    }

    public static void setRelMode() {
        runState = RunState.RELEASE;
    }

    public static RunState getRunState() {
        return runState;
    }

    public static void setRunState(RunState runs) {
        runState = runs;
    }

    /**
     * Static and shared by all code in the process; it stays RELEASE unless one of the setters
     * above changes it.
     */
    private static RunState runState = RunState.RELEASE;


    public enum RunState {
        TEST, DEV, RELEASE
    }

    /**
     * 崩溃事件的 接收和 处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // In RELEASE, any Exception thrown while recording is printed and swallowed, so the
        // chained handler still runs; in TEST and DEV it propagates out of this method, and the
        // call below is then not reached.
        if (getRunState() == RunState.RELEASE) {
            try {
                dealException(thread, ex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dealException(thread, ex);
        }

        // This is null when no default handler was installed before construction, and in that case
        // handling ends here.
        if (mDefaultExceptionHandler != null) {
            mDefaultExceptionHandler.uncaughtException(thread, ex);
        }
    }

    private void dealException(Thread thread, Throwable ex) {

        String feature = generateFeatureValue(thread, ex);
        if (!isRecentRepeatTooMany(feature)) {
            CrashLog cl = new CrashLog();
            cl.setFeature(feature);
            cl.setReport_time(Calendar.getInstance().getTime());
            // The row is inserted before the report is generated, so this occurrence counts toward
            // the repeat limit even if report generation throws.
            mDaoSession.insert(cl);
            startRecord(thread, ex);
        }
    }

    /**
     * @return true  同一个错误 累积记录满了。
     */
    private boolean isRecentRepeatTooMany(String feature) {

        Calendar calendar = Calendar.getInstance();
        // Example with a 60-minute span and a limit of 1: a matching row stored 30 minutes ago is
        // newer than the cutoff, the list holds one row, and 1 >= 1 gives true; a row stored 61
        // minutes ago fails the strict greater-than test, so the result is false.
        calendar.add(Calendar.MINUTE, -1 * Config.MINUTE_CHECK_SPAN);
        Date time = calendar.getTime();

        QueryBuilder<CrashLog> queryBuilder = mDaoSession.queryBuilder(CrashLog.class);
        queryBuilder.where(CrashLogDao.Properties.Report_time.gt(time), CrashLogDao
                .Properties.Feature.eq(feature));

        if (queryBuilder.list().size() >= Config.TOP_COUNT_OF_SAME_ERROR) {
            return true;
        } else {
            return false;
        }
    }

    public void setCurrentUserId(String userId) {
        if (Environment.get() != null) {
            Environment.get().setUserId(userId);
        }
    }

    private String generateFeatureValue(Thread thread, Throwable ex) {
        //生成 特征值
        StringBuilder sb = new StringBuilder();
        sb.append(thread.getName());
        // A null message is appended as the text null, and only this throwable's own frames are
        // used, not its causes; because line numbers are included, the same failure at a shifted
        // line gives a different fingerprint.
        sb.append(ex.getMessage());

        for (StackTraceElement stackTrace : ex.getStackTrace()) {
            sb.append(stackTrace.getClassName());
            sb.append(stackTrace.getFileName());
            sb.append(stackTrace.getLineNumber());
            sb.append(stackTrace.getMethodName());
        }
        return MD5Util.md5(sb.toString());
    }

    private void startRecord(Thread thread, Throwable ex) {
        CrashScene crashScene = new CrashScene(thread, ex);
        ReportGenerateTask task = new ReportGenerateTask(crashScene);
        // run is called directly, so report generation finishes on the crashing thread before
        // uncaughtException moves on to the chained handler.
        task.run();
    }


    public void checkAndUploadCrash() {
        sender.startCheckAndUpload();
    }
}
