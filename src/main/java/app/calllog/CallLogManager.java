/*
 * Queues call-log events in a local database and uploads them. register sends whatever is pending
 * and then listens for ACTION_CALL_GOODS local broadcasts. CallLogReceiver stores each broadcast
 * as an Events row with flag 0 and asks for a send. Sends run on a pool thread through SendTask,
 * which calls sendData. sendData posts the id of each unsent "list" row through CallLogApi and
 * then sets the row's flag to 1. unregister stops the receiver.
 */
package app.calllog;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import api.model.IdParam;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.service.statistics.model.DaoSession;
import com.fentadex.logistics.service.statistics.model.DbUtil;
import com.fentadex.logistics.service.statistics.model.Events;
import com.fentadex.logistics.service.statistics.model.EventsDao;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NetworkUtil;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.ThreadPoolUtils;

import java.util.List;

import org.json.JSONException;

public class CallLogManager {
    static final String TAG = CallLogManager.class.getSimpleName();
    public static final String ACTION_CALL_GOODS = "com.fentadex.logistics.statistics.put.call_goods";

    /**
     * Created on the first getInstance call; the constructor opens the DAO session, so
     * LogisticsApplication must already be set up.
     */
    private static CallLogManager instance = null;

    private BroadcastReceiver receiver;
    /**
     * Package-visible so CallLogReceiver writes its rows through the same session.
     */
    DaoSession daoSession;

    private CallLogManager() {
        receiver = new CallLogReceiver(this);
        daoSession = DbUtil.getDaoSession(LogisticsApplication.getInstance().getBaseContext());
    }

    public static CallLogManager getInstance() {
        if (instance == null) {
            instance = new CallLogManager();
        }
        return instance;
    }

    interface EventType {
        String LIST = "list";
    }

    public void sendIfNetworkAvailable() {
        // Without a network nothing is queued; rows stay at flag 0 and go out on a later call.
        if (NetworkUtil.getInstance(LogisticsApplication.getInstance().getBaseContext()).isNetworkAvaible()) {
            ThreadPoolUtils.executeNewTask(new SendTask(this));
        }
    }

    public void register() {
        // Sends rows left from earlier runs before listening for new ones.
        sendIfNetworkAvailable();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CALL_GOODS);
        LocalBroadcastManager.getInstance(LogisticsApplication.getInstance().getBaseContext()).registerReceiver(receiver, filter);
    }

    /**
     * Synchronized so that two SendTasks running at once cannot both post the same unsent row.
     */
    final synchronized void sendData() throws JSONException {
        LogUtil.i("TAG", "startSendData");
        if (daoSession == null) {
            return;
        }
        // flag 0: not sent yet
        List<Events> events = daoSession.queryBuilder(Events.class).where(
                EventsDao.Properties.Flag.eq(0))
                .list();
        if (events == null || events.size() <= 0) {
            return;
        }
        for (Events e : events) {
            String event = e.getEvent();
            String meta = e.getMeta();
            // Rows with no event name or no meta are skipped and keep flag 0, so every later send
            // meets them again.
            if (TextUtils.isEmpty(event) || TextUtils.isEmpty(meta)) {
                continue;
            }
            // Rows of any other event type are left untouched.
            if (event.equals(EventType.LIST)) {
                try {
                    // Meta must be a decimal id; anything else throws NumberFormatException, which
                    // is caught below, so the row stays unsent and is tried again on every send.
                    IdParam param = new IdParam(Long.parseLong(meta));
                    Response response = ServiceManager.getService(CallLogApi.class)
                            .queryTelsByMessageId(param)
                            .execute();
                    if (response != null) {
                        LogUtil.i(TAG,"body is Null?" + (response.body() == null ? "null" : response.body()));
                        LogUtil.i(TAG, String.format("call log send success : %s", meta));
                    }
                    // flag 1: sent
                    e.setFlag(1);
                    // The row is marked sent once execute returns without throwing, whatever the
                    // body holds; a thrown error skips this step and leaves flag 0.
                    daoSession.insertOrReplace(e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops the receiver; rows already stored stay in the database and go out after the next
     * register.
     */
    public void unregister() {
        LocalBroadcastManager.getInstance(LogisticsApplication.getInstance().getBaseContext()).unregisterReceiver(receiver);
    }
}
