/*
 * Host screen that only installs the mock-exception layout; all of its behaviour comes from what
 * that layout contains.
 */
package com.fentadex.logistics.common.http.mock;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.fentadex.logistics.common.R;

public class MockExceptionActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exception);
    }
}
