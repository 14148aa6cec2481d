/*
 * Opens a one-to-one IM chat in an EaseChatFragment, after first making sure the IM session is
 * logged in. onCreate either hands off to ChatLoadingActivity and resumes in onActivityResult, or
 * goes straight to initChat. The hand-off either logs in, or fetches the peer's name, avatar and
 * IM user name from a user id. initChat reads the peer from the intent, builds the fragment
 * arguments, marks the chat read and shows a one-time notice. The activity then acts as the
 * fragment's MessageListener: it pulls message history from ChatApi, opens order details and
 * reports events.
 */
package com.fentadex.logistics.im.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.fentadex.commonbusiness.base.CommonActivity;
import app.place.PlaceManager;
import com.fentadex.commonbusiness.im.ChatEntrance;
import com.fentadex.commonbusiness.im.IChatData;
import com.fentadex.commonbusiness.im.IOrderChatData;
import com.fentadex.logistics.R;
import com.fentadex.logistics.intent.PageIntents;
import com.fentadex.logistics.model.UserInfo;
import com.fentadex.logistics.model.UserSession;
import com.fentadex.logistics.order.OrderDetailActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.im.api.ChatApi;
import com.lorvonix.lib.im.helper.IMHelper;
import com.lorvonix.lib.inbox.Bookmark;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import java.util.List;

import app.util4.ServerUrls;
import imsession.ImSessionManager;
import app.logging.EventReporter;
import app.truck.TruckTypes;
import userinfo.UserInfoManager;

