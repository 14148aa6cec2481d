/*
 * Reads and writes call log rows through the content provider by their _id and _call_time columns,
 * and builds the request that reports called records to the server. Each method takes what it
 * needs as arguments and keeps no state of its own.
 */
package com.fentadex.logistics.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fentadex.logistics.model.GoodsCallLog;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import api.model.ListResponse;

import java.util.List;

public class CallLogHelper {

    /**
     * 将指定记录的类型更新为0
     *
     * @param context   context
     * @param logUserId 记录id
     */
    public static void markLogAsRead(Context context, String logUserId) {
        ContentValues values = new ContentValues();
        values.put("_type", CallLogConstants.DEFAULT_TYPE);
        context.getContentResolver().update(GoodsCallLog.CONTENT_URI, values,
                "_id=?", new String[]{logUserId});
    }

    /**
     * 删除三十天前的通话记录
     *
     * @param context Context
     */
    public static void deleteExpiredLogs(Context context) {
        // The L makes the product a long: 30*24*60*60*1000 is 2,592,000,000, above the int maximum
        // of 2,147,483,647, so int arithmetic would overflow.
        long origin = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
        context.getContentResolver().delete(GoodsCallLog.CONTENT_URI,
                "_call_time < ?",
                new String[]{origin + ""});
    }

    /**
     * 把类型不为0的记录id上报到服务器
     *
     * @param readLogs 通话记录
     * @return 返回一个Service请求对象
     */
    public static Call<ListResponse<String>> uploadCalledStatus(@NonNull List<GoodsCallLog> readLogs) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < readLogs.size(); i++) {
            GoodsCallLog log = readLogs.get(i);
            // Records already of the default type are left out of the upload.
            if (log.getType() == CallLogConstants.DEFAULT_TYPE) {
                continue;
            }
            builder.append(log.getId()).append(",");
        }
        String ids = builder.toString();
        // Drops the trailing comma; for ids 5 (type 1), 6 (type 0) and 7 (type 2) the loop builds
        // "5,7," and this gives "5,7".
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        CalledStatusRequest model = new CalledStatusRequest(ids);
        return ServiceManager.getService(CallLogApi.class).postCalledStatus(model);
    }

    /**
     * 判断指定记录是已储存在"通话记录"中
     *
     * @param context Context
     * @param mid     mid
     * @return exists
     */
    public static boolean existsLog(Context context, long mid) {
        Cursor c = null;
        try {
            c = context.getApplicationContext().getContentResolver()
                    .query(GoodsCallLog.CONTENT_URI, null, "_id=?"
                            , new String[]{mid + ""}, null);

            if (c != null && c.getCount() > 0) {
                return true;
            }
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
