/*
 * Screen for complaining about a specific trade. It receives a partly filled SubmitComplRequest in
 * the intent and uses its complType and complSource to load choices into ComplainBlock. On submit
 * it checks the choice, text and freight, writes the reason, description and freight into that
 * same request, and posts it. TradeComplainCallBack receives the result.
 */
package com.fentadex.commonbusiness.complain;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.logistics.common.base.CommActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.common.uis.widgets.YmmInputItemLayout;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.StringUtil;

import resources.AppResources;

/**
 * 交易投诉，投诉请求由调用方通过Intent传入，补充投诉项、内容和运费后提交
 */
public class ComplainTradeActivity extends CommActivity {

    /**
     * Intent key that launch writes and onCreate reads.
     */
    public static final String EXTRA_COMPLAIN_REQUEST = "complainRequest";

    ComplainBlock complainBlock;
    YmmInputItemLayout feeInput;
    private ComplainRequests.SubmitComplRequest request;

    public static void launch(Activity activity, ComplainRequests.SubmitComplRequest request) {
        Intent intent = new Intent(activity, ComplainTradeActivity.class);
        intent.putExtra(EXTRA_COMPLAIN_REQUEST, request);
        activity.startActivity(intent);
    }

    /**
     * Created once during instance initialization, before onCreate, and reused for every submit.
     */
    private YMMCallBack<BaseResponse> submitCallback = new TradeComplainCallBack(this, getSelf());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_complain_trade);
        // Expected to come from launch, because the code below reads complType from this object
        // with no null check.
        request = getIntent().getParcelableExtra(EXTRA_COMPLAIN_REQUEST);

        initTitlebar();

        complainBlock = (ComplainBlock) findViewById(AppResources.Ids.complain_block);
        feeInput = (YmmInputItemLayout) findViewById(AppResources.Ids.input_fee);
        // Only a numeric keyboard is offered. An empty field is rejected in submitComplain before
        // the parsed value is used.
        feeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        complainBlock.setRequestParams(request.complType, request.complSource);
    }

    private int getFeeValue() {
        return StringUtil.toInt(feeInput.getInput());
    }

    private void initTitlebar() {
        XwTitlebar xwTitlebar = (XwTitlebar) findViewById(AppResources.Ids.xwtitle);
        xwTitlebar.setLeftBack(this);
        xwTitlebar.setTitle("投诉");
        xwTitlebar.setRightText("联系客服", new ComplainTradeClickListener(this));
    }

    public void submitComplain(View view) {
        ComplainChoicesResponse.Selection choice = complainBlock.getChoice();
        String complainContent = complainBlock.getComplainContent();
        int freight = getFeeValue();

        // This rejects only when choices loaded and none was picked. If the choice request failed,
        // a non-empty text alone is enough.
        if (choice == null && complainBlock.isChoicesLoaded()) {
            UiTools.showToast(getSelf(), "至少选择一个选项");
        } else if ((choice != null && choice.key != ComplainChoicesResponse.Selection.NO_SELECTION)
                || !TextUtils.isEmpty(complainContent)) {//选择了有效选项 或 有补充内容
            // Reached with a choice whose key is not NO_SELECTION or with non-empty text. A
            // NO_SELECTION choice with empty text falls to the last else instead.
            if (TextUtils.isEmpty(feeInput.getInput())) {
                UiTools.showToast(getSelf(), "请正确填写协商的运费，以便我们更好的处理纠纷");
            } else {
                // The choice can be null here only when choices never loaded and text was entered;
                // the reason is then 0.
                request.complReason = choice == null ? 0 : choice.key;
                request.complReasonDesc = complainContent;
                // For example, 120 yuan is sent as 12000. The product is an int, so entries above
                // 21474836 do not fit.
                request.freight = freight * 100; //元-> 分
                // The same request object from the intent is posted each time, so a repeat submit
                // resends it with these fields overwritten.
                Call<BaseResponse> responseCall = ServiceManager.getService(ComplainApi.class).submitComplain(request);
                showProgress();
                responseCall.enqueue(submitCallback);
            }

        } else {
            UiTools.showToast(getSelf(), "补充内容不能为空");
        }

    }
}
