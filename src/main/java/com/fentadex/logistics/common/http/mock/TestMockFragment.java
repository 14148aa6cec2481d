/*
 * Builds the fault-simulation screen: it fills the panel with a fixed set of labelled faults and
 * wires the title bar's right button to save and close.
 */
package com.fentadex.logistics.common.http.mock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.common.R;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

public class TestMockFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_test_mock, container, false);

        MockExceptionPanel panel = (MockExceptionPanel) view.findViewById(R.id.mock_panel);

        // The LinkedHashMap keeps this order in the list. The five StatusCodeException entries
        // (402, 401, 404, 400, 500) only change the response code; the other four reach callers
        // wrapped in an IOException.
        Map<String, Throwable> map = new LinkedHashMap<>();
        map.put("Session认证失败", new StatusCodeException("Session认证失败", 402));
        map.put("Basic认证失败", new StatusCodeException("Basic认证失败", 401));
        map.put("404 Page Not Found", new StatusCodeException("404 Page Not Found", 404));
        map.put("400 Bad Request", new StatusCodeException("400 Bad Request", 400));
        map.put("500 Bad Gate Way", new StatusCodeException("500 Bad Gate Way", 500));
        map.put("空指针", new NullPointerException("Mock NPE"));
        map.put("超时", new SocketTimeoutException("Timeout"));
        map.put("内部服务器错误", new RuntimeException("Mock 内部服务器错误"));
        map.put("未知异常", new RuntimeException("Mock 未知异常"));

        panel.setExceptionMap(map);

        XwTitlebar titlebar = (XwTitlebar) view.findViewById(R.id.xwtitle);
        titlebar.setTitle("网络错误模拟");
        titlebar.setLeftVisibility(View.VISIBLE);
        titlebar.setLeftBack(getActivity());
        // ConfirmClickListener validates the panel and finishes the activity only when submit
        // succeeds.
        titlebar.setRightText("保存", new ConfirmClickListener(this, panel));

        return view;
    }

}
