/*
 * Shows the signed-in user's followed freight lines as a list. A cursor loader reads them from the
 * local line table, and background tasks refresh them from the server. RefreshSubscribesTask,
 * DeleteSubscribeTask and StopPushTask call back into this fragment, while the small listener
 * classes route title-bar and dialog taps to toggleEditMode, stopPush and deleteSubscribe. Edit
 * mode swaps the title buttons and rebinds rows to show delete buttons. The host must call
 * setTitleBar and setParentFragment for the title buttons and push shutdown to work, and several
 * taps are logged as JSON broadcasts.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.auth.DriverAuthHelper;
import com.fentadex.logistics.carrier.ui.AddSubscribeActivity;
import com.fentadex.logistics.carrier.ui.ViewGoodsActivity;
import com.fentadex.logistics.carrier.ui.ViewGoodsNearByActivity;
import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.fentadex.logistics.common.uis.widgets.NumberBadger;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.FocusLine;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.fragments.BaseListFragment;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.VerticalImageSpan;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CompatUtils;

import app.place.PlaceManager;
import category.store.SearchDao;
import app.util4.UiHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeListFragment extends BaseListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
        AddSubscribeFragment.DismissCallback {
    /**
     * Request code checked in onActivityResult; an OK result with this code starts a server
     * refresh.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Text placed under the arrow image span in each row's route text; the span draws the image in
     * its place.
     */
    private static final CharSequence SEPARATOR = "/";
    /**
     * Page name written into every log payload this fragment builds.
     */
    private static final String PAGE_NAME = "subscribe_hall";

    /**
     * Lines from the last cursor load. They drive the ten-line add limit, the header count and
     * whether the title and start buttons show. Each load replaces the list object rather than
     * editing it.
     */
    private ArrayList<FocusLine> subscribes = new ArrayList<FocusLine>();
    private TextView titleText;
    private Button startButton;
    private View rootView;

    /**
     * Registered in onStart and unregistered in onStop; on a goods-publish broadcast it starts a
     * refresh.
     */
    private BroadcastReceiver receiver = new GoodsPublishReceiver(this);

    private View headerView;

    /**
     * Package-private so ConfirmStopPushClickListener can leave edit mode before stopping push.
     * bindSubscribeView reads it to choose each row's layout.
     */
    boolean editMode;

    /**
     * Set through setParentFragment. StopPushTask hides the hall through it, and updateSubscribes
     * leaves edit mode only while it is added.
     */
    SubscribeHallFragment parentFragment;

    /**
     * Supplied by the host via setTitleBar. onActivityCreated skips the title buttons while it is
     * null, and toggleEditMode expects it to be set.
     */
    private MainTabTitleBar titleBar;

    /**
     * {@inheritDoc}
     */
    @Override
    protected View getViews(Object data, View layoutView) {
        // The base list calls this for each row; the cast holds because this fragment only ever
        // passes its FocusLine list to updateDatas.
        return bindSubscribeView((FocusLine) data, layoutView);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onListItemClick(Object item, View view) {
        onSubscribeClick((FocusLine) item, view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registered on the activity rather than through the local manager, so it hears the
        // goods_publish broadcast sent by any part of the app while the fragment is started.
        IntentFilter filter = new IntentFilter(
                "com.fentadex.logistics.broadcast.goods_publish");
        getActivity().registerReceiver(receiver, filter);

        if (null != getActivity()) {
            getActivity().sendBroadcast(
                    new Intent("com.fentadex.logistics.action.welcome"));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
        // Undoes the onStart registration so the receiver does not outlive the started fragment.
        getActivity().unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                receiver);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Title buttons are set only if the host has already passed a title bar.
        // updateTitleButtons then hides them, since no lines are loaded at this point.
        if (isAdded() && titleBar != null) {
            titleBar.setBtn(TitleBar.Position.LEFT, "编辑",
                    new EnterEditClickListener(this));
            titleBar.setBtn(TitleBar.Position.RIGHT, "通话记录",
                    new CallLogClickListener(this));
            updateTitleButtons();
        }
        // The fragment's hash code is the loader id, so each instance gets its own loader; results
        // arrive in onLoadFinished.
        getLoaderManager().initLoader(hashCode(), null, this);
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // refresh
            refreshSubscribes();
        }
    }

    /**
     * @param fragment
     *            the fragment to set
     */
    public void setParentFragment(SubscribeHallFragment fragment) {
        parentFragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent. The layout must contain a ListView with android.R.id.list,
        // which is looked up below.
        rootView = inflater.inflate(R.layout.fragment_subscribe, null);

        // Must run after rootView is assigned, because the button is found inside it.
        setupStartButton();
        rootView.setBackgroundColor(getResources().getColor(
                android.R.color.transparent));

        ListView listView = (ListView) rootView
                .findViewById(android.R.id.list);
        // The header holds the count title and a second add button; both add buttons share this
        // fragment's onClick.
        headerView = inflater.inflate(R.layout.layout_subscribe_top_header,
                null);

        titleText = (TextView) headerView
                .findViewById(R.id.tv_subscribe_title);
        headerView.findViewById(R.id.btn_add_subscribe)
                .setOnClickListener(this);
        listView.addHeaderView(headerView);

        rootView.findViewById(R.id.btn_add_subscribe_bottom)
                .setOnClickListener(this);
        return rootView;
    }

    private void addSubscribe() {

        try {
            // The tap is logged before the limit check, so refused taps are logged too.
            logAddLine();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Ten lines is the cap: with 10 loaded, the alert shows and nothing opens; with 9, the add
        // screen starts.
        if (subscribes.size() >= 10) {
            UiHelper.showSimpleAlert("最多关注10条线路,请删除后再添加",
                    getActivity());
            return;
        }

        MobclickAgent.onEvent(getActivity(), "add_subscription");
        startActivity(AddSubscribeActivity.createIntent(getActivity()));
    }

    private void logAddLine() throws JSONException {
        // Log events go out as a global broadcast whose data extra is a JSON string; the request
        // and referrer fields are left empty here.
        Intent logIntent = new Intent("com.fentadex.logistics.log.common");
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", "");
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "add_line");
        data.put("event_type", "tap");
        logIntent.putExtra("data", data.toString());
        getActivity().sendBroadcast(logIntent);
    }

    private void setupStartButton() {
        startButton = (Button) rootView.findViewById(R.id.btn_start_sub);
        // Despite its name, this button stops push: a tap opens the confirm dialog through
        // StopPushClickListener.
        startButton.setOnClickListener(new StopPushClickListener(this));

        updateStartButton();
    }

    final void showStopPushDialog() {
        View contentView = null;
        // A fresh dialog is built on each tap. Both its buttons receive it, so one can dismiss it
        // and the other can hand it to StopPushTask.
        final Dialog dialog = new Dialog(getActivity(), R.style.NobackDialog);
        contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_close_good_distribute, null);

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(
                new DismissDialogClickListener(this, dialog));
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(
                new ConfirmStopPushClickListener(this, dialog));

        dialog.setContentView(contentView);

        dialog.show();
    }

    /**
     * Logs the switch tap, then runs StopPushTask in parallel; the task dismisses the dialog only
     * when the server accepts the change.
     */
    void stopPush(boolean isStartPush, Dialog dialog) {
        try {
            logSwitchControl("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new StopPushTask(this, getActivity(), dialog).executeParallel();
    }

    /**
     * Same payload shape as the other log methods, plus turn_flag fixed to off, since this path
     * only turns push off.
     */
    private void logSwitchControl(String requestId) throws JSONException {
        Intent logIntent = new Intent("com.fentadex.logistics.log.common");
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", requestId);
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "switch_control");
        data.put("event_type", "tap");
        data.put("turn_flag", "off");
        logIntent.putExtra("data", data.toString());
        getActivity().sendBroadcast(logIntent);
    }

    private void updateStartButton() {
        if (null == startButton)
            return;

        // INVISIBLE rather than GONE keeps the button's space in the layout when there are no
        // lines.
        if (subscribes.size() > 0) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each branch installs fresh listeners on both title buttons. Entering edit mode puts both
     * buttons on listeners that toggle back; leaving restores the edit and call-log buttons.
     * updateDatas then redraws rows so delete buttons show or hide with the mode.
     */
    final void toggleEditMode() {
        if (!editMode) {
            titleBar.setBtn(TitleBar.Position.LEFT, "取消",
                    new CancelEditClickListener(this));
            titleBar.setBtn(TitleBar.Position.RIGHT, "完成",
                    new FinishEditClickListener(this));
            editMode = true;
        } else {
            titleBar.setBtn(TitleBar.Position.LEFT, "编辑",
                    new ToggleEditClickListener(this));
            titleBar.setBtn(TitleBar.Position.RIGHT, "通话记录",
                    new CallLogModeClickListener(this));
            editMode = false;
        }

        updateDatas(subscribes);
    }

    private void updateTitleButtons() {
        if (titleBar != null) {
            // With no lines both title buttons hide, so edit mode cannot be entered from the title
            // bar on an empty list.
            if (subscribes.size() > 0) {
                titleBar.showBtn(TitleBar.Position.LEFT, true);
                titleBar.showBtn(TitleBar.Position.RIGHT, true);
            } else {
                titleBar.showBtn(TitleBar.Position.LEFT, false);
                titleBar.showBtn(TitleBar.Position.RIGHT, false);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only starts the server sync. The task's onLoaded does nothing, so the list changes only
     * through the cursor loader.
     */
    final void refreshSubscribes() {
        new RefreshSubscribesTask(this, getActivity()).executeParallel();
    }

    /** {@inheritDoc} */
    @Override
    public View getEmptyView() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void onDismiss(boolean isRefresh) {
        // Called when the add-subscribe fragment closes; only a true flag starts the server
        // refresh.
        if (isRefresh) {
            refreshSubscribes();
        }
    }

    public void refresh() {
        refreshSubscribes();
    }

    /**
     * @param titleBar
     *            the titleBar to set
     */
    public void setTitleBar(MainTabTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_subscribe:
            case R.id.btn_add_subscribe_bottom:
                // Adding leaves edit mode first, so the title bar is back in normal mode when the
                // add screen or the limit alert appears.
                if (editMode) {
                    toggleEditMode();
                }
                addSubscribe();
                break;
            default:
                break;
        }
    }

    protected View bindSubscribeView(FocusLine subscribe, View layoutView) {

        // Returns null rather than a row view when detached or given a null line.
        if (null == getActivity() || null == subscribe)
            return null;

        View view = null;
        SubscribeViewHolder holder = null;
        // A supplied view without a holder tag is not reused; a new row is inflated and tagged
        // instead.
        if (null == layoutView || null == layoutView.getTag()) {
            holder = new SubscribeViewHolder();
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.list_item_subscribe, null);
            holder.routeText = (TextView) view
                    .findViewById(R.id.tv_start_end);
            holder.badge = (NumberBadger) view
                    .findViewById(R.id.net_tip);
            holder.deleteButton = (Button) view
                    .findViewById(R.id.btn_delete);
            holder.flagView = (ImageView) view
                    .findViewById(R.id.tv_flag);
            view.setTag(holder);

        } else {
            view = layoutView;
            holder = (SubscribeViewHolder) layoutView.getTag();
        }

        final String subId = subscribe.getLineId();
        int updateCount = subscribe.getCount();
        int isFocus = subscribe.getPushSubscribe();
        // Push-subscribe value 1 hides the flag icon and any other value shows it; normal mode
        // sets this again below after edit mode may have hidden it.
        if (isFocus == 1) {
            holder.flagView.setVisibility(View.GONE);
        } else {
            holder.flagView.setVisibility(View.VISIBLE);
        }

        PlaceManager placeManager = PlaceManager.getInstance(getActivity());
        // Place codes become full names with their parts joined by spaces.
        String start = placeManager.getFullName(subscribe.getStart(), " ");
        String end = placeManager.getFullName(subscribe.getEnd(), " ");

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(start);
        builder.append(" ");

        Drawable drawable = CompatUtils.getDrawable(getActivity(),
                R.drawable.ic_go);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        // The separator text carries an image span, so the route reads as start, arrow image, end.
        SpannableString separator = new SpannableString(SEPARATOR);
        separator.setSpan(new VerticalImageSpan(drawable), 0,
                separator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(separator);
        builder.append(" ");
        builder.append(end);

        holder.routeText.setText(builder);

        // Rows are rebound on every mode switch, so each branch must set the visibility of every
        // view in the holder.
        if (editMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.flagView.setVisibility(View.GONE);
            holder.badge.setVisibility(View.GONE);

            // A new listener on each bind carries this row's line id, so a recycled row never
            // keeps an old id.
            holder.deleteButton
                    .setOnClickListener(new DeleteSubscribeClickListener(this,
                            subId));
        } else {
            // INVISIBLE keeps the delete button's room, so the route text does not shift between
            // modes.
            holder.deleteButton.setVisibility(View.INVISIBLE);
            if (isFocus == 1) {
                holder.flagView.setVisibility(View.GONE);
            } else {
                holder.flagView.setVisibility(View.VISIBLE);
            }
            // A count of 3 shows a badge of 3; zero or less hides the badge.
            if (updateCount > 0) {
                holder.badge.setBadgerNumber(updateCount);
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
        }
        return view;
    }

    final void deleteSubscribe(String subId) {
        try {
            // The search id is read only for the log entry; DeleteSubscribeTask looks it up again
            // itself.
            long searchId = SearchDao.getInstance().getSearchId(getActivity(),
                    subId);
            logDelLine("", searchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Arguments in order: loading text, error text, showError false, showLoading true,
        // cancelable false, then the line id.
        new DeleteSubscribeTask(this, getActivity(), R.string.loading,
                R.string.fail_refresh, false, true, false, subId).executeParallel();
    }

    protected void onSubscribeClick(FocusLine subscribe, View view) {
        // Nothing happens unless DriverAuthHelper.checkDriverAuth passes for the host activity.
        if (DriverAuthHelper.checkDriverAuth(getActivity(), true)) {

            try {
                long searchId = subscribe.getSearchId();
                logLookLine("", searchId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            int start = subscribe.getStart();
            String deep = PlaceManager.getInstance(getActivity())
                    .getPlace(start).getDeep();
            // A start place whose deep value is "2" opens the nearby goods screen, and any other
            // value opens the plain goods screen. Both get start, end and the line id as sub_id.
            if (deep.equals("2")) {
                Intent intent = new Intent();
                intent.putExtra("start", subscribe.getStart());
                intent.putExtra("end", subscribe.getEnd());
                intent.putExtra("sub_id", subscribe.getLineId());
                intent.setClass(getActivity(), ViewGoodsNearByActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("start", subscribe.getStart());
                intent.putExtra("end", subscribe.getEnd());
                intent.putExtra("sub_id", subscribe.getLineId());
                intent.setClass(getActivity(), ViewGoodsActivity.class);
                startActivity(intent);
            }
        }
    }

    private void logLookLine(String requestId, long subscribeId)
            throws JSONException {
        Intent logIntent = new Intent("com.fentadex.logistics.log.common");
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", requestId);
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "look_line");
        data.put("event_type", "tap");
        // subscribe_id holds the server search id, not the local line id.
        data.put("subscribe_id", subscribeId);
        logIntent.putExtra("data", data.toString());
        getActivity().sendBroadcast(logIntent);
    }

    /** {@inheritDoc} */
    @Override
    public Loader<Cursor> onCreateLoader(int id,
            Bundle args) {
        // Selects the current user's rows whose _flag is at least 1, newest update first;
        // RefreshSubscribesTask writes rows with flag 1, so they pass.
        return new CursorLoader(
                getActivity(),
                FocusLine.CONTENT_URI,
                null,
                "_owner_id=? AND _flag>=?",
                new String[] { String.valueOf(AppPreferences.getUserId()),
                        "1" },
                "_update_time DESC");
    }

    private void logDelLine(String requestId, long subscribeId)
            throws JSONException {
        Intent logIntent = new Intent("com.fentadex.logistics.log.common");
        JSONObject data = new JSONObject();
        data.put("page_name", PAGE_NAME);
        data.put("request_id", requestId);
        data.put("refer_request_id", "");
        data.put("refer_page_name", "");
        data.put("element_id", "del_line");
        data.put("event_type", "tap");
        data.put("subscribe_id", subscribeId);
        logIntent.putExtra("data", data.toString());
        getActivity().sendBroadcast(logIntent);
    }

    /** {@inheritDoc} */
    @Override
    public void onLoadFinished(Loader<Cursor> loader,
            Cursor data) {
        updateSubscribes(data);
    }

    private void updateSubscribes(Cursor data) {
        if (null != data) {
            // The list is emptied and pushed to the adapter before the new rows are read.
            subscribes.clear();
            updateDatas(subscribes);
            // readList returns a new list object and the old one is dropped, which is why
            // updateDatas is called again below.
            subscribes = SearchDao.getInstance().readList(data);
            // A list that loads empty ends edit mode, so the title bar does not stay in edit state
            // with nothing to delete. The parent check skips this when the parent is not added.
            if (null != parentFragment && parentFragment.isAdded()
                    && subscribes.size() == 0 && editMode) {
                toggleEditMode();
            }

            if (null != subscribes && subscribes.size() > 0) {
                // With 3 lines the title reads as the subscribe_lines2 text followed by （3） in
                // full-width brackets; with none it is the text alone.
                titleText.setText(String.format("%s（%d）",
                        getString(R.string.subscribe_lines2),
                        subscribes.size()));
            } else {
                titleText.setText(getString(R.string.subscribe_lines2));
            }
            // The adapter, title buttons and start button are all refreshed from the same new
            // list.
            updateDatas(subscribes);
            updateTitleButtons();
            updateStartButton();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Cached child views of one row, stored by bindSubscribeView as the row view's tag.
     */
    private class SubscribeViewHolder {
        TextView routeText;
        NumberBadger badge;
        Button deleteButton;
        ImageView flagView;
    }

}
