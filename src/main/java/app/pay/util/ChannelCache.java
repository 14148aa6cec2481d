/*
 * Keeps the payment-channel list as JSON in the file pay_channel_list under the app's files
 * directory, plus in-memory defaults for when the file cannot be used. initDefaults builds the
 * defaults once from a string-array resource and writes them to disk. save overwrites the file
 * with any non-null ChannelGroups. load parses the file, falls back to the defaults, and blanks
 * the per-order text fields before returning the result. CashierResponseCallback saves each
 * fetched cash desk, and LocalCashierSource calls initDefaults and then load, so the file holds
 * the last successful fetch.
 */
package app.pay.util;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.cashdesk.R;

import app.pay.response.CashDeskResponse.CashDeskChannel;
import app.pay.response.CashDeskResponse.ChannelGroups;

public class ChannelCache {
    /**
     * Set by initDefaults only while it is still null. load returns this same instance when it
     * falls back, so clearDisplayFields changes it in place.
     */
    private static ChannelGroups cachedChannels;

    public static synchronized void initDefaults(Context context) {
        if (cachedChannels == null) {
            ChannelGroups defaults = new ChannelGroups();
            List<CashDeskChannel> channelList = new ArrayList<>();
            // Names come from the resource and types from the fixed array at the same index, so
            // the first name gets type "2", the second "3" and the third "6".
            String[] names = context.getResources().getStringArray(R.array.default_pay_channel);
            String[] types = {"2", "3", "6"};
            for (int i = 0; i < names.length; i++) {
                CashDeskChannel channel = new CashDeskChannel();
                channel.setName(names[i]);
                channel.setType(types[i]);
                channelList.add(channel);
            }
            defaults.setShowList(channelList);
            // Written to disk before the field is set, so a load that runs before any fetch reads
            // these defaults from the file.
            save(context, defaults);
            cachedChannels = defaults;
        }
    }

    private static final String CACHE_FILE_NAME = "pay_channel_list";

    /**
     * 缓存支付渠道
     * @param context  Context
     * @param object   ChannelGroups
     */
    public static void save(Context context, ChannelGroups object) {
        if (object != null) {
            // FileWriter opens without append, so every save truncates the file and rewrites it
            // whole.
            String json = JsonUtil.toJson(object, ChannelGroups.class);
            LogUtil.d("CacheUtil", "Save:" + json);
            File pref = new File(context.getFilesDir(), CACHE_FILE_NAME);
            BufferedWriter bw = null;
            try {
                if (!pref.exists()) {
                    pref.createNewFile();
                }
                bw = new BufferedWriter(new FileWriter(pref));
                bw.write(json);
                bw.flush();
            } catch (IOException e) {
                // Write errors are only printed, and the caller gets no signal.
                e.printStackTrace();
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 恢复缓存的支付渠道列表
     * @param context Context
     * @return ChannelGroups
     */
    public static ChannelGroups load(Context context) {
        File pref = new File(context.getFilesDir(), CACHE_FILE_NAME);
        BufferedReader bw = null;
        // A read failure leaves this empty instance; it and a null parse result fall back to the
        // defaults.
        ChannelGroups object = new ChannelGroups();
        try {
            bw = new BufferedReader(new FileReader(pref));
            // save writes compact single-line JSON, so joining the lines without separators
            // rebuilds it unchanged.
            StringBuilder builder = new StringBuilder("");
            String line;
            while ((line = bw.readLine()) != null) {
                builder.append(line);
            }
            LogUtil.d("CacheUtil", "Read:" + builder);
            // JsonUtil.fromJson returns null on a parse error and Gson returns null for empty
            // input, so both cases reach the fallback below, as does a missing file, whose read
            // failure leaves showList null.
            object = JsonUtil.fromJson(builder.toString(), ChannelGroups.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If initDefaults has not run, cachedChannels is null here and clearDisplayFields throws a
        // NullPointerException; LocalCashierSource prevents this by calling initDefaults first.
        if (object == null || object.getShowList() == null) {
            object = cachedChannels;
        }
        object = clearDisplayFields(object);
        return object;
    }

    /**
     * Blanks actualPayAmount, desc and discountDesc on every channel in place, so amounts and
     * discount text saved from an earlier order are not returned. showList must be non-null, while
     * hideList may be null.
     */
    private static ChannelGroups clearDisplayFields(ChannelGroups response) {
        for (CashDeskChannel channel : response.getShowList()) {
            channel.setActualPayAmount("");
            channel.setDesc("");
            channel.setDiscountDesc("");
        }
        if (response.getHideList() != null) {
            for (CashDeskChannel channel : response.getHideList()) {
                channel.setActualPayAmount("");
                channel.setDesc("");
                channel.setDiscountDesc("");
            }
        }
        return response;
    }
}
