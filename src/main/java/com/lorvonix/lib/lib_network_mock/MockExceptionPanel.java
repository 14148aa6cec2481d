/*
 * Lets a user configure simulated network failures and applies them to the app's HTTP stack.
 * setExceptionMap fills a checkable list with the map's keys, and a row's checked flag lives in
 * its CheckData, which list clicks and checkbox changes both update. saveSetting validates the
 * failure rate, delay and status code fields, builds a MockBehavior from them plus the Throwables
 * of the checked rows, and installs it statically in MockInterceptor. A non-empty timeout is
 * applied to the shared OkHttp client builder and persisted under KEY_TIMEOUT, and init restores
 * only the field's text from that stored value.
 */
package com.lorvonix.lib.lib_network_mock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MockExceptionPanel extends ScrollView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CheckList         listExceptions;
    private CheckAdapter      checkAdapter;
    /**
     * Keyed by the label shown in each row, so getCheckedExceptions can map a checked row back to
     * its Throwable by name; a LinkedHashMap keeps rows in insertion order.
     */
    private Map<String, Throwable> exceptionMap   = new LinkedHashMap<>();
    private EditText          etFailureRate;
    private EditText          etStatusCode;
    private EditText          etDelay;
    private EditText          etTimeout;
    private PreferenceStorage preferenceStorage;
    /**
     * Upper bound on the delay field in milliseconds, so 60000 means at most 60 seconds; both
     * bounds are inclusive.
     */
    private long              MAX_DELAY = 60000L;

    private static final String KEY_TIMEOUT = "key_timeout";

    public MockExceptionPanel(Context context) {
        this(context, null);
    }

    public MockExceptionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MockExceptionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    /**
     * The layout must be inflated into this view before any findViewById call, or every lookup
     * would come back empty.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        preferenceStorage = new PreferenceStorage(context, "mock_ex_sp");
        inflate(context, R.layout.pannel_mock_exception, this);
        etFailureRate = (EditText) findViewById(R.id.et_failure_rate);
        listExceptions = (CheckList) findViewById(R.id.list_check_list);
        listExceptions.setOnItemClickListener(this);
        etDelay = (EditText) findViewById(R.id.et_delay);
        etStatusCode = (EditText) findViewById(R.id.et_status_code);
        etTimeout = (EditText) findViewById(R.id.et_timeout);

        // A stored value of 0 or less leaves the field blank, so a missing key (default 0) shows
        // no timeout.
        long timeout = preferenceStorage.getLong(KEY_TIMEOUT, 0);
        if (timeout > 0) {
            etTimeout.setText(String.valueOf(timeout));
        }

        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * Relies on checkAdapter existing, so setExceptionMap must have been called before
     * saveSetting.
     */
    private List<Throwable> getCheckedExceptions() {
        List<Throwable> exceptions = new ArrayList<>();
        List<CheckData> dataSet = checkAdapter.getCheckedDataSet();
        for (CheckData data : dataSet) {
            exceptions.add(exceptionMap.get(data.name));
        }
        return exceptions;
    }

    /**
     * Each key becomes an unchecked row, so calling this again clears every previous selection;
     * the adapter is created only on the first call and reused after that.
     */
    public void setExceptionMap(Map<String, Throwable> exceptionMap) {
        this.exceptionMap = exceptionMap;
        List<CheckData> mockExceptions = new ArrayList<>();
        Iterator<Map.Entry<String, Throwable>> iterator = exceptionMap.entrySet().iterator();
        while (iterator.hasNext()) {
            CheckData data = new CheckData(false, iterator.next().getKey());
            mockExceptions.add(data);
        }
        if (checkAdapter == null) {
            checkAdapter = new CheckAdapter();
            listExceptions.setAdapter(checkAdapter);
        }
        checkAdapter.setDataSet(mockExceptions);
    }


    @Override
    public void onClick(View view) {
        saveSetting();
    }

    /**
     * Returns false and stops at the first invalid field, shows a toast for a bad rate or delay,
     * and returns true after a success toast; callers such as the fragment's save button use the
     * result to decide whether to close the screen.
     */
    public boolean saveSetting() {
        MockBehavior.Builder builder = new MockBehavior.Builder();
        String rateText = etFailureRate.getText().toString();
        if (TextUtils.isEmpty(rateText)) {
            showRateError();
            return false;
        }
        float rate;
        try {
            rate = Float.valueOf(rateText);
        } catch (NumberFormatException e) {
            showRateError();
            return false;
        }
        // Only values from 0 to 1 inclusive pass; for example "0.3" is accepted, while "1.5" and
        // "-0.1" show the rate error.
        if (rate > 1 || rate < 0) {
            showRateError();
            return false;
        }
        builder.setFailureRate(rate);
        // Rows are read at save time, so toggling checkboxes has no effect until the next save.
        builder.setThrowables(getCheckedExceptions());

        String delayText = etDelay.getText().toString();
        if (!TextUtils.isEmpty(delayText)) {
            long delay;
            try {
                delay = Long.valueOf(delayText);
            } catch (NumberFormatException e) {
                showDelayError();
                return false;
            }
            // A blank delay field skips this check and leaves the builder's delay unset; "60000"
            // passes and "60001" fails.
            if (delay > MAX_DELAY || delay < 0) {
                showDelayError();
                return false;
            }
            builder.setDelayMs(delay);
        }

        String codeText = etStatusCode.getText().toString();
        if (!TextUtils.isEmpty(codeText)) {
            try {
                builder.setStatusCode(Integer.parseInt(codeText));
            } catch (NumberFormatException e) {
                return false;
            }
        }

        // Installing the behavior resets MockInterceptor's random seed, so each save restarts the
        // same sequence of failure draws.
        MockBehavior mockBehavior = builder.createMockBehavior();
        MockInterceptor.setsMockBehavior(mockBehavior);

        // Unlike the other fields this one is trimmed, so surrounding spaces do not cause a parse
        // failure.
        String timeoutStr = etTimeout.getText().toString().trim();
        if (!TextUtils.isEmpty(timeoutStr)) {
            long timeout;
            try {
                timeout = Long.valueOf(timeoutStr);
            } catch (NumberFormatException e) {
                return false;
            }
            // Apply the timeout to the shared OkHttp client builder
            CommonConfig.getDefault().okHttpBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS);
            // Storing the value lets init show it on the next launch; a blank field leaves both
            // the stored value and the builder's timeouts unchanged.
            preferenceStorage.putLong(KEY_TIMEOUT, timeout);
        }

        showSetSuccess();
        return true;
    }

    private void showRateError() {
        Toast.makeText(getContext(), "出错概率应在0到1之间", Toast.LENGTH_SHORT).show();
    }

    private void showDelayError() {
        Toast.makeText(getContext(), "延迟时间应在0到60s之间", Toast.LENGTH_SHORT).show();
    }

    private void showSetSuccess() {
        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The item is the same CheckData object held by the adapter, so flipping it here changes
        // what getCheckedExceptions sees, and the notify call re-binds the rows so each checkbox
        // shows the new state.
        CheckData checkData = (CheckData) checkAdapter.getItem(position);
        checkData.isChecked = !checkData.isChecked;
        checkAdapter.notifyDataSetChanged();
    }

    public static class CheckData {
        public boolean isChecked;
        public String name;

        public CheckData(boolean isChecked, String name) {
            this.isChecked = isChecked;
            this.name = name;
        }
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip the view lookups.
     */
    private static class CheckViewHolder {
        public CheckBox checkBox;
        public TextView textView;

        public CheckViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            textView = (TextView) view.findViewById(R.id.tv_name);
        }

        public void setData(final CheckData checkData) {
            // The listener is replaced before setChecked runs; in the other order, a recycled
            // row's old listener would write the new row's state into the previous row's
            // CheckData.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    checkData.isChecked = isChecked;
                }
            });
            checkBox.setChecked(checkData.isChecked);
            textView.setText(checkData.name);
        }
    }


    /**
     * Holds the list it is given rather than a copy, so the CheckData objects it returns are the
     * ones that item clicks and checkboxes change.
     */
    private static class CheckAdapter extends BaseAdapter {
        List<CheckData> dataSet = new ArrayList<>();

        public void setDataSet(List<CheckData> dataSet) {
            this.dataSet = dataSet;
            notifyDataSetChanged();
        }

        public List<CheckData> getCheckedDataSet() {
            List<CheckData> checkedDataSet = new ArrayList<>();
            for (CheckData data : dataSet) {
                if (data.isChecked) {
                    checkedDataSet.add(data);
                }
            }
            return checkedDataSet;
        }

        @Override
        public int getCount() {
            return dataSet == null ? 0 : dataSet.size();
        }

        @Override
        public Object getItem(int position) {
            return dataSet.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view already carries a CheckViewHolder in its tag, so only new views are
            // inflated and tagged.
            if (convertView != null) {
                CheckViewHolder offView = (CheckViewHolder) convertView.getTag();
                offView.setData(dataSet.get(position));
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exception, parent, false);
                CheckViewHolder viewHolder = new CheckViewHolder(convertView);
                viewHolder.setData(dataSet.get(position));
                convertView.setTag(viewHolder);
            }
            return convertView;
        }
    }
}
