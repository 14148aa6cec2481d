/*
 * Shows the subscribe hall's start page and starts a subscription from its one button.
 * onCreateView inflates the layout, keeps the root and binds a SubscribeClickListener for this
 * fragment to the start image. startSubscribe first broadcasts a tap log, then runs
 * SubscribeAsyncTask with this fragment and its activity.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hall page with one start button. A tap logs the event and then runs SubscribeAsyncTask.
 */
public class StopGoodsDispatchFragment extends Fragment {
    /**
     * Sent as page_name in every log this fragment broadcasts.
     */
    private static final String PAGE_NAME = "subscribe_hall";

    private View rootView;
    SubscribeHallFragment listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_stop_goods_dispatch, null);
        rootView.findViewById(R.id.img_start_goods_dispatch)
                .setOnClickListener(new SubscribeClickListener(this));
        return rootView;
    }

    /**
     * Runs on a tap of the start button. A failure to build the log is swallowed, so the subscribe
     * task still starts.
     */
    final void startSubscribe() {
        try {
            sendSubscribeLog("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new SubscribeAsyncTask(this, getActivity()).executeParallel(new Void[0]);
    }

    /**
     * Broadcasts a tap on the common log action. requestId is sent as given, and startSubscribe
     * passes "". turn_flag is always "on".
     */
    private void sendSubscribeLog(String requestId) throws JSONException {
        // 发送 log
        final String infoAction = "com.fentadex.logistics.log.common";
        final Intent intent = new Intent(infoAction);
        // Example payload: page_name subscribe_hall, request_id "", both refer fields "",
        // element_id switch_control, event_type tap, turn_flag on; it travels as JSON text in the
        // "data" extra.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page_name", PAGE_NAME);
        jsonObject.put("request_id", requestId);
        jsonObject.put("refer_request_id", "");
        jsonObject.put("refer_page_name", "");

        jsonObject.put("element_id", "switch_control");
        jsonObject.put("event_type", "tap");

        jsonObject.put("turn_flag", "on");

        intent.putExtra("data", jsonObject.toString());
        // getActivity() is read again here, so the fragment has to be attached when the tap
        // arrives.
        getActivity().sendBroadcast(intent);
    }


    /**
     * SubscribeAsyncTask calls this listener after a successful subscribe, so it has to be set
     * before the button can be tapped.
     */
    public void setListener(SubscribeHallFragment listener) {
        this.listener = listener;
    }

    public void release() {
    }
}
