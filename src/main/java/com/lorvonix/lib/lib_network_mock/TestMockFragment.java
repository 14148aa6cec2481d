/*
 * Hosts the mock settings panel and gives it a fixed set of errors. The entries holding
 * StatusCodeException replace the response code with 401, 402, 404, 400 or 500, while the other
 * entries make the interceptor throw an IOException. The title bar's right-hand button calls
 * saveSetting, and only when that returns true does it set RESULT_OK on the host activity and
 * finish it, so invalid input keeps the screen open.
 */
package com.lorvonix.lib.lib_network_mock;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.common.uis.widgets.XwTitlebar;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

public class TestMockFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_test_mock, container, false);
        final MockExceptionPanel mockExceptionPanel = (MockExceptionPanel) view.findViewById(R.id.mock_panel);
        // The insertion order of these entries is the order of the rows in the panel.
        Map<String, Throwable> exceptionMap = new LinkedHashMap<>();
        exceptionMap.put("Session认证失败", new StatusCodeException("Session认证失败", 401));
        exceptionMap.put("Basic认证失败", new StatusCodeException("Basic认证失败", 402));
        exceptionMap.put("404 Page Not Found", new StatusCodeException("404 Page Not Found", 404));
        exceptionMap.put("400 Bad Request", new StatusCodeException("400 Bad Request", 400));
        exceptionMap.put("500 Bad Gate Way", new StatusCodeException("500 Bad Gate Way", 500));
        exceptionMap.put("空指针", new NullPointerException("Mock NPE"));
        exceptionMap.put("超时", new SocketTimeoutException("Timeout"));
        exceptionMap.put("内部服务器错误", new RuntimeException("Mock 内部服务器错误"));
        exceptionMap.put("未知异常", new RuntimeException("Mock 未知异常"));

        mockExceptionPanel.setExceptionMap(exceptionMap);
        XwTitlebar xwTitlebar = (XwTitlebar) view.findViewById(R.id.xwtitle);
        xwTitlebar.setTitle("网络错误模拟");
        xwTitlebar.setLeftVisibility(View.VISIBLE);
        xwTitlebar.setLeftBack(getActivity());
        xwTitlebar.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mockExceptionPanel.saveSetting()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        return view;
    }
}
