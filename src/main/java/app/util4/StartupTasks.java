/*
 * Queues startup jobs on the calling thread's looper in a fixed order, so they run after the
 * current message finishes.
 */
package app.util4;

import android.content.Context;
import android.os.Handler;

import com.fentadex.commonbusiness.points.DailyCheckInTask;
import com.fentadex.logistics.push.NotificationStatusReporter;

public class StartupTasks {
    /**
     * 依次投递启动时执行的任务
     */
    public static void runStartupTasks(final Context context){
        // new Handler() binds to the calling thread's Looper, so the caller must be on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.post(new DailyCheckInTask(context));
        handler.post(new NotificationStatusReporter(context));
        handler.post(new RivalAppReporter(context));
    }
}
