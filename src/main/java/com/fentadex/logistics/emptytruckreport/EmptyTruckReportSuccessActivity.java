/*
 * Screen for reporting empty trucks as a growing list of EmptyReportEntry rows. It starts with the
 * default row declared in the layout, inserts a new row above the add button on each tap, and
 * hides that button once the row count reaches the limit. On submit it gathers an EmptyTruckItem
 * from each non-empty row, sends the batch through EmptyTruckApi.addEmptyTrucks and leaves the
 * reply to SubmitCallback.
 */
package com.fentadex.logistics.emptytruckreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.lib.util.DensityUtil;

import java.util.LinkedList;
import java.util.List;

import app.util4.UiHelper;

public class EmptyTruckReportSuccessActivity extends CommonFragmentActivity implements View.OnClickListener {
    private View addButton;
    private View submitButton;
    private ScrollView scrollView;

    private ViewGroup contentHolder;


    /**
     * Starts at 1 to count the default row from the layout; only addEntry increments it.
     */
    private int entryCount = 1;

    /**
     * Rows in the order they appear on screen; collectItems reads them in this order, so the
     * submitted list follows it too.
     */
    private List<EmptyReportEntry> entries = new LinkedList<>();
    /**
     * entryCount starts at 1 and each add raises it by one, so after nine adds it reaches 10, the
     * add button is hidden and at most 10 rows can exist.
     */
    private static final int MAX_ENTRIES = 10;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, EmptyTruckReportSuccessActivity.class);

        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty_report_success);

        XwTitlebar titlebar = (XwTitlebar) findViewById(R.id.xwtitle);
        titlebar.setTitle("空车上报");
        titlebar.setLeftBack(this);

        addButton = findViewById(R.id.tv_add);
        submitButton = findViewById(R.id.bt_submit);

        contentHolder = ((ViewGroup) findViewById(R.id.ll_content_holder));
        scrollView = (ScrollView) findViewById(R.id.sv);

        // The list begins with only the default row declared in the layout; rows added later are
        // appended after it.
        entries.clear();
        EmptyReportEntry defaultEntry = (EmptyReportEntry) findViewById(R.id.entry_default);
        entries.add(defaultEntry);

        addButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                addEntry();
                break;

            case R.id.bt_submit:
                submit();
                break;

            default:
                break;
        }
    }

    private void addEntry() {

        entryCount++;

        EmptyReportEntry emptyReportEntry = new EmptyReportEntry(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.topMargin = DensityUtil.dip2px(this, 8.0F);

        emptyReportEntry.setLayoutParams(params);

        // Inserting at the add button's current index places the new row just above the button, so
        // the button stays below every row.
        contentHolder.addView(emptyReportEntry, contentHolder.indexOfChild(addButton));

        entries.add(emptyReportEntry);

        updateAddButton();

        // Scrolls to the bottom so the newly added row comes into view.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);

    }

    private void updateAddButton() {

        if (entryCount >= MAX_ENTRIES) {

            addButton.setVisibility(View.GONE);
        }
    }

    @NonNull
    private List<EmptyTruckItem> collectItems() {

        // Rows whose buildItem returns null are skipped, so the result can be empty but is never
        // null.
        List<EmptyTruckItem> result = new LinkedList<>();

        for (EmptyReportEntry entry : entries) {

            EmptyTruckItem item = entry.buildItem();

            if (item != null) {

                result.add(item);
            }
        }

        return result;
    }

    public void submit() {
        List<EmptyTruckItem> emptyTruckItems = collectItems();
        // An empty batch is never sent and an alert is shown instead; otherwise progress is shown
        // first, and SubmitCallback hides it when the request completes.
        if (emptyTruckItems.size() == 0) {
            UiHelper.showSimpleAlert("请至少填写一项！", this);
        } else {
            showProgress();
            EmptyTruckApi.addEmptyTrucks(emptyTruckItems)
                    .enqueue(new SubmitCallback(this, this));
        }
    }

}
