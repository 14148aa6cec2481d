/*
 * Screen where a user reviews a share card built from their profile, map position, trade
 * reputation and an optional typed requirement, then shares it as a JPEG image. onCreate binds the
 * views, sets up a static map, and inflates the card parts as detached layouts. The ShareView
 * methods addOverlay, animateMapStatus, showAddress and showReputation write to both the on-screen
 * views and the matching card views. Tapping send moves the card parts into a new vertical layout,
 * puts it in place of rootLL's contents, and runs ShareImageTask to render, save and share it. A
 * position picked in SendPositionActivity comes back through onActivityResult to the presenter.
 */
package com.fentadex.logistics.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.lib.fentadex.common.statistics.LogBuilder;
import com.fentadex.logistics.R;
import com.fentadex.logistics.model.UserInfo;
import com.fentadex.logistics.model.UserSession;
import com.fentadex.logistics.restful.share.ShareResultApi;
import com.lorvonix.lib.app.framework.mvp.base.BaseMvpActivity;
import com.lorvonix.lib.app.framework.mvp.base.MvpPresenter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ViewBmpTransfer;
import com.lorvonix.lib.im.sendpos.SendPositionActivity;
import com.lorvonix.lib.share.ShareCallback;
import com.lorvonix.lib.share.ShareFailReason;
import com.lorvonix.lib.share.ShareInfo;
import com.lorvonix.lib.share.ShareManager;
import com.lorvonix.lib.util.UiTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;

import app.util4.UiHelper;

import app.truck.TruckTypes;

import sharing.TrackedShareInfo;

import app.logging.EventReporter;

import userinfo.UserInfoManager;

/**
 * 独家名片
 */
public class ShareEditActivity extends BaseMvpActivity implements ShareContract.ShareView {
    /**
     * Saved under getExternalFilesDir, so each share overwrites the same file.
     */
    private static final String SHARE_IMAGE_FILE_NAME = "shareimage.jpeg";
    public static final String SUBSCRIBE_HALL = "subscribe_hall";
    /**
     * Request code matched in onActivityResult to route the picked position to the presenter.
     */
    public static final int REQUEST_POSITION = 1;
    @BindView(R.id.tv_title) TextView titleTv;
    @BindView(R.id.tv_name) TextView nameTv;
    @BindView(R.id.tv_phone) TextView phoneTv;
    @BindView(R.id.tv_number) TextView numberTv;
    @BindView(R.id.tv_truck) TextView truckTv;
    @BindView(R.id.tv_edit_position) TextView editPostionTv;
    @BindView(R.id.map_show_map) TextureMapView mapView;
    @BindView(R.id.tv_position) TextView addressTv;
    @BindView(R.id.button_send) Button sendBtn;
    @BindView(R.id.et_requirement) EditText requirementEt;
    @BindView(R.id.tv_reputation) TextView reputationTv;
    @BindView(R.id.ll_head) LinearLayout headLL;
    @BindView(R.id.ll_position) LinearLayout positionLL;
    @BindView(R.id.ll_reputation) LinearLayout reputationLL;
    @BindView(R.id.ll_requirement) LinearLayout requirementLL;
    @BindView(R.id.ll_root) LinearLayout rootLL;
    private Unbinder butterKnifeUnbinder;
    /**
     * These card views live in layouts inflated without a parent in initViews. They mirror the
     * on-screen fields and are moved into the image layout by buildCardLayout.
     */
    private TextView cardNameTv;
    private TextView cardPhoneTv;
    private TextView cardNumberTv;
    private TextView cardTruckTv;
    private TextView requirementTv;
    private TextView cardReputationTv;
    private TextView cardPositionTv;
    private LinearLayout cardHeadLL;
    private LinearLayout cardReputationLL;
    private LinearLayout cardPositionLL;
    private RelativeLayout qrCodeLayout;
    /**
     * Replaced in loadExtras by getStringExtra, which yields null when the intent has no "from"
     * extra. The value is sent as the "from" parameter of the share log.
     */
    private String fromSource = "";

