package com.lorvonix.lib.inbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.lib.network.core.CallAdapterFactory;
import com.lorvonix.lib.network.core.CommonConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/** The inbox screen lists the message groups the server reports, with unread badges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InboxActivityTest {

    /** Stands for the inbox server: two groups, the first with 3 unread messages. */
    private static final Interceptor SERVER = new Interceptor() {
        @Override
        public Response intercept(Chain chain) {
            String json = chain.request().url().encodedPath().endsWith("/inbox/groups")
                    ? "{\"result\":1,\"groupList\":[{\"group\":1,\"groupName\":\"运单\",\"latestMessage\":\"已装货\","
                    + "\"timestamp\":1500000000000,\"unreadCount\":3},{\"group\":2,\"groupName\":\"公告\",\"broadcast\":true}]}"
                    : "{\"result\":0,\"errorMsg\":\"unknown\"}";
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
        }
    };

    @After
    public void tearDown() {
        CommonConfig.resetDefaultConfig();
    }

    @Test
    public void showsTheGroupsWithTheirUnreadCounts() throws Exception {
        CommonConfig.resetDefaultConfig();
        CommonConfig.init("http://localhost/", Collections.<CallAdapter.Factory>singletonList(CallAdapterFactory.create()),
                Collections.<Converter.Factory>singletonList(GsonConverterFactory.create()),
                new OkHttpClient.Builder().addInterceptor(SERVER));

        InboxActivity activity = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2 || list.getChildCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        View first = list.getChildAt(0);
        assertEquals("运单", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.badge)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.badge).getVisibility());
    }
}
