// Stand-in for the Hyphenate EaseUI chat screen, which no registry serves: a plain list that asks
// the host for the chat history (MessageListener.pullMessages) and shows each message's text.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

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

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (messageListener != null && args != null) {
            messageListener.pullMessages(String.valueOf(args.getLong("my_id")), args.getString("userId"), "",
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