    /**
     * Other methods cast presenter to SharePresenter, so any override of newPresenter must return
     * a SharePresenter.
     */
    @Override protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * setContentView and ButterKnife.bind must come before initViews, which uses the bound fields
     * and fills the card views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_edit);
        butterKnifeUnbinder = ButterKnife.bind(this);
        initViews();
        loadExtras();
        ((SharePresenter) presenter).start();
    }

    /**
     * Fills each profile value into both the visible field and its card twin, so the shared image
     * matches the screen. getTruckNumber must not return null, because toCharArray is called on
     * it.
     */
    private void fillUserInfo() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(this, UserSession.getUserId());
        nameTv.setText(userInfo.getUserName());
        cardNameTv.setText(userInfo.getUserName());
        phoneTv.setText(userInfo.getTelephone());
        cardPhoneTv.setText(userInfo.getTelephone());
        String truckNumber = userInfo.getTruckNumber();
        char[] truckNumbers = truckNumber.toCharArray();
        // Masks the last two characters, for example "AB1234" becomes "AB12**". Numbers shorter
        // than two characters are shown unchanged.
        if (truckNumbers.length >= 2) {
            truckNumbers[truckNumbers.length - 1] = '*';
            truckNumbers[truckNumbers.length - 2] = '*';
            truckNumber = String.valueOf(truckNumbers);
        }
        numberTv.setText(truckNumber);
        cardNumberTv.setText(truckNumber);
        // For a length of "9.6" this gives "9.6米" followed by the type label from TruckTypes.
        String truckInfo = String.format("%s米%s", userInfo.getTruckLength(), TruckTypes.getTruckTypeLabel(userInfo.getTruckType()));

        // The age is the current calendar year minus getTruckBirth(). A difference of 5 appends
        // three spaces and "车龄5年".
        truckInfo += "   车龄" + String.format("%s年", Calendar.getInstance().get(Calendar.YEAR) - userInfo.getTruckBirth());
        truckTv.setText(truckInfo);
        cardTruckTv.setText(truckInfo);
    }

    /**
     * Uses the "from" key that loadExtras reads back.
     */
    public static Intent createIntent(Context context, String from) {
        return new Intent(context, ShareEditActivity.class).putExtra("from", from);
    }

    public void loadExtras() {
        fromSource = getIntent().getStringExtra("from");
    }

    private void initViews() {
        titleTv.setText(R.string.exclusive_name_card);

        // The map is fixed at zoom 16 with gestures and controls off, so it acts as a still
        // picture of the position.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        mapView.getMap().getUiSettings().setAllGesturesEnabled(false);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);

        ((SharePresenter) presenter).initUser(UserSession.getUserId());

        // A null parent leaves these layouts detached until attachView places them. findViewById
        // searches only within each inflated layout, so ids shared with the main screen do not
        // collide.
        cardHeadLL = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_card_head, null);
        cardNameTv = (TextView) cardHeadLL.findViewById(R.id.tv_name);
        cardPhoneTv = (TextView) cardHeadLL.findViewById(R.id.tv_phone);
        cardNumberTv = (TextView) cardHeadLL.findViewById(R.id.tv_number);
        cardTruckTv = (TextView) cardHeadLL.findViewById(R.id.tv_truck);

        requirementTv = (TextView) getLayoutInflater().inflate(R.layout.layout_requirement, null);
        cardReputationLL = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_reputation, null);
        cardReputationTv = (TextView) cardReputationLL.findViewById(R.id.tv_reputation);

        cardPositionLL = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_position, null);
        cardPositionTv = (TextView) cardPositionLL.findViewById(R.id.tv_position);

        qrCodeLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_qrcode, null);
        // Runs last because it writes into the card views inflated just above.
        fillUserInfo();
    }

    @OnClick({R.id.btn_title_left_img, R.id.button_send, R.id.tv_edit_position})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left_img:
                onBackPressed();
                break;
            case R.id.button_send:
                // cardPositionTv is filled only by showAddress, so sending is blocked until an
                // address has been shown.
                if (TextUtils.isEmpty(cardPositionTv.getText())) {
                    UiHelper.showSimpleAlert("请先打开定位功能", ShareEditActivity.this);
                } else {
                    sendCard();
                }
                break;
            case R.id.tv_edit_position:
                // The picked position returns through onActivityResult under REQUEST_POSITION.
                startActivityForResult(new Intent(this, SendPositionActivity.class), REQUEST_POSITION);
                EventReporter.create().page("share_card").tap().element("update_location").send();
                break;
            default:
                break;
        }
    }

    protected SharePresenter newPresenter() {
        return new SharePresenter();
    }

    /**
     * mapView.onDestroy must run before unbind, because unbindViews sets mapView to null.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        cardHeadLL = null;
        requirementTv = null;
        cardReputationLL = null;
        cardPositionLL = null;
        qrCodeLayout = null;
        butterKnifeUnbinder.unbind();
    }

    /**
     * Forwards the pause to the map view, as the map library's view expects.
     */
    @Override protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public void addOverlay(OverlayOptions options) {
        mapView.getMap().addOverlay(options);
    }

    @Override public void animateMapStatus(MapStatusUpdate update) {
        mapView.getMap().animateMapStatus(update);
    }

    /**
     * Besides updating the screen, this fills cardPositionTv, which is what enables the send
     * button's path.
     */
    @Override public void showAddress(String address) {
        addressTv.setText(address);
        cardPositionTv.setText(address);
    }

    /**
     * For count 12 and reputation "98%", the text is "在线交易量12单", ten spaces, then "货主好评率98%".
     */
    @Override public void showReputation(int count, String reputation) {
        StringBuilder builder = new StringBuilder();
        builder.append("在线交易量").append(count).append("单");
        builder.append("          ");
        builder.append("货主好评率").append(reputation);
        reputationTv.setText(builder.toString());
        cardReputationTv.setText(builder.toString());
    }

    /**
     * Replacing rootLL's children makes the card layout the visible content, so the edit fields
     * are no longer shown after a send.
     */
    private void sendCard() {
        final LinearLayout layout = buildCardLayout();
        rootLL.removeAllViews();
        rootLL.addView(layout);
        generateAndShare(layout);
    }

    @NonNull private LinearLayout buildCardLayout() {
        // A blank requirement leaves requirementTv's current text unchanged. Otherwise the &quot;
        // entities become literal double quotes around the text.
        final String requirement = requirementEt.getText().toString().trim();
        if (!TextUtils.isEmpty(requirement)) {
            requirementTv.setText(Html.fromHtml("&quot;" + requirement + "&quot;"));
        }

        // Children are added top to bottom in this order, which sets the layout of the shared
        // image: head, requirement, reputation, position, QR code.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        attachView(cardHeadLL, layout);
        attachView(requirementTv, layout);
        attachView(cardReputationLL, layout);
        attachView(cardPositionLL, layout);
        attachView(qrCodeLayout, layout);
        return layout;
    }

    /**
     * A view may have only one parent, so it is detached first. On a second send the card parts
     * are still inside the previous layout and are moved from it.
     */
    private void attachView(View view, View toView) {
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        if (toView instanceof ViewGroup) {
            ((ViewGroup) toView).addView(view);
        }
    }

    private void generateAndShare(View toView) {
        new ShareImageTask(toView).execute();
    }

    /**
     * Rendering happens in onPreExecute on the UI thread, where views may be measured and drawn.
     * Only the file write runs in doInBackground.
     */
    private class ShareImageTask extends AsyncTask<String, Object, String> {
        private View view;
        private Bitmap bitmap;

        ShareImageTask(View toView) {
            this.view = toView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both measure specs are 0, meaning UNSPECIFIED with size 0, so each view takes its
            // own wanted size and the bitmap is sized from that.
            view.measure(0, 0);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            bitmap = ViewBmpTransfer.view2bmp(view, Bitmap.Config.ARGB_8888, false);
        }

        /**
         * execute() is called with no arguments, so params is empty and saveBitmapToFile does not
         * use it.
         */
        @Override protected String doInBackground(String... params) {
            return saveBitmapToFile(params);
        }

        @Override protected void onPostExecute(String filePath) {
            shareImageFile(filePath);
        }

        /**
         * Returns null if external storage is not mounted, the file cannot be opened, or compress
         * returns false. Otherwise it returns the absolute path of a quality-100 JPEG.
         */
        protected String saveBitmapToFile(String... params) {
            String path = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File f = new File(getExternalFilesDir(null), SHARE_IMAGE_FILE_NAME);
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(f.getAbsolutePath());
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                        path = f.getAbsolutePath();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return path;
        }

        /**
         * Runs on the UI thread after the write, when the bitmap is no longer needed, so it is
         * recycled before sharing. A null path only shows a failure toast.
         */
        protected void shareImageFile(String path) {
            super.onPostExecute(path);
            bitmap.recycle();
            if (path != null) {
                ShareInfo shareInfo = new ShareInfo("", "", path, null);
                LogBuilder statData = new LogBuilder()
                        .page("share_card")
                        .eventType("tap")
                        .element("click_share")
                        .param("from", fromSource);
                TrackedShareInfo params = new TrackedShareInfo(shareInfo, statData);
                // 1: wechat, 2: wechatFriend, 4: qq
                params.setSupportedChannels(1, 2, 4);

                // Both callbacks report to ShareResultApi with the same first argument, 9, and log
                // a share_result event with status 1 on success or 0 on failure, plus the channel
                // name.
                ShareManager.getInstance().share(getContext(), params, new ShareCallback() {
                    @Override public void onShareFinish(ShareInfo shareInfo, int channel) {
                        ShareResultApi.reportShareResult(9, channel, true);
                        EventReporter.create().tap()
                                .page("share_card")
                                .element("share_result")
                                .param("status", 1)
                                .param("channel", channelName(channel))
                                .send();
                    }

                    @Override public void onShareFail(ShareInfo shareInfo, ShareFailReason reason) {
                        ShareResultApi.reportShareResult(9, reason.getChannelCode(), false);
                        EventReporter.create().tap()
                                .page("share_card")
                                .element("share_result")
                                .param("status", 0)
                                .param("channel", channelName(reason.getChannelCode()))
                                .send();
                    }
                });
            } else {
                UiTools.showToast(getContext(), "图片生成失败");
            }
        }
    }

    /**
     * Results without data are ignored. Missing coordinates default to 0 before being passed to
     * the presenter.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case REQUEST_POSITION:
                    String address = data.getStringExtra("address");
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longtitude = data.getDoubleExtra("longitude", 0);
                    ((SharePresenter) presenter).updatePosition(address, latitude, longtitude);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the channel codes enabled in setSupportedChannels to log names. Any other code is
     * logged as "other".
     */
    private String channelName(int channelType) {
        switch (channelType) {
            case 1:
                return "wechat";
            case 2:
                return "wechatFriend";
            case 4:
                return "qq";
        }
        return "other";
    }
}