public class ChatActivity extends CommonActivity implements EaseChatFragment.MessageListener {
    public static final String EXTRA_DATA = "data";
    private static final String EXTRA_USERID = "userid";
    /**
     * REQUEST_LOGIN and REQUEST_LOAD_USER are also sent to ChatLoadingActivity as its request_code
     * extra. Their values 1 and 2 equal its REQUEST_LOGIN and REQUEST_INSTANT_MSG, which pick the
     * work it does.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_LOAD_USER = 2;
    private static final String EXTRA_USERNAME = "username";
    private static final String EXTRA_ENTRANCE = "entrance";
    FrameLayout frameLayout;
    private IChatData chatData;
    private ChatEntrance entrance;
    private String username;
    /**
     * Nonzero only when the chat was launched with a userid extra. initChat uses it to skip
     * reading chat data from the intent.
     */
    private long userId;
    private String otherName;
    private String avatar;
    /**
     * Set in setupChatFragment: true only for order chat data with a nonzero order id.
     */
    private boolean hasOrderInfo = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Each early return leaves the screen empty until onActivityResult resumes the flow with
        // initChat.
        if (loginHxIfNeeded()) {
            return;
        }
        if (loadChatByUserId()) {
            return;
        }
        initChat();
    }

    public String getUsername() {
        return username;
    }

    private void initChat() {
        // A chat opened by user id already got its peer from ChatLoadingActivity, so only the
        // chat-data path reads the intent here. The boolean result of readIntentData is not used.
        if (userId == 0) {
            readIntentData();
        }
        setupChatFragment();
        readChatRecord();
        showTransactionDialog();
    }

    private void showTransactionDialog() {
        // Shown once per peer IM user name. The flag is set right after show(), so the notice
        // counts as confirmed however the dialog is closed.
        if (!UserSession.isDealInfoConfirmed(username)) {
            new AlertDialog.Builder(ChatActivity.this)
                    .setMessage(Html.fromHtml("请确认交易约定信息，聊天记录可作交易凭证"))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }).show();
            UserSession.setDealInfoConfirmed(username);
        }
    }

    private void readChatRecord() {
        // A chat opened by user id has no chat data, so 0 is passed instead of the peer id.
        Bookmark.readChat(chatData == null ? 0 : chatData.getOtherId());
    }

    private boolean loginHxIfNeeded() {
        if (IMHelper.isHXLogined()) {
            return false;
        } else {
            startActivityForResult(
                    new Intent(ChatActivity.this, ChatLoadingActivity.class).putExtra(
                            ChatLoadingActivity.EXTRA_REQUEST_CODE, REQUEST_LOGIN), REQUEST_LOGIN);
            // Zero animations make the loading screen appear without a transition.
            this.overridePendingTransition(0,0);
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, check again for a user-id launch, which needs a second trip
        // through ChatLoadingActivity; otherwise build the chat. A cancel from either request
        // closes the chat as well.
        switch (requestCode) {
            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    if (!loadChatByUserId()) {
                        initChat();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    ChatActivity.this.finish();
                }
                break;
            case REQUEST_LOAD_USER:
                if (resultCode == RESULT_OK) {
                    // The name, avatar and hxusername extras are the ones ChatLoadingActivity sets
                    // on RESULT_OK. With userId already set, initChat then builds the chat from
                    // these fields.
                    if (data != null) {
                        otherName = data.getStringExtra("name");
                        avatar = data.getStringExtra("avatar");
                        username = data.getStringExtra("hxusername");
                        initChat();
                    }
                }else if(resultCode == RESULT_CANCELED){
                    ChatActivity.this.finish();
                }
                break;
        }
    }

    private void setupChatFragment() {
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        EaseChatFragment chatFragment = new EaseChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 1);
        // 以单聊为准
        bundle.putInt("type", 1);
        if (chatData != null) {
            // 设置订单信息
            bundle.putBoolean("has_order_info", hasOrderInfo);
            // Example: an IOrderChatData with order id 0 gives false, so no route_info, goods_info
            // or order_id is added.
            hasOrderInfo = chatData instanceof IOrderChatData
                    && ((IOrderChatData) chatData).getOrderId() != 0;
            if (hasOrderInfo) {
                IOrderChatData orderChatData = (IOrderChatData) chatData;
                bundle.putString("route_info",
                        formatRouteInfo(orderChatData));
                bundle.putString("goods_info", formatGoodsInfo(
                        orderChatData));
                bundle.putLong("order_id", ((IOrderChatData) chatData).getOrderId());
            }
            bundle.putBoolean("has_order_info", hasOrderInfo);
            bundle.putString("other_name", chatData.getOtherName());
            bundle.putLong("other_id", chatData.getOtherId());
            // 设置对方头像
            bundle.putString("otherusername", username);// 对方userName
            ImSessionManager.setAvatar(username, chatData.getOtherAvatar());
        } else {
            bundle.putString("other_name", otherName);
            bundle.putLong("other_id", userId);
            bundle.putString("otherusername", username);// 对方userName
            ImSessionManager.setAvatar(username, avatar);
        }
        // entrance is also dereferenced for the log event below, so it must be set:
        // loadChatByUserId sets ENTRANCE_OTHER, and readIntentData reads it from the intent.
        bundle.putSerializable("entrance", entrance);
        bundle.putString("userId", username);
        bundle.putLong("my_id", UserSession.getUserId());
        // Your own name and avatar come from UserInfoManager for the session user, and the avatar
        // path is turned into a full file URL.
        UserInfo userInfo = UserInfoManager.getInstance()
                .getUserInfo(getApplicationContext(),
                        UserSession.getUserId());
        bundle.putString("my_name", userInfo.getUserName());
        bundle.putString("my_avatar",
                ServerUrls.toFileUrl(userInfo.getAvatarPicture()));
        ImSessionManager.init(getApplicationContext());
        chatFragment.setArguments(bundle);
        // Routes the MessageListener callbacks implemented below to this activity.
        chatFragment.setMessageListener(this);
        // The fragment replaces any fragment in R.id.framelayout every time initChat runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, chatFragment).commit();
        // No order: order id 0 (an empty event type is no log event: LogEventBuilder refuses it).
        EventReporter.getInstance(this).reportLog("" + entrance.getKey(),
                chatData instanceof IOrderChatData ? "" + ((IOrderChatData) chatData).getOrderId()
                        : "0",
                "1", null);
    }

    private boolean readIntentData() {
        Intent intent = getIntent();
        chatData = (IChatData) intent.getParcelableExtra(EXTRA_DATA);
        entrance = (ChatEntrance) intent.getSerializableExtra(EXTRA_ENTRANCE);
        username = intent.getStringExtra(EXTRA_USERNAME);
        // True only with non-null chat data and a non-empty user name.
        return chatData != null && !TextUtils.isEmpty(username);
    }

    private boolean loadChatByUserId() {
        // A missing extra reads as 0. entrance is set to ENTRANCE_OTHER on every call, and
        // readIntentData overwrites it later when the chat comes from chat data.
        userId = getIntent().getLongExtra(EXTRA_USERID, 0);
        entrance = ChatEntrance.ENTRANCE_OTHER;
        if (userId != 0) {
            startActivityForResult(
                    new Intent(ChatActivity.this, ChatLoadingActivity.class).putExtra(
                            ChatLoadingActivity.EXTRA_REQUEST_CODE, REQUEST_LOAD_USER)
                            .putExtra(EXTRA_USERID, userId), REQUEST_LOAD_USER);
            this.overridePendingTransition(0,0);
            return true;
        }
        return false;
    }

    /**
     * Launches a chat from chat data. userName is the peer's IM user name, later put as
     * otherusername and userId in the fragment arguments.
     */
    public static Intent createIntent(Context context, IChatData chatData, String userName,
                                      ChatEntrance entrance) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_DATA, chatData);
        intent.putExtra(EXTRA_ENTRANCE, entrance);
        intent.putExtra(EXTRA_USERNAME, userName);
        return intent;
    }

    public static Intent createIntent(Context context, IChatData chatData, String userName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_DATA, chatData);
        intent.putExtra(EXTRA_ENTRANCE, ChatEntrance.ENTRANCE_OTHER);
        intent.putExtra(EXTRA_USERNAME, userName);
        return intent;
    }

    /**
     * There are no data or username extras, so a nonzero user id makes onCreate fetch the peer
     * through ChatLoadingActivity. A user id of 0 would instead fall through to reading chat data.
     */
    public static Intent createIntentByUserId(Context context, long userId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_USERID, userId);
        intent.putExtra(EXTRA_ENTRANCE, ChatEntrance.ENTRANCE_OTHER);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, the carrier main page is started first, so going back
        // lands there.
        if (entrance == ChatEntrance.ENTRANCE_NOTIFYCATION) {
            startActivity(PageIntents.carrierMain(this));
        }
        super.onBackPressed();
    }

    private String formatRouteInfo(IOrderChatData orderChatData) {
        // Joins the display names of start and end with an em dash, giving e.g. "A — B".
        return PlaceManager.getInstance(getApplicationContext()).getDisplayName(
                orderChatData.getStart()) + " — " + PlaceManager.getInstance(
                getApplicationContext()).getDisplayName(orderChatData.getEnd());
    }

    private String formatGoodsInfo(IOrderChatData orderChatData) {
        String truckLengths = orderChatData.getTruckLengths();
        int truckType = orderChatData.getTruckType();
        double weight = orderChatData.getWeight();
        double capacity = orderChatData.getCapacity();
        StringBuilder builder = new StringBuilder();
        // Example: lengths "6.8", type 0, weight 0 and capacity 0 give "6.8米车型不限/". The slash
        // stays even when weight and capacity are both zero, and a type above 0 replaces 车型不限 with
        // its label.
        if (!TextUtils.isEmpty(truckLengths)) {
            builder.append(truckLengths).append("米");
        }
        builder.append(truckType > 0 ? TruckTypes.getTruckTypeLabel(truckType) : "车型不限").append("/");
        if (weight != 0) {
            builder.append(StringUtil.stripZero(weight)).append("吨");
        }
        if(capacity != 0){
            builder.append(StringUtil.stripZero(capacity)).append("方");
        }
        return builder.toString();
    }

    @Override
    public void jump2OrderDetail(long orderId) {
        startActivity(OrderDetailActivity.createIntent(ChatActivity.this, orderId));
    }

    @Override
    public void send2MessageCenter(long userId, long messageId, String targetUrl,
                                   String templateId, String chatId) {
        // The outcome is ignored, since both callbacks are empty.
        ChatApi.send2MessageCenter(userId, messageId, targetUrl, templateId, chatId,
                new Callback<ChatApi.Result>() {
                    @Override
                    public void onResponse(Call<ChatApi.Result> call,
                            Response<ChatApi.Result> response) {

                    }

                    @Override
                    public void onFailure(Call<ChatApi.Result> call, Throwable t) {

                    }
                });
    }

    @Override
    public void pullMessages(final String userId, final String imUserId, String cursor,
                             final EaseChatFragment.MessageListener.PullMessagesListener listener) {

        ChatApi.getChatMessages(userId, imUserId, cursor, new YMMCallBack(this) {
            @Override
            protected void onSuccessResponse(Object response) {
                handleResult((ChatApi.GetChatMessagesResult) response);
            }

            protected void handleResult(final ChatApi.GetChatMessagesResult result) {
                // A null result delivers nothing to the listener.
                if (result != null) {
                    if (result.getResult() == 1) {
                        // ChatApi.transferData converts the result to EMMessage objects off the
                        // main thread. onPostExecute then hands them to the listener on the main
                        // thread.
                        new AsyncTask<String, String, List<EMMessage>>() {
                            @Override
                            protected void onPostExecute(List<EMMessage> emMessages) {
                                deliverMessages(emMessages);
                            }

                            protected void deliverMessages(List<EMMessage> messages) {
                                super.onPostExecute(messages);
                                if (listener != null) {
                                    listener.onPullMoreMessages(messages);
                                }
                            }

                            @Override
                            protected List<EMMessage> doInBackground(String... params) {
                                return ChatApi.transferData(ChatActivity.this.getApplicationContext(), result,
                                        userId, imUserId);
                            }
                        }.execute();
                    } else {
                        Toast.makeText(ChatActivity.this.getApplicationContext(),
                                result.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        // On a non-1 result the listener gets null after the error toast, so the
                        // fragment still gets an answer.
                        if (listener != null) {
                            listener.onPullMoreMessages(null);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void sendCommonSentence(String content) {
        // Reports each sentence passed in as an im/common_sentence event, with the text as a
        // parameter.
        EventReporter.create().event("common_sentence").module("im").param("sentence", content).send();
    }
}
