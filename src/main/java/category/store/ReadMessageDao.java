/*
 * Records read messages through the provider at MessageReadRecord.CONTENT_URI and returns the ids
 * a user read within the last three days as a set for quick membership checks.
 */
package category.store;

import android.content.Context;
import android.database.Cursor;

import com.fentadex.logistics.model.MessageReadRecord;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;

import java.util.Calendar;
import java.util.HashSet;

/**
 * 查询已读消息
 */
public class ReadMessageDao {
    private static ReadMessageDao instance = new ReadMessageDao();
    public static ReadMessageDao getInstance(){
        return instance;
    }

    public void insert(Context ctx, MessageReadRecord record) {
        ctx.getContentResolver()
                .insert(MessageReadRecord.CONTENT_URI, record.getContentValues());
    }

    /**
     * 查询最近三天内的已读消息id
     */
    public HashSet<Long> getReadMessageIds(Context ctx, long userId){
        Calendar calendar = Calendar.getInstance();
        // Subtracting from DAY_OF_YEAR rolls across year boundaries, giving a cutoff three days
        // before now in the default time zone.
        calendar.add(Calendar.DAY_OF_YEAR, -3);
        HashSet<Long> ids = new HashSet<>();
        Cursor cursor = ctx.getContentResolver().query(MessageReadRecord.CONTENT_URI,
                new String[]{"_message_id"},
                "_user_id=? AND _read_time>?",
                new String[]{userId +"", calendar.getTimeInMillis() + ""}, null);
        if(cursor != null && cursor.getCount() >0){
            while (cursor.moveToNext()){
                ids.add(cursor.getLong(cursor.getColumnIndex("_message_id")));
            }
        }
        CleanUtils.closeCursor(cursor);
        return ids;
    }
}
