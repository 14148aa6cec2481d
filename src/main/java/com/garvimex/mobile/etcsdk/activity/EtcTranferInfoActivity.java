/*
 * Shows an ETC card's number, plate and balance with the amount that can still be written, then
 * writes that amount to the card through CardSdk and reports the outcome on screen. onCreate fills
 * the fields in one of two ways: for type 1 from a card read made at once, for types 2 and 3 from
 * a map passed in the intent; any other type finishes. etcClick either opens the recharge screen
 * or calls startWrite, which reads the amount back out of the txtBalance label and sends a load
 * request; the SDK callbacks then lead to showWriteResult, handleWriteResponse, handleReadResult
 * and uploadRecord. Amounts move between steps as label text, so every parser depends on the
 * HON_BALANCE prefix and the one-character YUAN suffix. isWriting and the intent extras set in
 * onResume and onNewIntent decide whether a tapped card is handled as a read or a write.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvimex.mobile.application.AppManager;
import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.baseactivity.ParentActivity;
import com.garvimex.mobile.widget.CustEditTextLRTB;
import com.soldavan.cardsdk.CardCallback;
import com.soldavan.cardsdk.CardSdk;

import app.etc.constants.ParamKeys;
import model.CreditLoadRecord;
import app.etc.request.EtcApi;
import app.util.CommonUtils;
import app.util.ToastHelper;
import app.util.DataHelper;
import app.util.PrefStore;
import device.pos.PosDevice;
import res.AppResources;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EtcTranferInfoActivity extends ParentActivity implements View.OnClickListener, CardCallback, ParamKeys {

    CustEditTextLRTB editCardNo;

    CustEditTextLRTB editVlp;

    CustEditTextLRTB editBalance;

    private Button btnGoHome;

    private Button btnEtc;

    TextView txtBalance;

    private TextView txtState;

    private View line;

    private ImageView imageProgress;

    int type;

    /**
     * Static, so the value read from the "etcType" preference in onCreate is shared by all
     * instances; onResume registers this activity as the SDK action callback only when it is 1,
     * and handleReadResult picks its prompt from it.
     */
    private static int cardType = 0;

    private TextView tv_kefu;

    /**
     * Full card number: shown formatted in editCardNo, handed to EtcTranferHomeActivity and sent
     * in the uploaded record.
     */
    String cardFullNo;

    /**
     * Card number that startWrite passes through encodeCardNo into the load request's "cardno"
     * field.
     */
    String cardNo;

    /**
     * Card balance after formatAmount; it becomes editBalance's hint with YUAN appended and is
     * parsed again by uploadRecord, so an empty value there stops the upload.
     */
    String balance = "";

    private String username;

    String cardVlp;

    /**
     * Writable amount, storemoney plus adjustmoney in the intent flow; it fills the txtBalance
     * label, and startWrite parses that label rather than this field.
     */
    String totalPrice = "";

    private AnimationDrawable animationDrawable;

    private ImageView writeStatusImage;

    /**
     * Prefix of the txtBalance label; startWrite and showWriteResult cut the amount out by
     * skipping exactly this many characters, so it must match the literal reset text written in
     * showWriteResult.
     */
    static final String HON_BALANCE = "可写卡金额: ";

    private static final String HOS_WRITE_SUCCESS = "成功写卡";

    /**
     * One-character suffix; every parser drops the last character of a label or hint to remove it,
     * so a longer suffix would break the BigDecimal and Double parsing.
     */
    static final String YUAN = "元";

    /**
     * startWrite sets this and showWriteResult clears it (startWrite too, when there is no amount).
     * onNewIntent uses it to choose the action id it passes to CardSdk.
     */
    private volatile boolean isWriting = false;

    private static final int TYPE_READ = 0;

    private static final int TYPE_WRITE = 1;

    final Map<String, String> intent2MapDatas = new HashMap<String, String>();

    @Override
    protected void initViews() {
        super.initViews();
        tv_kefu = (TextView) findViewById(AppResources.ViewIds.kefu);
        editCardNo = (CustEditTextLRTB) findViewById(AppResources.ViewIds.edit_1);
        editVlp = (CustEditTextLRTB) findViewById(AppResources.ViewIds.edit_2);
        editBalance = (CustEditTextLRTB) findViewById(AppResources.ViewIds.edit_3);
        btnGoHome = (Button) findViewById(AppResources.ViewIds.btn_gohome);
        btnEtc = (Button) findViewById(AppResources.ViewIds.btn_etc);
        txtBalance = (TextView) findViewById(AppResources.ViewIds.txt_4);
        txtState = (TextView) findViewById(AppResources.ViewIds.txt_state);
        line = findViewById(AppResources.ViewIds.line3);
        // The names cross over: writeStatusImage is bound to the imageProgress id and
        // imageProgress to progressImage.
        writeStatusImage = (ImageView) findViewById(AppResources.ViewIds.imageProgress);
        imageProgress = (ImageView) findViewById(AppResources.ViewIds.progressImage);
        // Caches writeStatusImage's drawable as an AnimationDrawable, so writeStatusImage must hold one when this runs or the
        // cast throws.
        startProgressAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pollStatus runs only when a reader helper exists and PosDevice reports ready; its result
        // is only logged.
        if (BaseApplication.cardReaderHelper != null & PosDevice.isReady()) {
            boolean result = BaseApplication.cardReaderHelper.pollStatus();
            CommonUtils.logInfo("设备关闭:" + result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the view fields below are used only after
        // it returns.
        setContentView(AppResources.LayoutIds.layout_quancun_nfc);
        super.onCreate(savedInstanceState);
        String title = "写卡";

        Intent mIntent = getIntent();
        writeStatusImage.setVisibility(View.GONE);
        txtState.setVisibility(View.GONE);
        // A missing extra gives 0 (TYPE_READ), which no case handles, so it reaches default and
        // finishes.
        type = mIntent.getIntExtra("type", 0);

        switch (type) {
            case TYPE_WRITE:
                // Type 1 reads the card synchronously here; handleReadResult either loads the
                // fields from the result or shows a prompt to present the card.
                String readCardResult = CardSdk.getInstance().readCardInfo();
                handleReadResult(readCardResult);
                btnGoHome.setVisibility(View.GONE);
                btnEtc.setVisibility(View.GONE);
                break;
            // Type 3 only changes the title and hides the write controls, then falls through so
            // the same map is read as for type 2.
            case 3:
                title = "查余额";
                btnGoHome.setVisibility(View.GONE);
                btnEtc.setVisibility(View.GONE);
                writeStatusImage.setVisibility(View.GONE);
                txtState.setVisibility(View.GONE);
                imageProgress.setVisibility(View.GONE);
                // 继续执行 case 2，读取卡片数据
            case 2:
                try {
                    // Any exception, such as a missing "data" map, is logged and leaves the
                    // remaining fields at their initial values, e.g. balance and totalPrice stay
                    // empty strings.
                    Map<String, String> data = (HashMap<String, String>) mIntent.getSerializableExtra("data");
                    cardNo = data.get("cardno");
                    cardVlp = data.get("vlp");
                    username = data.get("username");
                    cardFullNo = data.get("cardfullno");
                    balance = formatAmount(parseAmount(data.get("balance")).toString());
                    BigDecimal bigDecimal = parseAmount(data.get("storemoney"));
                    BigDecimal bigDecimal2 = parseAmount(data.get("adjustmoney"));
                    // For example, storemoney 50 and adjustmoney 0.5 add to 50.5 before
                    // formatAmount.
                    totalPrice = formatAmount(bigDecimal.add(bigDecimal2).toString());
                } catch (Exception e) {
                    CommonUtils.logInfo(e.toString());
                }
                break;

            default:
                // finish() does not end this method: the title bar and field setup below still
                // run.
                finish();

        }
        setTitleBar(true, false, true, title, AppResources.ColorIds.my_color_1, 0, 0, 1);
        cardType = PrefStore.getInstance(activity).getInt("etcType", 0);
        // Every cardType value takes the default branch, and any exception from the view setup is
        // ignored.
        switch (cardType) {
            default:
                try {
                    editCardNo.setChildHint(formatCardNo(cardFullNo));
                    editVlp.setChildHint(cardVlp);
                    editBalance.setChildHint(balance + YUAN);
                    // For example, totalPrice "50.50" gives "可写卡金额: 50.50元", which startWrite
                    // later parses back to 50.50.
                    txtBalance.setText(HON_BALANCE + totalPrice + YUAN);

                    setStepImage(0);

                    editCardNo.setChildColors(-5658199, Color.BLACK);
                    editVlp.setChildColors(-5658199, Color.BLACK);
                    editBalance.setChildColors(-5658199, Color.BLACK);
                    // The highlighted span runs from just after the prefix to the end of the text,
                    // covering the amount and 元.
                    highlightText(txtBalance, 16, HON_BALANCE.length(),
                            txtBalance.length(), Color.BLACK);
                    editCardNo.setChildPadding(0, 50);
                    editVlp.setChildPadding(0, 50);
                    editBalance.setChildPadding(0, 50);
                    editCardNo.setEnable(false);
                    editVlp.setEnable(false);
                    editBalance.setEnable(false);
                    editCardNo.setFocusable(false);
                    editVlp.setFocusable(false);
                    editBalance.setFocusable(false);
                } catch (Exception e) {

                }
                break;
        }

        tv_kefu.setOnClickListener(new KefuClickListener(this));
    }

    void setStepImage(int step) {
        switch (step) {
            case 0:
                imageProgress.setImageResource(AppResources.DrawableIds.dj_liucheng_2);
                break;
            case 1:
                imageProgress.setImageResource(AppResources.DrawableIds.dj_liucheng_3);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startNfcForeground in onResume, so foreground NFC dispatch is active only
        // while this screen is in front.
        CardSdk.getInstance().stopNfcForeground(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cardType == 1) {
            CommonUtils.logInfo("nfc 注册回调");
            CardSdk.getInstance().setActionCallback(this);
        }
        Intent intent = getIntent();
        // The activity's own intent is tagged as a read action before it goes to enableNfc;
        // onNewIntent tags each later NFC intent according to isWriting.
        intent.putExtra("ACTION_ID", com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD);
        intent.putExtra("ACTION_PARAMS", "");
        CardSdk.getInstance().enableNfc(activity, intent);
        CardSdk.getInstance().startNfcForeground(this);
    }

    void showWriteResult(boolean success, String info) {
        // Runs for success and failure alike: the buttons are re-enabled, isWriting is cleared and
        // the progress animation is stopped before the result is shown.
        btnGoHome.setEnabled(true);
        btnEtc.setEnabled(true);
        isWriting = false;
        stopProgressAnimation();
        btnGoHome.setVisibility(View.VISIBLE);

        if (success) {
            try {
                // Adds the label amount to the balance hint, e.g. label "可写卡金额: 12.50元" gives
                // 12.50, hint "30.00元" gives 30.00, and the hint becomes "42.50元"; a parse failure
                // is logged and leaves the hint unchanged.
                BigDecimal balanceDecimal = new BigDecimal(txtBalance
                        .getText()
                        .toString()
                        .substring(HON_BALANCE.length(),
                                txtBalance.length() - 1));
                String realString = editBalance.getHint()
                        .toString()
                        .substring(0, editBalance.getHint().length() - 1);
                BigDecimal realBalance = new BigDecimal(realString);
                balanceDecimal = balanceDecimal.add(realBalance);
                editBalance.setChildHint(balanceDecimal.toString() + YUAN);
            } catch (Exception e) {
                CommonUtils.logInfo(e.toString());
            }
            // info is the written amount as the caller gives it; the highlight covers it but not
            // the trailing 元.
            txtState.setText(HOS_WRITE_SUCCESS + formatAmount(info) + YUAN);
            highlightText(txtState, 18, HOS_WRITE_SUCCESS.length(),
                    txtState.length() - 1, -8667888);
            writeStatusImage.setImageResource(AppResources.DrawableIds.nfc_write_success);
            txtState.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // Resetting the label to zero and the button text to "继续充值" makes the next etcClick
            // open the recharge screen instead of writing again.
            txtBalance.setText("可写卡金额: 0.00元");
            btnEtc.setText("继续充值");
        } else {
            // On failure the button reads "继续写卡", so etcClick calls startWrite again with the
            // unchanged label amount.
            btnEtc.setText("继续写卡");
            writeStatusImage.setImageResource(AppResources.DrawableIds.nfc_write_failure);
            txtState.setText(getResources().getString(AppResources.StringIds.etc_write_faile));
            txtState.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        setStepImage(1);
        highlightText(txtBalance, 16, HON_BALANCE.length(),
                txtBalance.length(), Color.BLACK);
        btnGoHome.setVisibility(View.VISIBLE);//回到首页
        btnEtc.setVisibility(View.VISIBLE);
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    public void goHomeClick(View view) {
        activity.finish();
    }

    public void etcClick(View view) {
        // The branch depends on the button text that showWriteResult set.
        if (btnEtc.getText().toString().equals("继续充值")) {
            Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Card details are handed over through static fields of EtcTranferHomeActivity before
            // it starts.
            EtcTranferHomeActivity.cardNo = cardFullNo;
            EtcTranferHomeActivity.plateNum = cardVlp;
            EtcTranferHomeActivity.packageName = username;
            intent.setClass(EtcTranferInfoActivity.this, EtcTranferHomeActivity.class)
                    .putExtra("packageName", "com.garvimex.mobile.etc");
            intent.putExtra("position", 0);
            startActivity(intent);
        } else {
            startWrite();
        }
        // Runs after both branches, including when startWrite returns early.
        btnGoHome.setVisibility(View.GONE);
    }

    final void startWrite() {
        writeStatusImage.setImageResource(AppResources.DrawableIds.progress);
        startProgressAnimation();
        writeStatusImage.setVisibility(View.VISIBLE);
        txtState.setVisibility(View.VISIBLE);
        btnGoHome.setEnabled(false);
        btnEtc.setEnabled(false);
        isWriting = true;
        txtState.setText("正在写卡，请耐心等待");
        // The amount comes from the label text, not from totalPrice: "可写卡金额: 12.50元" yields
        // "12.50".
        String str = txtBalance
                .getText()
                .toString()
                .substring(HON_BALANCE.length(), txtBalance.length() - 1);
        double d = Double.valueOf(str);
        // The label amount is converted to cents; a value of zero or below ends here with a toast,
        // the buttons back on and the write's progress hidden.
        String tmpAmount = DataHelper.instance.toCents(d);
        if (Long.valueOf(tmpAmount) <= 0) {
            ToastHelper.getInstance().showCustomToast(activity, "无可写卡金额，请先充值!");
            writeStatusImage.setVisibility(View.GONE);
            txtState.setVisibility(View.GONE);
            btnGoHome.setEnabled(true);
            btnEtc.setEnabled(true);
            isWriting = false;
            return;
        }
        // The full-screen progress appears only once the amount is positive; showWriteResult hides
        // it again.
        progressText.setText("正在写卡,请勿动...");
        progressLayout.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cardno", encodeCardNo(cardNo));
            jsonObject.put("loadamount", tmpAmount);
            jsonObject.put("orgidf", "010174");
            jsonObject.put("orgids", EtcCardActivity.ORG_ID);
            // wastesn is the current time in milliseconds as 20 lowercase hex digits with zero
            // padding, e.g. 255 would become "000000000000000000ff".
            jsonObject.put("wastesn", String.format("%020x", System.currentTimeMillis()));
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
        }
        // No result comes back from this call; it arrives later through the CardLoadCallback built
        // on this activity.
        CardSdk.getInstance().startCardLoad(jsonObject.toString(), 0, new CardLoadCallback(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // During a write the new card intent goes to the SDK as ACTION_NFC_EXTRA, otherwise as a
        // read, matching the tag set in onResume.
        if (isWriting) {
            intent.putExtra("ACTION_ID", com.soldavan.cardsdk.AppConfig.ACTION_NFC_EXTRA);
            intent.putExtra("ACTION_PARAMS", "");
            CardSdk.getInstance().handleNfcIntent(intent);
        } else {
            intent.putExtra("ACTION_ID", com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD);
            intent.putExtra("ACTION_PARAMS", "");
            CardSdk.getInstance().handleNfcIntent(intent);
        }
    }

    @Override
    public void onClick(View v) {
        Log.i("garvimex", "This is click");
    }

    @Override
    public void onReadResult(int event, String info) {
        // Read results are shown as a failed write, and their JSON is then checked by
        // handleWriteResponse.
        showWriteResult(false, "");
        handleWriteResponse(info);
    }

    @Override
    public void onWriteResult(int event, String info) {
        // Write results are parsed by handleReadResult, which reloads the card fields when
        // "result" is "0".
        handleReadResult(info);
    }

    @Override
    public void onError(int event, String msg) {
        // Errors show the failure state, then the message goes to handleWriteResponse, which
        // parses it as JSON; a message that is not JSON is only logged.
        showWriteResult(false, "");
        handleWriteResponse(msg);
    }

    // 处理写卡结果
    void handleWriteResponse(String resp) {
        try {
            JSONObject respObj = new JSONObject(resp);
            // result is read as a string and then converted, e.g. "5000" becomes 5000.
            int result = Integer.valueOf(DataHelper.instance.getJsonString(
                    respObj, "result"));
            // A non-zero result shows desc and uploads a failed record with it; 5000 also disables
            // btnEtc, overriding the enable that the callbacks' earlier showWriteResult call made.
            if (result != 0) {
                String desc = DataHelper.instance.getJsonString(respObj, "desc");
                txtState.setText(desc);
                uploadRecord(false, desc);
                switch (result) {
                    case 5000:
                        btnEtc.setEnabled(false);
                        break;
                }
            } else {
                respObj.optJSONObject("data");
            }
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
        }
    }

    // 上传充值记录
    void uploadRecord(boolean isSuccess, String errMsg) {
        // Amounts come from totalPrice, balance and the editBalance hint minus its 元; if any is
        // empty or not numeric the constructor throws, the error is logged and nothing is
        // uploaded. Status is 1 for success and 2 otherwise, and errMsg is sent only on failure.
        CreditLoadRecord model = null;
        try {
            model = new CreditLoadRecord("",
                    cardFullNo, EtcCardActivity.SERVICE_CODE, DataHelper.instance.getDeviceId(activity),
                    new BigDecimal(totalPrice), new BigDecimal(balance), new BigDecimal(
                    (String) editBalance
                            .getHint()
                            .substring(0, editBalance.getHint().length() - 1)),
                    isSuccess ? 1 : 2, "", EtcCardActivity.CHANNEL_CODE,
                    BaseApplication.sessionToken, isSuccess ? "" : errMsg);
        } catch (Exception e) {
            CommonUtils.logInfo(e.toString());
            return;
        }
        // The upload's outcome returns through CreditCallback built on this activity.
        EtcApi.getInstance().addCreditForLoad(activity, model, null,
                new CreditCallback(this));
    }

    /**
     * The drawable is cached on first use. Later setImageResource calls on writeStatusImage do not replace the
     * cached instance.
     */
    private void startProgressAnimation() {
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) writeStatusImage.getDrawable();
        }
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void stopProgressAnimation() {
        // Uses the same lazy caching as startProgressAnimation; selectDrawable(0) rewinds to the
        // first frame so the next start begins there, and nothing happens if the animation is
        // already stopped.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) writeStatusImage.getDrawable();
        }
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    private void handleReadResult(String resp) {
        try {
            JSONObject respObj = new JSONObject(resp);
            String result = respObj.optString("result");
            // result is compared as a string, so only exactly "0" counts as success.
            if ("0".equals(result)) {
                JSONObject dataObj = respObj.optJSONObject("data");
                cardNo = getJsonValue(dataObj, "cardno");
                cardVlp = getJsonValue(dataObj, "vlp");
                balance = formatAmount(parseAmount(getJsonValue(dataObj, "balance")).toString());
                cardFullNo = getJsonValue(dataObj, "cardfullno");

                // Started with this activity after the card fields are set; this method itself
                // does not update totalPrice or the label.
                new BalanceQueryThread(this).start();

            } else {
                // Any other result shows a prompt: cardType 2 and 3 ask for the card in the slot,
                // while 1 and any other value ask for an NFC tap.
                progressLayout.setVisibility(View.VISIBLE);
                String tip;
                switch (cardType) {
                    case 1:
                        tip = "请把卡贴近手机nfc感应区";
                        break;
                    case 2:
                        tip = "请把卡插入卡槽";
                        break;
                    case 3:
                        tip = "请把卡插入卡槽";
                        break;
                    default:
                        tip = "请把卡贴近手机nfc感应区";
                        break;
                }
                progressText.setText(tip);
                txtState.setText("读卡等待中");
            }
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
            // A response that is not JSON is logged, and AppManager is given a null NFC intent.
            AppManager.getInstance().handleNfcIntent(null);
        }
    }
}
