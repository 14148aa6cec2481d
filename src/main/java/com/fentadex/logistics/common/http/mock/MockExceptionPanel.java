/*
 * Scrollable form for configuring simulated network faults. The host passes a name-to-throwable
 * map to setExceptionMap, which fills the checkbox list. submit then validates the fields,
 * installs the resulting MockConfig in MockInterceptor, applies any timeout to the shared OkHttp
 * builder and saves that timeout. setExceptionMap must run before submit, because the list adapter
 * is only created there.
 */
package com.fentadex.logistics.common.http.mock;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.common.R;
import com.lorvonix.lib.network.core.CommonConfig;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MockExceptionPanel extends ScrollView implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Preference key for the last saved timeout in milliseconds, which is restored into the
     * timeout field when the panel is built.
     */
    private static final String KEY_TIMEOUT = "key_timeout";
    private EditText failureRateInput;
    private CheckList checkList;
    private EditText delayInput;
    private EditText statusCodeInput;
    private EditText timeoutInput;

    private ExceptionAdapter adapter;
    /**
     * Maps the item names shown in the list back to their throwables; setExceptionMap replaces it
     * whole.
     */
    private Map<String, Throwable> exceptionMap = new LinkedHashMap<>();
    private PreferenceStorage preferences;
    /**
     * Upper bound for the delay field: 60 * 1000 = 60,000 ms.
     */
    private long maxDelayMillis = 60 * 1000;

    public MockExceptionPanel(Context context) {
        this(context, null);
    }

    public MockExceptionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MockExceptionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        preferences = new PreferenceStorage(context, "mock_ex_sp");
        inflate(context, R.layout.pannel_mock_exception, this);
        failureRateInput = (EditText) findViewById(R.id.et_failure_rate);
        checkList = (CheckList) findViewById(R.id.list_check_list);
        checkList.setOnItemClickListener(this);
        delayInput = (EditText) findViewById(R.id.et_delay);
        statusCodeInput = (EditText) findViewById(R.id.et_status_code);
        timeoutInput = (EditText) findViewById(R.id.et_timeout);
        long aLong = preferences.getLong(KEY_TIMEOUT, 0);
        // Only a positive stored value is shown; 0 means nothing was saved, so the field stays
        // empty.
        if (aLong > 0) {
            timeoutInput.setText(String.valueOf(aLong));
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    private List<Throwable> getCheckedExceptions() {
        List<Throwable> throwables = new ArrayList<>();

        // Names are resolved through exceptionMap in list order, which follows the map's iteration
        // order; with a LinkedHashMap that is insertion order.
        for (ExceptionItem item : adapter.getCheckedItems()) {
            throwables.add(exceptionMap.get(item.name));
        }
        return throwables;
    }

    public void setExceptionMap(Map<String, Throwable> exceptionMap) {
        this.exceptionMap = exceptionMap;
        List<ExceptionItem> exceptionItems = new ArrayList<>();
        // Every item starts unchecked, so calling this again clears earlier selections.
        for (Map.Entry<String, Throwable> entry : exceptionMap.entrySet()) {
            exceptionItems.add(new ExceptionItem(false, entry.getKey()));
        }
        // The adapter is built once and reused, and later calls only swap its items.
        if (adapter == null) {
            adapter = new ExceptionAdapter();
            checkList.setAdapter(adapter);
        }
        adapter.setItems(exceptionItems);
    }

    @Override
    public void onClick(View v) {
        submit();
    }

    /**
     * Checks the fields from top to bottom and returns false at the first bad one. A result of
     * true means the config is installed and the success toast has been shown.
     */
    public boolean submit() {
        MockConfig.Builder builder = new MockConfig.Builder();
        String failureRateStr = failureRateInput.getText().toString();
        // The failure rate is the only required field, and an empty value is rejected with the
        // rate toast.
        if (TextUtils.isEmpty(failureRateStr)) {
            showFailureRateError();
            return false;
        }

        float failureRate;
        try {
            failureRate = Float.valueOf(failureRateStr);
        } catch (NumberFormatException e) {
            showFailureRateError();
            return false;
        }
        // Both ends are allowed: "0" and "1" pass, while "1.5" and "-0.1" fail.
        if (failureRate > 1 || failureRate < 0) {
            showFailureRateError();
            return false;
        }

        builder.failureRate(failureRate);

        builder.throwables(getCheckedExceptions());

        String delayStr = delayInput.getText().toString();
        // An empty delay keeps the builder default of 0, which means no sleep.
        if (!TextUtils.isEmpty(delayStr)) {
            long delay;
            try {
                delay = Long.valueOf(delayStr);
            } catch (NumberFormatException e) {
                showDelayError();
                return false;
            }
            // The range is 0 to 60,000 inclusive: "60000" passes and "60001" fails.
            if (delay > maxDelayMillis || delay < 0) {
                showDelayError();
                return false;
            }
            builder.delayMillis(delay);
        }

        String statusCodeStr = statusCodeInput.getText().toString();
        if (!TextUtils.isEmpty(statusCodeStr)) {
            try {
                builder.statusCode(Integer.parseInt(statusCodeStr));
            } catch (NumberFormatException e) {
                // A non-numeric status code returns false without any toast.
                return false;
            }
        }

        // The config is active from this point, so a later timeout parse failure returns false
        // while this config stays installed.
        MockInterceptor.setCurrentConfig(builder.build());

        String timeout = timeoutInput.getText().toString().trim();
        if (!TextUtils.isEmpty(timeout)) {
            long delay;
            try {
                delay = Long.valueOf(timeout);
            } catch (NumberFormatException e) {
                return false;
            }
            // The same millisecond value goes to the connect, read and write timeouts, so "5000"
            // gives 5 s for each. Unlike the delay, this value has no range check.
            CommonConfig.getDefault().okHttpBuilder()
                    .connectTimeout(delay, TimeUnit.MILLISECONDS)
                    .readTimeout(delay, TimeUnit.MILLISECONDS)
                    .writeTimeout(delay, TimeUnit.MILLISECONDS);
            // Saved only after parsing succeeds, so the next panel starts with this value.
            preferences.putLong(KEY_TIMEOUT,delay);
        }

        showSaveSuccess();
        return true;
    }

    private void showFailureRateError() {
        Toast.makeText(getContext(), "出错概率应在0到1之间", Toast.LENGTH_SHORT).show();
    }

    private void showDelayError() {
        Toast.makeText(getContext(), "延迟时间应在0到60s之间", Toast.LENGTH_SHORT).show();
    }

    private void showSaveSuccess() {
        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExceptionItem item = (ExceptionItem) adapter.getItem(position);
        // Tapping a row toggles its item, and the redraw makes the checkbox show the new state.
        item.checked = !item.checked;
        adapter.notifyDataSetChanged();
    }

    /**
     * State of one list row: name is the key into exceptionMap, and checked is changed by row taps
     * and by checkbox toggles.
     */
    public static class ExceptionItem {

        public boolean checked;
        public String name;

        public ExceptionItem(boolean checked, String name) {
            this.checked = checked;
            this.name = name;
        }
    }

    /**
     * Caches a row's views and is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    static class ItemHolder {
        public CheckBox checkBox;
        public TextView nameView;

        public ItemHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }

        public void bind(final ExceptionItem info) {
            // The listener is replaced before setChecked, so on a recycled row the change callback
            // writes to the newly bound item rather than the row's previous one.
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, info));
            checkBox.setChecked(info.checked);
            nameView.setText(info.name);
        }
    }

    private static class ExceptionAdapter extends BaseAdapter {
        List<ExceptionItem> items = new ArrayList<>();

        public void setItems(List<ExceptionItem> newItems) {
            this.items = newItems;
            notifyDataSetChanged();
        }

        public List<ExceptionItem> getCheckedItems() {
            List<ExceptionItem> checked = new ArrayList<>();
            for (ExceptionItem item : items) {
                if (item.checked) {
                    checked.add(item);
                }
            }
            return checked;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse the holder stored in their tag, while new rows inflate the
            // layout and attach a new holder.
            if (convertView != null) {
                ItemHolder holder = (ItemHolder) convertView.getTag();
                holder.bind(items.get(position));
            } else {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_exception, parent, false);
                ItemHolder holder = new ItemHolder(convertView);
                holder.bind(items.get(position));
                convertView.setTag(holder);
            }

            return convertView;
        }
    }
}
