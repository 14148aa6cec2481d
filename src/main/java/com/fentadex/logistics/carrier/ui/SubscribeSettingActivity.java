/*
 * Settings screen for one subscription, chosen by the sub_id extra, with a push-notification
 * switch and a delete button. The switch state comes from a CursorLoader over FocusLine rows for
 * that subscription and the current user, passed through applyCursor to updateSwitch. Tapping
 * delete maps the subscription to a search id, and SubscribeRepository cancels it.
 * DeleteSubscribeStream then closes the screen on success. The repository is activated in onResume
 * and deactivated in onPause.
 */
package com.fentadex.logistics.carrier.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FocusLine;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;

import category.store.SearchDao;
import subscribe.SubscribeRepository;

public class SubscribeSettingActivity extends CommonFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {


    @BindView(R.id.cb_close_notification)
    TextView mCheckBox;
    @BindView(R.id.btn_delete_subscribe)
    Button mDeleteSubscribeBtn;
    /**
     * Records the state last drawn by updateSwitch; true means the open image is shown.
     */
    boolean switchOn = false;
    SubscribeRepository subscribeRepository = new SubscribeRepository();
    /**
     * Read from the intent by loadSubId and used both in the loader query and in the delete
     * lookup.
     */
    String subId;
    private YmmProgressDialog progressDialog2;
    /**
     * One Toast instance is reused, so SubscribeToggleStream can change its text and show it
     * again.
     */
    Toast toast;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toast = Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT);
        setContentView(R.layout.activity_subscribe_setting);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new SubscribeSettingBackListener(this));
        // finish only schedules closing, so the rest of onCreate still runs even when sub_id is
        // missing.
        loadSubId();
        // The switch is drawn open until the loader reports the stored push flag.
        updateSwitch(true);
        mCheckBox.setOnClickListener(new SubscribeSwitchListener(this));
        mDeleteSubscribeBtn.setOnClickListener(this);
        // The activity's hashCode serves as the loader id; onCreateLoader ignores the id and
        // always builds the same query.
        getSupportLoaderManager().initLoader(hashCode(), null, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        subscribeRepository.inactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        subscribeRepository.activate();
    }

    private void loadSubId() {
        subId = getIntent().getStringExtra("sub_id");
        if (TextUtils.isEmpty(subId)) {
            finish();
        }

    }


    @Override
    public void onClick(View v) {
        // The subscription id is mapped to a search id through SearchDao before the cancel request
        // is sent.
        long searchId = SearchDao.getInstance().getSearchId(SubscribeSettingActivity.this, subId);
        showProgress();
        // The progress shown here is hidden by DeleteSubscribeStream.onPostComplete.
        subscribeRepository.cancelSubscribe(searchId, new DeleteSubscribeStream(this, this));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only _push_flag from rows whose _id is the subscription id and whose _owner_id
        // is the current user, newest _update_time first; applyCursor reads only the first row.
        return new CursorLoader(getBaseContext(), FocusLine.CONTENT_URI, new String[]{"_push_flag"},
                "_id=? AND _owner_id=?", new String[]{subId, "" + AppPreferences.getUserId()}, "_update_time DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        applyCursor(data);
    }

    /**
     * A null or empty cursor leaves the switch unchanged. Otherwise a push flag of 0 closes it,
     * and any other value, such as 1, opens it.
     */
    private void applyCursor(Cursor data) {
        if (data != null) {
            if (data.getCount() > 0) {
                if (data.moveToFirst()) {
                    int pushFlagIndex = data.getColumnIndex("_push_flag");
                    int pushFlag = data.getInt(pushFlagIndex);
                    if (pushFlag == 0) {
                        updateSwitch(false);
                    } else {
                        updateSwitch(true);
                    }
                }
            }
        }
    }


    /**
     * Stores the state and swaps the background drawable of mCheckBox; nothing is sent to the
     * server here.
     */
    void updateSwitch(boolean switchOn) {
        this.switchOn = switchOn;
        if (this.switchOn) {
            mCheckBox.setBackgroundResource(R.drawable.img_switch_open);
        } else {
            mCheckBox.setBackgroundResource(R.drawable.img_switch_close);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null makes applyCursor do nothing, so the switch keeps its last state after a
        // reset.
        applyCursor((Cursor) null);
    }
}
