/*
 * A compound view that lays out a choice list and a free-text box, and is reused by the user
 * complaint screen and the trade complaint screen. The host must call setRequestParams, which
 * stores the client type and scene and sends an async request for choices. On success,
 * ComplainChoicesCallback fills choiceAdapter and sets choicesLoaded. At submit time the host
 * reads the selected choice, the typed text and the loaded flag.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.NoScrollListView;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.SpecialCharFilter;

import resources.AppResources;

/**
 * ComplainUserActivity、ComplainTradeActivity的复用部分
 * 包含：协商意见划选ListView、补充意见输入框
 */
public class ComplainBlock extends LinearLayout {
    NoScrollListView choiceList;
    EditText contentInput;
    ComplainChoiceAdapter choiceAdapter;

    /**
     * Field initializers run right after super(context, attrs) returns, so getContext() already
     * gives the constructor's context here.
     */
    private YMMCallBack<ComplainChoicesResponse> choicesCallback = new ComplainChoicesCallback(this, getContext());
    /**
     * This is package-private so ComplainChoicesCallback can set it. It stays false until a
     * successful response, which lets callers tell "nothing picked" apart from "nothing to pick".
     */
    boolean choicesLoaded = false;

    private int clientType;
    private int sceneCode;

    public ComplainBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, AppResources.LayoutIds.block_complain_common, this);
        setOrientation(VERTICAL);

        choiceList = (NoScrollListView) findViewById(AppResources.Ids.list_complain_choice);
        contentInput = (EditText) findViewById(AppResources.Ids.et_complain_content);

        choiceAdapter = new ComplainChoiceAdapter(context);
        choiceList.setAdapter(choiceAdapter);
        // Typed text passes through SpecialCharFilter before it reaches the field.
        contentInput.setFilters(new InputFilter[]{new SpecialCharFilter()});
    }

    public EditText getEtContent() {
        return contentInput;
    }

    public void setRequestParams(int clientType, int sceneCode) {
        this.clientType = clientType;
        this.sceneCode = sceneCode;

        // Each call sends a fresh request with the values just stored, so both must be set before
        // the lookup goes out.
        getComplainChoices();
    }

    private void getComplainChoices() {
        ComplainApi complainApi = ServiceManager.getService(ComplainApi.class);
        Call<ComplainChoicesResponse> responseCall = complainApi.getReasonSelection(new ComplainRequests.ComplainChoicesRequest(clientType, sceneCode));
        responseCall.enqueue(choicesCallback);
    }

    @Nullable
    public ComplainChoicesResponse.Selection getChoice() {
        // Null until the user taps a row, because the adapter starts with no selected index.
        return choiceAdapter.getSelectedChoice();
    }

    public String getComplainContent() {
        return contentInput.getText().toString();
    }

    public boolean isChoicesLoaded() {
        return choicesLoaded;
    }
}
