// Stand-in for the Hyphenate EaseUI chat screen, which no registry serves: the message list, an input
// box and a send button. The history comes from the host (MessageListener.pullMessages, between the
// signed-in IM user and the other one); a sent text joins the list and goes to the host's message
// centre hook (send2MessageCenter), which delivers it.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lorvonix.lib.im.helper.IMHelper;

import java.util.List;

public class EaseChatFragment extends Fragment {

    public interface MessageListener {
        void jump2OrderDetail(long orderId);

        void send2MessageCenter(long userId, long messageId, String targetUrl, String templateId, String chatId);

        void pullMessages(String userId, String imUserId, String cursor, PullMessagesListener listener);

        void sendCommonSentence(String content);

        interface PullMessagesListener {
            /** @param messages the older messages, or null when the pull failed */
            void onPullMoreMessages(List<EMMessage> messages);
        }
    }

    private MessageListener messageListener;
    private ArrayAdapter<String> adapter;
    private EditText input;

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(inflater.getContext());
        input = new EditText(inflater.getContext());
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(inflater.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(input.getText().toString().trim());
            }
        });
        bar.addView(send);
        root.addView(bar);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (messageListener != null && args != null) {
            messageListener.pullMessages(IMHelper.getImUsername(), args.getString("userId"), "",
                    new MessageListener.PullMessagesListener() {
                        @Override
                        public void onPullMoreMessages(List<EMMessage> messages) {
                            if (messages != null && adapter != null) {
                                for (EMMessage message : messages) {
                                    adapter.add(text(message));
                                }
                            }
                        }
                    });
        }
    }

    private void sendText(String content) {
        Bundle args = getArguments();
        if (content.isEmpty() || args == null) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, args.getString("userId"));
        message.setFrom(IMHelper.getImUsername());
        adapter.add(text(message));
        input.setText("");
        if (messageListener != null) {
            messageListener.send2MessageCenter(args.getLong("my_id"), args.getLong("other_id"), "txt", content, "");
        }
    }

    private static String text(EMMessage message) {
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        if (message.getBody() instanceof EMLocationMessageBody) {
            return ((EMLocationMessageBody) message.getBody()).getAddress();
        }
        return "[" + message.getType() + "]";
    }
}
